/*
 * Shows MLB standings. On activity creation it sets up a list on phones or a two-column grid on
 * tablets, starts loader 921 over all standing positions, and requests a network sync. Each loaded
 * cursor is read on the database handler's thread, given a header row before every standing group,
 * and handed back to the UI thread for the adapter. An observer shows the empty view whenever the
 * adapter has no items.
 */
package nl.jalrezo.fragment.scoreboard.mlb;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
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
import nl.jalrezo.adapter.scoreboard.ScoreboardMlbStandingsAdapter;
import nl.jalrezo.data.api.mlb.MlbStandingsRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPosition;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionColumns;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionCursor;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.decoration.ScoreboardStandingsGridDividerDecoration;

public class ScoreboardMlbStandingsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	@Bind(R.id.list)
	RecyclerView mList;
	@Bind(android.R.id.empty)
	View mEmpty;

	private ScoreboardMlbStandingsAdapter mAdapter;
	private RecyclerView.AdapterDataObserver mAdapterObserver;

	public static ScoreboardMlbStandingsFragment create() {
		return new ScoreboardMlbStandingsFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateWithLayout(inflater, container, R.layout.fragment_scoreboard_ranking);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The column count given to the adapter matches the grid's span count: 2 on tablets, 1
		// otherwise.
		mAdapter = new ScoreboardMlbStandingsAdapter(getActivity(), mIsTablet ? 2 : 1);
		RecyclerView.LayoutManager layoutManager;
		if (mIsTablet) {
			layoutManager = new GridLayoutManager(getActivity(), 2);
			mList.addItemDecoration(new ScoreboardStandingsGridDividerDecoration(getContext()));
		} else {
			layoutManager = new LinearLayoutManager(getActivity());
		}

		mList.setLayoutManager(layoutManager);
		mList.setAdapter(mAdapter);

		mAdapterObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				mEmpty.setVisibility(0 == mAdapter.getItemCount() ? View.VISIBLE : View.GONE);
			}
		};
		mAdapter.registerAdapterDataObserver(mAdapterObserver);

		// No arguments are needed because the query has no selection.
		getLoaderManager().initLoader(921, null, this);
		showProgressBar();
		MlbStandingsRequest.requestSync(createRequestProgressCallback());
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (921 == id) {
			// Sorting by group keeps each group's rows together, which the header insertion relies
			// on.
			String order = "competition_id ASC, standing_group__id ASC";
			loader = new CursorLoader(getContext(),
					MlbStandingPositionColumns.CONTENT_URI,
					MlbStandingPositionColumns.FULL_PROJECTION,
					null, null, order);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {

		if (921 == loader.getId() && null != data && !data.isClosed()) {
			// The cursor is read off the UI thread on the database handler.
			FoxDbProvider.getDbHandler().post(new Runnable() {
				@Override
				public void run() {
					final FragmentActivity activity = getActivity();
					// The fragment may be detached by the time this runs; nothing is updated then.
					if (null == activity) return;
					List<MlbStandingPosition> items = new MlbStandingPositionCursor(data).getAll(activity.getContentResolver(), false, 1);
					// Starting at -1 makes the first row get a header. Example: group ids [5, 5,
					// 7] become [H5, 5, 5, H7, 7].
					long prevGroupId = -1;
					final List<MlbStandingPosition> newItems = new ArrayList<>();
					// insert a header item before each new standing group
					for (MlbStandingPosition i : items) {
						if (prevGroupId != i.standing_groupDbId) {
							MlbStandingPosition headerItem = new MlbStandingPosition();
							// The header row carries the group name in teamName, which stays unset
							// when the row has no group.
							if (null != i.standing_group)
								headerItem.teamName = i.standing_group.name;
							headerItem.standing_groupDbId = i.standing_groupDbId;
							headerItem.isHeader = true;
							newItems.add(headerItem);
						}
						prevGroupId = i.standing_groupDbId;
						newItems.add(i);
					}
					// The adapter is changed only on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setItems(newItems);
						}
					});
				}
			});
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the adapter's items when the loader's data goes away.
		if (921 == loader.getId()) mAdapter.setItems(null);
	}

	@Override
	public void logView() {
		if (null != getActivity())
			TrackerManager.sendView(getActivity(), "scoreboard/mlb/standings");
	}

}
