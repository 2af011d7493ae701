/*
 * Base for scoreboard match lists. It builds a row of seven day tabs around today and turns a tab
 * click into an inclusive [start, end] range in seconds. That range goes to the subclass through
 * restartLoader and, when per-day sync is on, through requestSync. onCreate picks the layout mode
 * from the arguments, onCreateView inflates the matching layout, and onResume rebuilds the tabs
 * and starts the first sync. The selected day is kept as an offset from today, so a resume
 * reselects the same day.
 */
package nl.jalrezo.fragment.scoreboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.Locale;

import nl.jalrezo.R;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.container.HomeContainerLargeFragment;
import nl.jalrezo.util.Utils;

public abstract class ScoreboardBaseMatchesFragment extends BaseFragment implements View.OnClickListener {

    protected static final String BUNDLE_START = "start";
    protected static final String BUNDLE_END = "end";
    protected static final String ARG_HOME_SCOREBOARD = "arg_home_scoreboard";
    @Bind(R.id.list)
    protected RecyclerView mList;
    @Nullable
    @Bind(R.id.soccer_standings_group_selection)
    protected ViewGroup mDayTabs;
    @Bind(android.R.id.empty)
    protected View mEmpty;
    @Bind(R.id.title_sport)
    @Nullable
    protected TextView mTitleSport;
    @Bind(R.id.scoreboard_home_return)
    @Nullable
    protected View mScoreboardReturn;

    /**
     * True on phones, and on any device when shown as the home scoreboard. Subclasses read it to
     * choose between a linear list and a grid.
     */
    protected boolean mIsPhoneOrHomeScoreboardLayout;
    /**
     * Offset of the selected day from today, from -3 to 3, where 0 is today; the tab's child index
     * is this value plus 3.
     */
    protected int mSelectedIndex = 0;
    /**
     * When true, each tab click syncs its own day and onResume syncs only today. When false,
     * onResume syncs all seven days once.
     */
    private boolean mRequestSyncOnDayChange = false;
    protected boolean mIsHomeScoreboardFragment = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment is never treated as the home scoreboard.
        if (null != getArguments()) {
            mIsHomeScoreboardFragment = getArguments().getBoolean(ARG_HOME_SCOREBOARD, false);
            // A home scoreboard on a tablet still gets the phone-style layout.
            mIsPhoneOrHomeScoreboardLayout = !mIsTablet || mIsHomeScoreboardFragment;
        } else {
            mIsPhoneOrHomeScoreboardLayout = !mIsTablet;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must contain the list and the empty view, because the binder requires them.
        return super.onCreateWithLayout(inflater, container,
            mIsHomeScoreboardFragment
                ? R.layout.fragment_home_scoreboard_matches
                : R.layout.fragment_scoreboard_matches
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        Locale defaultLocale = Locale.getDefault();
        Calendar startRange = Utils.resetDay(Calendar.getInstance(defaultLocale));
        // Midnight three calendar days before today, in ms.
        startRange.add(Calendar.DAY_OF_MONTH, -3);
        long start = startRange.getTimeInMillis();

        if (null != mDayTabs) {
            startRange.setTimeInMillis(start);
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            mDayTabs.removeAllViews();
            // Tab 0 is three days ago, tab 3 is today and tab 6 is three days ahead. Each window
            // runs from one midnight to the next.
            for (int i = 0; i < 7; ++i)	{
                // The end is taken before startRange moves, so each tab ends exactly where the
                // next one begins. Adding a calendar day keeps the boundary at midnight.
                long end = nextMidnight(startRange);
                View child = inflater.inflate(R.layout.view_scoreboard_day, mDayTabs, false);
                String dayName = startRange.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, defaultLocale);
                if (null != dayName && dayName.length() > 0)
                    ((TextView) child.findViewById(R.id.scoreboard_soccer_day_name)).setText(dayName.substring(0, 1).toUpperCase());
                ((TextView) child.findViewById(R.id.scoreboard_soccer_day_number)).setText(String.valueOf(startRange.get(Calendar.DAY_OF_MONTH)));
                // Seconds, with the end one second before the next midnight so neighbouring tabs
                // never overlap. For example, ms 86400000 to 172800000 gives 86400 to 172799.
                child.setTag(new DayRange(startRange.getTimeInMillis() / 1000, end / 1000 - 1));
                child.setOnClickListener(this);
                // The saved offset picks the tab, so offset 0 selects index 3. performClick runs
                // onClick at once, which restarts the loader and syncs if enabled. The tab is
                // marked selected here because it is not yet a child when onClick scans mDayTabs.
                if (i == mSelectedIndex + 3) {
                    child.setSelected(true);
                    child.performClick();
                }
                mDayTabs.addView(child);
                // Moves to the next midnight for the following tab.
                startRange.setTimeInMillis(end);
            }
        }

        Calendar today = Utils.resetDay(Calendar.getInstance(defaultLocale));
        long startNow = today.getTimeInMillis() / 1000;
        // With per-day sync only today is synced: today's midnight to tomorrow's. Otherwise the
        // range runs from three days ago to midnight four days ahead, covering all seven tabs.
        // Example: today T gives T-3d to T+4d.
        today.add(Calendar.DAY_OF_MONTH, mRequestSyncOnDayChange ? 1 : 4);
        if (mRequestSyncOnDayChange)
            requestSync(startNow, today.getTimeInMillis() / 1000);
        else
            requestSync(start / 1000, today.getTimeInMillis() / 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof DayRange) {

            // Jumps back to the top so the new day's list starts at its first match.
            mList.scrollToPosition(0);
            DayRange tagDate = (DayRange) v.getTag();

            // The sync is requested before the loader restarts, and both use the same range.
            if (mRequestSyncOnDayChange) requestSync(tagDate.startSeconds, tagDate.endSeconds);
            restartLoader(makeDayBundle(tagDate.startSeconds, tagDate.endSeconds));

            // Marks only the clicked tab as selected and stores its position relative to today; a
            // click on child 5 gives mSelectedIndex 2.
            for (int i = 0; i < mDayTabs.getChildCount(); ++i) {
                View tab = mDayTabs.getChildAt(i);
                if (tab == v) {
                    tab.setSelected(true);
                    mSelectedIndex = i - 3;

                    logView();
                } else {
                    tab.setSelected(false);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Nullable
    @OnClick(R.id.scoreboard_home_return)
    public void onScoreboardReturnClicked() {
        // switch the view pager when returning from a scoreboard in large layout
        if (getParentFragment() instanceof HomeContainerLargeFragment) {
            HomeContainerLargeFragment parent = (HomeContainerLargeFragment) getParentFragment();
            parent.setPagerPosition(0);
        }
    }

    @NonNull
    protected Bundle makeDayBundle(long start, long end) {
        Bundle result = new Bundle();
        result.putLong(BUNDLE_START, start);
        result.putLong(BUNDLE_END, end);
        return result;
    }

    /**
     * Works on a clone so the caller's calendar is not moved.
     */
    private static long nextMidnight(Calendar day) {
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        return next.getTimeInMillis();
    }

    /**
     * Subclasses set this in onCreate, before onResume reads it.
     */
    protected void setRequestSyncOnDayChange(boolean shouldRequestSync) {
        mRequestSyncOnDayChange = shouldRequestSync;
    }

    protected void setSportTitle(SportType sport) {
        // The title view exists only in some layouts.
        if (null != mTitleSport)
            mTitleSport.setText(sport.toString());
    }

    /**
     * Both bounds are in seconds.
     */
    public abstract void requestSync(long start, long end);

    public abstract void restartLoader(Bundle bundle);

    /**
     * Tag on each day tab; onClick ignores views whose tag is not a DayRange.
     */
    private class DayRange {

        final long startSeconds;
        final long endSeconds;

        private DayRange(long start, long end) { this.startSeconds = start; this.endSeconds = end; }
    }

}
