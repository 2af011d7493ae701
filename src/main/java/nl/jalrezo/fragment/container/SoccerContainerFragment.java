/*
 * Shows the soccer pages in a pager with a tab strip, set up in onActivityCreated once the bound
 * views exist.
 */
package nl.jalrezo.fragment.container;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.adapter.pager.SoccerPagerAdapter;
import nl.jalrezo.fragment.BaseFragment;

/**
 * {@code Fragment} responsible for maintaining the {@code Fragments} for {@code Soccer}
 * {@link nl.jalrezo.data.type.SportType}.
 */
public class SoccerContainerFragment extends BaseFragment {

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    private SoccerPagerAdapter mAdapter;


    /**
     * Public constructor required by the {@link android.app.FragmentManager}
     */
    public SoccerContainerFragment() {
        // NOOP
    }

    /**
     * Convenience method, creating a new {@code SoccerContainerFragment}
     *
     * @return New {@code SoccerContainerFragment} instance
     */
    public static SoccerContainerFragment create() {
        return new SoccerContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_container_soccer);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new adapter on the child fragment manager is created each time the activity is
        // created, and its pages are nested inside this fragment.
        mAdapter = new SoccerPagerAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(mAdapter);

        // setViewPager must follow setAdapter because the strip builds its tabs from the adapter;
        // typeface style 0 is the normal style.
        mTabs.setViewPager(mPager);
        mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), 0);
    }
}
