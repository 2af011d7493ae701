/*
 * Shows NHL standings grouped by division. onActivityCreated picks a two-column grid on tablets or
 * a linear list with shrinking sticky headers otherwise. It then starts loader 941 over all
 * standing rows and asks the network for a sync with a progress bar. onLoadFinished inserts a
 * header row before each run of one division and hands the list to the adapter. A data observer
 * refreshes the headers and toggles the empty view.
 */
package nl.jalrezo.fragment.scoreboard.nhl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.adapter.scoreboard.ScoreboardNhlStandingsAdapter;
import nl.jalrezo.data.api.nhl.NhlStandingsRequest;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionColumns;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionLoader;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionSelection;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.decoration.ScoreboardStandingsGridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardNhlStandingsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<NhlStandingPositionLoader.Result> {

	///////////////////////////////////////////////////////////////////////////
	// FRAGMENT CONSTRUCTION
	///////////////////////////////////////////////////////////////////////////

	static public ScoreboardNhlStandingsFragment create() {
		return new ScoreboardNhlStandingsFragment();
	}

	///////////////////////////////////////////////////////////////////////////
	// LIFE CYCLE METHODS
	///////////////////////////////////////////////////////////////////////////

	@Bind(R.id.list) RecyclerView mList;
	/**
	 * These fields are not private because the generated ViewBinder assigns them directly.
	 */
	@Bind(android.R.id.empty) View mEmpty;

	private ScoreboardNhlStandingsAdapter mAdapter;
	/**
	 * Null on tablets, so the observer checks it before invalidating headers.
	 */
	private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
	private RecyclerView.AdapterDataObserver mAdapterObserver;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateWithLayout(inflater, container, R.layout.fragment_scoreboard_ranking);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The column count given to the adapter matches the layout manager's span, 2 or 1.
		mAdapter = new ScoreboardNhlStandingsAdapter(getActivity(),mIsTablet ? 2 : 1);
		RecyclerView.LayoutManager layoutManager;
		if (mIsTablet) {
			layoutManager = new GridLayoutManager(getActivity(), 2);
			mList.addItemDecoration(new ScoreboardStandingsGridDividerDecoration(getContext()));
		} else {
			mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
			layoutManager = new LinearLayoutManager(getActivity());

			mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
			mHeadersDecor.setTransformView(R.id.header_text);

			mList.addItemDecoration(mHeadersDecor);

		}


		mList.setLayoutManager(layoutManager);
		mList.setAdapter(mAdapter);
		mAdapterObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (mHeadersDecor != null) {
					mHeadersDecor.invalidateHeaders();
				}
				mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		mAdapter.registerAdapterDataObserver(mAdapterObserver);

		// No bundle is needed because the selection is empty, so every standing row is loaded.
		getLoaderManager().initLoader(941, null, this);

		showProgressBar();
		// The sync runs next to the loader, and stored rows show while new ones are fetched.
		NhlStandingsRequest.requestSync(createRequestProgressCallback());
	}

	@Override
	public void logView() {
		if (getActivity() != null)
			TrackerManager.sendView(getActivity(), "scoreboard/nhl/standings");
	}

	///////////////////////////////////////////////////////////////////////////
	// LOADER CALLBACKS
	///////////////////////////////////////////////////////////////////////////

	@Override
	public Loader<NhlStandingPositionLoader.Result> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case 941: {
				// Sorting by division within competition keeps each division's rows together,
				// which the header insertion in onLoadFinished depends on.
				final String order = "competition_id ASC, division__id ASC, position ASC";
				return new NhlStandingPositionLoader(getContext(), NhlStandingPositionColumns.CONTENT_URI, NhlStandingPositionColumns.FULL_PROJECTION, new NhlStandingPositionSelection(), order, 1);
			}
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<NhlStandingPositionLoader.Result> loader, NhlStandingPositionLoader.Result data) {
		// A null result keeps the items already shown.
		if (data == null)
			return;

		// The Handler uses the current thread's looper, so setItems runs in a later message on
		// that same thread.
		final Handler myHandler = new Handler(Looper.myLooper());

		long prevGroupId = -1;

		final List<NhlStandingPosition> newItems = new ArrayList<>();
		for(NhlStandingPosition currentItem: data.getItems()) {
			// A header is inserted whenever divisionDbId changes. Example: divisions [3, 3, 4]
			// become [H3, a, b, H4, c]. Because prevGroupId starts at -1, the first row gets a
			// header unless its id is -1.
			if(prevGroupId != currentItem.divisionDbId) {
				NhlStandingPosition item = new NhlStandingPosition();
				// If division is null, the header carries only divisionDbId and isHeader, with no
				// names set.
				if(currentItem.division != null) {
					item.teamName = currentItem.division.name;
					item.competitionName = currentItem.competitionName;
					item.competitionId = currentItem.competitionId;
				}
				item.divisionDbId = currentItem.divisionDbId;
				item.isHeader = true;
				newItems.add(item);
			}
			prevGroupId = currentItem.divisionDbId;
			newItems.add(currentItem);
		}

		myHandler.post(new Runnable() {
			@Override
			public void run() {
					mAdapter.setItems(newItems);
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<NhlStandingPositionLoader.Result> loader) {
		if (loader.getId() == 941) {
			// Clearing the items on reset lets go of data from the old loader.
			mAdapter.setItems(null);
		}
	}
}
