/*
 * Names the two standing kinds, regular and period.
 */
package nl.jalrezo.data.type;

public enum StandingType {
    regular,
    period
}
