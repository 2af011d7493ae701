/*
 * Binds rows of a soccer match cursor to recycler view holders. Each row shows the teams, logos,
 * score or kick-off time, live badges and a favorite checkbox. The adapter holds one
 * ScoreboardMatchListener. Row clicks report the match id, and live rows with a channel view also
 * report the clicked row's cursor data. Favorite toggles go straight to FavoriteManager.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.FavoriteManager;

public abstract class BaseSoccerMatchAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder, SoccerMatchCursor>
        implements StickyRecyclerHeadersAdapter<BaseSoccerMatchAdapter.HeaderViewHolder> {

    /**
     * Day and full month name in the device locale, e.g. "07 June" for an English locale.
     */
    static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMMM", Locale.getDefault());

    /**
     * Only one listener is held; registering another replaces it.
     */
    ScoreboardMatchListener mListener;

    protected BaseSoccerMatchAdapter(Context context) {
        super(context);
    }

    public void registerListener(ScoreboardMatchListener listener) {
        mListener = listener;
    }

    /**
     * Clears only when the same listener instance is passed, so a late unregister from an old
     * owner leaves a newer listener in place.
     */
    public void unregisterListener(ScoreboardMatchListener listener) {
        if (listener == mListener) {
            mListener = null;
        }
    }

    /**
     * Every position reports type 0, so all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SoccerMatchCursor cursor) {
        // The cast expects every holder to be a MatchViewHolder or a subclass. The match id is
        // kept on the holder for click and favorite handling.
        MatchViewHolder tvh = (MatchViewHolder) holder;
        tvh.mMatchId = cursor.getIdVal();

        tvh.homeName.setText(cursor.getTeamHomeNameVal());
        String url = cursor.getTeamHomeLogoVal();
        // A logo is loaded only for a non-empty URL, with the placeholder shown while it loads.
        if (url != null && url.length() > 0) {
            Picasso.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(tvh.homeIcon);
        }

        tvh.awayName.setText(cursor.getTeamAwayNameVal());
        url = cursor.getTeamAwayLogoVal();
        if (url != null && url.length() > 0) {
            Picasso.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(tvh.awayIcon);
        }

        // Result and live rows show the home score on top and the away score below. Other states
        // show only the kick-off time on top and hide the bottom line.
        SoccerMatchStatus status = getCursor().getStatusVal();
        if (status == SoccerMatchStatus.result || status == SoccerMatchStatus.live) {
            tvh.itemTop.setText(String.valueOf(cursor.getScoreHomeVal()));
            tvh.itemBottom.setText(String.valueOf(cursor.getScoreAwayVal()));
            tvh.itemBottom.setVisibility(View.VISIBLE);
        } else {
            // The stored date is in seconds and Date takes milliseconds, e.g. 3600 becomes 3600000
            // ms. Multiplying by 1000L makes the product a long, so it cannot overflow int.
            tvh.itemTop.setText(C.Format.TIME.format(new Date(cursor.getDateVal() * 1000L)));
            tvh.itemBottom.setVisibility(View.GONE);
        }

        // The stream badge appears only for a match in the programm state with a livestream flag
        // of 1. Every other case hides it, so a recycled row does not keep it.
        if (tvh.liveStreamContainer != null) {
            //If there is a live stream has prevalence over normal minuteindicator
            if (status == SoccerMatchStatus.programm && cursor.getLivestreamAvailableVal() == 1) {
                tvh.liveStreamContainer.setVisibility(View.VISIBLE);
            } else {
                tvh.liveStreamContainer.setVisibility(View.GONE);
            }
        }

        // The minute badge shows only for live matches. With a stream it gets the yellow
        // background and the badge_live_time text; without one it gets the light frame and the
        // bare minute.
        if (tvh.minuteIndicator != null) {
            if (status == SoccerMatchStatus.live) {
                tvh.minuteIndicator.setVisibility(View.VISIBLE);
                tvh.minuteIndicator.setText(getContext().getString(R.string.badge_live_time, cursor.getFormattedMinuteVal()));
                //if a live stream than has prevalence over minute indicator
                if (cursor.getLivestreamAvailableVal() == 1) {
                    tvh.minuteIndicator.setBackgroundResource(R.drawable.rounded_yellow);
                    tvh.minuteIndicator.setText(getContext().getString(R.string.badge_live_time, cursor.getFormattedMinuteVal()));
                } else {
                    tvh.minuteIndicator.setBackgroundResource(R.drawable.bg_live_match_frame_light);
                    tvh.minuteIndicator.setText(cursor.getFormattedMinuteVal());
                }
            } else {
                tvh.minuteIndicator.setVisibility(View.GONE);
            }
        }

        // Finished matches can no longer be toggled as favorites.
        tvh.favorite.setEnabled(cursor.getStatusVal() != SoccerMatchStatus.result);
        tvh.setChecked(cursor.getIsFavouriteVal());
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.header_text)
        public TextView label;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Non-static, so each holder reads the adapter's current mListener and context. The whole row
     * is the click target.
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Bind(R.id.favorite) CheckBox favorite;
        @Bind(R.id.team_home_icon) ImageView homeIcon;
        @Bind(R.id.team_home_name) TextView homeName;
        @Bind(R.id.team_away_icon) ImageView awayIcon;
        @Bind(R.id.team_away_name) TextView awayName;
        @Bind(R.id.item_top) TextView itemTop;
        @Bind(R.id.item_bottom) TextView itemBottom;
        @Nullable @Bind(R.id.item_live_indicator_container) View liveStreamContainer;
        @Nullable @Bind(R.id.item_minute_indicator) TextView minuteIndicator;
        long mMatchId;

        public MatchViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        void setChecked(boolean isFavorite) {
            // The listener is removed while the stored state is applied, so binding does not count
            // as a user toggle and does not call FavoriteManager. It is set again right after.
            favorite.setOnCheckedChangeListener(null);
            favorite.setChecked(isFavorite);
            favorite.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks with no registered listener are ignored.
            if (mListener != null) mListener.clickItem(mMatchId);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each user toggle passes this row's match id and the new checked state to
            // FavoriteManager as a soccer match.
            FavoriteManager.toggleItem(getContext(), MatchType.soccermatch, mMatchId, isChecked);
        }
    }

    public class LiveMatchViewHolder extends MatchViewHolder {
        @Nullable @Bind(R.id.item_live_indicator) TextView liveIndicator;
        @Nullable @Bind(R.id.scoreboard_match_channel) View channel;
        @Nullable @Bind(R.id.scoreboard_match_channel_name) TextView channelName;

        public LiveMatchViewHolder(final View itemView) {
            super(itemView);
            // The channel view shares this holder's click handler, as the whole row already does
            // through the parent constructor.
            if (channel != null) channel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A channel click moves the adapter's shared cursor to this row, so get() returns this
            // row's data.
            if (v == channel) {
                // Skipped when there is no listener, when the cursor is null or closed, or when
                // the cursor cannot be moved to this row.
                if (mListener != null && getCursor() != null && !getCursor().isClosed()
                        && getCursor().moveToPosition(getAdapterPosition())) {
                    mListener.clickChannel(getCursor().get());
                }
            } else {
                super.onClick(v);
            }
        }
    }
}
