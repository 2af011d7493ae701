/*
 * Shows a competition's soccer matches one round at a time, with a picker to step between rounds.
 * Loader 303 reads the competition row to learn the season, current round and total rounds. When
 * no round is selected yet, or the selected one is past the last round, it selects the current
 * round and restarts loader 304, which feeds matches for the competition (and the selected round,
 * if any) to the adapter. The prev, current and next buttons change mSelectedRound, request a sync
 * for that round and restart loader 304. While the fragment is resumed, a periodic sync is
 * registered for the competition or its round, and it is removed again on pause.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import nl.jalrezo.R;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.SoccerCompetitionMatchAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.soccer.SoccerFixturesRequest;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class SoccerCompetitionMatchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ScoreboardMatchListener, View.OnClickListener {

    private static final String ARG_COMPETITION_ID = "arg_competition_id";
    private static final String ARG_COMPETITION_NAME = "arg_competition_name";
    private static final String ARG_SEASON_ID = "arg_season_id";
    private static final String ARG_CURRENT_ROUND = "arg_current_round";

    /**
     * -1 means no competition id has been supplied yet; onActivityCreated only takes the saved id
     * while it is still negative.
     */
    private long mCompetitionId = -1;
    private String mCompetitionName;
    private SoccerCompetitionMatchAdapter mAdapter;
    private RecyclerView.AdapterDataObserver mAdapterObserver;

    @Bind(R.id.list)
    RecyclerView mList;

    @Bind(R.id.competition_round)
    TextView mCompetitionRound;

    @Bind(R.id.competition_round_container)
    View mCompetitionRoundContainer;

    @Bind(R.id.prev_round)
    TextView mPrevRoundButton;

    @Bind(R.id.curr_round)
    TextView mCurrRoundButton;

    @Bind(R.id.next_round)
    TextView mNextRoundButton;

    @Bind(android.R.id.empty)
    View mEmpty;

    private Typeface mTypefaceRegular;
    private Typeface mTypefaceBold;

    /**
     * Round known to be in progress: 0 until it comes from the arguments or loader 303, and
     * onResume treats 0 as "round unknown".
     */
    private int mCurrentRound;
    private int mTotalRounds;
    /**
     * 0 means no round chosen yet: loader 304 then omits the round filter, and loader 303 replaces
     * 0 with the current round.
     */
    private int mSelectedRound = 0;
    private long mSeasonId = 0;

    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;

    /**
     * Holds the exact extras registered in onResume, because removePeriodicSync only removes a
     * sync whose account, authority and extras all match.
     */
    private Bundle mPeriodicCompetitionSyncBundle;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SoccerCompetitionMatchFragment() {
    }

    /**
     * Create a new instance of this fragment using the provided parameters.
     *
     * @param competitionId competition identifier
     * @param seasonId      season identifier
     * @param competitionName competition name
     * @param currentRound  current competition round
     * @return A new instance of fragment SoccerCompetitionMatchFragment.
     */
    public static SoccerCompetitionMatchFragment create(long competitionId, long seasonId, String competitionName, int currentRound) {
        SoccerCompetitionMatchFragment fragment = new SoccerCompetitionMatchFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COMPETITION_ID, competitionId);
        args.putString(ARG_COMPETITION_NAME, competitionName);
        args.putLong(ARG_SEASON_ID, seasonId);
        args.putInt(ARG_CURRENT_ROUND, currentRound);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments exist only when the fragment was built through create; otherwise the fields
        // keep their defaults, such as the -1 competition id.
        if (getArguments() != null) {
            mCompetitionId = getArguments().getLong(ARG_COMPETITION_ID);
            mCompetitionName = getArguments().getString(ARG_COMPETITION_NAME);
            mSeasonId = getArguments().getLong(ARG_SEASON_ID);
            mCurrentRound = getArguments().getInt(ARG_CURRENT_ROUND);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_soccer_competition_match_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrevRoundButton.setOnClickListener(this);
        mCurrRoundButton.setOnClickListener(this);
        mNextRoundButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restore data from bundle
        if (mCompetitionId < 0 && savedInstanceState != null && savedInstanceState.containsKey("competition_id")) {
            mCompetitionId = savedInstanceState.getLong("competition_id");
        }

        // Bold marks round buttons that can be pressed and regular marks disabled ones;
        // updateRoundPicker switches between the two.
        mTypefaceBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/Sintony-700.ttf");
        mTypefaceRegular = Typeface.createFromAsset(getResources().getAssets(), "fonts/Sintony-regular.ttf");

        mAdapter = new SoccerCompetitionMatchAdapter(getActivity());
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);

        // The sticky header decoration reads its headers from the adapter, and the text view with
        // id header_text is the one it shrinks.
        mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
        mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
        mHeadersDecor.setTransformView(R.id.header_text);

        mList.addItemDecoration(new ListDividerDecoration(getResources()));
        mList.addItemDecoration(mHeadersDecor);

        // Only the full-change callback is handled: it refreshes the cached sticky headers for the
        // new rows and shows the empty view when the adapter has no items.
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

        // Loader 304 starts before the competition row is known, so the first match query has no
        // round filter until loader 303 restarts it with a round.
        getLoaderManager().initLoader(304, null, this);
        getLoaderManager().initLoader(303, null, this);
        // The adapter reports row taps back through clickItem, which opens the match detail
        // screen.
        mAdapter.registerListener(this);
    }

    @Override
    public void logView() {
        // The competition name is lowercased into the tracked path, so a name "Cup" gives
        // "soccer/competition/cup/matches".
        TrackerManager.sendView(getActivity(), String.format("soccer/competition/%s/matches", mCompetitionName.toLowerCase()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers a one-off sync, and the periodic sync registered below keeps the
        // data fresh while the fragment is visible.
        SoccerFixturesRequest.requestSync(mCompetitionId);
        // The bundle is chosen from mCurrentRound as it is at resume time, so a round learned
        // later from loader 303 only takes effect at the next resume.
        if (mCurrentRound == 0) {
            mPeriodicCompetitionSyncBundle = SoccerFixturesRequest.getPeriodicCompetitionSyncBundle(mCompetitionId);
        } else {
            mPeriodicCompetitionSyncBundle = SoccerFixturesRequest.getPeriodicCompetitionRoundSyncBundle(mCompetitionId, mSeasonId, mCurrentRound);
        }
        // addPeriodicSync takes its poll frequency in seconds, so this asks for a sync every 30
        // seconds for this account and authority.
        ContentResolver.addPeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", mPeriodicCompetitionSyncBundle, 30L);
    }

    @Override
    public void onPause() {
        if (mPeriodicCompetitionSyncBundle != null) {
            ContentResolver.removePeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", mPeriodicCompetitionSyncBundle);
            // Clearing the bundle after removal keeps a repeated pause from removing it a second
            // time.
            mPeriodicCompetitionSyncBundle = null;
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the competition id is saved, so after recreation mSelectedRound starts at 0 again
        // and loader 303 moves it back to the current round.
        outState.putLong("competition_id", mCompetitionId);
    }

    @Override
    public void clickChannel(SportsMatch type) {
        // nothing
    }

    @Override
    public void clickItem(long matchId) {
        SoccerMatchDetailActivity.start(getActivity(), matchId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the match loader is destroyed here; loader 303 is left to the loader manager.
        getLoaderManager().destroyLoader(304);
        // The null check makes a second call harmless, and removing the observer stops it from
        // touching mEmpty once the views are unbound.
        if (mAdapterObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapter.unregisterListener(this);
            mAdapterObserver = null;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the match query from the fields as they are now, and the args bundle is ignored.
        // For example, competition 12 with round 5 selected gives ?competition=12&teams=1&round=5,
        // with rows sorted by soccer_match.date.
        if (id == 304) {
            Uri.Builder uriBuilder = SoccerMatchColumns.CONTENT_URI.buildUpon()
                    .appendQueryParameter("competition", String.valueOf(mCompetitionId))
                    .appendQueryParameter("teams", "1");
            if (mSelectedRound != 0) {
                uriBuilder.appendQueryParameter("round", String.valueOf(mSelectedRound));
            }
            return new CursorLoader(getActivity(),
                    uriBuilder.build(),
                    SoccerMatchColumns.FULL_PROJECTION, null, null, "soccer_match.date");
        } else {
            if (id == 303) {
                // Selects the single competition row by id and returns all of its columns, since
                // the projection is null.
                return new CursorLoader(getActivity(),
                        SoccerCompetitionColumns.CONTENT_URI, null, "id=?", new String[]{String.valueOf(mCompetitionId)}, null);
            } else {
                // This fragment only starts loaders 303 and 304, so any other id gets no loader.
                return null;
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The match cursor is wrapped in SoccerMatchCursor so the adapter can read typed columns;
        // the competition cursor is only read here and is never kept.
        if (loader.getId() == 304) {
            mAdapter.swapCursor(new SoccerMatchCursor(data));
        } else if (loader.getId() == 303) {
            // The picker is only set up when the competition row exists and has a nonzero season;
            // any other case falls through to hiding the container.
            if (data.moveToFirst() && data.getInt(data.getColumnIndexOrThrow("season_id")) != 0) {
                mSeasonId = data.getInt(data.getColumnIndexOrThrow("season_id"));
                mCurrentRound = data.getInt(data.getColumnIndexOrThrow("current_round"));
                mTotalRounds = data.getInt(data.getColumnIndexOrThrow("total_rounds"));
                // Keeps the user's choice across reloads of this row unless it is unset or out of
                // range. For example, if the selected round is 0 or 40, the current round is 7 and
                // the total is 34, the selection becomes 7 and the match loader is restarted with
                // round=7.
                if (mSelectedRound == 0 || mSelectedRound > mTotalRounds) {
                    mSelectedRound = mCurrentRound;
                    getLoaderManager().restartLoader(304, null, this);
                }
                updateRoundPicker();
                mCompetitionRoundContainer.setVisibility(View.VISIBLE);
                // With a season but zero total rounds, the container that was just shown is hidden
                // again below.
                if (mTotalRounds > 0) {
                    return;
                }
            }
            mCompetitionRoundContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the round label and the button states. For example, with round 1 selected, current
     * round 3 and 34 rounds in total, prev is disabled and regular, while current and next are
     * enabled and bold.
     */
    private void updateRoundPicker() {
        mCompetitionRound.setText(getString(R.string.soccer_competition_round, mSelectedRound));
        mPrevRoundButton.setEnabled(mSelectedRound > 1);
        mPrevRoundButton.setTypeface(mSelectedRound > 1 ? mTypefaceBold : mTypefaceRegular);
        mCurrRoundButton.setEnabled(mSelectedRound != mCurrentRound);
        mCurrRoundButton.setTypeface(mSelectedRound != mCurrentRound ? mTypefaceBold : mTypefaceRegular);
        mNextRoundButton.setEnabled(mSelectedRound < mTotalRounds);
        mNextRoundButton.setTypeface(mSelectedRound < mTotalRounds ? mTypefaceBold : mTypefaceRegular);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only loader 304 supplies the adapter's cursor, so only its reset has to detach that
        // cursor.
        if (loader.getId() == 304) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled buttons are ignored, and each branch below repeats the same bounds that
        // updateRoundPicker uses, so the round stays between 1 and mTotalRounds.
        if (!v.isEnabled())
            return;

        if (v == mPrevRoundButton && mSelectedRound > 1) {
            --mSelectedRound;
        } else if (v == mCurrRoundButton && mSelectedRound != mCurrentRound) {
            mSelectedRound = mCurrentRound;
        } else if (v == mNextRoundButton && mSelectedRound < mTotalRounds) {
            ++mSelectedRound;
        }
        // Even when no branch changed the round, the label is refreshed and a sync and reload
        // still run for the selected round.
        updateRoundPicker();
        Bundle bundle = new Bundle();
        // The sync for the chosen round reports through the base fragment's progress callback, and
        // the progress bar is shown while that sync runs.
        SoccerFixturesRequest.requestRoundSync(createRequestProgressCallback(), mCompetitionId, mSeasonId, mSelectedRound);
        showProgressBar();
        // Restarting makes onCreateLoader build a new query with the updated mSelectedRound; the
        // empty bundle is not read.
        getLoaderManager().restartLoader(304, bundle, this);

    }
}
