/*
 * Loads one day's tennis matches from the content provider and shows them in a scoreboard list. On
 * phone or home-scoreboard layouts, the cursor goes straight into a linear adapter with shrinking
 * sticky headers. Otherwise a two-column grid uses a sectioned wrapper, whose sections
 * onLoadFinished builds by scanning the cursor. Loader 910 is started in onActivityCreated,
 * restarted with a new day bundle, and destroyed in onDestroyView. Header taps and channel clicks
 * look up a tennis competition and start its video.
 */
package nl.jalrezo.fragment.scoreboard.tennis;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.jalrezo.R;
import nl.jalrezo.adapter.ScoreboardTennisSectionedRecyclerViewAdapter;
import nl.jalrezo.adapter.scoreboard.ScoreboardTennisMatchesAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.tennis.TennisCompetitionRequest;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionCursor;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionSelection;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchColumns;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchCursor;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.scoreboard.ScoreboardBaseMatchesFragment;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.listener.StickyRecyclerHeadersTouchListener;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ScoreboardGridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardTennisMatchesFragment extends ScoreboardBaseMatchesFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ScoreboardMatchListener, StickyRecyclerHeadersTouchListener.OnHeaderClickListener, ScoreboardTennisSectionedRecyclerViewAdapter.ChannelClickListener {

    /**
     * Only created for the phone or home layout, so it stays null in grid mode; the data observer
     * checks for that.
     */
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private ScoreboardTennisMatchesAdapter mAdapter;
    /**
     * Only created for the grid layout, where it wraps mAdapter so both read the same cursor.
     */
    private ScoreboardTennisSectionedRecyclerViewAdapter mSectionedAdapterWrapper;
    private StickyRecyclerHeadersTouchListener mHeaderClickListener;
    /**
     * Kept in a field so onDestroyView can unregister exactly this observer.
     */
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    private Bundle mRangePeriodicSyncBundle;

    public static ScoreboardTennisMatchesFragment create() {
        return new ScoreboardTennisMatchesFragment();
    }

    /**
     * Stores the flag in the fragment arguments under "arg_home_scoreboard", which survive the
     * fragment being recreated.
     */
    public static ScoreboardTennisMatchesFragment create(boolean largeHomeScoreboard) {
        ScoreboardTennisMatchesFragment f = new ScoreboardTennisMatchesFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_home_scoreboard", largeHomeScoreboard);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestSyncOnDayChange(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setSportTitle(SportType.tennis);

        // Grid layouts get two columns and phone or home layouts get a single vertical list.
        mList.setLayoutManager(!mIsPhoneOrHomeScoreboardLayout ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getActivity()));

        mAdapter = new ScoreboardTennisMatchesAdapter(getActivity());
        if (!mIsPhoneOrHomeScoreboardLayout) {
            mSectionedAdapterWrapper = new ScoreboardTennisSectionedRecyclerViewAdapter(getContext(), mList, mAdapter);
            mSectionedAdapterWrapper.registerChannelClickListener(this);
        }

        if (mIsPhoneOrHomeScoreboardLayout) {
            // Phone or home layout: the plain adapter is used directly, with sticky headers that
            // shrink into the header_text_container view and can be tapped.
            mList.setAdapter(mAdapter);
            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text_container);
            mList.addItemDecoration(new ListDividerDecoration(getActivity().getResources(), R.drawable.list_divider_dark));
            mList.addItemDecoration(mHeadersDecor);
            mHeaderClickListener = new StickyRecyclerHeadersTouchListener(mList, mHeadersDecor);
            mHeaderClickListener.setOnHeaderClickListener(this);
            mList.addOnItemTouchListener(mHeaderClickListener);
        } else {
            // Grid layout: the sectioned wrapper is the adapter the list sees, while mAdapter
            // still holds the cursor.
            mList.setAdapter(mSectionedAdapterWrapper);
            mList.addItemDecoration(new ScoreboardGridDividerDecoration(getContext()));
        }

        // After each data change, cached sticky headers are invalidated so they redraw for the new
        // rows, and the empty view is shown only when the adapter has no items.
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
        mAdapter.registerListener(this);

        // The day's window is local midnight in seconds through the last second of that day. For
        // example, a midnight of 1,000,000 gives an inclusive end of 1,086,399.
        long start = Utils.resetDay(Calendar.getInstance(Locale.getDefault())).getTimeInMillis() / 1000;
        // Loader id 910 is the single id used by init, restart, destroy and every callback switch;
        // changing it in one place breaks the others.
        getLoaderManager().initLoader(910, makeDayBundle(start, 86400L + start - 1), this);
    }

    @Override
    public void onPause() {
        // Removes the periodic sync registered with this exact bundle, then clears the field so a
        // later pause does not remove it again.
        if (mRangePeriodicSyncBundle != null) {
            ContentResolver.removePeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", mRangePeriodicSyncBundle);
            mRangePeriodicSyncBundle = null;
        }
        super.onPause();
    }

    @Override
    public void logView() {
        if (getActivity() != null) {
            // The screen name includes the selected index; index 2 gives
            // "scoreboard/tennis/matches/2".
            TrackerManager.sendView(getActivity(), String.format("scoreboard/tennis/matches/%d", mSelectedIndex));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader here stops load callbacks from reaching a list whose view is gone.
        getLoaderManager().destroyLoader(910);

        if (mHeaderClickListener != null) {
            mList.removeOnItemTouchListener(mHeaderClickListener);
        }

        if (mSectionedAdapterWrapper != null) {
            mSectionedAdapterWrapper.unregisterChannelClickListener();
        }

        // Nulling the observer after unregistering makes a repeated call skip this step.
        if (mAdapterObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapterObserver = null;
        }
    }

    @Override
    public void restartLoader(Bundle dayBundle) {
        // Replaces the running query with one for the new day bounds in the bundle.
        getLoaderManager().restartLoader(910, dayBundle, this);
    }

    @Override
    public void requestSync(long startInSeconds, long startRangeInSeconds) {
        showProgressBar();
        TennisCompetitionRequest.requestMatchesSync(createRequestProgressCallback(), startInSeconds, startRangeInSeconds);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case 910:
                // With null args no loader is built and null is returned. Missing "start" or "end"
                // keys default to 0, and both bounds are inclusive.
                if (args != null) {
                    TennisMatchSelection sel = new TennisMatchSelection();
                    sel.addGreaterThanOrEquals("official_start_date", args.getLong("start", 0));
                    sel.and().addLessThanOrEquals("official_start_date", args.getLong("end", 0));
                    Uri matchesUrl = TennisMatchColumns.CONTENT_URI.buildUpon().appendQueryParameter("scoreboard_matches", "0").build();
                    // Favourites sort first and rows are then grouped by round id; the section
                    // scan in onLoadFinished relies on this grouping.
                    String order = "is_favourite DESC, round_id DESC, official_start_date ASC";
                    loader = new CursorLoader(getActivity(), matchesUrl, TennisMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), order);
                }
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        getResources().getBoolean(R.bool.isTablet);
        switch (loader.getId()) {
            case 910:
                if (!mIsPhoneOrHomeScoreboardLayout) {
                    // Grid branch: walks every row once to find where sections start, before
                    // handing the cursor to the adapter.
                    if (cursor != null && !cursor.isClosed()) {
                        TennisMatchCursor wrappedCursor = new TennisMatchCursor(cursor);
                        List<ScoreboardTennisSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
                        // The -1 sentinels make the first non-favourite row start a section, as
                        // long as its round id is not -1.
                        long lastKnownDividerId = -1;
                        long lastKnownCompetitionId = -1;
                        if (wrappedCursor.moveToFirst()) {
                            // i tracks the cursor position, so each section records the row index
                            // where it begins.
                            int i = 0;
                            do {
                                // Skip the divider logic if the match is a favourite match
                                boolean ignoreCompetition = wrappedCursor.getIsFavouriteVal();
                                // A non-favourite row starts a section when its round id differs
                                // from the last non-favourite row. Favourite rows start one only
                                // when the list is still empty, giving a single "my matches"
                                // section at the top. Example: rows [fav, fav, A round 5, A round
                                // 5, A round 4] give sections at 0, 2 and 4.
                                if ((!ignoreCompetition && lastKnownDividerId != wrappedCursor.getRoundIdVal()) || sections.size() == 0 && ignoreCompetition) {
                                    String name;
                                    if (ignoreCompetition) {
                                        name = getString(R.string.soccer_my_matches);
                                    } else {
                                        name = wrappedCursor.getStringOrNull("competition_name");
                                    }
                                    String subHeader;
                                    // The type is left out of the subheader when it is null; game
                                    // type and round name are always included.
                                    if (wrappedCursor.getTypeVal() != null) {
                                        subHeader = wrappedCursor.getTypeVal().toString() + " " + wrappedCursor.getGameTypeVal().toString() + " " + wrappedCursor.getRoundNameVal();
                                    } else {
                                        subHeader = wrappedCursor.getGameTypeVal().toString() + " " + wrappedCursor.getRoundNameVal();
                                    }
                                    // The seventh value is true for the favourites section or when
                                    // the competition differs from the previous non-favourite row.
                                    // In the example above it is true at 2 and false at 4. The
                                    // sixth value is true only for a stream_id above zero.
                                    sections.add(new ScoreboardTennisSectionedRecyclerViewAdapter.Section(i,
                                            wrappedCursor.getLongOrNull("competition_id"),
                                            name,
                                            subHeader,
                                            wrappedCursor.getBooleanOrNull("stream_available"),
                                            wrappedCursor.getLongOrNull("stream_id") != null && wrappedCursor.getLongOrNull("stream_id") > 0,
                                            ignoreCompetition || (!ignoreCompetition && wrappedCursor.getCompetitionDbId() != lastKnownCompetitionId),
                                            ignoreCompetition));
                                }
                                // Favourite rows leave the trackers alone, so the first regular
                                // row after them is compared with the -1 sentinels.
                                if (!ignoreCompetition) {
                                    lastKnownDividerId = wrappedCursor.getRoundIdVal();
                                    lastKnownCompetitionId = wrappedCursor.getCompetitionDbId();
                                }
                                i++;
                            } while (wrappedCursor.moveToNext());
                        }
                        // Sized to the list so toArray fills this array rather than allocating
                        // another.
                        ScoreboardTennisSectionedRecyclerViewAdapter.Section[] dummy = new ScoreboardTennisSectionedRecyclerViewAdapter.Section[sections.size()];
                        // The adapter gets the new cursor before the wrapper receives the sections
                        // that index into it.
                        mAdapter.swapCursor(wrappedCursor);
                        mSectionedAdapterWrapper.setSections(sections.toArray(dummy));
                    }
                } else {
                    // The linear list needs no section scan; the cursor is wrapped and handed to
                    // the adapter as is.
                    mAdapter.swapCursor(new TennisMatchCursor(cursor));
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // mAdapter only exists after onActivityCreated. Swapping in null drops the adapter's
        // reference to the cursor being reset.
        if (mAdapter != null) {
            switch (loader.getId()) {
                case 910:
                    mAdapter.swapCursor(null);
                    break;
            }
        }
    }

    @Override
    public void clickChannel(SportsMatch type) {

    }

    @Override
    public void clickItem(long matchId) {

    }

    @Override
    public void onHeaderClick(View header, int position, long headerId) {
        // The tapped row's object is read only if the adapter's cursor is open, can move to that
        // position, and yields a row.
        if (mAdapter.getCursor() != null && !mAdapter.getCursor().isClosed() &&
                mAdapter.getCursor().moveToPosition(position) &&
                mAdapter.getCursor().get(null, position, 0) != null) {

            // Looks up the competition by the matched row's database _id and uses the first result
            // to build the video intent.
            TennisCompetitionCursor cursor = new TennisCompetitionSelection()
                    ._id(mAdapter.getCursor().get(null, position, 0).competitionDbId)
                    .query(getContext().getContentResolver());
            if (cursor != null && cursor.moveToFirst()) {
                TennisCompetition tc = cursor.get(null, cursor.getPosition(), 0);
                if (tc != null) {
                    VideoRouter.startVideoIntent(getActivity(), new VideoIntent(tc), VideoRouter.getDefaultStartListener(getActivity()));
                }
            }
            // The query cursor is closed on every path where one was returned, whether or not a
            // competition was found.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onChannelClicked(long id) {
        // Filters on id() rather than the _id() used in onHeaderClick, with the value the
        // sectioned wrapper passes in.
        TennisCompetitionCursor cursor = new TennisCompetitionSelection()
                .id(id)
                .query(getContext().getContentResolver());
        if (cursor != null && cursor.moveToFirst()) {
            TennisCompetition tc = cursor.get(null, cursor.getPosition(), 0);
            if (tc != null) {
                VideoRouter.startVideoIntent(getActivity(), new VideoIntent(tc), VideoRouter.getDefaultStartListener(getActivity()));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
