/*
 * Shows the soccer competitions that have push enabled as expandable groups, each group filled
 * with its teams, and stores a team's push on/off choice. One loader (id 1000) feeds the
 * competition list into PushClubsAdapter. Opening a group starts a per-competition cursor loader,
 * whose id is 1001 plus the competition id, and asks for a remote sync of that competition's
 * teams. A toggle writes the new state through the content resolver on the database thread, saves
 * the push subscriptions, then restarts that competition's loader on the calling thread so the
 * list shows the stored value.
 */
package nl.jalrezo.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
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

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.jalrezo.R;
import nl.jalrezo.adapter.PushClubsAdapter;
import nl.jalrezo.data.api.soccer.SoccerTeamsRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushColumns;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionLoader;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionSelection;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.jalrezo.gcm.api.GcmSettings;
import nl.jalrezo.listener.PushCompetitionOpenedListener;
import nl.jalrezo.listener.PushItemClickListener;
import nl.jalrezo.util.TrackerManager;

public class PushSettingsClubsFragment extends BaseFragment
        implements
        PushCompetitionOpenedListener,
        View.OnClickListener,
        PushItemClickListener {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(android.R.id.empty)
    View mEmpty;

    private PushClubsAdapter mAdapter;
    /**
     * Wraps mAdapter to add expand and collapse behaviour; mList is given its wrapped adapter, not
     * mAdapter itself.
     */
    private RecyclerViewExpandableItemManager mAdapterManager;
    /**
     * The adapter actually set on mList, so positions and view types read from it are flat
     * positions across groups and children.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerView.AdapterDataObserver mAdapterObserver;

    private SoccerCompetitionLoaderManager mCompetitionCallback;
    /**
     * One callback per competition id, created lazily by getClubsCallback and reused on every init
     * or restart of that competition's loader.
     */
    private Map<Long, SoccerTeamsLoaderManager> mTeamCallbacks;

    public PushSettingsClubsFragment() {
    }

    public static PushSettingsClubsFragment create() {
        return new PushSettingsClubsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_push_clubs);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing the saved state lets the manager restore which groups were expanded.
        mAdapterManager = new RecyclerViewExpandableItemManager(savedInstanceState);

        mAdapter = new PushClubsAdapter(getActivity());
        mAdapter.registerCompetitionOpenedCallback(this);
        mAdapter.registerPushToggleListener(this);

        mWrappedAdapter = mAdapterManager.createWrappedAdapter(mAdapter);

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        RecyclerView.LayoutManager layoutManager;

        // Tablets lay the list out on a 3-column grid; the span lookup below gives 3 of 3 spans to
        // view types Integer.MIN_VALUE, 2 and 3, and 1 span to any other, so three type-1 items
        // share a row.
        if (mIsTablet) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and group rows span the full width, team items take one column
                    return mWrappedAdapter.getItemViewType(position) != Integer.MIN_VALUE &&
                            mWrappedAdapter.getItemViewType(position) != 2 &&
                            mWrappedAdapter.getItemViewType(position) != 3 ? 1 : 3;
                }
            });
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
        }

        mList.setLayoutManager(layoutManager);
        mList.setItemAnimator(animator);
        mList.setAdapter(mWrappedAdapter);

        // Attached after setAdapter, so the manager works with the wrapped adapter already on the
        // list.
        mAdapterManager.attachRecyclerView(mList);

        mList.setHasFixedSize(false);

        // Only the full-change notification is handled, so the empty view is refreshed when the
        // adapter reports a whole data set change, not on range-only updates.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mEmpty.setVisibility(mWrappedAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mWrappedAdapter.registerAdapterDataObserver(mAdapterObserver);

        mCompetitionCallback = new SoccerCompetitionLoaderManager();
        // The callback is kept in a field so onDestroyView can drop it with the same id 1000 it
        // was started with.
        getLoaderManager().initLoader(1000, null, mCompetitionCallback);
    }

    @Override
    public void onDestroyView() {
        // Detaches this fragment's listeners and observer from the adapter so it no longer calls
        // into a view that is going away.
        if (mAdapter != null) {
            mAdapter.unregisterCompetitionOpenedCallback(this);
            mAdapter.unregisterPushToggleListener(this);
            if (mAdapterObserver != null) {
                mWrappedAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            }
        }
        getLoaderManager().destroyLoader(1000);
        mCompetitionCallback = null;
        super.onDestroyView();
    }

    @Override
    public void logView() {
        if (getActivity() != null) {
            TrackerManager.sendView(getActivity(), "push-settings/teams");
        }
    }

    /**
     * Creates the map on first use, then returns the existing callback for the id or stores a new
     * one; each competition therefore has one callback whose mLoaderId matches the loader id used
     * in onCompetitionOpened.
     */
    public SoccerTeamsLoaderManager getClubsCallback(long competitionId) {
        if (mTeamCallbacks == null) {
            mTeamCallbacks = new HashMap<>();
        }
        if (mTeamCallbacks.get(competitionId) == null) {
            mTeamCallbacks.put(competitionId, new SoccerTeamsLoaderManager(competitionId));
        }
        return mTeamCallbacks.get(competitionId);
    }

    /**
     * Expects the clicked view's tag to be an Integer group position. It is turned into a flat
     * position and scrolled to, leaving a gap of one item height plus the main padding above it.
     * The cast works for both layouts, as GridLayoutManager extends LinearLayoutManager.
     */
    @Override
    public void onClick(View v) {
        v.setSelected(true);
        LinearLayoutManager llm = (LinearLayoutManager) mList.getLayoutManager();
        llm.scrollToPositionWithOffset(mAdapterManager.getFlatPosition((Integer) v.getTag()),
                getResources().getDimensionPixelSize(R.dimen.channel_list_item_height) +
                        getResources().getDimensionPixelSize(R.dimen.main_padding));
    }

    /**
     * For competition 5 the loader id is 1006. An existing loader is restarted so reopening a
     * group queries the database again rather than reusing old results.
     */
    @Override
    public void onCompetitionOpened(long competitionId, long season) {
        // Each competition gets its own team loader, offset from the competition loader id
        int loaderId = 1001 + Long.valueOf(competitionId).intValue();
        if (getLoaderManager().getLoader(loaderId) == null) {
            getLoaderManager().initLoader(loaderId, null, getClubsCallback(competitionId));
        } else {
            getLoaderManager().restartLoader(loaderId, null, getClubsCallback(competitionId));
        }

        // Requests a sync of this competition and season's teams alongside the local load.
        SoccerTeamsRequest.requestSync(competitionId, season);
    }

    @Override
    public void onPushItemToggled(final long competitionId, final long clubId, final boolean newState) {
        // The resolver, the context and the calling thread's handler are taken on the calling
        // thread, before the update runs on the database handler's thread.
        final ContentResolver contentResolver = getActivity().getContentResolver();
        final Context context = getActivity().getApplicationContext();
        // Looper.myLooper() must not be null, so this must be called on a thread with a Looper.
        final Handler myHandler = new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                RefSoccerTeamPushSelection sel = new RefSoccerTeamPushSelection();
                sel
                        .soccerCompetitionId(competitionId)
                        .and()
                        .soccerTeamId(clubId);

                ContentValues cv = new ContentValues();
                cv.put("push_enabled", newState);

                // Only the row matching both the competition and the team is updated; when no row
                // matches, nothing is saved and the list is not reloaded.
                int itemsUpdated = contentResolver.update(RefSoccerTeamPushColumns.CONTENT_URI, cv, sel.sel(), sel.args());
                if (itemsUpdated > 0) {
                    GcmSettings.saveSubscriptions(context);

                    // Uses the same loader id as onCompetitionOpened, so the toggled team's new
                    // state is read back into the list. The loader is restarted on the calling
                    // thread, and only while the fragment is still attached.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                getLoaderManager()
                                        .restartLoader(
                                                1001 +
                                                        Long.valueOf(competitionId).intValue(),
                                                null,
                                                getClubsCallback(competitionId)
                                        );
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads competitions with push enabled and sort_order of at least 0, ordered by sort_order
     * ascending.
     */
    private class SoccerCompetitionLoaderManager implements LoaderManager.LoaderCallbacks<SoccerCompetitionLoader.Result> {
        private SoccerCompetitionLoaderManager() {
        }

        @Override
        public Loader<SoccerCompetitionLoader.Result> onCreateLoader(int id, Bundle args) {
            SoccerCompetitionSelection sel = new SoccerCompetitionSelection();
            sel.pushEnabled(true);
            sel.and().addGreaterThanOrEquals("sort_order", 0);
            return new SoccerCompetitionLoader(
                    getActivity(),
                    SoccerCompetitionColumns.CONTENT_URI,
                    SoccerCompetitionColumns.FULL_PROJECTION,
                    sel,
                    "sort_order ASC",
                    0);
        }

        @Override
        public void onLoadFinished(Loader<SoccerCompetitionLoader.Result> loader, SoccerCompetitionLoader.Result data) {
            // The first group is expanded on each finished load as long as there is at least one
            // competition.
            if (mAdapter != null) {
                mAdapter.setCompetitions(data.getItems());
                if (mAdapter.getGroupCount() > 0) {
                    mAdapterManager.expandGroup(0);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<SoccerCompetitionLoader.Result> loader) {

        }
    }

    /**
     * Reads the team push rows of one competition, ordered by name ignoring case, and hands them
     * to the adapter as SoccerTeam objects.
     */
    private class SoccerTeamsLoaderManager implements LoaderManager.LoaderCallbacks<Cursor> {

        private final long mCompetitionId;
        private final int mLoaderId;

        private SoccerTeamsLoaderManager(long competitionId) {
            mCompetitionId = competitionId;
            mLoaderId = 1001 + Long.valueOf(competitionId).intValue();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cl = null;
            // Returns null for any id other than this competition's, and onLoadFinished likewise
            // ignores loaders with another id.
            if (id == mLoaderId) {
                RefSoccerTeamPushSelection sel = new RefSoccerTeamPushSelection();
                sel.soccerCompetitionId(mCompetitionId);

                cl = new CursorLoader(
                        getActivity(),
                        RefSoccerTeamPushColumns.CONTENT_URI,
                        null,
                        sel.sel(),
                        sel.args(),
                        "name COLLATE NOCASE ASC"
                );
            }
            return cl;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (loader.getId() == mLoaderId && mAdapter != null) {
                List<SoccerTeam> list = new ArrayList<>();
                // Each cursor row becomes one SoccerTeam; push is on only when push_enabled is
                // exactly 1, and the competition id comes from this callback rather than the row.
                while (data.moveToNext()) {
                    SoccerTeam team = new SoccerTeam();
                    team.id = data.getLong(data.getColumnIndex("soccer_team_id"));
                    team.name = data.getString(data.getColumnIndex("name"));
                    team.logo = data.getString(data.getColumnIndex("logo"));
                    team.competitionId = mCompetitionId;
                    team.pushEnabled = (data.getInt(data.getColumnIndex("push_enabled")) == 1);
                    list.add(team);
                }

                // Replaces the teams shown under this competition's group.
                mAdapter.setTeams(mCompetitionId, list);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
