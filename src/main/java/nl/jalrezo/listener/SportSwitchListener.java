/*
 * Called with the sport that was switched to.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.type.SportType;

public interface SportSwitchListener {
    void onSportSwitched(SportType sportType);
}
