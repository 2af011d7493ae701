/*
 * Names the currencies a tennis prize can be given in.
 */
package nl.jalrezo.data.type;

public enum TennisPrizeCurrency {
    usd,
    eur
}
