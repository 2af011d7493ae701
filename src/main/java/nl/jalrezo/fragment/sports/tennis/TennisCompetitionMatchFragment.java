/*
 * Shows one day of a single competition's matches in a list with sticky headers, filtered by five
 * category checkboxes, with buttons that step a day back, step a day forward or jump to today. Two
 * cursor loaders work together: the competition loader supplies start and end bounds in seconds,
 * which clamp the selected day on the first load and enable the day buttons, and the match loader
 * queries the chosen day and categories. Changing the day or toggling a checkbox restarts the
 * match loader. Changing the day or resuming also asks the server to sync matches. The competition
 * id comes from the arguments set in create, and saved state restores it only when it is still
 * negative.
 */
package nl.jalrezo.fragment.sports.tennis;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.jalrezo.R;
import nl.jalrezo.adapter.TennisCompetitionMatchAdapter;
import nl.jalrezo.data.api.tennis.TennisCompetitionRequest;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionColumns;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchColumns;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchCursor;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class TennisCompetitionMatchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String ARG_COMPETITION_ID = "arg_competition_id";
    private static final String ARG_COMPETITION_NAME = "arg_competition_name";
    /**
     * Saved state key, read back in onActivityCreated only when the arguments gave no id.
     */
    private static final String STATE_COMPETITION_ID = "competition_id";
    /**
     * The two loader ids let each callback tell the match query from the competition query.
     */
    private static final int TENNIS_MATCH_LOADER_ID = 403;
    private static final int TENNIS_COMPETITION_LOADER_ID = 404;
    /**
     * Formats the picker label as weekday name, two-digit day, month name and four-digit year, in
     * the default locale at class load.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());

    /**
     * Puts the id and name in the arguments so they survive recreation; onCreate reads them back.
     */
    public static TennisCompetitionMatchFragment create(long competition_id, String competition_name) {
        TennisCompetitionMatchFragment fragment = new TennisCompetitionMatchFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_COMPETITION_ID, competition_id);
        arguments.putString(ARG_COMPETITION_NAME, competition_name);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Bind(R.id.list) RecyclerView mList;
    @Bind(R.id.competition_round) TextView mCompetitionRound;
    @Bind(R.id.competition_round_container) View mCompetitionRoundContainer;
    @Bind(R.id.prev_round) TextView mPrevRoundButton;
    @Bind(R.id.curr_round) TextView mCurrRoundButton;
    @Bind(R.id.next_round) TextView mNextRoundButton;
    @Bind(android.R.id.empty) View mEmpty;
    @Bind(R.id.tennis_category_men_single) CheckBox cbMenSingle;
    @Bind(R.id.tennis_category_men_double) CheckBox cbMenDouble;
    @Bind(R.id.tennis_category_women_single) CheckBox cbWomenSingle;
    @Bind(R.id.tennis_category_women_double) CheckBox cbWomenDouble;
    @Bind(R.id.tennis_category_mixed) CheckBox cbMixed;
    /**
     * A value of -1 means no id is known yet, which is what the restore check in onActivityCreated
     * tests for.
     */
    private long mCompetitionId = -1L;
    private String mCompetitionName;
    /**
     * The competition bounds are in seconds. A start of 0 means the competition row has not loaded
     * yet, which triggers the one-time clamp in onLoadFinished.
     */
    private long mCompetitionStart;
    private long mCompetitionEnd;
    /**
     * Day passed through Utils.resetDay. Prev and next change it in place; today replaces it.
     */
    private Calendar mSelectedDate;
    private TennisCompetitionMatchAdapter mAdapter;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    private Typeface mTypefaceBold;
    private Typeface mTypefaceRegular;
    /**
     * When non-null, onPause removes the periodic sync registered with this bundle and then clears
     * it.
     */
    private Bundle mPeriodicCompetitionSyncBundle;

    @SuppressWarnings("NullableProblems")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCompetitionId = getArguments().getLong(ARG_COMPETITION_ID);
            mCompetitionName = getArguments().getString(ARG_COMPETITION_NAME);
        }
        // The first day shown is today, until the competition bounds may move it.
        mSelectedDate = Utils.resetDay(Calendar.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater,container,R.layout.fragment_tennis_competition_match_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrevRoundButton.setOnClickListener(this);
        mCurrRoundButton.setOnClickListener(this);
        mNextRoundButton.setOnClickListener(this);
        // The middle button is labelled as the jump to today.
        mCurrRoundButton.setText(R.string.tennis_match_today);
        cbMenDouble.setOnCheckedChangeListener(this);
        cbMenSingle.setOnCheckedChangeListener(this);
        cbWomenDouble.setOnCheckedChangeListener(this);
        cbWomenSingle.setOnCheckedChangeListener(this);
        cbMixed.setOnCheckedChangeListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mCompetitionId < 0 && savedInstanceState != null && savedInstanceState.containsKey(STATE_COMPETITION_ID)) {
            mCompetitionId = savedInstanceState.getLong(STATE_COMPETITION_ID);
        }

        // Both fonts must load before the loaders start, because updateRoundPicker uses them to
        // mark which day buttons are active.
        mTypefaceBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/Sintony-700.ttf");
        mTypefaceRegular = Typeface.createFromAsset(getResources().getAssets(), "fonts/Sintony-regular.ttf");

        mAdapter = new TennisCompetitionMatchAdapter(getActivity());

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);

        mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
        mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
        mHeadersDecor.setTransformView(R.id.header_text);

        mList.addItemDecoration(new ListDividerDecoration(getResources()));
        mList.addItemDecoration(mHeadersDecor);

        // When the adapter reports a full change, headers are rebuilt and the empty view shows
        // only when there are zero items.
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

        // The loaders start last, so their results find the adapter, decoration and observer
        // already in place.
        getLoaderManager().initLoader(TENNIS_MATCH_LOADER_ID, null, this);
        getLoaderManager().initLoader(TENNIS_COMPETITION_LOADER_ID, null, this);
    }

    @Override
    public void logView() {
        // Screen path from the lowercased name, so the name "Open" gives
        // "tennis/competition/open/matches".
        TrackerManager.sendView(getActivity(), String.format("tennis/competition/%s/matches", mCompetitionName.toLowerCase()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sync on resume starts from the beginning of today in seconds, not from the selected
        // day.
        Calendar daysCal = Utils.resetDay(Calendar.getInstance(Locale.getDefault()));
        long startToday = daysCal.getTimeInMillis();

        TennisCompetitionRequest.requestCompetitionMatchesSync(createRequestProgressCallback(),mCompetitionId, startToday/1000);
            }

    /**
     * Removes the periodic sync, if one is registered, before the base pause.
     */
    @Override
    public void onPause() {
        if (mPeriodicCompetitionSyncBundle != null) {
            ContentResolver.removePeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", mPeriodicCompetitionSyncBundle);
            mPeriodicCompetitionSyncBundle = null;
        }

        super.onPause();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_COMPETITION_ID, mCompetitionId);
    }

    /**
     * Destroys both loaders and unregisters the observer along with the view, so no results or
     * change events reach views that are gone.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getLoaderManager().destroyLoader(TENNIS_MATCH_LOADER_ID);
        getLoaderManager().destroyLoader(TENNIS_COMPETITION_LOADER_ID);
        if (mAdapterObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapterObserver = null;
        }
    }

    /**
     * Builds the query for either loader id and returns null for any other id.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;

        if (id == TENNIS_MATCH_LOADER_ID) {
            Uri.Builder builder = TennisMatchColumns.CONTENT_URI.buildUpon();
            // The competition id goes to the provider as a URI query parameter as well as being
            // used in the selection.
            builder.appendQueryParameter("competition", String.valueOf(mCompetitionId));
            TennisMatchSelection sel = new TennisMatchSelection();
            // The window runs from the day start up to, but not including, the next day's start, in
            // seconds. A day starting at 86,400,000 ms gives 86,400 to 172,799, so a match at exactly
            // the next midnight appears only on the next day.
            Calendar nextDay = (Calendar) mSelectedDate.clone();
            nextDay.add(Calendar.DATE, 1);
            sel.addGreaterThanOrEquals("official_start_date", mSelectedDate.getTimeInMillis() / 1000L);
            sel.and().addLessThanOrEquals("official_start_date", nextDay.getTimeInMillis() / 1000L - 1);
            // Gender and game type are filtered separately. With only men single checked, the
            // gender list is men and the game list is single. Mixed adds the mixed gender and the
            // double game type.
            List<TennisMatchSkeleton.GenderType> genderTypes = new ArrayList<TennisMatchSkeleton.GenderType>();
            if (cbMixed.isChecked()) {
                genderTypes.add(TennisMatchSkeleton.GenderType.mixed);
            }
            if (cbMenSingle.isChecked() || cbMenDouble.isChecked()) {
                genderTypes.add(TennisMatchSkeleton.GenderType.men);
            }
            if (cbWomenSingle.isChecked() || cbWomenDouble.isChecked()) {
                genderTypes.add(TennisMatchSkeleton.GenderType.women);
            }
            // Both filters are always added. With every box unchecked, both lists are empty and
            // both else branches exclude all known values.
            if (!genderTypes.isEmpty()) {
                sel.and().type(genderTypes.toArray(new TennisMatchSkeleton.GenderType[genderTypes.size()]));
            } else {  // no checkbox checked
                sel.and().typeNot(TennisMatchSkeleton.GenderType.men,TennisMatchSkeleton.GenderType.women,TennisMatchSkeleton.GenderType.mixed); // make it empty
            }

            List<TennisMatchSkeleton.GameType> gameTypes = new ArrayList<TennisMatchSkeleton.GameType>();
            if (cbMenDouble.isChecked() || cbWomenDouble.isChecked() || cbMixed.isChecked()) {
                gameTypes.add(TennisMatchSkeleton.GameType.tennisDouble);
            }
            if (cbMenSingle.isChecked() || cbWomenSingle.isChecked()) {
                gameTypes.add(TennisMatchSkeleton.GameType.tennisSingle);
            }
            if (!gameTypes.isEmpty()) {
                sel.and().gameType(gameTypes.toArray(new TennisMatchSkeleton.GameType[gameTypes.size()]));
            } else {  // no checkbox checked
                sel.and().gameTypeNot(TennisMatchSkeleton.GameType.tennisDouble,TennisMatchSkeleton.GameType.tennisSingle); // make it empty
            }

            // Favourites come first (larger is_favourite values sort first), then higher round
            // ids, then earlier start times.
            String order = "is_favourite DESC, round_id DESC, official_start_date ASC";
            loader = new CursorLoader(getActivity(), builder.build(), TennisMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), order);
        } else if (id == TENNIS_COMPETITION_LOADER_ID) {
            // Reads every column of the single competition row with this id; onLoadFinished uses
            // its start_date and end_date.
            loader = new CursorLoader(getActivity(), TennisCompetitionColumns.CONTENT_URI, null, "id=?", new String[] { String.valueOf(mCompetitionId) }, null);
        }

        return loader;
    }

    /**
     * Match results replace the adapter's cursor. A competition result updates the bounds and the
     * picker, and on the first load it may move the day into range.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == TENNIS_MATCH_LOADER_ID) {
            // The raw cursor is wrapped in the typed match cursor the adapter expects.
            mAdapter.swapCursor(new TennisMatchCursor(data));
        } else if (loader.getId() == TENNIS_COMPETITION_LOADER_ID) {
            // An empty result changes nothing: the bounds stay and the picker is not refreshed.
            if (data.moveToFirst()) {
                // Clamping happens only while the start is still 0, so later reloads of the
                // competition row never move a day the user chose.
                boolean shouldResetSelectedDate = mCompetitionStart == 0;
                boolean mDateOutOfRange = false;
                mCompetitionStart = data.getLong(data.getColumnIndexOrThrow("start_date"));
                mCompetitionEnd = data.getLong(data.getColumnIndexOrThrow("end_date"));
                if (shouldResetSelectedDate) {
                    // competition bounds are in seconds
                    if (mSelectedDate.getTime().getTime() / 1000L > mCompetitionEnd) {
                        mSelectedDate.setTimeInMillis(mCompetitionEnd * 1000);
                        mDateOutOfRange = true;
                    } else if (mSelectedDate.getTime().getTime() / 1000L < mCompetitionStart) {
                        mSelectedDate.setTimeInMillis(mCompetitionStart * 1000);
                        mDateOutOfRange = true;
                    }
                    if (mDateOutOfRange) {
                        // A bound may fall mid-day, so the day is reset to its start before it is
                        // used as the query window.
                        mSelectedDate = Utils.resetDay(mSelectedDate);
                        long start = mSelectedDate.getTimeInMillis() / 1000L;
                        showProgressBar();
                        // Syncs from the new day and restarts the match loader, so the list uses
                        // the clamped day instead of today.
                        TennisCompetitionRequest.requestCompetitionMatchesSync(createRequestProgressCallback(),mCompetitionId, start);
                            getLoaderManager().restartLoader(TENNIS_MATCH_LOADER_ID, null, this);  // make sure new date selected has right games.
                        }
                    }
                    // Runs on every competition load that has a row, clamped or not.
                    updateRoundPicker();
                }
            }
        }

    /**
     * A button is enabled and bold only when its move is possible. Previous needs the day to start
     * after the competition start, next needs it before the end, and "today" needs the day not to
     * be today.
     */
    private void updateRoundPicker() {
        // Both sides are day starts, so equality means the selected day is today.
        boolean isToday = mSelectedDate.getTimeInMillis() == Utils.resetDay(Calendar.getInstance(Locale.getDefault())).getTimeInMillis();
        mCompetitionRound.setText(DATE_FORMAT.format(mSelectedDate.getTime()));
        // For example, a start of 86,400 s and a day starting at 86,400 s gives 86,400 > 86,400,
        // which is false, so previous is disabled and drawn regular.
        mPrevRoundButton.setEnabled(mSelectedDate.getTimeInMillis()/1000 > mCompetitionStart);
        mPrevRoundButton.setTypeface(mSelectedDate.getTimeInMillis()/1000 > mCompetitionStart ? mTypefaceBold : mTypefaceRegular);
        mCurrRoundButton.setEnabled(!isToday);
        mCurrRoundButton.setTypeface(!isToday? mTypefaceBold : mTypefaceRegular);
        // For example, an end of 172,800 s enables next on the day starting at 86,400 s and
        // disables it one day later.
        mNextRoundButton.setEnabled(mSelectedDate.getTimeInMillis()/1000 < mCompetitionEnd);
        mNextRoundButton.setTypeface(mSelectedDate.getTimeInMillis()/1000 < mCompetitionEnd ? mTypefaceBold : mTypefaceRegular);
    }

    /**
     * Only the match loader feeds the adapter, so only its reset clears the adapter's cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == TENNIS_MATCH_LOADER_ID) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled buttons do nothing. Prev and next also repeat the bound checks from
        // updateRoundPicker.
        if (v.isEnabled()) {

            if (v == mPrevRoundButton && mSelectedDate.getTime().getTime() / 1000 > mCompetitionStart) {
                mSelectedDate.add(Calendar.DATE, -1);
            } else if (v == mCurrRoundButton) {
                // Today is not clamped to the competition range, so it can lie outside the bounds.
                mSelectedDate = Utils.resetDay(Calendar.getInstance());
            } else if (v == mNextRoundButton && mSelectedDate.getTime().getTime()/1000 < mCompetitionEnd) {
                mSelectedDate.add(Calendar.DATE, 1);
            }

            updateRoundPicker();

                // After any day change, a sync is requested from the new day in seconds and the
                // match loader restarts with the new window.
                long start = mSelectedDate.getTimeInMillis() / 1000L;

                TennisCompetitionRequest.requestCompetitionMatchesSync(createRequestProgressCallback(),mCompetitionId, start);

                showProgressBar();
                getLoaderManager().restartLoader(TENNIS_MATCH_LOADER_ID, null, this);
            }

        }

    /**
     * The selection is built only in onCreateLoader, so any toggle restarts the loader to rebuild
     * it from all five checkboxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getLoaderManager().restartLoader(TENNIS_MATCH_LOADER_ID, null, TennisCompetitionMatchFragment.this);
    }
}
