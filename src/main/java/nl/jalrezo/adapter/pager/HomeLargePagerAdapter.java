/*
 * Supplies a two-page tab pager of news and home content, giving each page index a localized title
 * and a newly built fragment. The POS constants tie titles and fragments to the same index, and
 * getCount must stay equal to the number of constants.
 */
package nl.jalrezo.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.home.HomeFragment;
import nl.jalrezo.fragment.home.NewsFragment;

public class HomeLargePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * These are page indices shared by getPageTitle and getItem. Changing one means changing the
     * matching switch cases in both methods.
     */
    public static final int POS_NEWS = 0;
    public static final int POS_HOME = 1;

    private Context mContext;

    public HomeLargePagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;

        // Indices outside 0..1 fall back to the news title, which matches the fallback in getItem.
        switch (position) {
            case POS_NEWS:
                title = mContext.getString(R.string.tab_news);
                break;
            case POS_HOME:
                title = mContext.getString(R.string.tab_home);
                break;
            default:
                title = mContext.getString(R.string.tab_news);
                break;
        }

        return title;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        switch (position) {
            case POS_NEWS:
                fragment = NewsFragment.create(true);
                break;
            case POS_HOME:
                fragment = new HomeFragment();
                break;
            default:
                fragment = NewsFragment.create(true);
                break;
        }

        return fragment;
    }
}
