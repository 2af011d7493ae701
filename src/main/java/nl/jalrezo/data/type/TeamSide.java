/*
 * Names which side a team plays on, home or away.
 */
package nl.jalrezo.data.type;

public enum TeamSide {
    home,
    away
}
