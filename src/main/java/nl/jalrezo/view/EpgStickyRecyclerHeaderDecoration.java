package nl.jalrezo.view;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * The day headers of the one-column TV guide list, pinned at the top while their slots scroll.
 */
public class EpgStickyRecyclerHeaderDecoration extends StickyRecyclerHeadersDecoration {

    public EpgStickyRecyclerHeaderDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
