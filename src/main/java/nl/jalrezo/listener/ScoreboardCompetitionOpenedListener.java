/*
 * Called with the id of a competition opened from the scoreboard.
 */
package nl.jalrezo.listener;

public interface ScoreboardCompetitionOpenedListener {
    void onCompetitionOpened(long competitionId);
}
