/*
 * Callbacks from the TV guide: a channel tapped, a slot's favourite toggled, or a program ended.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;

public interface EpgItemClickedListener {
    void onItemClicked(EpgChannel channel);

    void toggleFavorite(EpgSlot epgSlot);

    void onProgramEnded();
}
