/*
 * Names tennis match states, from fixture and played to bye, walkover and retired.
 */
package nl.jalrezo.data.type;

public enum TennisMatchStatus {
    played,
    fixture,
    playing,
    cancelled,
    postponed,
    suspended,

    bye,
    walkover,
    retired
}
