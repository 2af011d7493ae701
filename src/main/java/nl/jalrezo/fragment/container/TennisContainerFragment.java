/*
 * Shows the tennis pages in a pager with a tab strip, set up in onViewCreated right after the
 * layout is inflated and bound.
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
import nl.jalrezo.adapter.pager.TennisPagerAdapter;
import nl.jalrezo.fragment.BaseFragment;

/**
 * {@code Fragment} responsible for maintaining the {@code Fragments} for {@code Tennis}
 * {@link nl.jalrezo.data.type.SportType}.
 */
public class TennisContainerFragment extends BaseFragment {

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    private TennisPagerAdapter mAdapter;

    /**
     * Public constructor required by the {@link android.app.FragmentManager}
     */
    public TennisContainerFragment() {
        // NOOP
    }

    /**
     * Convenience method, creating a new {@code TennisContainerFragment}
     *
     * @return New {@code TennisContainerFragment} instance
     */
    public static TennisContainerFragment create() {
        return new TennisContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_container_tennis);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built every time the view is created, so a recreated view never shares
        // an adapter with the previous pager; its pages live in the child fragment manager.
        mAdapter = new TennisPagerAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(mAdapter);

        // setViewPager must follow setAdapter because the strip builds its tabs from the adapter;
        // typeface style 0 is the normal style.
        mTabs.setViewPager(mPager);
        mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), 0);
    }
}
