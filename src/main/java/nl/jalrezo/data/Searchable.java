/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package nl.jalrezo.data;

public interface Searchable {
}
