/*
 * Kinds of change a collection event can report to observers.
 */
package com.renrovo.diva.pushengine;

public enum ChangedAction {
    None,
    Add,
    Update,
    Remove,
    Reset
}
