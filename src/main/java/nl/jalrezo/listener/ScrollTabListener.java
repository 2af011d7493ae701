/*
 * Receives the recycler view being scrolled and a position.
 */
package nl.jalrezo.listener;

import android.support.v7.widget.RecyclerView;

public interface ScrollTabListener {
    void onScroll(RecyclerView recyclerView, int position);
}
