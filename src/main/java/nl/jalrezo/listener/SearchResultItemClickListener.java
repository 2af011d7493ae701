/*
 * Called with a tapped search result, its view type, its external id and its list position.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.Searchable;

public interface SearchResultItemClickListener {
    void onSearchResultClicked(int viewType, Searchable object, long externalId, int position);
}
