/*
 * Names the player positions, from goalkeeper to defender.
 */
package nl.jalrezo.data.type;

public enum PlayerType {
    goalkeeper,
    attacker,
    midfielder,
    defender
}
