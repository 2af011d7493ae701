/*
 * Shows tennis standings in a RecyclerView whose data comes from a loader over the standing-group
 * table. A group id of -1 means every group, each cut to its top 11 positions and drawn with
 * shrinking sticky headers. A positive id means a single group with all its positions.
 * onActivityCreated wires the adapter, the optional header decoration and an observer, then starts
 * the loader and asks for a sync. Each load result links positions back to their group and is
 * pushed to the adapter, and the observer then shows the empty view when the adapter has no items.
 */
package nl.jalrezo.fragment.sports.tennis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.adapter.TennisStandingsAdapter;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroupColumns;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroupLoader;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroupSelection;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

/**
 * This fragment displays the tennis standings.
 */
public class TennisStandingsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<TennisStandingGroupLoader.Result>{

    /**
     * Argument key for the group id; create() stores -1 here to mean all groups.
     */
    private static final String ARG_GROUP_ID = "group_id";

    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(android.R.id.empty)
    View mEmpty;

    TennisStandingsAdapter mAdapter;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;

    private List<TennisStandingGroup> mTennisStandingGroups;

    /**
     * Groups keyed by their id narrowed to int, filled in onLoadFinished and emptied in
     * onLoaderReset.
     */
    private SparseArray<TennisStandingGroup> mMappedGroups = new SparseArray<>();
    private long mGroupId;
    private RecyclerView.AdapterDataObserver mAdapterObserver;

    public static TennisStandingsFragment create() {
        return create(-1);
    }
    public static TennisStandingsFragment create(long groupId) {
        final TennisStandingsFragment fragment = new TennisStandingsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through create, which always
        // stores the id; -1 is used when the key is absent.
        mGroupId = getArguments().getLong(ARG_GROUP_ID, -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_scoreboard_ranking);

    }

    @Override
    public void logView() {
        if (getActivity() != null) TrackerManager.sendView(getActivity(), "scoreboard/tennis/standings");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The second argument is true for any id of 0 or more, which is the single-group mode.
        mAdapter = new TennisStandingsAdapter(getActivity(), mGroupId > -1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Headers are added for any id of -1 or lower, so mHeadersDecor stays null in single-group
        // mode, and the observer checks for that.
        if(mGroupId <= -1) {

            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.standing_title);
            mRecyclerView.addItemDecoration(mHeadersDecor);
        }
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mHeadersDecor != null) mHeadersDecor.invalidateHeaders();
                // The observer fires on the notifyDataSetChanged in updateAdapter, so the empty
                // view appears before data arrives is shown and after a reset whenever the adapter
                // reports zero items.
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.registerAdapterDataObserver(mAdapterObserver);
        // initLoader reuses an existing loader with id 401 after a configuration change instead of
        // querying again, and it delivers its last result to this fragment.
        getLoaderManager().initLoader(401, null, this);
        SyncHelper.requestSync(301);
    }

    @Override
    public Loader<TennisStandingGroupLoader.Result> onCreateLoader(int id, Bundle args) {

        TennisStandingGroupSelection standingGroupSelection = new TennisStandingGroupSelection();
        // Only a positive id filters by _id, so an id of 0 loads every group but gets no LIMIT and
        // no headers.
        if (mGroupId > 0) {
            standingGroupSelection._id(mGroupId);
        }
        // Positions are ordered by points, highest first. For id -1 the clause is "points DESC
        // LIMIT 11". For any other id it is just "points DESC".
        standingGroupSelection.createPositionsSelection("points DESC" +(mGroupId == -1 ? "  LIMIT 11": ""));
        return new TennisStandingGroupLoader(getActivity(), TennisStandingGroupColumns.CONTENT_URI, null, standingGroupSelection, "", 2);

    }

    @Override
    public void onLoadFinished(Loader<TennisStandingGroupLoader.Result> loader, TennisStandingGroupLoader.Result data) {
        mTennisStandingGroups = data.getItems();
        // Sets each position's group back-reference so code holding only a position can reach its
        // group.
        for (TennisStandingGroup g : data.getItems()) {
            mMappedGroups.put((int) g._id, g);
            for (TennisStandingPosition position : g.positions) {
                position.group = g;
            }
        }
        updateAdapter();
    }

    @Override
    public void onLoaderReset(Loader<TennisStandingGroupLoader.Result> loader) {
        mTennisStandingGroups = null;
        mMappedGroups.clear();
        updateAdapter();
    }

    /**
     * mAdapter only exists after onActivityCreated, so this must not be called before then.
     */
    public void updateAdapter() {
        mAdapter.setStandingsGroups(mTennisStandingGroups);
        mAdapter.notifyDataSetChanged();
    }
}
