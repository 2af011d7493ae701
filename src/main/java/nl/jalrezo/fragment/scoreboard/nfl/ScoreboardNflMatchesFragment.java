/*
 * Shows one day's NFL matches from the local content provider, and opens a video when a match's
 * channel is tapped. onActivityCreated sets up either a two-column sectioned grid (tablet, outside
 * the home scoreboard) or a single list with sticky headers. It then registers an observer that
 * toggles the empty view and starts a cursor loader for the current day. The loader returns
 * matches in the day window with favourites first. onLoadFinished swaps that cursor into the
 * adapter and, in grid mode, splits it into a favourites section and an NFL section.
 */
package nl.jalrezo.fragment.scoreboard.nfl;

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
import nl.jalrezo.adapter.scoreboard.ScoreboardNflMatchesAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.nfl.NflMatchesRequest;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.nflmatch.NflMatchColumns;
import nl.jalrezo.data.db.model.nflmatch.NflMatchCursor;
import nl.jalrezo.data.db.model.nflmatch.NflMatchSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.scoreboard.ScoreboardBaseMatchesFragment;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ScoreboardGridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardNflMatchesFragment extends ScoreboardBaseMatchesFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, ScoreboardMatchListener {

    private ScoreboardNflMatchesAdapter mAdapter;
    private RecyclerView.AdapterDataObserver mAdapterObserver;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private ScoreboardSectionedRecyclerAdapterWrapper mSectionedAdapterWrapper;

    public ScoreboardNflMatchesFragment() {

    }

    public static ScoreboardNflMatchesFragment create() {
        return new ScoreboardNflMatchesFragment();
    }

    /**
     * Stores the home flag in the arguments under "arg_home_scoreboard"; the no-argument create
     * leaves the arguments unset.
     */
    public static ScoreboardNflMatchesFragment create(boolean isHomeScoreboardFragment) {
        ScoreboardNflMatchesFragment fragment = new ScoreboardNflMatchesFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_home_scoreboard", isHomeScoreboardFragment);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestSyncOnDayChange(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setSportTitle(SportType.nfl);
        mAdapter = new ScoreboardNflMatchesAdapter(getActivity());

        // Only the tablet grid outside the home scoreboard uses the section wrapper, and
        // onLoadFinished tests the same condition before rebuilding sections; elsewhere a null
        // mSectionedAdapterWrapper marks the list layout.
        if (mIsTablet && !mIsHomeScoreboardFragment) {
            mList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mSectionedAdapterWrapper = new ScoreboardSectionedRecyclerAdapterWrapper(getContext(), mList, mAdapter);
            mList.setAdapter(mSectionedAdapterWrapper);

            mList.addItemDecoration(new ScoreboardGridDividerDecoration(getContext()));
        } else {
            // Set the adapter
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mList.setAdapter(mAdapter);

            // Set the sticky headers
            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text);

            // Set the divider
            mList.addItemDecoration(
                    new ListDividerDecoration(getActivity().getResources(), R.drawable.list_divider_dark));

            // Add the sticky headers decoration
            mList.addItemDecoration(mHeadersDecor);
        }

        // Listening to changed data
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            // Refreshes the sticky header cache when headers are in use, and shows mEmpty only
            // when mAdapter itself has no items, even when the observer sits on the wrapper.
            @Override
            public void onChanged() {
                super.onChanged();
                if (mHeadersDecor != null) {
                    mHeadersDecor.invalidateHeaders();
                }
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        // The observer goes on the adapter that was set on the RecyclerView, and onDestroyView
        // makes the same choice so it unregisters from the same object.
        if (mSectionedAdapterWrapper != null) {
            mSectionedAdapterWrapper.registerAdapterDataObserver(mAdapterObserver);
        } else {
            mAdapter.registerAdapterDataObserver(mAdapterObserver);
        }
        // Registers this fragment as the adapter's ScoreboardMatchListener; onDestroyView removes
        // it again.
        mAdapter.registerListener(this);

        // Converts the calendar time from Utils.resetDay to seconds and ends the window 86399
        // seconds later. With the inclusive bounds in onCreateLoader, a start of 1000 covers dates
        // 1000 through 87399 and leaves 87400 to the next window.
        long currentTime = Utils.resetDay(Calendar.getInstance(Locale.getDefault())).getTimeInMillis() / 1000;
        getLoaderManager().initLoader(LOADER_ID_MATCHES, makeDayBundle(currentTime, 86400 + currentTime - 1), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mSectionedAdapterWrapper != null) {
            mSectionedAdapterWrapper.unregisterAdapterDataObserver(mAdapterObserver);
        } else {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
        }

        mAdapter.unregisterListener(this);
    }

    /**
     * restartLoader replaces the previous query with the new day bounds, whereas initLoader would
     * keep the existing loader and its old arguments.
     */
    @Override
    public void restartLoader(Bundle dayBundle) {
        getLoaderManager().restartLoader(LOADER_ID_MATCHES, dayBundle, this);
    }

    @Override
    public void requestSync(long syncStartSeconds, long syncEndSeconds) {
        // Only the start second goes to NflMatchesRequest, and progress is reported through the
        // callback built by the base class.
        showProgressBar();
        NflMatchesRequest.requestSyncMatches(syncStartSeconds, createRequestProgressCallback());
    }

    /**
     * This id ties onCreateLoader, onLoadFinished and onLoaderReset together; the standings
     * fragment uses 931.
     */
    private static final int LOADER_ID_MATCHES = 930;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;

        // Returns null for any other id or when no bundle is given; a missing bound defaults to 0,
        // which only matches rows dated exactly 0.
        if (id == LOADER_ID_MATCHES && args != null) {
            NflMatchSelection sel = new NflMatchSelection();
            sel.addGreaterThanOrEquals("date", args.getLong("start", 0));
            sel.and().addLessThanOrEquals("date", args.getLong("end", 0));

            // Favourites sort first and then by time, and the grid sectioning in onLoadFinished
            // relies on this because it treats the first non-favourite as the end of the
            // favourites block.
            String order = "is_favourite DESC, date ASC";

            cursorLoader = new CursorLoader(getActivity(),
                    NflMatchColumns.CONTENT_URI,
                    NflMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), order);
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_ID_MATCHES) {
            // The adapter gets the cursor in every layout; the section work below runs only for
            // the tablet grid, and stops when there is no open cursor.
            mAdapter.swapCursor(new NflMatchCursor(data));

            if (mIsTablet && !mIsHomeScoreboardFragment) {
                if (data == null || data.isClosed())
                    return;

                // Reads back the cursor just swapped in, which is why the cast to NflMatchCursor
                // holds.
                NflMatchCursor matchesCursor = (NflMatchCursor) mAdapter.getCursor();

                List<NflMatch> matches = matchesCursor.getAll();

                // now create the sections. we need the positions of the first non-favourite item
                List<SectionedGridRecyclerViewAdapter.Section> sections =
                        new ArrayList<SectionedGridRecyclerViewAdapter.Section>();

                // Stays at the list size if the loop finds no non-favourite, so 0 when the list is empty.
                int position = matches.size();
                // Loop over the array, looking for when it is first not a favourite
                for (int x = 0; x < matches.size(); x++) {
                    if (!matches.get(x).isFavourite) {
                        position = x;
                        break;
                    }
                }

                // Add 'My Matches' if first non-fav is not at 0
                if (position > 0) {
                    sections.add(new SectionedGridRecyclerViewAdapter.Section(0, getString(R.string.soccer_my_matches)));
                }

                // Add the 'NFL' section for the first non fav
                if (position < matches.size() || position == 0) {
                    sections.add(new SectionedGridRecyclerViewAdapter.Section(position, "NFL"));
                }

                // Add the sections to the wrapper
                SectionedGridRecyclerViewAdapter.Section[] dummy =
                        new SectionedGridRecyclerViewAdapter.Section[sections.size()];

                mSectionedAdapterWrapper.setSections(sections.toArray(dummy));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor reference, so the adapter stops reading from the cursor the
        // reset loader is giving up.
        if (mAdapter != null && loader.getId() == LOADER_ID_MATCHES) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void clickChannel(SportsMatch type) {
        // Only NflMatch values start a video; null and other SportsMatch types are ignored.
        if (type != null && type instanceof NflMatch) {
            VideoRouter.startVideoIntent(getActivity(), new VideoIntent((NflMatch) type),
                    VideoRouter.getDefaultStartListener(getActivity()));
        }
    }

    @Override
    public void clickItem(long id) {
    }

    @Override
    public void logView() {
        // Skips tracking when detached; the path includes mSelectedIndex, for example
        // "scoreboard/nfl/matches/2" for index 2.
        if (getActivity() != null) {
            TrackerManager.sendView(getActivity(),
                    String.format("scoreboard/nfl/matches/%d", mSelectedIndex));
        }
    }
}
