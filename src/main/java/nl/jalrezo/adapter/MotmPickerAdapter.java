/*
 * Shows soccer players as tappable rows, each with a rounded portrait and last name, and reports
 * the tapped player with the home or away flag fixed at construction. The list passed in is held
 * and indexed directly, so its contents at bind and click time decide what is shown and reported.
 * Each holder stores the position it was last bound to, and its click handler looks the player up
 * again by that position.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.view.RoundedTransformation;

public class MotmPickerAdapter extends RecyclerView.Adapter<MotmPickerAdapter.MotmItemViewHolder> {

    public interface MotmPlayerPickedListener {
        void selectedPlayer(SoccerPlayer soccerPlayer, boolean isHome);
    }

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final MotmPlayerPickedListener mListener;
    private final List<SoccerPlayer> mPlayers;
    private final boolean mIsHome;
    /**
     * Pixel sizes resolved once from dimension resources: the first argument of the rounding
     * transformation and the square edge that portraits are resized to.
     */
    private final int mRoundSize, mPicSize;

    public MotmPickerAdapter(Context context, MotmPlayerPickedListener listener, List<SoccerPlayer> players, boolean isHome) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mPlayers = players;
        mIsHome = isHome;
        mRoundSize = context.getResources().getDimensionPixelSize(R.dimen.channel_icon_round);
        mPicSize = context.getResources().getDimensionPixelSize(R.dimen.motm_player_portrait_size);
    }

    @Override
    public MotmItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view type only; the side flag picks the home or away row layout for every row.
        return new MotmItemViewHolder(mInflater.inflate(mIsHome ? R.layout.holder_motm_picker_home : R.layout.holder_motm_picker_away, parent, false));
    }

    @Override
    public void onBindViewHolder(MotmItemViewHolder holder, int position) {
        SoccerPlayer soccerPlayer = mPlayers.get(position);

        // Recorded so onClick can find the player later; rebinding a recycled holder overwrites
        // it.
        holder.itemPos = position;

        holder.name.setText(soccerPlayer.lastName);

        // The portrait is fetched through the square URL helper, rounded, resized to mPicSize on
        // both edges and center-cropped, with a placeholder until it loads.
        Picasso.with(mContext)
                .load(MediaHelper.getGenericSquareUrl(mContext, soccerPlayer.image))
                .transform(new RoundedTransformation(mRoundSize, 0))
                .resize(mPicSize, mPicSize)
                .centerCrop()
                .placeholder(R.drawable.icn_placeholder_gen)
                .into(holder.pic);
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }

    class MotmItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.motm_player_pic)
        ImageView pic;

        @Bind(R.id.motm_player_name)
        TextView name;

        int itemPos;

        MotmItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The size check ignores a tap whose stored position is past the end, e.g. itemPos 5
            // when the list now holds 5 players.
            if (mListener != null && mPlayers != null && mPlayers.size() > itemPos) {
                mListener.selectedPlayer(mPlayers.get(itemPos), mIsHome);
            }
        }
    }
}
