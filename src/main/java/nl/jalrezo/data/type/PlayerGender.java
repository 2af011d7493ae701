/*
 * Names a player's gender, male or female.
 */
package nl.jalrezo.data.type;

public enum PlayerGender {
    male,
    female
}
