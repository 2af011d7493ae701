/*
 * Lays out the large-screen home screen as two side-by-side pagers: a tabbed pager of child
 * fragments set to 60% of the screen width, and a scoreboard pager set to 40%. Setup runs in
 * onActivityCreated, once the bound views exist. The fragment then listens to the scoreboard
 * pager's scrolling and slides the scoreboard link into place as the user leaves the first
 * scoreboard page. Clicking the link starts the scoreboard activity, and setPagerPosition lets
 * callers move the scoreboard pager from outside.
 */
package nl.jalrezo.fragment.container;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.activity.ScoreboardActivity;
import nl.jalrezo.adapter.pager.HomeLargePagerAdapter;
import nl.jalrezo.adapter.scoreboard.HomeScoreboardPagerAdapter;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.ToolbarChangesListener;
import nl.jalrezo.util.Utils;
import nl.jalrezo.view.ScoreboardPageTransformer;

/**
 * {@code Fragment} responsible for maintaining the {@code Fragments} displayed in the
 * {@link nl.jalrezo.adapter.pager.HomeLargePagerAdapter Large Layout}.
 */
public class HomeContainerLargeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Fractions of the screen width given to the news pager container and the scoreboard
     * container; 0.60 and 0.40 together fill the whole width.
     */
    private static final float RATIO_NEWS = .60f;
    private static final float RATIO_SCOREBOARD = .40f;
    private static final float RATIO_TIMELINE = .32f;

    @Bind(R.id.home_pager_container)
    View mContainer;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    @Bind(R.id.home_fragment_pager)
    ViewPager mPager;

    @Bind(R.id.home_scoreboard_pager_container)
    View mScoreboardPagerContainer;

    @Bind(R.id.home_scoreboard_pager)
    ViewPager mScoreboardPager;

    @Bind(R.id.scoreboard_link_go)
    View mScoreboardLink;

    private HomeLargePagerAdapter mAdapter;


    /**
     * Public constructor required by the {@link android.app.FragmentManager}
     */
    public HomeContainerLargeFragment() {
        // NOOP
    }

    /**
     * Convenience method, creating a new {@code HomeContainerLargeFragment}.
     *
     * @return New {@code HomeContainerLargeFragment} instance
     */
    public static HomeContainerLargeFragment create() {
        return new HomeContainerLargeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_container_home);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both pagers use the child fragment manager, so their pages are nested inside this
        // fragment.
        mAdapter = new HomeLargePagerAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // The tab strip builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter; typeface style 0 is the normal style.
        mTabs.setViewPager(mPager);
        mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), 0);

        // Example: a screen 1280 px wide gives the news container 768 px and the scoreboard
        // container 512 px.
        int width = Utils.getScreenWidth(getActivity());
        applyWidth(width, mContainer, RATIO_NEWS);
        applyWidth(width, mScoreboardPagerContainer, RATIO_SCOREBOARD);

        mScoreboardPager.setAdapter(new HomeScoreboardPagerAdapter(getChildFragmentManager()));
        mScoreboardPager.setPageTransformer(false, new ScoreboardPageTransformer());
        mScoreboardPager.addOnPageChangeListener(this);

        //shift view
        mScoreboardLink.post(new Runnable() {
            @Override
            public void run() {
                mScoreboardLink.setTranslationX(mScoreboardLink.getWidth() * .8f);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with addOnPageChangeListener in onActivityCreated, so scroll events stop reaching
        // this fragment once its view is gone.
        mScoreboardPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a host activity that implements the listener is told, and it is passed a null title
        // while this screen is shown.
        if (getActivity() instanceof ToolbarChangesListener) {
            ((ToolbarChangesListener) getActivity()).setToolbarTitle(null);
        }
    }

    /**
     * Set the width of a {@code View} by giving it a percentage of the screen.
     *
     * @param width Screen width
     * @param view  {@code View}
     * @param ratio Ratio between 0 and 1
     */
    private void applyWidth(final int width, final View view, final float ratio) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1081 * 0.60 = 648.6, plus 0.5 is
        // 649.1, stored as 649.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = (int) (width * ratio + 0.5f);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Launch the {@link nl.jalrezo.activity.ScoreboardActivity}.
     */
    @OnClick(R.id.scoreboard_link_go)
    public void onClickScoreboard() {
        ScoreboardActivity.start(getActivity());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // From the second scoreboard page onward, the link sits fully in place at translation 0.
        if (position >= 1) { //ignore
            mScoreboardLink.setTranslationX(0);
        } else { //transition layout [position == 0]
            // On page 0 the shift is 0.8 * width * (1 - offset). For a link 100 px wide, offset 0
            // gives 80, offset 0.5 gives 40, and offsets near 1 approach 0, so the link slides in
            // as the second page comes into view.
            mScoreboardLink.setTranslationX((mScoreboardLink.getWidth() * .8f) + ((mScoreboardLink.getWidth() * .8f)) * -positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) { //required, ignore
    }

    @Override
    public void onPageScrollStateChanged(int state) { //required, ignore
    }

    /**
     * Set the position of the scoreboard pager
     */
    public void setPagerPosition(int position) {
        // Animates to the page; ViewPager clamps positions that fall outside its adapter's range.
        mScoreboardPager.setCurrentItem(position, true);
    }
}
