/*
 * Shows the personalised home timeline. A cursor loader queries timeline items from the provider
 * and each result replaces the cursor of a TimelineAdapter in a vertical RecyclerView. An adapter
 * observer toggles the empty view, and a scroll listener sums vertical deltas and forwards them to
 * whatever HomeScrollListener the host has set. Each resume shows the progress bar and starts a
 * timeline sync request. Item clicks open the matching detail or chooser activity.
 */
package nl.jalrezo.fragment.home;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import nl.jalrezo.R;
import nl.jalrezo.activity.ChannelDetailActivity;
import nl.jalrezo.activity.MotmChooserActivity;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.TimelineAdapter;
import nl.jalrezo.data.api.personalisation.TimelineRequest;
import nl.jalrezo.data.db.FoxProvider;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemCursor;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemSelection;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.HomeScrollListener;
import nl.jalrezo.listener.TimelineItemClickListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.ListDividerDecoration;

public class HomeFragment extends BaseFragment implements TopScrollTab,
        TimelineItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Package-private so HomeFragment$$ViewBinder can assign it in bind and clear it in unbind.
     */
    @Bind(R.id.recycler)
    RecyclerView mRecycler;

    @Bind(android.R.id.empty)
    View mEmpty;

    /**
     * Set by the host through setScrollListener and may stay null, in which case scroll events are
     * simply not forwarded.
     */
    private HomeScrollListener mScrollListener;
    private TimelineAdapter mAdapter;

    private RecyclerView.AdapterDataObserver mAdapterObserver;

    public static HomeFragment create() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_home_personalized);
    }

    @Override
    public void logView() {
        TrackerManager.sendView(getActivity(), "home/timeline");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new TimelineAdapter(getActivity());
        mAdapter.registerClickListener(this);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecycler.addItemDecoration(new ListDividerDecoration(getResources()));
        mRecycler.setAdapter(mAdapter);

        // Only whole-data-set changes are handled, so item-range notifications leave the empty
        // view as it was. The empty view is VISIBLE only when getItemCount returns 0, and GONE
        // otherwise.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.registerAdapterDataObserver(mAdapterObserver);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The offset is built by summing dy, not read from the RecyclerView, so it is relative
            // to where the list stood when this listener was added. For example, dy 30 then -10
            // gives calls with (30, old 0) and then (20, old 30).
            private int mScrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int oldScroll = mScrollY;
                mScrollY += dy;

                if (mScrollListener != null) {
                    mScrollListener.onScrollChange(mRecycler, 0, mScrollY, 0, oldScroll, dy);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Id 4 must match the id destroyed in onDestroyView. initLoader reuses an existing loader
        // with that id and redelivers its last result instead of creating a new one.
        getLoaderManager().initLoader(4, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        showProgressBar();
        // The sync is requested on every resume, not just the first, with a progress callback
        // built by the base class.
        TimelineRequest.requestSync(getActivity().getApplicationContext(), createRequestProgressCallback());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroying loader 4 triggers onLoaderReset, which swaps a null cursor into the adapter.
        // Removing the click listener stops the adapter from calling back into this fragment.
        getLoaderManager().destroyLoader(4);
        mAdapter.unregisterClickListener(this);
    }

    @Override
    public RecyclerView getList() {
        return mRecycler;
    }

    @Override
    public void setScrollListener(HomeScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onArticleOpened(long articleId, ImageView sharedImageView, View sharedVideoIconView, boolean hasVideo) {
        // The shared image and video icon views are passed along with the id to the detail
        // activity's start method.
        NewsDetailActivity.start(getActivity(), articleId, sharedImageView, sharedVideoIconView, hasVideo);
    }

    @Override
    public void onMatchOpened(long matchId) {
        SoccerMatchDetailActivity.start(getActivity(), matchId);
    }

    @Override
    public void onChannelOpened(long channelId) {
        ChannelDetailActivity.start(getActivity(), channelId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        TimelineItemSelection sel = new TimelineItemSelection();
        // Restricts the query through showInTimline(true). sel() and args() then supply the
        // matching where clause and its bound values; the null projection returns all columns.
        sel.showInTimline(true);

        return new CursorLoader(getActivity(), FoxProvider.TIMELINE_ITEMS, null, sel.sel(), sel.args(), "");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every result replaces the adapter's cursor, so an empty result clears the list.
        if (mAdapter != null) {
            mAdapter.swapCursor(new TimelineItemCursor(data, "timeline"));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null drops the cursor the loader is about to release, so the adapter stops
        // reading from it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onMotmOpened(TimelineItemSoccerMotm motmData) {
        MotmChooserActivity.start(getActivity(), motmData);
    }
}
