/*
 * Lists EPG channels in a RecyclerView, one row per channel with a sticky header showing its logo.
 * Each row shows up to five programme slots and a more button that appends the rest. setChannels
 * drops channels without slots and resets the per-position expanded flags. onBindViewHolder passes
 * each channel and its position to ChannelViewHolder.setChannel, which rebuilds that row's slot
 * views. Taps on slots reach the registered EpgItemClickedListener: the playing first slot reports
 * its channel, and the other slots toggle favourites.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.listener.EpgItemClickedListener;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.Utils;

public class EpgChannelAdapter extends RecyclerView.Adapter<EpgChannelAdapter.ChannelViewHolder>
        implements StickyRecyclerHeadersAdapter<EpgChannelAdapter.HeaderViewHolder> {
    Context mContext;
    LayoutInflater mInflater;
    List<EpgChannel> mChannels = null;
    /**
     * One flag per position of the filtered mChannels, set once that row's more button was pressed
     * so a later rebind of the position still shows every slot.
     */
    boolean[] mExpandedChannels;
    /**
     * Milliseconds added to each slot's on-air time before it is formatted; the constructor sets
     * it to 0.
     */
    private final int mZoneOffset;
    private EpgItemClickedListener mListener;

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.slots)
        LinearLayout mEpgSlotsView;
        @Nullable
        @Bind(R.id.logo)
        ImageView mLogoView;
        EpgChannel mEpgChannel;
        ArrayList<SlotViewHolder> mSlotViewHolders = new ArrayList<>();
        @Bind(R.id.more)
        View more;
        /**
         * Position from the last setChannel call; moreClicked uses it to set the matching
         * mExpandedChannels entry.
         */
        int mPosition;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Appends slots from index 5 onward below the five already shown, hides the button and
         * records the expansion; a channel with 8 slots adds indexes 5, 6 and 7.
         */
        @OnClick(R.id.more)
        public void moreClicked(View v) {
            for (int i = 5; i < mEpgChannel.slots.size(); i++) {
                addSlot(mEpgChannel.slots.get(i));
            }

            v.setVisibility(View.GONE);
            mExpandedChannels[mPosition] = true;
        }

        /**
         * Records channel and position, loads the logo only when this layout has one, then
         * rebuilds the slot list. A null channel leaves the row's previous views as they were.
         */
        void setChannel(EpgChannel channel, int position) {
            mEpgChannel = channel;
            mPosition = position;

            if (mEpgChannel != null) {
                if (mLogoView != null) {
                    Picasso.with(mContext)
                            .load(MediaHelper.getEpgChannelLogoUrl(mContext, mEpgChannel.streamLogo))
                            .placeholder(R.drawable.fox_menu)
                            .into(mLogoView);
                }

                // The button shows only for an unexpanded row with more than five slots: 9 slots
                // unexpanded gives 5 rows plus the button, and 3 slots gives 3 rows and no button.
                more.setVisibility(!mExpandedChannels[position] && mEpgChannel.slots.size() > 5 ? View.VISIBLE : View.GONE);

                int slots = mExpandedChannels[position] ? mEpgChannel.slots.size() : Math.min(5, mEpgChannel.slots.size());

                // Holders are recycled across positions, so an earlier channel's rows are removed
                // before this channel's slots are added.
                clearSlots();

                for (int i = 0; i < slots; i++) {
                    addSlot(mEpgChannel.slots.get(i));
                }
            }
        }

        /**
         * Prepares a slot row either as the playable slot or as a favourite toggle, then appends
         * it to mEpgSlotsView and fills in its title and on-air time.
         */
        void addSlot(final EpgSlot epgSlot) {
            final SlotViewHolder slotViewHolder;

            if (mEpgSlotsView.getChildCount() < mSlotViewHolders.size()) {
                slotViewHolder = mSlotViewHolders.get(mEpgSlotsView.getChildCount());
            } else {
                slotViewHolder = new SlotViewHolder(mInflater.inflate(R.layout.holder_epg, mEpgSlotsView, false));
            }

            // The first slot of the current day's guide is shown as playable
            boolean playing = mEpgSlotsView.getChildCount() == 0 && (epgSlot.epgDate * 1000L) == Utils.getUtcCalendar(true).getTimeInMillis();

            // A playing slot gets the play icon and the highlight colour, and tapping anywhere on
            // the row reports the slot's channel to the listener.
            if (playing) {
                slotViewHolder.fav.setImageResource(R.drawable.icn_video_play_small);
                slotViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_highlight_blue));

                slotViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClicked(epgSlot.channel);
                        }
                    }
                });
            } else {
                // Other slots show a filled or empty star from isFavorite. A tap on the star calls
                // the listener, redraws the star from isFavorite as it stands after that call,
                // then passes the slot to FavoriteManager. Without a listener the tap does
                // nothing.
                slotViewHolder.fav.setImageResource(epgSlot.isFavorite ? R.drawable.icn_star_fave1_act : R.drawable.icn_star_fave2_norm);
                slotViewHolder.fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.toggleFavorite(epgSlot);
                            ((ImageView) v).setImageResource(epgSlot.isFavorite ? R.drawable.icn_star_fave1_act : R.drawable.icn_star_fave2_norm);

                            FavoriteManager.toggleEpg(mContext, epgSlot);
                        }
                    }
                });

                slotViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.dark_text_primary));
            }

            mEpgSlotsView.addView(slotViewHolder.root);
            slotViewHolder.title.setText(epgSlot.episode);
            // onairtime is in seconds, so it is multiplied by 1000 to give epoch milliseconds
            // before mZoneOffset is added; 1,500,000,000 becomes 1,500,000,000,000.
            slotViewHolder.time.setText(C.Format.TIME.format(new Date((epgSlot.onairtime * 1000L) + mZoneOffset)));
        }

        /**
         * Removes the child views without requesting a layout pass; the addView calls that follow
         * in setChannel request one.
         */
        public void clearSlots() {
            mEpgSlotsView.removeAllViewsInLayout();
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.logo)
        ImageView logo;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Plain holder for one slot row, not managed by RecyclerView; root is the row view that
     * addSlot adds to the channel's slot container.
     */
    public class SlotViewHolder {
        View root;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.fav)
        ImageView fav;

        public SlotViewHolder(View view) {
            root = view;

            ButterKnife.bind(this, view);
        }
    }

    /**
     * @param context the current {@link Context}
     */
    public EpgChannelAdapter(Context context) {
        mContext = context;
        // The inflater is created once here and used by addSlot for every slot row.
        mInflater = LayoutInflater.from(mContext);

        mZoneOffset = 0;
    }

    /**
     * Store the channels, remove all empty channels. Overwrites any previous items
     *
     * @param channels The channel list, or null
     */
    public void setChannels(List<EpgChannel> channels) {
        // null clears both the list and the flags, so getItemCount returns 0 and nothing is bound.
        if (channels == null) {
            mChannels = null;
            mExpandedChannels = null;
        } else {
            mChannels = new ArrayList<>();

            for (EpgChannel channel : channels) {
                // Channels with an empty slot list are dropped, so positions refer to this
                // filtered list and not to the caller's.
                if (channel.slots.size() > 0) {
                    mChannels.add(channel);
                }
            }

            // The flags are sized to the filtered list and all start false, so any earlier
            // expansion is forgotten.
            mExpandedChannels = new boolean[mChannels.size()];
        }

        notifyDataSetChanged();
    }

    public void registerListener(EpgItemClickedListener listener) {
        mListener = listener;
    }

    /**
     * Clears only when the caller passes the listener that is registered, so an older caller
     * cannot remove a newer listener.
     */
    public void unregisterListener(EpgItemClickedListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_epg_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        holder.setChannel(mChannels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mChannels != null ? mChannels.size() : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent positions with the same header id share one sticky header, so the channel id
        // gives each channel its own header unless ids repeat.
        return mChannels.get(position).id;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_epg_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The header logo loads without the placeholder that setChannel uses for the row logo.
        Picasso.with(mContext)
                .load(MediaHelper.getEpgChannelLogoUrl(mContext, mChannels.get(position).streamLogo))
                .into(holder.logo);
    }
}
