/*
 * Lists a competition's ranking rows for one season, ordered by rank, and shows an empty view when
 * there are none. Each resume requests a top-scorers sync for the competition and season. Loader
 * 305 queries the ranking table filtered by both ids and swaps the resulting cursor into the
 * adapter, and the adapter's observer toggles the empty view whenever the data changes. The loader
 * is destroyed and the observer removed when the view is torn down.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import nl.jalrezo.R;
import nl.jalrezo.adapter.SoccerRankingsAdapter;
import nl.jalrezo.data.api.soccer.SoccerRankingsRequest;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingLoader;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingSelection;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.TrackerManager;

@SuppressWarnings("unused")
public class SoccerCompetitionRankingsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<SoccerRankingLoader.Result> {

    private static final String ARG_COMPETITION_ID = "arg_competition_id";
    private static final String ARG_COMPETITION_NAME = "arg_competition_name";
    private static final String ARG_SEASON_ID = "arg_season_id";

    /**
     * These ids are 0 when the fragment is built without arguments, and the ranking query then
     * filters on 0.
     */
    private long mCompetitionId;
    private String mCompetitionName;
    private long mSeasonId;

    @Bind(R.id.recycler)
    RecyclerView mList;

    @Bind(android.R.id.empty)
    View mEmpty;

    SoccerRankingsAdapter mAdapter;

    private RecyclerView.AdapterDataObserver mAdapterObserver;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SoccerCompetitionRankingsFragment() {
    }

    public static SoccerCompetitionRankingsFragment create(long competitionId, long seasonId, String competitionName) {
        SoccerCompetitionRankingsFragment fragment = new SoccerCompetitionRankingsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COMPETITION_ID, competitionId);
        args.putLong(ARG_SEASON_ID, seasonId);
        args.putString(ARG_COMPETITION_NAME, competitionName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCompetitionId = getArguments().getLong(ARG_COMPETITION_ID);
            mSeasonId = getArguments().getLong(ARG_SEASON_ID);
            mCompetitionName = getArguments().getString(ARG_COMPETITION_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_soccer_rankings);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new SoccerRankingsAdapter(getActivity());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);

        // Only the full-change callback is handled: it shows the empty view when the adapter has
        // no rows and hides it otherwise.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.registerAdapterDataObserver(mAdapterObserver);
        // The loader starts after the observer is registered, so the empty view is updated when
        // the first cursor is swapped in.
        getLoaderManager().initLoader(305, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen asks for fresh top scorers for this
        // competition and season.
        SoccerRankingsRequest.requestTopScorersSync(mCompetitionId, mSeasonId);
    }

    @Override
    public void logView() {
        // The lowercased competition name goes into the tracked path, so a name "Cup" gives
        // "soccer/competition/cup/topscorers".
        TrackerManager.sendView(getActivity(), String.format("soccer/competition/%s/topscorers", mCompetitionName.toLowerCase()));
    }

    @Override
    public Loader<SoccerRankingLoader.Result> onCreateLoader(int id, Bundle args) {
        // Ranking rows must match both the competition id and the season id, joined with and().
        SoccerRankingSelection soccerRankingSelection = new SoccerRankingSelection();
        soccerRankingSelection
                .competitionId(mCompetitionId)
                .and()
                .seasonId(mSeasonId);

        // Returns all columns because the projection is null, with rows ordered by rank from
        // lowest to highest.
        return new SoccerRankingLoader(getActivity(),
                SoccerRankingColumns.CONTENT_URI,
                null,
                soccerRankingSelection,
                "rank ASC", 0, false);
    }

    @Override
    public void onLoadFinished(Loader<SoccerRankingLoader.Result> loader, SoccerRankingLoader.Result data) {
        // The adapter takes the cursor held in the loader's result, and the observer then updates
        // the empty view.
        mAdapter.swapCursor(data.getCursor());
    }

    @Override
    public void onLoaderReset(Loader<SoccerRankingLoader.Result> loader) {
        // Detaches the cursor from the adapter once the loader drops its data, so the adapter no
        // longer reads from it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onDestroyView() {
        // Destroying the loader resets it, so onLoaderReset detaches the cursor. The observer is
        // removed before super.onDestroyView so it cannot touch mEmpty afterwards, and the null
        // check makes a second call harmless.
        getLoaderManager().destroyLoader(305);
        if (mAdapterObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapterObserver = null;
        }
        super.onDestroyView();
    }
}
