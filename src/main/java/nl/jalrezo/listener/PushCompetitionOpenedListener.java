/*
 * Called to open a competition, given its id and a season.
 */
package nl.jalrezo.listener;

public interface PushCompetitionOpenedListener {
    void onCompetitionOpened(long competitionId, long season);
}
