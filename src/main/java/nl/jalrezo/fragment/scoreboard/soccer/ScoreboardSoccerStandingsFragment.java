/*
 * Shows soccer competitions as expandable groups in a RecyclerView, and fills each group with its
 * standings once that group is opened. onActivityCreated routes the adapter through an expandable
 * item manager, uses a two-column grid on tablets and a linear list otherwise, starts the
 * competition loader (id 104) and requests a sync. When competitions finish loading, groups are
 * expanded and, if the layout has a tab bar, one tab per competition is inflated. Tapping a tab
 * scrolls to its group, and scrolling on a tablet updates the selected tab. Opening a competition
 * starts a standings loader with id 9000 plus the competition id, whose callbacks are cached so
 * onDestroyView can destroy each of them.
 */
package nl.jalrezo.fragment.scoreboard.soccer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import nl.jalrezo.R;
import nl.jalrezo.adapter.scoreboard.ScoreboardSoccerStandingsAdapter;
import nl.jalrezo.data.api.soccer.SoccerStandingsRequest;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionLoader;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionSelection;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupColumns;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupLoader;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupSelection;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.ScoreboardCompetitionOpenedListener;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.StandingsGridDividerDecoration;

public class ScoreboardSoccerStandingsFragment extends BaseFragment implements ScoreboardCompetitionOpenedListener, View.OnClickListener {
    @Bind(R.id.list)
    RecyclerView mList;

    @Nullable
    @Bind(R.id.soccer_standings_group_selection)
    ViewGroup mCompetitionTabs;

    @Bind(android.R.id.empty)
    View mEmpty;

    private ScoreboardSoccerStandingsAdapter mAdapter;
    private RecyclerViewExpandableItemManager mAdapterManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    private SoccerCompetitionLoaderManager mCompetitionCallback;
    /**
     * Keyed by competition id and created lazily by getStandingCallback. It is set back to null in
     * onDestroyView after the loaders it names are destroyed.
     */
    private Map<Long, SoccerStandingLoaderManager> mStandingCallbacks;

    public static ScoreboardSoccerStandingsFragment create() {
        return new ScoreboardSoccerStandingsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_scoreboard_standings);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Manager
        mAdapterManager = new RecyclerViewExpandableItemManager(savedInstanceState);

        // Adapter
        mAdapter = new ScoreboardSoccerStandingsAdapter(getActivity());
        mAdapter.registerCompetitionOpenedCallback(this);
        // The list shows this wrapper, not mAdapter, so list positions are flat positions of the
        // wrapper. For that reason the span lookup asks mWrappedAdapter, and tab selection
        // converts positions through mAdapterManager.
        mWrappedAdapter = mAdapterManager.createWrappedAdapter(mAdapter);

        // Animator
        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        // LayoutManager
        RecyclerView.LayoutManager layoutManager;
        if (mIsTablet) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // In the two-column grid a span size of 2 takes the full row and 1 takes half, so
            // ordinary items sit two per row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Items of view type Integer.MIN_VALUE or 3 take the full width
                    return mWrappedAdapter.getItemViewType(i) == Integer.MIN_VALUE || mWrappedAdapter.getItemViewType(i) == 3 ? 2 : 1;
                }
            });
            layoutManager = gridLayoutManager;
            if (mCompetitionTabs != null) {
                mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Runs on every scroll and passes the int cast of the first visible item's
                        // expandable position to selectTab as the tab index.
                        selectTab((int) mAdapterManager.getExpandablePosition(gridLayoutManager.findFirstVisibleItemPosition()));
                    }
                });
            }
            mList.addItemDecoration(new StandingsGridDividerDecoration(getActivity()));
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        mList.setLayoutManager(layoutManager);

        // List
        mList.setItemAnimator(animator);
        mList.setAdapter(mWrappedAdapter);
        mAdapterManager.attachRecyclerView(mList);
        mList.setHasFixedSize(false);

        // The empty view is visible only while the wrapper has zero items. Only onChanged is
        // overridden, so range notifications such as inserts do not update it.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mEmpty.setVisibility(mWrappedAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mWrappedAdapter.registerAdapterDataObserver(mAdapterObserver);

        // Loader
        mCompetitionCallback = new SoccerCompetitionLoaderManager();
        // Id 104 is destroyed again in onDestroyView and lies outside the 9000-based range used by
        // the standings loaders.
        getLoaderManager().initLoader(104, null, mCompetitionCallback);

        // Refresh
        showProgressBar();
        // The progress callback comes from the base class and is shown alongside the progress bar
        // started just above.
        SyncHelper.requestSync(null, createRequestProgressCallback(), 201);
    }

    /**
     * Marks only the child whose index equals position as selected. Passing -1, or any index past
     * the last child, deselects every tab. The method assumes mCompetitionTabs is not null.
     */
    void selectTab(int position) {
        for (int i = 0; i < mCompetitionTabs.getChildCount(); i++) {
            if (mCompetitionTabs.getChildAt(i) != null) {
                mCompetitionTabs.getChildAt(i).setSelected(position == i);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // mAdapter is null if onActivityCreated never ran, so there is then no callback or
        // observer to remove.
        if (mAdapter != null) {
            mAdapter.unregisterCompetitionOpenedCallback(this);
            if (mAdapterObserver != null) {
                mWrappedAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            }
        }
        getLoaderManager().destroyLoader(104);
        if (mStandingCallbacks != null) {
            for (Long competitionId : mStandingCallbacks.keySet()) {
                // Uses the same id formula as onCompetitionOpened, so competition 12 maps to
                // loader 9012.
                getLoaderManager().destroyLoader(9000 + competitionId.intValue());
            }
            mStandingCallbacks = null;
        }
        mCompetitionCallback = null;
        super.onDestroyView();
    }

    @Override
    public void logView() {
        if (getActivity() != null) {
            TrackerManager.sendView(getActivity(), "scoreboard/soccer/standings");
        }
    }

    /**
     * Returns one cached callback per competition id: the first call with 12 creates it, and later
     * calls with 12 return the same object.
     */
    public SoccerStandingLoaderManager getStandingCallback(long competitionId) {
        if (mStandingCallbacks == null) {
            mStandingCallbacks = new HashMap<>();
        }
        if (mStandingCallbacks.get(competitionId) == null) {
            mStandingCallbacks.put(competitionId, new SoccerStandingLoaderManager(competitionId));
        }
        return mStandingCallbacks.get(competitionId);
    }

    @Override
    public void onCompetitionOpened(long competitionId) {
        // For example, competition 12 gives loader id 9012.
        int loaderId = 9000 + Long.valueOf(competitionId).intValue();
        // The first opening creates the loader. Reopening restarts it so the standings query runs
        // again, and the sync request below asks for fresh data for that competition either way.
        if (getLoaderManager().getLoader(loaderId) == null) {
            getLoaderManager().initLoader(loaderId, null, getStandingCallback(competitionId));
        } else {
            getLoaderManager().restartLoader(loaderId, null, getStandingCallback(competitionId));
        }

        SoccerStandingsRequest.requestSync(competitionId);
    }

    @Override
    public void onClick(View v) {
        // Clears every tab first, so only the tapped view ends up selected.
        selectTab(-1);
        v.setSelected(true);

        // The cast holds for both layouts, because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mList.getLayoutManager();
        // The tag is the group index set when the tab was inflated. It becomes a packed group
        // position and then a flat list position, and the scroll leaves the group at an offset
        // equal to the two dimensions added together.
        layoutManager.scrollToPositionWithOffset(mAdapterManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup((Integer) v.getTag())),
                getResources().getDimensionPixelSize(R.dimen.channel_list_item_height) + getResources().getDimensionPixelSize(R.dimen.main_padding)
        );
    }

    private class SoccerCompetitionLoaderManager implements LoaderManager.LoaderCallbacks<SoccerCompetitionLoader.Result> {
        @Override
        public Loader<SoccerCompetitionLoader.Result> onCreateLoader(int id, Bundle args) {
            SoccerCompetitionSelection selection = new SoccerCompetitionSelection();
            // Only competitions with sort_order of at least 0 are loaded, in ascending order.
            selection.addGreaterThanOrEquals("sort_order", 0);
            return new SoccerCompetitionLoader(getActivity(), SoccerCompetitionColumns.CONTENT_URI, null, selection, "sort_order ASC", 0);
        }

        @Override
        public void onLoadFinished(Loader<SoccerCompetitionLoader.Result> loader, SoccerCompetitionLoader.Result data) {
            if (mAdapter != null) {
                // Groups are set before expansion, because expandGroup refers to the group indexes
                // of the new list.
                mAdapter.setCompetitions(data.getItems());
                // Expand all groups on tablets, only the first one otherwise
                if (mAdapter.getGroupCount() > 0) {
                    // This uses the resource flag, not mIsTablet: every group is expanded on
                    // tablets, and only group 0 otherwise.
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            mAdapterManager.expandGroup(i);
                        }
                    } else {
                        mAdapterManager.expandGroup(0);
                    }
                }

                if (mCompetitionTabs != null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    // Existing tabs are cleared so that a repeated load does not add a second set.
                    mCompetitionTabs.removeAllViews();
                    for (int i = 0; i < data.getItems().size(); i++) {
                        View v = inflater.inflate(R.layout.view_scoreboard_competition, mCompetitionTabs, false);

                        String dayName = ((SoccerCompetition) data.getItems().get(i)).name;
                        if (dayName != null && dayName.length() > 0) {
                            ((TextView) v.findViewById(R.id.scoreboard_soccer_competition_name)).setText(dayName.toUpperCase());
                        }

                        String image = ((SoccerCompetition) data.getItems().get(i)).icon;
                        if (image != null && image.length() > 0) {
                            // Spaces are percent-encoded so that the icon path can be loaded as a
                            // URL.
                            image = image.replace(" ", "%20");
                            Picasso.with(getActivity())
                                    .load(image)
                                    .error(R.drawable.icn_placeholder_crest_dark)
                                    .into((ImageView)ButterKnife.findById(v, R.id.scoreboard_soccer_competition_logo));
                        }

                        v.setOnClickListener(ScoreboardSoccerStandingsFragment.this);
                        // Tabs and groups are built from the same list in the same order, so index
                        // i is both the tab position and the group position that onClick scrolls
                        // to.
                        v.setTag(i);

                        // The first tab starts selected, matching the list's initial top group.
                        if (i == 0) {
                            v.setSelected(true);
                        }

                        mCompetitionTabs.addView(v);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<SoccerCompetitionLoader.Result> loader) {

        }
    }

    /**
     * Loads the standing groups of one competition and passes them to the adapter under that
     * competition's id.
     */
    private class SoccerStandingLoaderManager implements LoaderManager.LoaderCallbacks<SoccerStandingGroupLoader.Result> {
        private final long mCompetitionId;
        private final int mLoaderId;

        private SoccerStandingLoaderManager(long competitionId) {
            this.mCompetitionId = competitionId;
            this.mLoaderId = 9000 + Long.valueOf(competitionId).intValue();
        }

        @Override
        public Loader<SoccerStandingGroupLoader.Result> onCreateLoader(int id, Bundle args) {
            SoccerStandingGroupLoader loader = null;
            // Returns null for any id other than the one computed for this competition.
            if (id == mLoaderId) {
                SoccerStandingGroupSelection sel = new SoccerStandingGroupSelection();
                sel.competitionId(mCompetitionId);
                loader = new SoccerStandingGroupLoader(getActivity(), SoccerStandingGroupColumns.CONTENT_URI, null, sel, "sort_order ASC", 2);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<SoccerStandingGroupLoader.Result> loader, SoccerStandingGroupLoader.Result data) {
            // Results from a loader with a different id, or results arriving after the adapter is
            // gone, are ignored.
            if (loader.getId() == mLoaderId && mAdapter != null) {
                mAdapter.setStandings(mCompetitionId, data.getItems());
            }
        }

        @Override
        public void onLoaderReset(Loader<SoccerStandingGroupLoader.Result> loader) {

        }
    }
}
