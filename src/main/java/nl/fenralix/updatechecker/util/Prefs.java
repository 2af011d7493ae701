/*
 * Declares Prefs, a public class with no fields or methods.
 */
package nl.fenralix.updatechecker.util;

public class Prefs {
}
