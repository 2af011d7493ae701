/*
 * Names the kinds of match-like items, including EPG slots.
 */
package nl.jalrezo.data.type;

public enum MatchType {
    soccermatch,
    tennismatch,
    nflmatch,
    mlbmatch,
    epgslot,
    nhlmatch
}
