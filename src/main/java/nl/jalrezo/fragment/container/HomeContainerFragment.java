/*
 * Home screen that holds a soccer scoreboard and a tab pager inside a HomeTopScrollView. The
 * scoreboard is added once as a child fragment, the pager gets a HomePagerAdapter, and each page
 * selection hands the selected tab's RecyclerView to the scroll view, so that list's scrolling
 * moves the pager over the scoreboard. The first page is handled by a posted call, since selection
 * events come only on changes.
 */
package nl.jalrezo.fragment.container;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.adapter.pager.HomePagerAdapter;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.home.TopScrollTab;
import nl.jalrezo.fragment.scoreboard.soccer.ScoreboardSoccerMatchesFragment;
import nl.jalrezo.listener.ToolbarChangesListener;
import nl.jalrezo.view.HomeTopScrollView;

/**
 * The phone home screen: the tabs News, Video and Home in a pager that slides over the soccer
 * scoreboard on top. The list of the shown tab drives the slide.
 */
public class HomeContainerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private HomeTopScrollView mTopScrollView;
    private PagerSlidingTabStrip mTabs;
    private ViewPager mPager;

    private HomePagerAdapter mAdapter;

    public static HomeContainerFragment create() {
        return new HomeContainerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateWithLayout(inflater, container, R.layout.fragment_container_home);
        mTopScrollView = (HomeTopScrollView) view.findViewById(R.id.top_scroll_view);
        mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mPager = (ViewPager) view.findViewById(R.id.home_fragment_pager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a restore the child fragment manager brings the scoreboard back itself, so adding it
        // again would create a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_scoreboard, ScoreboardSoccerMatchesFragment.create(ScoreboardSoccerMatchesFragment.TYPE_HOME))
                    .commit();
        }

        mAdapter = new HomePagerAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        mTabs.setViewPager(mPager);
        mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), 0);
        // Page changes are received through the tab strip, which was attached to the pager just
        // above.
        mTabs.setOnPageChangeListener(this);
        // onPageSelected is not called for the page shown first, so it is called here; posting
        // waits until the pager has laid out its pages.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (mPager != null) {
                    onPageSelected(mPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes null rather than a string as the toolbar title.
        if (getActivity() instanceof ToolbarChangesListener) {
            ((ToolbarChangesListener) getActivity()).setToolbarTitle(null);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // the shown tab's list moves the pager over the scoreboard
        Fragment tab = (Fragment) mAdapter.instantiateItem(mPager, position);
        // Tabs that are not a TopScrollTab, or that have no list yet, leave the scroll view on the
        // previous list.
        RecyclerView list = tab instanceof TopScrollTab ? ((TopScrollTab) tab).getList() : null;
        if (list != null) {
            mTopScrollView.setCurrentListView(list);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
