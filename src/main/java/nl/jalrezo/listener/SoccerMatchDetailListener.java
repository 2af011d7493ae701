/*
 * Receives a soccer match so its details can be shown again.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;

public interface SoccerMatchDetailListener {
    void updateMatch(SoccerMatch match);
}
