/*
 * Shows one soccer match as a tabbed pager. create stores the match id in the arguments.
 * onActivityCreated builds the pager adapter from the hosting activity's match id and links the
 * tab strip to the pager. updateMatch forwards every match update to each page. While the pager
 * scrolls, the base fragment's mScrollView is handed to the page at the scroll position. The host
 * activity must be a SoccerMatchDetailActivity, because it is cast to one to get the match id.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.pager.SoccerMatchDetailAdapter;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.listener.MatchTabSwitchListener;
import nl.jalrezo.listener.SoccerMatchDetailListener;

public class SoccerMatchDetailFragment extends BaseSoccerMatchDetailFragment {

	@Bind(R.id.soccer_match_tabs) PagerSlidingTabStrip mTabs;
	@Bind(R.id.soccer_match_pager) ViewPager mPager;

	private SoccerMatchDetailAdapter mAdapter;

	public static SoccerMatchDetailFragment create(long matchId) {

		Bundle bundle = new Bundle();
		bundle.putLong("match_id", matchId);

		SoccerMatchDetailFragment fragment = new SoccerMatchDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup adapter
		mAdapter = new SoccerMatchDetailAdapter(getActivity(), getChildFragmentManager(), ((SoccerMatchDetailActivity) getActivity()).getMatchId());
		mPager.setAdapter(mAdapter);

		// Setup tabs
		mTabs.setViewPager(mPager);
		// onPageScrolled fires on every scroll step while dragging, not only when a page settles.
		// The page fragment at that position is looked up through instantiateItem and told about
		// the scroll view each time.
		mTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
				// Inform fragment in case of change
				Object fragment = mAdapter.instantiateItem(mPager, position);
				if (fragment instanceof MatchTabSwitchListener) {
					((MatchTabSwitchListener) fragment).onTabSwitched(mScrollView);
				}
			}
		});

		// Apply typeface
		mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), Typeface.NORMAL);
	}

	@Override
	public void updateMatch(SoccerMatch match) {
		super.updateMatch(match);
		// mAdapter is null until onActivityCreated has run, so earlier updates only reach the base
		// class. Each page is cast without a check, so every page the adapter supplies must
		// implement SoccerMatchDetailListener.
		if (mAdapter != null) {
			// Iterate adapter and try to update
			for (int i = 0; i < mAdapter.getCount(); i++) {
				Object fragment = mAdapter.instantiateItem(mPager, i);
				((SoccerMatchDetailListener) fragment).updateMatch(match);
			}
		}
	}

}
