/*
 * Shows the stored recent search terms in a vertical list, newest first, and lets the user delete
 * them all. The adapter is built in onViewCreated. A cursor loader with id 2000 runs only while
 * the fragment is started, and its cursor is swapped into that adapter. An item click listener
 * passed in through setRecentItemClickListener reaches the adapter only when the view is created,
 * so callers must set it before then. Clearing the history runs as a delete on the database
 * handler thread.
 */
package nl.jalrezo.fragment.search;

import android.content.ContentResolver;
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

import butterknife.Bind;
import butterknife.OnClick;

import nl.jalrezo.R;
import nl.jalrezo.adapter.RecentSearchAdapter;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.recentsearch.RecentSearchColumns;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.RecentItemClickListener;
import nl.jalrezo.util.TrackerManager;

public class RecentSearchesFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>{

    @Bind(R.id.recycler) RecyclerView mRecycler;

    private RecentSearchAdapter mAdapter;

    private RecentItemClickListener mRecentItemClickListener;

    public static RecentSearchesFragment newInstance() {
        return new RecentSearchesFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_search_recent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new RecentSearchAdapter(getActivity());
        // A listener set after this point is stored but only reaches an adapter built in a later
        // onViewCreated.
        if(mRecentItemClickListener != null)
            mAdapter.setRecentItemClickListener(mRecentItemClickListener);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Id 2000 must match the checks in all three loader callbacks, or results are dropped and
        // onCreateLoader returns null.
        getLoaderManager().initLoader(2000, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Destroying the loader in onStop means each onStart queries the table again instead of
        // reusing the old cursor.
        getLoaderManager().destroyLoader(2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerManager.sendView(getActivity(), "search/recent");
    }

    @OnClick(R.id.search_clear_history)
    public void onClearHistoryClicked() {
        // The resolver comes from the application context and is fetched before posting, so the
        // posted task does not call getActivity() when it runs later.
        final ContentResolver resolver = getActivity().getApplicationContext().getContentResolver();
        // Run on the database handler thread
        FoxDbProvider.getDbHandler().post(new Runnable() {
            public void run() {
                // Delete the entire table of recent search terms
                resolver.delete(RecentSearchColumns.CONTENT_URI, null, null);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorting by the timestamp column in descending order puts the latest term first; any
        // other id gets no loader.
        if(id == 2000)
            return new CursorLoader(getActivity(), RecentSearchColumns.CONTENT_URI, null, null, null,
                    "timestamp DESC");
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == 2000)
            mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the adapter's hold on the cursor the loader is about to release.
        if(loader.getId() == 2000)
            mAdapter.swapCursor(null);
    }

    /**
     * This only stores the listener; see onViewCreated for when the adapter receives it.
     */
    public void setRecentItemClickListener(RecentItemClickListener l) {
        mRecentItemClickListener = l;
    }
}
