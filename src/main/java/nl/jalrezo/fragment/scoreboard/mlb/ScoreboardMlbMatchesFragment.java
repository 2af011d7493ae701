/*
 * Shows MLB matches for the selected day. Loader 920 queries matches whose date falls in the tab's
 * range, favourites first, and feeds one adapter. On phone or home layouts that adapter sits in a
 * linear list with shrinking sticky headers. On tablets it is wrapped in a two-column sectioned
 * grid, whose section starts are rebuilt on every load. Per-day sync is switched on in onCreate,
 * so each tab click triggers a sync. The observer and listener are registered in onActivityCreated
 * and released in onDestroyView.
 */
package nl.jalrezo.fragment.scoreboard.mlb;

import android.database.Cursor;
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
import nl.jalrezo.adapter.ScoreboardSectionedRecyclerAdapterWrapper;
import nl.jalrezo.adapter.SectionedGridRecyclerViewAdapter;
import nl.jalrezo.adapter.scoreboard.ScoreboardMlbMatchesAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.mlb.MlbMatchesRequest;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchColumns;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchCursor;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchSelection;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.scoreboard.ScoreboardBaseMatchesFragment;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ScoreboardGridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardMlbMatchesFragment extends ScoreboardBaseMatchesFragment implements LoaderManager.LoaderCallbacks<Cursor>, ScoreboardMatchListener {

    private ScoreboardMlbMatchesAdapter mAdapter;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    private ScoreboardSectionedRecyclerAdapterWrapper mSectionedAdapterWrapper;

    public static ScoreboardMlbMatchesFragment create() {
        return new ScoreboardMlbMatchesFragment();
    }

    /**
     * The flag is read by the base onCreate to pick the home layout.
     */
    public static ScoreboardMlbMatchesFragment create(boolean homeScoreboard) {
        ScoreboardMlbMatchesFragment sbmf = new ScoreboardMlbMatchesFragment();
        Bundle b = new Bundle();
        b.putBoolean(ARG_HOME_SCOREBOARD, homeScoreboard);
        sbmf.setArguments(b);
        return sbmf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set here, before the base onResume reads the flag.
        setRequestSyncOnDayChange(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setSportTitle(SportType.mlb);

        mAdapter = new ScoreboardMlbMatchesAdapter(getActivity());
        // A plain list on phones and home scoreboards; a sectioned two-column grid otherwise.
        if (mIsPhoneOrHomeScoreboardLayout) {
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);
            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(
                getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text);
            mList.addItemDecoration(new ListDividerDecoration(
                getActivity().getResources(), R.drawable.list_divider_dark));
            mList.addItemDecoration(mHeadersDecor);
        } else {
            mList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The wrapper goes between the RecyclerView and the match adapter and adds section
            // headers to the grid.
            mSectionedAdapterWrapper = new ScoreboardSectionedRecyclerAdapterWrapper(getContext(), mList, mAdapter);
            mList.setAdapter(mSectionedAdapterWrapper);
            mList.addItemDecoration(new ScoreboardGridDividerDecoration(getContext()));
        }

        // On every change it refreshes the sticky headers (list mode only) and shows the empty
        // view when the match adapter has zero items.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (null != mHeadersDecor) mHeadersDecor.invalidateHeaders();
                mEmpty.setVisibility(0 == mAdapter.getItemCount() ? View.VISIBLE : View.GONE);
            }
        };

        // The observer goes on whichever adapter the RecyclerView actually holds, so it sees the
        // list's change events.
        if (null != mSectionedAdapterWrapper)
            mSectionedAdapterWrapper.registerAdapterDataObserver(mAdapterObserver);
        else
            mAdapter.registerAdapterDataObserver(mAdapterObserver);
        mAdapter.registerListener(this);

        // Today's midnight in seconds; the range ends one second before the next day, for example
        // 1000000 to 1086399.
        long start = Utils.resetDay(Calendar.getInstance(Locale.getDefault())).getTimeInMillis() / 1000;
        // The first query covers today; the tab click made in onResume then restarts it with the
        // selected day's range.
        getLoaderManager().initLoader(920, makeDayBundle(start, start + 24 * 60 * 60 - 1), this);

        if (null != mScoreboardReturn) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters from the same object it was registered on in onActivityCreated.
        if (null != mSectionedAdapterWrapper)
            mSectionedAdapterWrapper.unregisterAdapterDataObserver(mAdapterObserver);
        else
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
        mAdapter.unregisterListener(this);
    }

    @Override
    public void restartLoader(Bundle bundle) {
        // Drops the current query and builds a new one through onCreateLoader with the new bundle.
        getLoaderManager().restartLoader(920, bundle, this);
    }

    @Override
    public void requestSync(long start, long end) {
        // The progress bar is shown before the request, whose progress is reported through the
        // base callback.
        showProgressBar();
        MlbMatchesRequest.requestSyncMatches(start, createRequestProgressCallback());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> result = null;

        // Any other id, or missing arguments, yields no loader.
        if (920 == id && null != args) {
            MlbMatchSelection sel = new MlbMatchSelection();
            // Both bounds are inclusive, which matches a day range that ends on its last second.
            sel.addGreaterThanOrEquals("date", args.getLong("start", 0));
            sel.and().addLessThanOrEquals("date", args.getLong("end", 0));

            // Favourites come first, then by time; the section scan in onLoadFinished depends on
            // this order.
            String sort = "is_favourite DESC, date ASC";
            result = new CursorLoader(getActivity(), MlbMatchColumns.CONTENT_URI, MlbMatchColumns.FULL_PROJECTION,
                sel.sel(), sel.args(), sort);
        }

        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (920 == loader.getId()) {

            mAdapter.swapCursor(new MlbMatchCursor(data));

            // Sections are built only for the grid, and only from an open cursor.
            if (!mIsPhoneOrHomeScoreboardLayout && null != data && !data.isClosed()) {
                List<MlbMatch> allMatches = ((MlbMatchCursor) mAdapter.getCursor()).getAll();
                List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<>();
                // -1 means no league section has been opened yet.
                long lastKnownDividerId = -1;

                for (int i = 0; i < allMatches.size(); ++i) {
                    boolean processingFavourites = allMatches.get(i).isFavourite;
                    // Opens one section before the first favourite and one at each change of
                    // league among the rest. Example: [fav, fav, A, A, B] gives sections at 0 (my
                    // matches), 2 and 4 (both titled MLB).
                    if ((!processingFavourites && lastKnownDividerId != allMatches.get(i).leagueDbId) || 0 == sections.size() && processingFavourites) {
                        String sectionTitle = processingFavourites ? getString(R.string.soccer_my_matches) : "MLB";
                        sections.add(new SectionedGridRecyclerViewAdapter.Section(i, sectionTitle));
                        if (!processingFavourites)
                            lastKnownDividerId = allMatches.get(i).leagueDbId;
                    }
                }

                SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
                mSectionedAdapterWrapper.setSections(sections.toArray(dummy));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Guarded because the adapter exists only after onActivityCreated.
        if (null != mAdapter && 920 == loader.getId()) mAdapter.swapCursor(null);
    }

    @Override
    public void clickChannel(SportsMatch match) {
    }

    @Override
    public void clickItem(long matchDbId) {

    }

    @Override
    public void logView() {
        // The tracked path includes the day offset, such as matches/-2 for two days ago, and
        // nothing is sent while detached.
        if (null != getActivity())
            TrackerManager.sendView(getActivity(), String.format("scoreboard/mlb/matches/%d", mSelectedIndex));
    }

}
