/*
 * Names the kinds of card a player can receive, including second yellow.
 */
package nl.jalrezo.data.type;

public enum CardType {
    yellow,
    red,
    second_yellow
}
