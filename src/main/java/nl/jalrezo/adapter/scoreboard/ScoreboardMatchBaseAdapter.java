/*
 * Shared base for scoreboard match lists that are fed by a typed cursor C and show sticky section
 * headers. Subclasses bind the rows and choose the view types and header ids. The base inflates
 * the header views, holds one click listener, and provides the match row holder. That holder keeps
 * the match id and type, sends row clicks to the listener with the match id, sends channel clicks
 * to the subclass's onClickedChannel, and writes favorite toggles through FavoriteManager.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import nl.jalrezo.R;
import nl.jalrezo.adapter.CursorRecyclerAdapter;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.FavoriteManager;

public abstract class ScoreboardMatchBaseAdapter<T extends RecyclerView.ViewHolder, C extends Cursor>
        extends CursorRecyclerAdapter<T, C>
        implements StickyRecyclerHeadersAdapter<ScoreboardMatchBaseAdapter.HeaderViewHolder> {

    /**
     * Row view type for a match with a running stream; the MLB adapter declares its own constant
     * with the same value.
     */
    public static final int TYPE_LIVE_WITH_STREAM = 1;

    /**
     * Read once at construction from the isTablet boolean resource.
     */
    protected boolean mIsTablet;

    /**
     * Only one listener is held: registering replaces the previous one, and while it is null,
     * clicks do nothing.
     */
    protected ScoreboardMatchListener mListener;

    public ScoreboardMatchBaseAdapter(Context context) {
        super(context);

        mIsTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public ScoreboardMatchBaseAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Inflated against the parent so layout params apply, but not attached, because the
        // RecyclerView adds the view itself.
        final View v = LayoutInflater.from(getContext())
                .inflate(R.layout.holder_scoreboard_match_header, viewGroup, false);
        return new HeaderViewHolder(v);
    }

    public ScoreboardMatchListener getListener() {
        return mListener;
    }

    public void registerListener(ScoreboardMatchListener listener) {
        mListener = listener;
    }

    /**
     * Clears the listener whatever argument is passed, even one that was never registered.
     */
    public void unregisterListener(ScoreboardMatchListener listener) {
        mListener = null;
    }

    /**
     * A non-static inner class, so its handlers can reach the adapter's mListener and
     * onClickedChannel.
     */
    class BaseMatchViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


        @Bind(R.id.favorite)
        CheckBox favorite;

        @Bind(R.id.team_home_icon)
        ImageView homeIcon;
        @Bind(R.id.team_home_name)
        TextView homeName;


        @Bind(R.id.team_away_icon)
        ImageView awayIcon;
        @Bind(R.id.team_away_name)
        TextView awayName;

        @Bind(R.id.item_top)
        TextView itemTop;
        @Bind(R.id.item_bottom)
        TextView itemBottom;

        @Nullable
        @Bind(R.id.item_minute_indicator)
        TextView minuteIndicator;

        @Nullable
        @Bind(R.id.scoreboard_match_channel)
        View channel;

        @Nullable
        @Bind(R.id.item_live_indicator_container)
        View liveStreamContainer;

        /**
         * mMatchType is fixed when the holder is built; mMatchId is rewritten on each bind, so
         * clicks and favorite toggles act on the match that was bound last.
         */
        MatchType mMatchType;
        long mMatchId;

        public BaseMatchViewHolder(View itemView, MatchType matchType) {
            super(itemView);
            mMatchType = matchType;
            // Binding has to run before the channel check below, because channel is null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            if (channel != null)
                channel.setOnClickListener(this);
        }

        /**
         * The listener is detached while the state is set, so rebinding a recycled row does not
         * call onCheckedChanged and write a toggle. The favorite box gets its listener only here,
         * so a holder has to pass through setChecked before taps are recorded.
         */
        void setChecked(boolean toggledOn) {
            favorite.setOnCheckedChangeListener(null);
            favorite.setChecked(toggledOn);
            favorite.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener == null)
                return;

            // Channel taps pass the adapter position, which RecyclerView reports as NO_POSITION
            // (-1) while a layout update is pending; any other tap on the row reports the stored
            // match id.
            if (v == channel) {
                onClickedChannel(getAdapterPosition());
            } else if (v == itemView && mListener != null) {
                mListener.clickItem(mMatchId);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A holder built without a match type ignores favorite changes.
            if (mMatchType != null) {
                FavoriteManager.toggleItem(itemView.getContext(), mMatchType, mMatchId, isChecked);
            }
        }
    }

    /**
     * Static, unlike the match holder, so it keeps no reference to an adapter instance.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_text)
        public TextView label;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the row position when a channel view is tapped; each subclass decides what it
     * does, and the MLB adapter does nothing.
     */
    public abstract void onClickedChannel(int position);
}
