/*
 * Hosts the programme guide, choosing between a block timeline fragment and a list container
 * fragment. The choice is an integer setting that defaults to the list type. On tablets an
 * options-menu item flips the setting and swaps the fragment; phones always get the container
 * fragment. The guide window runs from 06:00 today for seven days, in epoch seconds, and is kept
 * across recreation through the saved instance state.
 */
package nl.jalrezo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Calendar;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.fragment.EpgTimelineFragment;
import nl.jalrezo.fragment.container.EpgContainerFragment;
import nl.jalrezo.util.ViewManager;

public class EpgActivity extends SubActivity {

    private static final String SETTING_EPG_VIEW_TYPE = "epg_view_type";
    private static final int EPG_VIEW_TYPE_LIST = 1;
    private static final int EPG_VIEW_TYPE_BLOCKS = 2;

    private static final String ARG_START_DATE = "arg_start_date";
    private static final String ARG_END_DATE = "arg_end_date";

    public static final int START_OFFSET_HOUR = 6;
    /**
     * The guide window starts at this hour and spans NUM_DAYS days.
     */
    public static final int NUM_DAYS = 7;

    private long mStartDate;
    private long mEndDate;
    /**
     * 0 means the setting has not been read yet; getViewType then reloads it.
     */
    private int mViewType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_epg, true);
        mViewType = FoxApp.getSettingsManager().getIntegerValue(this, SETTING_EPG_VIEW_TYPE,
                EPG_VIEW_TYPE_LIST);

        // Sets today's date to 06:00:00 local time. Dividing by 1000 gives seconds and drops the
        // leftover milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, START_OFFSET_HOUR);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        mStartDate = cal.getTimeInMillis() / 1000;
        // The end lies 60 * 60 * 24 * 7 = 604800 seconds after the start, i.e. 06:00 seven days
        // later.
        mEndDate = mStartDate + (60 * 60 * 24 * NUM_DAYS);

        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation. The blocks timeline needs both a tablet and the blocks setting.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_epg,
                    ViewManager.isTablet(this) && isBlocksViewType() ?
                    EpgTimelineFragment.create(mStartDate, mEndDate) :
                    EpgContainerFragment.create()
            ).commit();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        boolean menuCreated = super.onCreateOptionsMenu(menu);
        final boolean isTablet = ViewManager.isTablet(this);
        // Only tablets get the switch item, and then the method reports the menu as created even
        // if the parent did not.
        if (isTablet) {
            getMenuInflater().inflate(R.menu.epg_view_switch, menu);
            MenuItem item = menu.findItem(R.id.epg_view_switch);
            if (item != null) {
                // The icon depends on the current view type, and onOptionsItemSelected uses the
                // same mapping after each flip.
                if (isBlocksViewType()) {
                    item.setIcon(R.drawable.icn_epg_grid);
                } else {
                    item.setIcon(R.drawable.icn_epg_blocks);
                }
            }
            menuCreated = true;
        }
        return menuCreated;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.epg_view_switch) {
            // The type is flipped and stored first, so the icon and fragment below follow the new
            // type.
            flipViewType();
            int iconRes;
            Fragment epgFragment;
            if (isBlocksViewType()) {
                iconRes = R.drawable.icn_epg_grid;
                epgFragment = EpgTimelineFragment.create(mStartDate, mEndDate);
            } else {
                iconRes = R.drawable.icn_epg_blocks;
                epgFragment = EpgContainerFragment.create();
            }
            item.setIcon(iconRes);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_epg,
                    epgFragment).commit();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The window computed in onCreate is saved so a restored activity keeps the same start and
     * end.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(ARG_START_DATE, mStartDate);
        outState.putLong(ARG_END_DATE, mEndDate);
        super.onSaveInstanceState(outState);
    }

    /**
     * This runs after onCreate, so the saved values replace the ones onCreate just computed from
     * the current date.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(ARG_START_DATE)) {
            mStartDate = savedInstanceState.getLong(ARG_START_DATE);
        }
        if (savedInstanceState.containsKey(ARG_END_DATE)) {
            mEndDate = savedInstanceState.getLong(ARG_END_DATE);
        }
    }

    private int getViewType() {
        // Reads the stored setting, defaulting to the list type, whenever the cached value is
        // still 0.
        if (mViewType == 0) {
            mViewType = FoxApp.getSettingsManager().getIntegerValue(this, SETTING_EPG_VIEW_TYPE,
                    EPG_VIEW_TYPE_LIST);
        }
        return mViewType;
    }

    private boolean isBlocksViewType() {
        return getViewType() == EPG_VIEW_TYPE_BLOCKS;
    }

    private void flipViewType() {
        // Writes the new type to settings and the cache together, so later reads through
        // getViewType agree with the setting.
        int newViewType = isBlocksViewType() ? EPG_VIEW_TYPE_LIST : EPG_VIEW_TYPE_BLOCKS;
        FoxApp.getSettingsManager().setIntegerValue(this, SETTING_EPG_VIEW_TYPE, newViewType);
        mViewType = newViewType;
    }

}
