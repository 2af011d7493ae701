/*
 * Pager of TV guide days with a tab strip whose titles are dates. The adapter creates one
 * EpgFragment per page from its day offset, and the page count comes from EpgActivity.NUM_DAYS.
 */
package nl.jalrezo.fragment.container;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.activity.EpgActivity;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.EpgFragment;

/**
 * TV guide list: one tab of {@link EpgFragment} per day, from today on.
 */
public class EpgContainerFragment extends BaseFragment {

    public static EpgContainerFragment create() {
        return new EpgContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tennis container layout holds just the pager and its tab strip.
        return onCreateWithLayout(inflater, container, R.layout.fragment_container_tennis);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // A state pager adapter destroys pages that move off screen and keeps only their saved
        // state.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position is the day offset from today, so position 0 is today.
                return EpgFragment.forDay(position);
            }

            @Override
            public int getCount() {
                return EpgActivity.NUM_DAYS;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Adds position whole days to the current time, e.g. position 2 gives now plus
                // 172800000 ms, shown as an abbreviated weekday and a date without year.
                return DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis() + position * DateUtils.DAY_IN_MILLIS,
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            }
        });
        tabs.setViewPager(pager);
        // The tab text uses a font loaded from the app's assets; the second argument is the
        // typeface style, 0 meaning normal.
        tabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), 0);
    }
}
