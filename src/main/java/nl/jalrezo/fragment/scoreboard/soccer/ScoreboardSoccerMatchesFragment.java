/*
 * Shows the soccer scoreboard matches for one day. They are read from a content provider through a
 * cursor loader with id 900, and a remote sync is requested for the same day. A row of seven day
 * tabs, rebuilt on each resume, covers three days before today through three days after; a tab
 * click restarts the loader with that day's range in seconds and starts a sync. Phones use a
 * linear list with sticky shrinking headers over a cursor adapter, while tablets use a
 * three-column staggered grid of competition groups built on the database handler. An adapter
 * observer toggles the empty view, and item clicks open match detail or video.
 */
package nl.jalrezo.fragment.scoreboard.soccer;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.jalrezo.R;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.ScoreboardSoccerCompetitionMatchesAdapter;
import nl.jalrezo.adapter.scoreboard.ScoreboardSoccerMatchesAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.content.ScoreboardRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.home.TopScrollTab;
import nl.jalrezo.listener.HomeScrollListener;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.GridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardSoccerMatchesFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, TopScrollTab,
        ScoreboardMatchListener {

    /**
     * Values stored under ARG_TYPE: home hides the day tabs and uses the light theme and divider,
     * while scoreboard shows the tabs and uses the dark ones.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_SCOREBOARD = 2;
    public static final String ARG_TYPE = "arg_type";
    private static final String BUNDLE_START = "start";
    private static final String BUNDLE_END = "end";

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.soccer_standings_group_selection)
    ViewGroup mDayTabs;
    @Bind(android.R.id.empty)
    View mEmpty;

    private ScoreboardSoccerMatchesAdapter mAdapter;
    private ScoreboardSoccerCompetitionMatchesAdapter mAdapterTablet;
    private int mType;
    /**
     * Offset in days of the selected tab from today, from -3 to 3; the tab index is this value
     * plus 3, so 0 selects the fourth tab, which is today.
     */
    private int mSelectedIndex =0;
    /**
     * Adapter position and top pixel offset of the first visible row, saved in onPause and
     * restored in onResume; -1 in the position means nothing has been saved yet.
     */
    private int mReturnToScrollPosition = -1;
    private int mReturnToScrollYOffset = -1;

    private HomeScrollListener mScrollListener;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private RecyclerView.AdapterDataObserver mAdapterObserver;

    /**
     * Tag set on each day tab, holding that day's inclusive bounds in epoch seconds, which become
     * the loader's date filter when the tab is clicked.
     */
    private class DayRange {
        final long startSeconds;
        final long endSeconds;

        private DayRange(long startSeconds, long endSeconds) {
            this.startSeconds = startSeconds;
            this.endSeconds = endSeconds;
        }
    }

    /**
     * Uses the scoreboard type by default, so the day tabs are shown.
     */
    public static ScoreboardSoccerMatchesFragment create() {
        return create(TYPE_SCOREBOARD);
    }

    public static ScoreboardSoccerMatchesFragment create(int type) {
        ScoreboardSoccerMatchesFragment f = new ScoreboardSoccerMatchesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_scoreboard_matches);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mType = getArguments().getInt(ARG_TYPE);

        mDayTabs.setVisibility(mType == TYPE_SCOREBOARD ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only one adapter is created, depending on the isTablet resource, so exactly one of
        // mAdapter and mAdapterTablet is non-null and getAdapter returns that one.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            mAdapterTablet = new ScoreboardSoccerCompetitionMatchesAdapter(getActivity());
            mList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new ScoreboardSoccerMatchesAdapter(getActivity(),
                    mType == TYPE_SCOREBOARD ? ScoreboardSoccerMatchesAdapter.THEME_DARK : ScoreboardSoccerMatchesAdapter.THEME_LIGHT);
        }
        mList.setAdapter(getAdapter());
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // RecyclerView reports only deltas, so every dy is summed into a running offset, and
            // the listener receives both the new and the previous total.
            private int mScrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int oldScroll = mScrollY;
                mScrollY += dy;
                if (mScrollListener != null) {
                    mScrollListener.onScrollChange(mList, 0, mScrollY, 0, oldScroll, dy);
                }
            }
        });
        // Sticky headers need the phone adapter; each header shrinks down to header_shrink_size,
        // and header_text is the view it transforms.
        if (!isTablet) {
            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text);
            mList.addItemDecoration(new ListDividerDecoration(getActivity().getResources(),
                    mType == TYPE_SCOREBOARD ? R.drawable.list_divider_dark : R.drawable.list_divider_light));
            mList.addItemDecoration(mHeadersDecor);
        } else {
            mList.addItemDecoration(new GridDividerDecoration(getResources()
                    .getDrawable(R.drawable.list_divider_transparent),
                    getResources().getDimensionPixelSize(R.dimen.scoreboard_margin)));
        }

        // On a full data change, cached headers are invalidated so they are rebuilt for the new
        // rows, and the empty view is shown only while the adapter has no items.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mHeadersDecor != null) {
                    mHeadersDecor.invalidateHeaders();
                }
                mEmpty.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        getAdapter().registerAdapterDataObserver(mAdapterObserver);
        if (mAdapter != null) {
            mAdapter.registerListener(this);
        }
        if (mAdapterTablet != null) {
            mAdapterTablet.registerListener(this);
        }


        // The first load covers today, from midnight in epoch seconds to one second before the
        // next midnight; for example, start S gives end S + 86399.
        long start = Utils.resetDay(Calendar.getInstance(Locale.getDefault())).getTimeInMillis() / 1000L;
        getLoaderManager().initLoader(900,
                makeDayBundle(start, start + 86400L - 1), this);
    }

    private RecyclerView.Adapter getAdapter() {
        return mAdapterTablet != null ? mAdapterTablet : mAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @NonNull
    private Bundle makeDayBundle(long start, long end) {
        Bundle args = new Bundle();
        args.putLong(BUNDLE_START, start);
        args.putLong(BUNDLE_END, end);
        return args;
    }

    @Override
    public void onResume() {
        super.onResume();
        Locale locale = Locale.getDefault();
        Calendar daysCal = Utils.resetDay(Calendar.getInstance(locale));

        // tabs start three days before today
        daysCal.add(Calendar.DAY_OF_MONTH, -3);
        long startRange = daysCal.getTimeInMillis();
        daysCal.setTimeInMillis(startRange);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Tabs are rebuilt from scratch on every resume, so the old views and their DayRange tags
        // are dropped first.
        mDayTabs.removeAllViews();
        for (int i = 0; i < 7; i++) {
            // nextCal holds the following midnight; it gives this tab's end and becomes daysCal
            // for the next pass.
            Calendar nextCal = (Calendar) daysCal.clone();
            nextCal.add(Calendar.DAY_OF_MONTH, 1);
            final long nextDay = nextCal.getTimeInMillis();
            int stdTabStyle = R.layout.view_scoreboard_day;
            final View day = inflater.inflate(stdTabStyle, mDayTabs, false);

            // Only the first letter of the short weekday name is shown, upper-cased.
            final String dayName = daysCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
            if (dayName != null && dayName.length() > 0) {
                ((TextView)day.findViewById(R.id.scoreboard_soccer_day_name)).setText(dayName.substring(0, 1).toUpperCase());
            }
            ((TextView)day.findViewById(R.id.scoreboard_soccer_day_number)).setText(String.valueOf(daysCal.get(Calendar.DAY_OF_MONTH)));
            // For a tab starting at midnight S, the range is S through the next midnight minus one
            // second.
            day.setTag(new DayRange(daysCal.getTimeInMillis() / 1000L,  nextDay / 1000L - 1));
            day.setOnClickListener(this);

            // Re-selects the remembered tab. performClick runs onClick before addView, so the
            // loader restarts for this day, but no child matches yet: mSelectedIndex stays as it
            // was and only the tabs already added are deselected.
            if (i == mSelectedIndex + 3) {
                day.setSelected(true);
                day.performClick();
            }

            mDayTabs.addView(day);

            daysCal.setTimeInMillis(nextDay);
        }

        // The sync for the selected day starts here, because the click above never reaches
        // getRemoteMatches.
        getRemoteMatches();

        // The cast to LinearLayoutManager holds only for the phone layout, hence the mIsTablet
        // check.
        if (!mIsTablet && mReturnToScrollPosition != -1) {
            ((LinearLayoutManager)mList.getLayoutManager()).scrollToPositionWithOffset(mReturnToScrollPosition, mReturnToScrollYOffset);
        }
    }

    @Override
    public void onPause() {
        if (!mIsTablet) {
            // Records the first visible row and its top edge so onResume can scroll back to the
            // same pixel; if no view is found at that position, the previous offset is kept.
            mReturnToScrollPosition = ((LinearLayoutManager) mList.getLayoutManager()).findFirstVisibleItemPosition();
            View firstItemView = mList.getLayoutManager().findViewByPosition(mReturnToScrollPosition);
            if (firstItemView != null) {
                mReturnToScrollYOffset = firstItemView.getTop();
            }
        }
        super.onPause();
    }

    private void getRemoteMatches() {
        // The sync range runs from midnight of the selected day to the following midnight, in
        // epoch seconds; with mSelectedIndex -1 it covers all of yesterday. Unlike the loader
        // range, the end is the next midnight itself, not one second before it.
        showProgressBar();
        Calendar cal = Utils.resetDay(Calendar.getInstance(Locale.getDefault()));
        cal.add(Calendar.DAY_OF_MONTH, mSelectedIndex);
        long start = cal.getTimeInMillis() / 1000L;
        cal.add(Calendar.DAY_OF_MONTH, 1);
        ScoreboardRequest.requestSyncRange(start, cal.getTimeInMillis() / 1000L, createRequestProgressCallback());
    }

    @Override
    public void logView() {
        // The screen name carries the day offset, so two days back gives
        // scoreboard/soccer/matches/-2; nothing is sent while the fragment is detached.
        if (getActivity() != null) {
            TrackerManager.sendView(getActivity(),
                    String.format("scoreboard/soccer/matches/%d", mSelectedIndex));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader, observer and click listeners are removed together with the view; nulling
        // mAdapterObserver stops a second call from unregistering again.
        getLoaderManager().destroyLoader(900);
        if (mAdapterObserver != null) {
            getAdapter().unregisterAdapterDataObserver(mAdapterObserver);
            if (mAdapter != null) {
                mAdapter.unregisterListener(this);
            }
            if (mAdapterTablet != null) {
                mAdapterTablet.unregisterListener(this);
            }
            mAdapterObserver = null;
        }
    }

    @Override
    public void clickChannel(SportsMatch type) {
        // Only SoccerMatch items start a video; other SportsMatch types and null are ignored.
        if (type != null && type instanceof SoccerMatch) {
            VideoRouter.startVideoIntent(getActivity(), new VideoIntent((SoccerMatch) type), VideoRouter.getDefaultStartListener(getActivity()));
        }
    }

    @Override
    public void clickItem(long matchId) {
        SoccerMatchDetailActivity.start(getActivity(), matchId);
    }

    @Override
    public void onClick(View v) {
        // Only day tabs carry a DayRange tag. The list scrolls to the top and the loader restarts
        // with the tapped day's range. The loop then selects the tapped tab, stores its offset i -
        // 3 (tab 5 gives 2), syncs that day, logs the view and deselects every other tab.
        if (v.getTag() instanceof DayRange) {
            mList.scrollToPosition(0);
            DayRange range = (DayRange) v.getTag();
            getLoaderManager().restartLoader(900,
                    makeDayBundle(range.startSeconds, range.endSeconds), this);
            for (int i = 0; i < mDayTabs.getChildCount(); i++) {
                final View dayView = mDayTabs.getChildAt(i);
                if (dayView == v) {
                    dayView.setSelected(true);
                    mSelectedIndex = i - 3;
                    getRemoteMatches();
                    logView();
                } else {
                    dayView.setSelected(false);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        // Any other id, or missing args, yields null. The selection keeps scoreboard matches whose
        // date lies within the inclusive range in seconds; a missing bound reads as 0.
        if (id == 900 && args != null) {
            SoccerMatchSelection sel = new SoccerMatchSelection().scoreboardMatch(true);
            sel.and().addGreaterThanOrEquals("date", args.getLong(BUNDLE_START, 0L));
            sel.and().addLessThanOrEquals("date", args.getLong(BUNDLE_END, 0L));

            Uri matchesUrl = SoccerMatchColumns.CONTENT_URI.buildUpon()
                    .appendQueryParameter("scoreboard_matches", "0")
                    .build();
            // Favourites come first. Next come competitions that have a sort_order, ahead of those
            // without one (the CASE gives 1 versus 0, sorted descending), then sort_order
            // ascending, competition_id descending and date ascending. The tablet grouping below
            // opens a new group on each change of competition_id, so it depends on this order.
            String order = "is_favourite DESC, "
                    + "CASE WHEN soccer_competition.sort_order IS NULL THEN 0 ELSE 1 END DESC, "
                    + "soccer_competition.sort_order ASC, "
                    + "competition_id DESC, "
                    + "date ASC";
            loader = new CursorLoader(getActivity(), matchesUrl, SoccerMatchColumns.FULL_PROJECTION, sel.sel(),
                            sel.args(), order);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        if (loader.getId() == 900) {
            if (isTablet) {
                // This handler uses the looper of the thread running this callback, so the grouped
                // items reach mAdapterTablet on that same thread after grouping on the database
                // handler.
                final Handler myHandler = new Handler(Looper.myLooper());
                // The cursor is read into a list on this thread, and only that list is passed to
                // the database handler.
                final List<SoccerMatch> matches = new SoccerMatchCursor(cursor).getAll(null, false, 0);
                FoxDbProvider.getDbHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final List<ScoreboardSoccerCompetitionMatchesAdapter.SoccerCompetitionExtra> items = new ArrayList<>();
                        long lastKnownCompetitionId = -1;
                        boolean previousWasFavorite = false;
                        ScoreboardSoccerCompetitionMatchesAdapter.SoccerCompetitionExtra competitionExtra = null;
                        // All favourites share one my-matches group; a new group opens when there
                        // is none yet, when a favourite run ends, or when a non-favourite's
                        // competition differs from the previous match's. Favourites A (competition
                        // 7) and B (competition 7), then C (competition 7, not favourite), give
                        // two groups: my matches [A, B] and then competition 7 [C], even though
                        // the id did not change.
                        for (SoccerMatch match : matches) {
                            boolean ignoreCompetition = match.isFavourite;
                            if (competitionExtra == null || (previousWasFavorite && !ignoreCompetition) ||
                                    (!ignoreCompetition && match.competitionId != lastKnownCompetitionId)) {
                                competitionExtra = new ScoreboardSoccerCompetitionMatchesAdapter.SoccerCompetitionExtra();
                                competitionExtra.name = ignoreCompetition ? getString(R.string.soccer_my_matches) : match.competitionName;
                                items.add(competitionExtra);
                            }
                            previousWasFavorite = ignoreCompetition;
                            competitionExtra.addMatch(match);
                            lastKnownCompetitionId = match.competitionId;
                        }
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapterTablet.setItems(items);
                            }
                        });
                    }
                });
            } else {
                // The phone path swaps the wrapped cursor straight into the adapter, with no
                // grouping.
                mAdapter.swapCursor(new SoccerMatchCursor(cursor));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the phone adapter holds the cursor, so only it is cleared; the tablet adapter keeps
        // its list of matches.
        if (mAdapter != null && loader.getId() == 900) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public RecyclerView getList() {
        return mList;
    }

    @Override
    public void setScrollListener(HomeScrollListener listener) {
        mScrollListener = listener;
    }
}
