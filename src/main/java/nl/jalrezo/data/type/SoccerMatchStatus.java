/*
 * Names a soccer match status: result, programm or live.
 */
package nl.jalrezo.data.type;

public enum SoccerMatchStatus {
    result,
    programm,
    live
}
