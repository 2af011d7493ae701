/*
 * Shows the standings of one competition, split into groups. A loader with id 302 reads the groups
 * for the competition id from the arguments, and onResume asks SoccerStandingsRequest to sync that
 * competition. onLoadFinished picks a layout. A single group is shown alone. If any group is
 * period-type, a clickable tab row shows one tab per group. Otherwise the standings of all groups
 * are merged into one list. onClick swaps the adapter to the tapped tab's standings, and an
 * adapter observer refreshes the sticky headers and the empty view on every data change.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.adapter.SoccerStandingsAdapter;
import nl.jalrezo.data.api.soccer.SoccerStandingsRequest;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingColumns;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupLoader;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupSelection;
import nl.jalrezo.data.type.StandingType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.TrackerManager;

public class SoccerStandingsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<SoccerStandingGroupLoader.Result>, View.OnClickListener {

	private static final String ARG_COMPETITION_ID = "arg_competition_id";
	private static final String ARG_COMPETITION_NAME = "arg_competition_name";
	@Bind(R.id.list) RecyclerView mList;
	@Bind(R.id.soccer_standings_group_selection) ViewGroup mSelectionContainer;
	@Bind(R.id.soccer_standings_group_selection_scroll) View mSelectionScrollContainer;
	@Bind(android.R.id.empty) View mEmpty;

	/**
	 * -1 means no competition id yet; onActivityCreated then tries the saved state.
	 */
	private long mCompetitionId = -1;
	private String mCompetitionName;
	private SoccerStandingsAdapter mAdapter;
	/**
	 * Position of the shown group in mGroups, which is also its child index in mSelectionContainer
	 * because tabs are added in group order. It is reset to 0 when the loader resets or a reload
	 * has fewer groups.
	 */
	private int mSelectedIndex = 0;
	private List<SoccerStandingGroup> mGroups;
	private StickyRecyclerHeadersDecoration mHeadersDecor;
	private RecyclerView.AdapterDataObserver mAdapterObserver;

	public static SoccerStandingsFragment create(long competitionId, String competitionName) {

		SoccerStandingsFragment fragment = new SoccerStandingsFragment();

		Bundle bundle = new Bundle();
		bundle.putLong(ARG_COMPETITION_ID, competitionId);
		bundle.putString(ARG_COMPETITION_NAME, competitionName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, mCompetitionId stays -1 and mCompetitionName stays null.
		if (getArguments() != null) {
			mCompetitionId = getArguments().getLong(ARG_COMPETITION_ID);
			mCompetitionName = getArguments().getString(ARG_COMPETITION_NAME);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateWithLayout(inflater, container, R.layout.fragment_soccer_standings);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The saved id is used only when the arguments gave none, so arguments win when both are
		// present.
		if (mCompetitionId < 0 && savedInstanceState != null && savedInstanceState.containsKey("competition_id")) {
			mCompetitionId = savedInstanceState.getLong("competition_id");
		}

		mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mAdapter = new SoccerStandingsAdapter(getActivity());
		mList.setAdapter(mAdapter);
		// Add decor for group headers
		mHeadersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		mList.addItemDecoration(mHeadersDecor);

		// Add observer for changes in adapter
		mAdapterObserver = new RecyclerView.AdapterDataObserver() {
			// Runs on each full data change. It drops stale headers and shows the empty view only
			// when the adapter has zero rows.
			@Override
			public void onChanged() {
				super.onChanged();
				// Invalidate headers
				if (mHeadersDecor != null) {
					mHeadersDecor.invalidateHeaders();
				}

				// Show empty view
				mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		// This registration is paired with the unregister in onDestroyView. The loader started
		// next uses id 302, which must match onCreateLoader and destroyLoader.
		mAdapter.registerAdapterDataObserver(mAdapterObserver);

		// Initialize loader
		getLoaderManager().initLoader(302, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requests a sync of this competition on every resume; nothing here waits for the result.
		SoccerStandingsRequest.requestSync(mCompetitionId);
	}

	@Override
	public void logView() {
		// The path uses the lowercased competition name, for example "Eredivisie" gives
		// soccer/competition/eredivisie/standings.
		TrackerManager.sendView(getActivity(), String.format("soccer/competition/%s/standings", mCompetitionName.toLowerCase()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved so onActivityCreated can restore it when the arguments carry no id.
		outState.putLong("competition_id", mCompetitionId);
	}

	@Override
	public void onDestroyView() {
		// The loader is torn down with the view because its callbacks write into this view
		// hierarchy; the next onActivityCreated starts it again.
		getLoaderManager().destroyLoader(302);
		if (mAdapterObserver != null) {
			mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
			mAdapterObserver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int pos = mSelectionContainer.indexOfChild(v);
		// Ignores taps on the tab that is already selected and on views that are not children of
		// the row (index -1).
		if (pos != mSelectedIndex && pos != -1 && mAdapter != null) {
			// The child-count guards keep getChildAt from being called with an index past the last
			// tab.
			if (mSelectionContainer.getChildCount() > mSelectedIndex) {
				mSelectionContainer.getChildAt(mSelectedIndex).setBackgroundResource(android.R.color.transparent);
			}
			// mGroups is read at the same position, because tabs are added in group order; tapping
			// the third tab shows mGroups.get(2).
			mSelectedIndex = pos;
			if (mSelectionContainer.getChildCount() > pos) {
				mSelectionContainer.getChildAt(pos).setBackgroundResource(R.color.bg_list_selector_selected);
			}

			// Contact adapter
			mAdapter.setStandings(mGroups.get(mSelectedIndex).standings, false);
		}
	}

	@Override
	public Loader<SoccerStandingGroupLoader.Result> onCreateLoader(int id, Bundle args) {
		SoccerStandingGroupLoader loader = null;
		// Only id 302 is handled; any other id gives a null loader.
		if (id == 302) {
			SoccerStandingGroupSelection sel = new SoccerStandingGroupSelection();
			sel.competitionId(mCompetitionId);
			// Uses the application context rather than the activity, and orders groups by
			// sort_order.
			loader = new SoccerStandingGroupLoader(getActivity().getApplicationContext(), SoccerStandingColumns.CONTENT_URI, null, sel, "sort_order ASC", 2);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<SoccerStandingGroupLoader.Result> loader, SoccerStandingGroupLoader.Result data) {
		List<SoccerStandingGroup> groups = data.getItems();

		// Returns early when the views or the adapter are gone or no groups arrived, leaving the
		// current standings and tabs unchanged.
		if (getActivity() == null || mSelectionContainer == null || mAdapter == null || groups == null || groups.size() == 0) {
			return;
		}
		mGroups = groups;
		// A single group gets no tabs, and its standings are shown directly.
		if (mGroups.size() == 1) {
			// Disable group tabs
			enableGroupTabs(false);

			mAdapter.setStandings(mGroups.get(0).standings, false);
		} else {
			// Check if we have any period type
			boolean displayAsBar = false;
			// One period-type group is enough to switch to tabs. For example, one regular group
			// and two period groups give three tabs.
			for (SoccerStandingGroup group : mGroups) {
				if (group.type == StandingType.period) {
					displayAsBar = true;
					break;
				}
			}

			if (displayAsBar) {
				// Show group tabs
				enableGroupTabs(true);

				// The previous selection is kept across reloads but falls back to 0 when it no
				// longer fits, for example index 3 with 2 groups becomes 0.
				if (mSelectedIndex >= mGroups.size()) {
					mSelectedIndex = 0;
				}
				// Tabs are rebuilt from scratch on each load so their child indices stay aligned
				// with mGroups.
				mSelectionContainer.removeAllViews();
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				for (int i = 0; i < mGroups.size(); i++) {
					SoccerStandingGroup group = mGroups.get(i);
					View groupItem = layoutInflater.inflate(R.layout.view_soccer_standing_selection_item, mSelectionContainer, false);

					// Only the selected group's standings are sent to the adapter and highlighted.
					if (i == mSelectedIndex) {
						// Contact adapter
						mAdapter.setStandings(mGroups.get(mSelectedIndex).standings, false);
						// Highlight current selection
						groupItem.setBackgroundResource(R.color.bg_list_selector_selected);
					}

					// Set name
					TextView name = (TextView) groupItem.findViewById(R.id.soccer_standings_group_name);
					TextView type = (TextView) groupItem.findViewById(R.id.soccer_standings_group_type);
					// The upper text shows the standing type as a string resource, and the lower
					// text shows the group's own name.
					name.setText(group.type == StandingType.regular ? R.string.soccer_standing_regular : R.string.soccer_standing_period);
					type.setText(group.name);

					// Register click listener
					groupItem.setOnClickListener(this);

					// Add to horizontal
					mSelectionContainer.addView(groupItem);
				}
			} else {
				// Disable group tabs
				enableGroupTabs(false);

				// Merges the standings of every group, in group order, into one list.
				List<SoccerStanding> standings = new ArrayList<>();
				for (SoccerStandingGroup group : mGroups) {
					standings.addAll(group.standings);
				}
				mAdapter.setStandings(standings, true);
			}
		}
	}

	private void enableGroupTabs(boolean enable) {
		// Showing tabs sets the list's bottom padding to the tab height. Hiding them sets both the
		// top and bottom padding to 0.
		if (enable) {
			// Show group tabs
			mSelectionScrollContainer.setVisibility(View.VISIBLE);
			mList.setPadding(mList.getPaddingLeft(), mList.getPaddingTop(), mList.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.soccer_standing_tab_height));
		} else {
			// Disable group tabs
			mSelectionScrollContainer.setVisibility(View.GONE);
			mList.setPadding(mList.getPaddingLeft(), 0, mList.getPaddingRight(), 0);
		}
	}

	@Override
	public void onLoaderReset(Loader<SoccerStandingGroupLoader.Result> loader) {
		// Clears the group list and the selection when the loader's data is released.
		mSelectedIndex = 0;
		mGroups = null;
	}
}
