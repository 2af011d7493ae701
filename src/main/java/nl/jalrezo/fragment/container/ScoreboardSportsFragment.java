/*
 * Shows a tabbed pager whose pages come from the adapter chosen for one sport. The sport is passed
 * as an int in the fragment arguments: create stores the type's resource id, onCreate turns it
 * back into a SportType, and onViewCreated uses that type to build the adapter and connect the
 * pager to the tab strip. The adapter is kept in a field, so a view that is rebuilt later reuses
 * it.
 */
package nl.jalrezo.fragment.container;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.adapter.pager.MlbPagerAdapter;
import nl.jalrezo.adapter.pager.NflPagerAdapter;
import nl.jalrezo.adapter.pager.NhlPagerAdapter;
import nl.jalrezo.adapter.pager.SoccerPagerAdapter;
import nl.jalrezo.adapter.pager.TennisPagerAdapter;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.BaseFragment;

/**
 * {@code Fragment} responsible for maintaining the {@code Fragments} for the specific
 * {@link nl.jalrezo.data.type.SportType}.
 */
public class ScoreboardSportsFragment extends BaseFragment {

    /**
     * Argument key under which create stores the sport's resource id as an int.
     */
    private static final String ARG_SPORTTYE = "arg_sporttype";

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    private PagerAdapter mAdapter;
    private SportType mSportType;


    /**
     * Public constructor required by the {@link android.app.FragmentManager}
     */
    public ScoreboardSportsFragment() {
        //NOOP
    }

    /**
     * Convenience method, creating a new {@code ScoreboardSportsFragment}
     *
     * @param sportType {@link nl.jalrezo.data.type.SportType} to be shown
     * @return New {@code ScoreboardSportsFragment} instance
     */
    public static ScoreboardSportsFragment create(SportType sportType) {
        ScoreboardSportsFragment f = new ScoreboardSportsFragment();

        Bundle args = new Bundle();
        // sportType must not be null. Only its resource id is saved, and onCreate maps that id
        // back to the type.
        args.putInt(ARG_SPORTTYE, sportType.getResId());
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments set by create; for a fragment made with the bare constructor,
        // getArguments() returns null here.
        mSportType = SportType.getTypeFromResId(getArguments().getInt(ARG_SPORTTYE));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_container_tennis);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built only for the first view; when the view is recreated, the existing
        // adapter is set on the new pager.
        if (mAdapter == null) {
            if (mSportType == SportType.tennis) {
                mAdapter = new TennisPagerAdapter(getActivity(), getChildFragmentManager());
            } else if (mSportType == SportType.soccer) {
                mAdapter = new SoccerPagerAdapter(getActivity(), getChildFragmentManager());
            } else if (mSportType == SportType.mlb) {
                mAdapter = new MlbPagerAdapter(getActivity(), getChildFragmentManager());
            } else if (mSportType == SportType.nfl) {
                mAdapter = new NflPagerAdapter(getActivity(), getChildFragmentManager());
            } else if (mSportType == SportType.nhl) {
                mAdapter = new NhlPagerAdapter(getActivity(), getChildFragmentManager());
            }
        }
        // A sport type that matches none of the five branches leaves mAdapter null, and then
        // neither the pager nor the tabs are set up.
        if (mAdapter != null) {
            mPager.setAdapter(mAdapter);

            // The strip reads its tabs from the pager's adapter, so it is attached only after
            // setAdapter.
            mTabs.setViewPager(mPager);
            mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), 0);
        }
    }
}
