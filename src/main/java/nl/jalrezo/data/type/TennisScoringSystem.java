/*
 * Names tennis scoring systems by their codes B03 and B05.
 */
package nl.jalrezo.data.type;

public enum TennisScoringSystem {
    B03,
    B05
}
