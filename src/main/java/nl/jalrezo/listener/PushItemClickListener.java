/*
 * Reports the new push state for a competition and club id pair.
 */
package nl.jalrezo.listener;

public interface PushItemClickListener {
    void onPushItemToggled(long competitionId, long clubId, boolean newState);
}
