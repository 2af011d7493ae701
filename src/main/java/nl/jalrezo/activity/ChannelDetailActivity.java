/*
 * Shows one channel's header (logo, name, favourite toggle) above that channel's timeline items,
 * and opens the matching detail screen when an item is tapped. onCreate reads the channel row on
 * the database handler thread and posts the header update to the UI thread. It also requests a
 * sync for this channel and starts loader 501, whose cursor feeds the TimelineAdapter. Toggling
 * writes the favourite flag locally and, when a token exists, remotely. onPause starts a full
 * timeline sync only if the toggle differs from the state last loaded or synced.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.adapter.TimelineAdapter;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.data.api.personalisation.TimelineRequest;
import nl.jalrezo.data.db.FoxProvider;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.channel.ChannelContentValues;
import nl.jalrezo.data.db.model.channel.ChannelCursor;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemCursor;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemSelection;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.listener.ChannelToggleCallback;
import nl.jalrezo.listener.TimelineItemClickListener;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.SettingsManagerImpl;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.RoundedTransformation;

public class ChannelDetailActivity extends SubActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, TimelineItemClickListener {

    @Bind(R.id.list) RecyclerView mList;
    @Bind(R.id.channel_tab_container) View mChannelContainer;
    @Bind(R.id.channel_logo) ImageView mChannelLogo;
    @Bind(R.id.channel_name) TextView mChannelName;
    @Bind(R.id.channel_toggle) CheckBox mChannelToggle;
    private TimelineAdapter mAdapter;
    /**
     * Stays null until the channel row is read; trackPage sends nothing before then.
     */
    private String mChannelLabel;
    private long mChannelId;
    /**
     * Favourite state as read from the database, and reset after each sync in onPause; compared
     * with the checkbox to detect a change.
     */
    private boolean mInitialOn = false;

    private static final String ARG_CHANNEL_ID= "arg_channel_id";

    /**
     * The channel id travels as an intent extra; onCreate reads it back with a default of 0 when
     * it is absent.
     */
    public static void start(Context context, long channelId) {
        Intent starter = new Intent(context, ChannelDetailActivity.class);
        starter.putExtra(ARG_CHANNEL_ID, channelId);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_channel_detail);

        mChannelId = getIntent().getLongExtra(ARG_CHANNEL_ID, 0);
        // The channel query runs off the UI thread. Every view change is posted back with
        // runOnUiThread, and the cursor is closed on the handler thread after either branch.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override public void run() {
                final ChannelCursor channelResult = new ChannelSelection().id(mChannelId)
                        .query(getContentResolver());
                if (channelResult.moveToFirst()) {
                    final String chanUrl = channelResult.getIconUrlVal();
                    final String chanName = channelResult.getNameVal();
                    final boolean chanEnabled = channelResult.getIsFavouriteVal();
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            Picasso.with(ChannelDetailActivity.this)
                                    .load(MediaHelper.getTimelineChannelLogoUrl(ChannelDetailActivity.this, chanUrl))
                                    .transform(new RoundedTransformation(getResources()
                                            .getDimensionPixelSize(R.dimen.channel_icon_round), 0))
                                    .placeholder(R.drawable.icn_placeholder_crest)
                                    .into(mChannelLogo);
                            // onResume may already have called trackPage while the label was null,
                            // so the page view is sent here the first time the name is known.
                            if (mChannelLabel == null) {
                                mChannelLabel = chanName;
                                trackPage();
                            }
                            mChannelName.setText(chanName);
                            setToggleState(chanEnabled);
                            // Recorded after setToggleState so onPause compares later clicks
                            // against the state the database held.
                            mInitialOn = chanEnabled;
                            mChannelContainer.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // With no matching channel row, the header is hidden and the list's
                            // top padding, which made room for it, is set to 0.
                            mChannelContainer.setVisibility(View.GONE);
                            mList.setPadding(mList.getPaddingLeft(), 0,
                                    mList.getPaddingRight(), mList.getPaddingBottom());
                        }
                    });
                }
                channelResult.close();
            }
        });

        // The list and adapter are set up synchronously, so they exist before the loader or the
        // posted header update can deliver results.
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new ListDividerDecoration(getResources()));
        mAdapter = new TimelineAdapter(this);
        mAdapter.registerClickListener(this);
        mList.setAdapter(mAdapter);

        // Asks for a sync limited to this single channel id, so fresh items can reach the loader's
        // query.
        TimelineRequest.requestSyncChannels(false, null, new long[]{mChannelId});

        getSupportLoaderManager().initLoader(501, null, this);
    }

    @Override protected void onResume() {
        super.onResume();
        trackPage();
    }

    private void trackPage() {
        if (mChannelLabel != null) {
            // The page name is the lower-cased label, e.g. a channel named "Eredivisie" gives
            // "timeline/eredivisie".
            TrackerManager.sendView(this, String.format("timeline/%s", mChannelLabel.toLowerCase()));
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // A timeline sync runs only when the favourite state changed while the screen was shown.
        // Storing the new state afterwards stops a later pause from repeating the sync.
        if (mInitialOn != mChannelToggle.isChecked()) {
            TimelineRequest.requestSync(getApplicationContext(), null);
            mInitialOn = mChannelToggle.isChecked();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.unregisterClickListener(this);
        }
        getSupportLoaderManager().destroyLoader(501);
    }

    /**
     * A CheckBox flips its checked state before its click listener runs, so isChecked here already
     * holds the new value.
     */
    @OnClick(R.id.channel_toggle) public void onChannelToggle() {
        if (AccountHelper.isLoggedIn()) {
            SettingsManagerImpl.getInstance().updateLastChannelChanged(this);
        }
        boolean toggleOn = mChannelToggle.isChecked();
        // The local row is updated before any network call, so the stored favourite flag matches
        // the checkbox even without a login token.
        new ChannelContentValues()
                .putIsFavourite(toggleOn)
                .update(getContentResolver(), new ChannelSelection().id(mChannelId));
        String token = AccountHelper.getPassword();
        if (token != null) {
            ChannelsRequest.toggle(this, mChannelId, token, toggleOn, new ChannelToggleCallback() {
                @Override public void toggleComplete(long channelId, boolean toggleStateOn, boolean isError) {

                }
            });
        }
        // Re-applies the header colours for the new state; setChecked with the same value leaves
        // the checkbox as it is.
        setToggleState(toggleOn);
    }

    /**
     * Keeps the checkbox, header background and name colour in step: on gives bg_channel_on with
     * dark text, off gives bg_channel_off with light text.
     */
    private void setToggleState(boolean toggleOn) {
        mChannelToggle.setChecked(toggleOn);
        int bgRes;
        int textColorRes;
        if (toggleOn) {
            bgRes = R.color.bg_channel_on;
            textColorRes = R.color.dark_text_primary;
        } else {
            bgRes = R.color.bg_channel_off;
            textColorRes = R.color.light_text_primary;
        }
        mChannelContainer.setBackgroundResource(bgRes);
        mChannelName.setTextColor(getResources().getColor(textColorRes));
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        TimelineItemSelection sel = new TimelineItemSelection();
        // The channel id goes both into a sort_channel query parameter on the provider URI and
        // into the row selection. Rows come back ordered by the joined
        // timeline_item_sort_order.sort_order column, ascending.
        sel.setUri(FoxProvider.TIMELINE_ITEMS.buildUpon()
                .appendQueryParameter("sort_channel", String.valueOf(mChannelId))
                .build());
        sel.channelId(mChannelId);
        return new CursorLoader(this, sel.uri(), null, sel.sel(), sel.args(),
                "timeline_item_sort_order.sort_order ASC");
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every result replaces the adapter's cursor, so an empty result clears the list.
        if (mAdapter != null) {
            // Each cursor is wrapped as a TimelineItemCursor with the "timeline" argument before
            // the adapter sees it.
            mAdapter.swapCursor(new TimelineItemCursor(data, "timeline"));
        }
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * Each open callback forwards its id or data to the matching activity's start method.
     */
    @Override public void onArticleOpened(long articleId, ImageView sharedImageView,
                                          View sharedVideoIconView, boolean hasVideo) {
        NewsDetailActivity.start(this, articleId, sharedImageView, sharedVideoIconView, hasVideo);
    }

    @Override public void onMatchOpened(long matchId) {
        SoccerMatchDetailActivity.start(this, matchId);
    }

    @Override public void onChannelOpened(long channelId) {

    }

    @Override public void onMotmOpened(TimelineItemSoccerMotm motmData) {
        MotmChooserActivity.start(this, motmData);
    }

}
