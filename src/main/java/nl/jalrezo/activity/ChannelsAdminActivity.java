/*
 * Lists channel groups as expandable sections, in a three-column grid on tablets, and lets the
 * user open or favourite a channel. Loader 106 supplies the groups through a ChannelGroupLoader.
 * Each resume cancels any previous channel sync and starts a new one, showing a progress bar until
 * its callback ends. Toggling a channel writes the favourite flag locally, sends it to the server
 * when a token exists, and reloads the groups once toggleComplete runs. Every pause requests a
 * timeline sync.
 */
package nl.jalrezo.activity;

import android.database.ContentObserver;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import nl.jalrezo.R;
import nl.jalrezo.adapter.ChannelAdminAdapter;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.data.api.personalisation.TimelineRequest;
import nl.jalrezo.data.db.model.channel.ChannelContentValues;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupColumns;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupLoader;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupSelection;
import nl.jalrezo.listener.ChannelItemClickListener;
import nl.jalrezo.listener.ChannelToggleCallback;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.SettingsManagerImpl;
import nl.jalrezo.util.SimpleSyncCallback;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.ViewManager;

public class ChannelsAdminActivity extends SubActivity implements
        LoaderManager.LoaderCallbacks<ChannelGroupLoader.Result>, ChannelItemClickListener,
        ChannelToggleCallback {

    @Bind(R.id.list) RecyclerView mList;
    private ChannelAdminAdapter mAdapter;
    private SimpleSyncCallback mRequestCallback;
    /**
     * Set by onPause so the next onResume restarts the loader and reloads groups that may have
     * changed meanwhile.
     */
    private boolean mPaused = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_channels_admin);

        // Built from savedInstanceState so group expansion state can be restored after recreation.
        final RecyclerViewExpandableItemManager recyclerViewExpandableItemManager =
                new RecyclerViewExpandableItemManager(savedInstanceState);

        final boolean isTablet = ViewManager.isTablet(this);
        // On tablets the adapter and grid both use 3 columns, and the adapter's span lookup
        // decides how many columns each row fills.
        if (isTablet) {
            mAdapter = new ChannelAdminAdapter(this, 3);
            GridLayoutManager gridLM = new GridLayoutManager(this, 3);
            gridLM.setSpanSizeLookup(mAdapter.getSpanLookup());
            mList.setLayoutManager(gridLM);
        } else {
            mAdapter = new ChannelAdminAdapter(this);
            mList.setLayoutManager(new LinearLayoutManager(this));
        }
        mAdapter.registerToggleListener(this);
        // The list gets the wrapping adapter from the expandable item manager, not mAdapter
        // itself, so group expand and collapse work through the manager.
        final RecyclerView.Adapter wrappedAdapter = recyclerViewExpandableItemManager.createWrappedAdapter(mAdapter);

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        mList.setAdapter(wrappedAdapter);
        mList.setItemAnimator(animator);
        mList.setHasFixedSize(false);

        if (mToolbar != null) {
            mToolbar.setTitle(R.string.title_channels);
        }

        // Attached after the adapter and animator are set on the list.
        recyclerViewExpandableItemManager.attachRecyclerView(mList);
        getSupportLoaderManager().initLoader(106, null, this);
    }

    @Override protected void onResume() {
        super.onResume();
        // The progress bar is shown on every resume and hidden by the new callback when its sync
        // ends.
        showProgressBar();
        if (mRequestCallback != null) {
            mRequestCallback.cancel();
        }
        // Each resume cancels any earlier sync and starts a full channel sync with a new callback.
        // The callback clears the field when it finishes, if still current, so onDestroy cancels
        // only a sync still in flight.
        mRequestCallback = new SimpleSyncCallback() {
            // Observer handed over by the sync through onAttachedToObserver; cancel unregisters it
            // so a cancelled sync stops watching the content.
            private ContentObserver mActiveRequestObserver;

            @Override public void syncComplete() {
                // A cancelled callback leaves the progress bar alone, because onDestroy hides it
                // itself after cancelling, and after onResume's cancel the new callback hides it.
                if (!isCancelled()) {
                    hideProgressBar();
                }
                if (mRequestCallback == this) {
                    mRequestCallback = null;
                }
            }

            @Override public void onError(String message) {
                if (!isCancelled()) {
                    hideProgressBar();
                }
                if (mRequestCallback == this) {
                    mRequestCallback = null;
                }
            }

            @Override public void onAttachedToObserver(ContentObserver observer) {
                this.mActiveRequestObserver = observer;
            }

            @Override public void cancel() {
                super.cancel();
                if (this.mActiveRequestObserver != null) {
                    getContentResolver().unregisterContentObserver(this.mActiveRequestObserver);
                    this.mActiveRequestObserver = null;
                }
            }
        };

        // requestSyncAll receives the callback just stored, so a later resume or onDestroy can
        // cancel it.
        ChannelsRequest.requestSyncAll(mRequestCallback);

        TrackerManager.sendView(this, "account/manage-channels");

        // On the first resume the loader started by onCreate is still running, so only a return
        // from a pause restarts it.
        if (mPaused) {
            getSupportLoaderManager().restartLoader(106, null, this);
            mPaused = false;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // A timeline sync is requested on every pause, because favourites may have changed on this
        // screen.
        TimelineRequest.requestSync(getApplicationContext(), null);
        mPaused = true;
    }

    @Override protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.unregisterToggleListener(this);
        }
        // Only a sync still in flight is left in the field, so this cancels it and hides the
        // progress bar, which the cancelled callback will no longer do.
        if (mRequestCallback != null) {
            mRequestCallback.cancel();
            hideProgressBar();
            mRequestCallback = null;
        }

        // The loader is destroyed before super.onDestroy runs.
        getSupportLoaderManager().destroyLoader(106);
        super.onDestroy();
    }

    @Override
    public Loader<ChannelGroupLoader.Result> onCreateLoader(int id, Bundle args) {
        // Groups are ordered by sort_order, with id breaking ties.
        String order = "sort_order ASC, id ASC";
        return new ChannelGroupLoader(this,
                ChannelGroupColumns.CONTENT_URI, null,
                new ChannelGroupSelection(), order, 1);
    }

    @Override
    public void onLoadFinished(Loader<ChannelGroupLoader.Result> loader, ChannelGroupLoader.Result data) {
        // Groups are passed on only for loader 106 and only once the adapter exists.
        if (loader.getId() == 106 && mAdapter != null) {
            mAdapter.setGroups(data.getItems());
        }
    }

    @Override
    public void onLoaderReset(Loader<ChannelGroupLoader.Result> loader) {

    }

    @Override public void openChannel(long channelId) {
        ChannelDetailActivity.start(this, channelId);
    }

    @Override public void toggleChannel(long channelId, String channelName, boolean toggleOn) {
        if (AccountHelper.isLoggedIn()) {
            SettingsManagerImpl.getInstance().updateLastChannelChanged(this);
        }
        // The local favourite flag is written before the network call, so the list shows the new
        // state once it reloads.
        new ChannelContentValues()
                .putIsFavourite(toggleOn)
                .update(getContentResolver(), new ChannelSelection().id(channelId));
        String token = AccountHelper.getPassword();
        if (token != null) {
            ChannelsRequest.toggle(this, channelId, token, toggleOn, this);
        } else {
            // With no login token there is no server call. toggleComplete is called directly so
            // the list still reloads, with isError false.
            toggleComplete(channelId, toggleOn, false);
        }
        // The event label is the lower-cased channel name, or an empty string when the name is
        // null.
        TrackerManager.sendEvent(this, "personalisation", toggleOn ? "add channel" : "remove channel",
                channelName == null ? "" : channelName.toLowerCase());
    }

    /**
     * The groups reload whatever isError says, and only when loader 106 exists.
     */
    @Override public void toggleComplete(long channelId, boolean toggleStateOn, boolean isError) {
        Loader<ChannelGroupLoader.Result> loader = getSupportLoaderManager().getLoader(106);
        if (loader != null) {
            getSupportLoaderManager().restartLoader(106, null, this);
        }
    }

}
