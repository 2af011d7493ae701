/*
 * A Func from a value to a Boolean, used as a test.
 */
package com.renrovo.diva.reactive;

public interface Predicate<T> extends Func<T, Boolean> {
}
