/*
 * Shows the results for one search term under sticky section headers with dividers, plus two
 * checkboxes that filter news and video items. newInstance puts the term in the arguments bundle.
 * onViewCreated wires up the adapter and filters, then sends a search request for that term. The
 * list is filled from the search-result content URI by a cursor loader with id 2001 that runs
 * between onStart and onStop. Each finished load shows either the results container or the empty
 * state. Tapping an article result opens its detail screen by external id.
 */
package nl.jalrezo.fragment.search;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import nl.jalrezo.R;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.adapter.SearchResultsRecyclerAdapter;
import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.api.content.SearchRequest;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.searchresult.SearchResultColumns;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.SearchResultItemClickListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.ListDividerDecoration;

public class SearchResultFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, CompoundButton.OnCheckedChangeListener, SearchResultItemClickListener {

    // Argument bundle keys
    public static final String ARG_QUERY = "arg_query";
    /**
     * These keys name the filter states put into a bundle in onCheckedChanged.
     */
    public static final String FILTER_NEWS = "filter_news";
    public static final String FILTER_VIDEO = "filter_video";

    @Bind(R.id.recycler) RecyclerView mRecycler;
    @Bind(R.id.filter_news) CheckBox mFilterNews;
    @Bind(R.id.filter_video) CheckBox mFilterVideo;
    @Bind(R.id.search_result_container) ViewGroup mSearchResults;
    @Bind(R.id.search_result_empty) ViewGroup mEmptyState;

    private SearchResultsRecyclerAdapter mAdapter;

    private String mQuery;

    public static SearchResultFragment newInstance(String query) {
        SearchResultFragment f = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        f.setArguments(args);

        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_search_results);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Id 2001 must match the checks in the loader callbacks; it differs from the
        // recent-searches loader id 2000.
        getLoaderManager().initLoader(2001, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getLoaderManager().destroyLoader(2001);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerManager.sendView(getActivity(), "search/results");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new SearchResultsRecyclerAdapter(getActivity());
        // The fragment handles result clicks itself through onSearchResultClicked.
        mAdapter.setItemClickListener(this);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecycler.addItemDecoration(new ListDividerDecoration(getResources()));
        mRecycler.addItemDecoration(decoration);

        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The decoration caches header views, so a full data change must clear that cache
                // or stale headers would be drawn; only the whole-set onChanged notification is
                // handled.
                decoration.invalidateHeaders();
            }
        });

        mRecycler.setAdapter(mAdapter);

        // Select both filters
        mFilterNews.setChecked(true);
        mFilterVideo.setChecked(true);

        mFilterNews.setOnCheckedChangeListener(this);
        mFilterVideo.setOnCheckedChangeListener(this);

        // Expects the fragment to come from newInstance, which sets the arguments bundle read
        // here.
        performSearch(getArguments().getString(ARG_QUERY));
    }

    public void performSearch(String term) {
        mQuery = term;
        // A null or empty term still replaces mQuery but sends no request, so the list keeps
        // whatever rows the table already holds.
        if (mQuery != null && mQuery.length() > 0) {
            SearchRequest.byTerm(getActivity(), mQuery, "");
        }
    }

    private void emptyStateVisible(boolean visible) {
        // Show either the empty state or the search results
        mEmptyState.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSearchResults.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if(id == 2001)
            return new CursorLoader(getActivity(), SearchResultColumns.CONTENT_URI, null, null, null, "sort_order");
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == 2001) {
            mAdapter.swapCursor(data);
        }

        // This runs for any loader id; for example, a cursor with a count of 0 hides the results
        // container and shows the empty state.
        emptyStateVisible(data == null || data.getCount() == 0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(loader.getId() == 2001)
            mAdapter.swapCursor(null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Bundle args = new Bundle();
        args.putBoolean(FILTER_NEWS, mFilterNews.isChecked());
        args.putBoolean(FILTER_VIDEO, mFilterVideo.isChecked());

        // The adapter is null until onViewCreated has run.
        if(mAdapter != null) {
            // Apply the checked filters to the results
            mAdapter.changeFilters(mFilterNews.isChecked(), mFilterVideo.isChecked());
        }
    }

    @Override
    public void onSearchResultClicked(int viewtype, Searchable object, long externalId, int position) {
        // Only Article results open a screen; other Searchable types do nothing here.
        if(object instanceof Article) {
            NewsDetailActivity.start(getActivity(), externalId);
        }
    }
}
