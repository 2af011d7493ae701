/*
 * Shows NFL standings grouped by standing group and competition, loaded from the local provider
 * while a standings sync request runs. onActivityCreated builds a two-column grid with a section
 * wrapper on tablets, or a sticky-header list on phones. It then starts the loader and the sync,
 * showing a progress bar while the sync runs. onLoadFinished flattens the sorted rows into a list
 * with a header row before each standing group, plus, for the grid, a section at the first row of
 * each competition. It hands both to the adapter on a later looper turn.
 */
package nl.jalrezo.fragment.scoreboard.nfl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.adapter.ScoreboardSectionedRecyclerAdapterWrapper;
import nl.jalrezo.adapter.SectionedGridRecyclerViewAdapter;
import nl.jalrezo.adapter.scoreboard.ScoreboardNflStandingsAdapter;
import nl.jalrezo.data.api.nfl.NflStandingsRequest;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionColumns;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionLoader;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionSelection;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.decoration.ScoreboardStandingsGridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardNflStandingsFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<NflStandingPositionLoader.Result> {

    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(android.R.id.empty)
    View mEmpty;

    private ScoreboardNflStandingsAdapter mAdapter;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    /**
     * Set only on tablets; onLoadFinished checks whether it exists to decide if sections are
     * applied and which setItems call is made.
     */
    private ScoreboardSectionedRecyclerAdapterWrapper wrappedAdapter;

    public ScoreboardNflStandingsFragment() {

    }

    public static ScoreboardNflStandingsFragment create() {
        return new ScoreboardNflStandingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_scoreboard_ranking);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The column count passed to the adapter matches the grid's two columns on tablets and the
        // single column on phones.
        mAdapter = new ScoreboardNflStandingsAdapter(getActivity(),
                        mIsTablet ? 2 : 1);

        RecyclerView.LayoutManager layoutManager;

        if (mIsTablet) {
            layoutManager = new GridLayoutManager(getActivity(), 2);

            mList.addItemDecoration(
                    new ScoreboardStandingsGridDividerDecoration(getContext()));
        } else {
            layoutManager = new LinearLayoutManager(getActivity());

            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text);

            mList.addItemDecoration(mHeadersDecor);
        }

        // Set the layout manager
        mList.setLayoutManager(layoutManager);

        // Define the adapter
        if (!mIsTablet) {
            mList.setAdapter(mAdapter);
        } else {
            wrappedAdapter = new ScoreboardSectionedRecyclerAdapterWrapper(getActivity(), mList, mAdapter);
            mList.setAdapter(wrappedAdapter);
        }

        // Registered on mAdapter even on tablets, where the RecyclerView holds wrappedAdapter. It
        // refreshes the sticky headers on phones and toggles mEmpty from the item count.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mHeadersDecor != null) {
                    mHeadersDecor.invalidateHeaders();
                }
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.registerAdapterDataObserver(mAdapterObserver);

        // Stored standings load from the provider independently of the sync request below, whose
        // progress goes through the callback built by the base class.
        getLoaderManager().initLoader(LOADER_ID_RANKINGS, null, this);

        showProgressBar();
        NflStandingsRequest.requestSync(createRequestProgressCallback());
    }

    @Override
    public void onLoadFinished(Loader<NflStandingPositionLoader.Result> loader,
                               NflStandingPositionLoader.Result data) {
        // Starting at -1 makes the first row open a header and a section, unless its ids are
        // themselves -1.
        long lastGroup = -1;
        long lastDivision = -1;

        // Equals newItems.size() at the top of each pass, so a section's position is the index of
        // the first row added for its competition; that row is the group header when the group
        // changes too.
        int position = 0;

        final List<NflStandingPosition> newItems = new ArrayList<>();

        Handler myHandler = new Handler(Looper.myLooper());

        final List<SectionedGridRecyclerViewAdapter.Section> sections =
                new ArrayList<SectionedGridRecyclerViewAdapter.Section>();

        // Relies on the loader's order (competition, group, position) so that each group and each
        // competition forms one run; unsorted rows would repeat headers and sections.
        for (NflStandingPosition item : data.getItems()) {
            boolean isHeader = false;

            // The header row is a new NflStandingPosition carrying the group name in teamName;
            // when standing_group is null it still becomes a header, but without a name or
            // competition.
            if (lastGroup != item.standing_groupDbId) {
                NflStandingPosition position_standingGroup = new NflStandingPosition();

                if (item.standing_group != null) {
                    position_standingGroup.teamName = item.standing_group.name;
                    position_standingGroup.competitionName = item.competitionName;
                    position_standingGroup.competitionId = item.competitionId;
                    isHeader = true;
                }

                position_standingGroup.standing_groupDbId = item.standing_groupDbId;

                position_standingGroup.isHeader = true;
                isHeader = true;
                newItems.add(position_standingGroup);
            }

            // Sections are built on phones as well, but only wrappedAdapter ever receives them.
            if (lastDivision != item.competitionId) {
                sections.add(new SectionedGridRecyclerViewAdapter.Section(position,
                        item.competitionName,
                        getResources().getDimensionPixelSize(R.dimen.scoreboard_division_top_margin)));
            }

            lastGroup = item.standing_groupDbId;
            lastDivision = item.competitionId;
            newItems.add(item);

            // Position advances by one per team, plus one when a group header was added.
            // Example: header plus 4 teams puts the next competition's section at 5.
            position++;
            if (isHeader) {
                position++;
            }
        }

        // Posting to the current thread's looper applies the lists after this callback returns
        // rather than inside it; newItems and sections are final so the Runnable can read them.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wrappedAdapter != null) {
                    mAdapter.setItems(newItems, 20);
                    wrappedAdapter.setSections(sections.toArray(new SectionedGridRecyclerViewAdapter.Section[sections.size()]));
                } else {
                    mAdapter.setItems(newItems, 0);
                }
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<NflStandingPositionLoader.Result> loader) {
        // Clears the adapter so it keeps no rows from the reset loader.
        if (loader.getId() == LOADER_ID_RANKINGS) {
            mAdapter.setItems(null, 0);
        }
    }

    @Override
    public Loader<NflStandingPositionLoader.Result> onCreateLoader(int id, Bundle args) {
        NflStandingPositionLoader loader = null;

        switch (id) {
            case LOADER_ID_RANKINGS: {
                // An empty selection loads every standing position, and the sort order below is
                // what the grouping in onLoadFinished depends on.
                NflStandingPositionSelection sel = new NflStandingPositionSelection();

                String order = "competition_id ASC, standing_group__id ASC, position ASC";

                loader = new NflStandingPositionLoader(getContext(),
                        NflStandingPositionColumns.CONTENT_URI,
                        NflStandingPositionColumns.FULL_PROJECTION,
                        sel, order, 1);
                break;
            }
        }

        return loader;
    }

    private static final int LOADER_ID_RANKINGS = 931;

    @Override
    public void logView() {
        if (getActivity() != null) {
            // Skips tracking when the fragment is detached from its activity.
            TrackerManager.sendView(getActivity(), "scoreboard/nfl/standings");
        }
    }
}
