/*
 * Shows a grid of EPG channels, each with up to two slots that have not yet ended, and starts
 * playback when a channel is clicked. When the activity is created, the adapter and grid are set
 * up and loader 101 is started. Each resume requests an EPG sync for the current UTC day, or for
 * two days before 6 AM local time. onLoadFinished drops unusable channels, links slots to their
 * channel, marks favorites and hands the list to the adapter. The adapter reports clicks and
 * program ends back through the listener interface.
 */
package nl.jalrezo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import nl.jalrezo.R;
import nl.jalrezo.adapter.LiveCenterAdapter;
import nl.jalrezo.data.api.general.EpgRequest;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelColumns;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelLoader;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelSelection;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.epgslot.EpgSlotColumns;
import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.listener.EpgItemClickedListener;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.VideoRouter;

public class LiveCenterFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<EpgChannelLoader.Result>, EpgItemClickedListener {

	/**
	 * One day in seconds (86400), matching the second-based timestamps used for the sync window
	 * and the onairstop cutoff.
	 */
	private static final int A_DAY = 24 * 60 * 60;
	@Bind(R.id.list)
	RecyclerView mList;
	private LiveCenterAdapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * The same id is used by the init, restart and destroy calls; onCreateLoader and
	 * onLoadFinished ignore any other id.
	 */
	private static final int liveCenterLoaderId = 101;

	public static LiveCenterFragment create() {
		return new LiveCenterFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateWithLayout(inflater, container, R.layout.fragment_live_center);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = new LiveCenterAdapter(getActivity());

		// The column count comes from a resource, so it can differ per configuration.
		mLayoutManager = new GridLayoutManager(getActivity(),
				getResources().getInteger(R.integer.live_center_spans));
		mList.setLayoutManager(mLayoutManager);
		mList.setAdapter(mAdapter);
		mList.setHasFixedSize(true);
		// The fragment receives clicks and program-end events from the adapter until onDestroyView
		// unregisters it.
		mAdapter.registerListener(this);

		getLoaderManager().initLoader(liveCenterLoaderId, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		//Get today's midnight in UTC
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Converted to seconds, the unit A_DAY is expressed in.
		long start = c.getTimeInMillis() / 1000;
		long stop;

		// Before 6 AM also retrieve the previous day
		int daysToFetch = 1;
		// The hour is read in the device's default time zone, not UTC. Example: at local 03:00,
		// start moves back 86400 s to yesterday's UTC midnight and stop becomes start + 172800,
		// covering two days. At 09:00 the window runs from today's UTC midnight to 24 hours later.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 6) {
			start -= A_DAY;
			daysToFetch = 2;
		}
		stop = start + A_DAY * daysToFetch;

		EpgRequest.requestEpgSync(start, stop, null);
		TrackerManager.sendView(getActivity(), "livecenter");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroyed with the view so that a recreated view gets a fresh load through initLoader in
		// onActivityCreated.
		getLoaderManager().destroyLoader(liveCenterLoaderId);
		if (mAdapter != null) {
			mAdapter.unregisterListener(this);
			mAdapter.clearAnimators();
		}
	}

	@Override
	public Loader<EpgChannelLoader.Result> onCreateLoader(int id, Bundle args) {
		Loader<EpgChannelLoader.Result> loader = null;
		if (id == liveCenterLoaderId) {
			EpgChannelSelection selection = new EpgChannelSelection();
			List<String> columnsList = EpgSlotColumns.getColumnsExcluding();
			String[] columnsArray = new String[columnsList.size() + 1];
			for (int i = 0; i < columnsList.size(); i++) {
				String col = columnsList.get(i);
				columnsArray[i] = col;
			}
			// Keeps each channel's two earliest slots by onairtime.
			EpgSlotSelection slotsSelection = selection.createSlotsSelection(columnsArray, "onairtime ASC LIMIT 2");
			// Only slots ending now or later count. This cutoff is taken once, when the loader is
			// created, which is why onProgramEnded restarts the loader.
			slotsSelection.addGreaterThanOrEquals("onairstop", Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000);

			loader = new EpgChannelLoader(getActivity(), EpgChannelColumns.CONTENT_URI, null, selection, null,
					1);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<EpgChannelLoader.Result> loader, EpgChannelLoader.Result data) {
		// Results are dropped while mAdapter is still unset, before onActivityCreated has run.
		if (loader.getId() == liveCenterLoaderId && mAdapter != null) {
			Map<Long,Long> favMap = FavoriteManager.getEpgFavs(getActivity());
			// Determine which EPG channels are marked as favorite
			Set<Long> favs = null;
			if (favMap != null)
				favs = favMap.keySet();
			// favsExist is false when FavoriteManager returns no map, so no slot gets marked.
			boolean favsExist = favs != null;

			// Remove any EPG channel that has no slots or contains a null slot
			List<EpgChannel> channels = data.getItems();
			Iterator<EpgChannel> chanIter = channels.iterator();
			while (chanIter.hasNext()) {
				EpgChannel channel = chanIter.next();
				if (channel.slots == null || channel.slots.size() == 0) {
					chanIter.remove();
				} else {
					for(EpgSlot slot : channel.slots) {
						if (slot == null) {
							// One null slot removes the whole channel, including the earlier slots
							// that already had their channel set.
							chanIter.remove();
							break;
						}
						// Each slot keeps a back reference to its channel, and every slot of a
						// favorite channel is flagged.
						slot.channel = channel;
						if (favsExist && favs.contains(channel.id)) {
							slot.isFavorite = true;
						}
					}
				}
			}

			mAdapter.setItems(data.getItems());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<EpgChannelLoader.Result> loader) {
		// On reset the adapter is emptied so it stops showing the loader's data.
		mAdapter.setItems(null);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void toggleFavorite(EpgSlot epgSlot) {
	}

	@Override
	public void onItemClicked(EpgChannel channel) {
		// Playback starts only while an activity is attached, and only for a non-null channel
		// whose stream lookup through the content resolver returns a value.
		if (channel != null && getActivity() != null && channel.getStream(getActivity().getContentResolver()) != null)
			VideoRouter.startVideoIntent(getActivity(), new VideoIntent(channel), VideoRouter.getDefaultStartListener(getActivity()));
	}

	@Override
	public void onProgramEnded() {
		// Uses restart rather than init so onCreateLoader runs again with a fresh onairstop
		// cutoff, and the ended program falls out of the results.
		getLoaderManager().restartLoader(liveCenterLoaderId, null, this);
	}
}
