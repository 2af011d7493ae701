package nl.jalrezo.listener;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * The sticky-headers library touch listener under the name the app uses; its
 * OnHeaderClickListener is inherited.
 */
public class StickyRecyclerHeadersTouchListener
        extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener {

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        super(recyclerView, decor);
    }
}
