/*
 * Called with the recent search that was tapped.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.db.model.recentsearch.RecentSearch;

public interface RecentItemClickListener {
    void onItemClicked(RecentSearch search);
}
