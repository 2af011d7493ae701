package nl.jalrezo.view;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * Sticky channel-logo headers of the phone TV guide. Each channel card is its own section, so the
 * header of the card at the top stays until the next card pushes it away.
 */
public class EpgStickyRecyclerHeaderDecoration extends StickyRecyclerHeadersDecoration {

    public EpgStickyRecyclerHeaderDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
