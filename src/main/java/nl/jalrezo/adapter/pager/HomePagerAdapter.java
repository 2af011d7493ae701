/*
 * Supplies a three-page tab pager of news, videos and home content, giving each page index a
 * localized title and a new fragment. Both lookups switch on the same POS constants, and getCount
 * returns how many there are. Adding a page therefore means a new constant, new cases in both
 * switches and a higher count.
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
import nl.jalrezo.fragment.home.VideosFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indices run 0..2 in tab order. They must stay contiguous from zero because the pager asks
     * for every index below getCount.
     */
    public static final int POS_NEWS = 0;
    public static final int POS_VIDEOS = 1;
    public static final int POS_HOME = 2;

    private Context mContext;

    public HomePagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;

        switch (position) {
            case POS_NEWS:
                title = mContext.getString(R.string.tab_news);
                break;
            case POS_VIDEOS:
                title = mContext.getString(R.string.tab_video);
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

        // Builds a new fragment on every call. FragmentStatePagerAdapter calls this when it holds
        // no live fragment for the index. Unknown indices fall back to news.
        switch (position) {
            case POS_NEWS:
                fragment = NewsFragment.create();
                break;
            case POS_VIDEOS:
                fragment = VideosFragment.create("home");
                break;
            case POS_HOME:
                fragment = new HomeFragment();
                break;
            default:
                fragment = NewsFragment.create();
                break;
        }

        return fragment;
    }
}
