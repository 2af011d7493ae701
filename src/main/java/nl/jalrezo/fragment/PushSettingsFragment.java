/*
 * Hosts the two push settings pages, clubs and matches, in a ViewPager with a tab strip above it.
 * The view is inflated first, then onViewCreated gives the pager its adapter and links the tabs to
 * the pager. The tab strip must be linked after the pager has its adapter, since it reads the page
 * count and titles from it.
 */
package nl.jalrezo.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;

public class PushSettingsFragment extends BaseFragment {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;
    @Bind(R.id.pager)
    ViewPager mPager;

    private PagerAdapter mAdapter;

    public PushSettingsFragment() {
    }

    public static PushSettingsFragment create() {
        return new PushSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_container_push);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pages are added to the fragment manager returned by getChildFragmentManager().
        mAdapter = new PushPagerAdapter(getChildFragmentManager());
        if (mAdapter != null) {
            mPager.setAdapter(mAdapter);
            mTabs.setViewPager(mPager);
            // The tab text font is loaded from the app's assets.
            mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), Typeface.NORMAL);
        }
    }

    /**
     * Builds a new fragment whenever the pager asks for a page: position 0 is the clubs page, and
     * any other position gives the matches page.
     */
    class PushPagerAdapter extends FragmentStatePagerAdapter {

        public PushPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return 0 == position
                    ? PushSettingsClubsFragment.create()
                    : PushSettingsMatchesFragment.create();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return 0 == position
                    ? getString(R.string.tab_clubs)
                    : getString(R.string.tab_matches);
        }
    }
}
