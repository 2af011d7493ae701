/*
 * Wraps a base RecyclerView adapter in the sectioned grid adapter, using the scoreboard match
 * header layout for section headers and R.id.header_text as their text view.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import nl.jalrezo.R;

/**
 * A RecyclerAdapter wrapper for sectioned holders.
 */
public class ScoreboardSectionedRecyclerAdapterWrapper extends SectionedGridRecyclerViewAdapter {
    public ScoreboardSectionedRecyclerAdapterWrapper(Context context, RecyclerView recyclerView,
                                                     RecyclerView.Adapter baseAdapter) {
        super(context,
                R.layout.holder_scoreboard_match_header,
                R.id.header_text,
                recyclerView,
                baseAdapter);
    }
}
