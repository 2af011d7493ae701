/*
 * Lists EPG channels with their slots for one day, as a grid on tablets and as a vertical list
 * with sticky headers otherwise. Loader 101 queries the channels for that day's time window.
 * onLoadFinished links each slot to its channel, marks stored favorites and hands the result to
 * the adapter. The adapter reports clicks, favorite toggles and ended programs back here, which
 * start video, store favorites with alarms, or restart the loader. Scroll offsets are summed and
 * forwarded to the HomeScrollListener set by the owner.
 */
package nl.jalrezo.fragment;

import android.os.Bundle;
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

import java.util.Calendar;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import nl.jalrezo.R;
import nl.jalrezo.activity.EpgActivity;
import nl.jalrezo.adapter.EpgChannelAdapter;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelColumns;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelLoader;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelSelection;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.fragment.home.TopScrollTab;
import nl.jalrezo.listener.EpgItemClickedListener;
import nl.jalrezo.listener.HomeScrollListener;
import nl.jalrezo.util.EpgAlarmManager;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.EpgStickyRecyclerHeaderDecoration;

public class EpgFragment extends BaseFragment implements TopScrollTab, LoaderManager.LoaderCallbacks<EpgChannelLoader.Result>, EpgItemClickedListener {
    private static final String ARG_DAY = "day";

    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;

    private HomeScrollListener mScrollListener;
    private EpgChannelAdapter mAdapter;
    /**
     * Days from today; 0 selects the current date.
     */
    private int mDay;
    /**
     * Running sum of vertical scroll deltas since the listener was added.
     */
    private int mScrollY;

    public static EpgFragment forDay(int day) {
        EpgFragment epgFragment = new EpgFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DAY, day);
        epgFragment.setArguments(args);
        return epgFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A day in saved state wins over the arguments; with neither, mDay stays 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_DAY)) {
            mDay = savedInstanceState.getInt(ARG_DAY);
        } else if (getArguments() != null) {
            mDay = getArguments().getInt(ARG_DAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_epg);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        RecyclerView.LayoutManager layoutManager;

        if(isTablet){
            layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.live_center_spans));
        } else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new EpgChannelAdapter(getActivity());
        mAdapter.registerListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports the new and old accumulated offsets plus the delta; e.g. at 300,
                // scrolling 40 reports 340, old 300, delta 40.
                int oldScroll = mScrollY;
                mScrollY += dy;
                if (mScrollListener != null) {
                    mScrollListener.onScrollChange(mRecyclerView, 0, mScrollY, 0, oldScroll, dy);
                }
            }
        });

        if (!isTablet) {
            final EpgStickyRecyclerHeaderDecoration decor = new EpgStickyRecyclerHeaderDecoration(mAdapter);

            mRecyclerView.addItemDecoration(decor);

            // invalidateHeaders runs on every full data change so the sticky headers match the new
            // channels.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    decor.invalidateHeaders();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(101, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed with the view, so the next onActivityCreated starts a fresh loader that
        // delivers to the new adapter.
        getLoaderManager().destroyLoader(101);
    }

    @Override
    public RecyclerView getList() {
        return mRecyclerView;
    }

    @Override
    public void setScrollListener(HomeScrollListener mListener) {
        this.mScrollListener = mListener;
    }

    @Override
    public Loader<EpgChannelLoader.Result> onCreateLoader(int id, Bundle args) {
        // Stays null for any id other than 101.
        Loader<EpgChannelLoader.Result> result = null;

        switch (id) {
            case 101:
                // The day window starts at 06:00 local time and spans 24 hours
                Calendar todayStart = Utils.getUtcCalendar(false);
                // Taken before resetDay, so day 0 starts at the calendar's initial time rather
                // than at the start hour.
                long epgFrom = todayStart.getTimeInMillis() / 1000;
                Utils.resetDay(todayStart);
                todayStart.add(Calendar.DATE, mDay);
                // Sets the UTC time so local time is 06:00, e.g. +2h offset gives 04:00. A +9h offset
                // gives 21:00 UTC the previous date.
                int zoneOffset = TimeZone.getDefault().getOffset(todayStart.getTimeInMillis());
                todayStart.set(Calendar.HOUR_OF_DAY, EpgActivity.START_OFFSET_HOUR);
                todayStart.add(Calendar.MILLISECOND, -zoneOffset);
                // Later days start at the start hour of that date in local time.
                if (mDay > 0) {
                    epgFrom = todayStart.getTimeInMillis() / 1000;
                }

                // The window ends at the start hour of the following day, also for day 0.
                todayStart.add(Calendar.HOUR_OF_DAY, 24);
                long epgTo = todayStart.getTimeInMillis() / 1000;

                EpgChannelSelection channels = new EpgChannelSelection();
                EpgSlotSelection epgSlotSelection = channels.createSlotsSelection("onairtime");
                // Keeps slots whose onairstop lies between from and to: not yet ended at the
                // start, ended before the end. Example with a +2h offset and mDay 1: from is 04:00
                // UTC tomorrow and to is 04:00 UTC the day after, so a slot stopping at 03:30 UTC
                // tomorrow is dropped.
                epgSlotSelection.addLessThan("onairstop", epgTo);
                epgSlotSelection.and().addGreaterThan("onairstop", epgFrom);

                // Queries the channel URI grouped by on-air time and channel id.
                result = new EpgChannelLoader(getActivity(), FoxDbProvider.groupBy(
                        EpgChannelColumns.CONTENT_URI, "onairtime, channel__id"), null, channels, "id", 1);
                break;
        }

        return result;
    }

    @Override
    public void onLoadFinished(Loader<EpgChannelLoader.Result> loader, EpgChannelLoader.Result data) {
        Map<Long, Long> favMap = FavoriteManager.getEpgFavs(getActivity());
        // A null favorites map leaves favs null and favsExist false, so no slot is marked.
        Set<Long> favs = null;
        boolean favsExist = false;

        if (favMap != null) {
            favs = favMap.keySet();
        }

        if (favs != null) {
            favsExist = true;
        }

        for (EpgChannel channel : data.getItems()) {
            for (EpgSlot slot : channel.slots) {
                // Gives each slot a link back to its channel.
                slot.channel = channel;
                // Only sets the flag; slots whose id is not a favorite keep their loaded value.
                if (favsExist && favs.contains(slot.id)) {
                    slot.isFavorite = true;
                }
            }
        }

        mAdapter.setChannels(data.getItems());
    }

    @Override
    public void onLoaderReset(Loader<EpgChannelLoader.Result> loader) {
        // Null clears the list when the loader's data goes away.
        mAdapter.setChannels(null);
    }

    @Override
    public void onItemClicked(EpgChannel channel) {
        // Ignored unless the fragment is attached, the channel exists and its stream lookup
        // through the content resolver returns one.
        if (getActivity() != null && channel != null && channel.getStream(getActivity().getContentResolver()) != null) {
            VideoRouter.startVideoIntent(getActivity(), new VideoIntent(channel));
        }
    }

    @Override
    public void onProgramEnded() {
        // Restarting runs onCreateLoader again, so the window is recomputed and the query runs
        // anew.
        getLoaderManager().restartLoader(101, null, this);
    }

    @Override
    public void toggleFavorite(EpgSlot epgSlot) {
        // Flipped first so the branch below follows the new state: a favorite sets an alarm, an
        // unfavorited slot has its alarm removed.
        epgSlot.isFavorite = !epgSlot.isFavorite;

        FavoriteManager.toggleEpg(getActivity(), epgSlot);
        if (epgSlot.isFavorite) {
            EpgAlarmManager.setAlarm(getActivity(), epgSlot);
        } else {
            EpgAlarmManager.removeAlarm(getActivity(), epgSlot);
        }
    }
}
