/*
 * Scoreboard callbacks: a match tapped, given by id, or the channel of a match tapped.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.api.SportsMatch;

public interface ScoreboardMatchListener {
    void clickItem(long matchId);

    void clickChannel(SportsMatch match);
}
