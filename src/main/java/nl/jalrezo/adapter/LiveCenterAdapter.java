/*
 * Shows one card per channel with its stream capture and logo, the programme now on (title, start
 * time, live marker and progress bar) and the next programme. onBindViewHolder takes slot 0 as the
 * playing slot and slot 1 as the next one. It animates the progress bar's X scale from the elapsed
 * fraction to full over the time left. Every animator started is tracked in mAnimators so that
 * clearAnimators can end them all. An animation that ends on its own calls the listener's
 * onProgramEnded.
 */
package nl.jalrezo.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.listener.EpgItemClickedListener;

public class LiveCenterAdapter extends RecyclerView.Adapter<LiveCenterAdapter.LiveCenterViewHolder> {
    private Context mContext;
    private List<EpgChannel> mChannels = null;
    /**
     * Animators started by onBindViewHolder that have not yet ended or been replaced;
     * clearAnimators ends them and empties the list.
     */
    private List<ObjectAnimator> mAnimators = new ArrayList<>();
    private EpgItemClickedListener mListener;

    class LiveCenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Animator from this holder's previous bind; it is ended before the holder shows another
         * channel.
         */
        ObjectAnimator mProgressAnimator;
        private EpgChannel channel;

        @Bind(R.id.screen_capture)
        ImageView mStreamCapture;
        @Bind(R.id.stream_logo)
        ImageView mStreamLogo;
        @Bind(R.id.live_title)
        TextView mLiveTitleView;
        @Bind(R.id.live_start_time)
        TextView mLiveStartTime;
        @Bind(R.id.live_icn)
        View mLiveIcon;
        @Bind(R.id.progress)
        View mProgressView;

        @Bind(R.id.next_title)
        TextView mNextTitle;
        @Bind(R.id.next_start_time)
        TextView mNextStartTime;

        public LiveCenterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Pivot at the left edge, so scaling along X grows the bar from left to right.
            mProgressView.setPivotX(0);

            // The whole card is clickable and reports the channel last passed to setChannel.
            itemView.setOnClickListener(this);
        }

        void setChannel(EpgChannel channel) {
            this.channel = channel;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClicked(channel);
            }
        }
    }

    public LiveCenterAdapter(Context context) {
        mContext = context;
    }

    public void registerListener(EpgItemClickedListener listener) {
        mListener = listener;
    }

    public void unregisterListener(EpgItemClickedListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    @Override
    public void onBindViewHolder(LiveCenterViewHolder holder, int position) {
        final EpgChannel channel = mChannels.get(position);

        holder.setChannel(channel);

        // Load logo and screen capture
        Picasso.with(mContext)
                .load(channel.streamCapture)
                .placeholder(R.drawable.placeholder_video)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(holder.mStreamCapture);

        Picasso.with(mContext)
                .load(channel.streamLogo)
                .into(holder.mStreamLogo);

        // Missing or empty slots give null for both; a single slot gives only a playing slot.
        EpgSlot playingSlot = channel.slots != null && channel.slots.size() > 0 ? channel.slots.get(0) : null;
        EpgSlot slotAhead = channel.slots != null && channel.slots.size() > 1 ? channel.slots.get(1) : null;

        // Stop the animator left over from a previous binding of this holder
        if (holder.mProgressAnimator != null) {
            mAnimators.remove(holder.mProgressAnimator);

            if (holder.mProgressAnimator.isStarted()) {
                // Listeners are removed before end() because end() fires onAnimationEnd, which
                // would report onProgramEnded for an animation that is only being replaced.
                holder.mProgressAnimator.removeAllListeners();
                holder.mProgressAnimator.end();
            }
        }

        if (playingSlot != null) {
            // Slot times are in seconds, so they are multiplied by 1000 for Date and for comparing
            // with currentTimeMillis.
            long startTime = playingSlot.onairtime * 1000L;
            long endTime = playingSlot.onairstop * 1000L;

            holder.mLiveTitleView.setText(playingSlot.episode);
            holder.mLiveStartTime.setText(C.Format.TIME.format(new Date(startTime)));
            holder.mLiveIcon.setVisibility(playingSlot.live ? View.VISIBLE : View.GONE);

            // Without both times no new animator starts, and the bar keeps its current scale.
            if ((startTime > 0 && endTime > 0)) {
                long duration = endTime - startTime;
                // The start value is the elapsed fraction: a slot from 20:00 to 21:00 viewed at
                // 20:15 starts at 0.25 and reaches 1.0 when the slot ends.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.mProgressView, "scaleX", (float) (System.currentTimeMillis() - startTime) / (float) duration, 1.0f);

                mAnimators.add(objectAnimator);

                holder.mProgressAnimator = objectAnimator;
                // The duration is the time left, clamped at 0, so a slot that is already over ends
                // at once and still calls onProgramEnded.
                holder.mProgressAnimator.setDuration(Math.max(0, endTime - System.currentTimeMillis()));
                holder.mProgressAnimator.setInterpolator(new LinearInterpolator());

                AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mListener != null) {
                            mListener.onProgramEnded();
                        }

                        // remove returns true only while the animator is still tracked, so its
                        // listeners are stripped at most once.
                        if (objectAnimator != null & mAnimators.remove(objectAnimator)) {
                            objectAnimator.removeAllListeners();
                        }
                    }
                };

                holder.mProgressAnimator.addListener(listenerAdapter);
                holder.mProgressAnimator.start();
            }
        } else {
            // With no playing slot the texts are blanked and the bar is scaled to zero width.
            holder.mLiveTitleView.setText("");
            holder.mLiveStartTime.setText("");
            holder.mLiveIcon.setVisibility(View.GONE);
            holder.mProgressView.setScaleX(0f);
        }

        // The next programme shows only its title and start time, with no progress.
        if (slotAhead != null) {
            holder.mNextTitle.setText(slotAhead.episode);
            holder.mNextStartTime.setText(C.Format.TIME.format(new Date(slotAhead.onairtime * 1000L)));
        } else {
            holder.mNextTitle.setText("");
            holder.mNextStartTime.setText("");
        }
    }

    /**
     * Remove all animations which are running.
     */
    public void clearAnimators() {
        // Listeners are removed before end(), so clearing fires no onProgramEnded calls.
        if (mAnimators != null && mAnimators.size() > 0) {
            for (ObjectAnimator objectAnimator : mAnimators) {
                objectAnimator.removeAllListeners();
                objectAnimator.end();
            }

            mAnimators.clear();
        }
    }

    @Override
    public int getItemCount() {
        return mChannels != null ? mChannels.size() : 0;
    }

    @Override
    public LiveCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_live_center, parent, false));
    }

    /**
     * Stores the list as given, with no filtering or copy, and calls no notify method.
     */
    public void setItems(List<EpgChannel> items) {
        mChannels = items;
    }
}
