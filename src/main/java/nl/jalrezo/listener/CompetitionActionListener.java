package nl.jalrezo.listener;

/**
 * Callbacks for a competition: open it with its season, round and background image, or change
 * whether it is shown.
 */
public interface CompetitionActionListener {
    void onCompetitionOpen(long competitionId, String competitionName, long seasonId, int currentRound, String backgroundImage);

    void onCompetitionToggle(long competitionId, String competitionName, boolean isVisible);
}
