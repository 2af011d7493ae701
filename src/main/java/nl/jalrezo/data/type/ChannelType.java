/*
 * Names channel kinds for clubs, competitions, highlights, summaries and tennis tournaments.
 */
package nl.jalrezo.data.type;

public enum ChannelType {
    soccer_club,
    soccer_competition,
    highlights,
    soccer_summaries,
    tennis_tournament
}
