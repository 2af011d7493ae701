/*
 * Shows match stats and news side by side in two child containers instead of a pager.
 * onViewCreated adds both child fragments only on a fresh start. onResume hands the scroll view to
 * the stats fragment and logs the screen view. updateMatch derives the tracking name once and
 * passes the activity's current match to both children.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import nl.jalrezo.R;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.listener.MatchTabSwitchListener;
import nl.jalrezo.listener.SoccerMatchDetailListener;
import nl.jalrezo.util.TrackerManager;

public class SoccerMatchDetailLargeFragment extends BaseSoccerMatchDetailFragment {

	/**
	 * Lowercased "home - away" name used in the tracking path, for example teams "Home FC" and
	 * "Away FC" give "home fc - away fc". It stays null until the first non-null match arrives.
	 */
	private String mMatchName;

	public static SoccerMatchDetailLargeFragment create(long matchId) {

		Bundle bundle = new Bundle();
		bundle.putLong("match_id", matchId);

		SoccerMatchDetailLargeFragment fragment = new SoccerMatchDetailLargeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// After a recreation the child fragment manager restores both children itself, so
		// replacing them again would throw away their state.
		if (savedInstanceState == null) {
			// Load fragments into containers
			getChildFragmentManager().beginTransaction()
					.replace(R.id.soccer_match_detail_match_container, SoccerMatchDetailStatsFragment.create(mMatchId))
					.replace(R.id.soccer_match_detail_news_container, SoccerMatchDetailNewsFragment.create())
					.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hand the scroll view to the match fragment
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.soccer_match_detail_match_container);
		if (fragment instanceof MatchTabSwitchListener) {
			((MatchTabSwitchListener) fragment).onTabSwitched(mScrollView);
		}

		// Skipped until updateMatch has set the name. That keeps the first resume, which can come
		// before any match arrives, from logging a path without a name.
		if (mMatchName != null) {
			TrackerManager.sendView(getActivity(), String.format("soccer/match/%s", mMatchName));
		}
	}

	@Override
	public void updateMatch(SoccerMatch match) {
		super.updateMatch(match);

		// The name is computed only once, so this branch sends a view once per instance; later
		// views come from onResume.
		if (match != null && mMatchName == null) {
			mMatchName = (match.teamHomeName + " - " + match.teamAwayName).toLowerCase();
			TrackerManager.sendView(getActivity(), String.format("soccer/match/%s", mMatchName));
		}

		// Children get the activity's match rather than the parameter. The instanceof checks skip
		// containers that are still empty because the transaction from onViewCreated has not
		// executed yet.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.soccer_match_detail_match_container);
		if (fragment instanceof SoccerMatchDetailListener) {
			((SoccerMatchDetailListener) fragment).updateMatch(((SoccerMatchDetailActivity) getActivity()).getMatch());
		}
		fragment = getChildFragmentManager().findFragmentById(R.id.soccer_match_detail_news_container);
		if (fragment instanceof SoccerMatchDetailListener) {
			((SoccerMatchDetailListener) fragment).updateMatch(((SoccerMatchDetailActivity) getActivity()).getMatch());
		}
	}
}
