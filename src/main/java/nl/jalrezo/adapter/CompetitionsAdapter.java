/*
 * Lists soccer competitions from a cursor, each row showing a crest, a name and a button that
 * toggles the competition as a favourite. A toggle tap reports to the registered listener and
 * stores a NotificationBundle for that competition, which makes the row show a short message. Two
 * seconds later the bundle removes itself and refreshes the list, and the row last toggled fades
 * its message out. A tap elsewhere in a row asks the listener to open the competition.
 */
package nl.jalrezo.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionCursor;
import nl.jalrezo.listener.CompetitionActionListener;

public class CompetitionsAdapter extends CursorRecyclerAdapter<CompetitionsAdapter.CompetitionHolder, SoccerCompetitionCursor> {

    private final LayoutInflater mInflater;
    private CompetitionActionListener mListener;
    /**
     * Competitions whose toggle message is showing, keyed by competition ID; a new toggle for the
     * same ID cancels and replaces the old bundle, so there is one per ID.
     */
    private Map<Long, NotificationBundle> mNotifying = new HashMap<>();
    /**
     * Adapter position of the last toggled row; only that row fades its message instead of hiding
     * it at once.
     */
    private int mAnimatedPosition;

    public CompetitionsAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public void registerListener(CompetitionActionListener listener) {
        this.mListener = listener;
    }

    public void unregisterListener(CompetitionActionListener listener) {
        if (this.mListener == listener) {
            this.mListener = null;
        }
    }

    @Override
    public void onViewDetachedFromWindow(CompetitionHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A recycled row must not keep a half-faded message, so the view's property animation is
        // cancelled and alpha returned to full.
        holder.toggleNotificationView.animate().cancel();
        holder.toggleNotificationView.setAlpha(1);
    }

    @Override
    public void onBindViewHolder(CompetitionHolder viewHolder, SoccerCompetitionCursor item) {
        final long competitionId = item.getIdVal();
        viewHolder.updateData(item.get());

        viewHolder.title.setText(item.getNameVal());

        String image = item.getIconVal();
        if (image != null && image.length() > 0) {
            // Spaces are percent-encoded before loading; a null or empty icon falls back to the
            // placeholder crest.
            image = image.replace(" ", "%20");
            Picasso.with(getContext()).load(image)
                    .error(R.drawable.icn_placeholder_crest_dark).into(viewHolder.icon);
        } else {
            viewHolder.icon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }

        viewHolder.toggle.setImageResource(item.getFavouriteVal() ? R.drawable.icn_out_menu : R.drawable.icn_in_menu);
        final NotificationBundle notification = mNotifying.get(competitionId);
        if (notification != null) {
            viewHolder.toggleNotificationView.setAlpha(1);
            viewHolder.toggleNotificationView.setVisibility(View.VISIBLE);
            viewHolder.toggleNotificationMessage.setText(notification.getMessageRes());
            // The extra icon shows only when the competition was not a favourite at tap time, that
            // is, when it was being added.
            viewHolder.notificationIcon.setVisibility(notification.mIsFavourite ? View.GONE : View.VISIBLE);
        } else {
            // With no pending message, a still-visible notice on the last toggled row fades to
            // alpha 0 over 200 ms, compared by the cursor's position; other rows hide it at once.
            // Example: toggling row 3 sets mAnimatedPosition to 3, and two seconds later only row
            // 3 fades.
            if (viewHolder.toggleNotificationView.getVisibility() == View.VISIBLE && item.getPosition() == mAnimatedPosition) {
                final ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.toggleNotificationView, "alpha", 0);
                animator.setDuration(200);
                animator.start();
            } else {
                viewHolder.toggleNotificationView.setAlpha(1);
                viewHolder.toggleNotificationView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public CompetitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompetitionHolder(mInflater.inflate(R.layout.holder_competitions, parent, false));
    }

    class CompetitionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.item_competitions_icon)
        ImageView icon;
        @Bind(R.id.item_competitions_title)
        TextView title;
        @Bind(R.id.item_competitions_toggle)
        ImageView toggle;
        @Bind(R.id.item_competitions_toggle_notification)
        View toggleNotificationView;
        @Bind(R.id.item_competitions_toggle_message)
        TextView toggleNotificationMessage;
        @Bind(R.id.item_competitions_toggle_icon)
        View notificationIcon;
        View container;
        private long competitionId;
        private boolean isFavourite;
        private String competitionName;
        private long seasonId;
        private String backgroundImage;
        private int currentRound;

        private CompetitionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.container = view;
            view.setOnClickListener(this);
            toggle.setOnClickListener(this);
        }

        private void updateData(SoccerCompetition soccerCompetition) {
            competitionId = soccerCompetition.id;
            isFavourite = soccerCompetition.favourite;
            competitionName = soccerCompetition.name;
            seasonId = soccerCompetition.seasonId;
            backgroundImage = soccerCompetition.background_image;
            currentRound = soccerCompetition.currentRound;
        }

        @Override
        public void onClick(View v) {

            if (mListener == null) {
                return;
            }
            if (v == toggle) {
                // Recorded before the refresh so the later rebind can tell which row should fade.
                mAnimatedPosition = getAdapterPosition();
                mListener.onCompetitionToggle(competitionId, competitionName, isFavourite);
                // A second tap within two seconds cancels the first bundle's timer, so the older
                // timer cannot remove the new message early.
                final NotificationBundle currentBundle = mNotifying.remove(competitionId);
                if (currentBundle != null) {
                    currentBundle.stopRunning();
                }
                mNotifying.put(competitionId, new NotificationBundle(competitionId, isFavourite,
                        isFavourite ? R.string.soccer_competition_toggle_message_off : R.string.soccer_competition_toggle_message_on));
                notifyDataSetChanged();
            } else {
                mListener.onCompetitionOpen(competitionId, competitionName, seasonId, currentRound, backgroundImage);
            }
        }
    }

    /**
     * Timer for one competition's message: it posts its runnable as soon as it is built, on the
     * looper of the thread that creates it, here the one handling the click.
     */
    private class NotificationBundle {

        private final Handler mHandler;
        private final Runnable mRunnable;
        private final long mCompetitionId;
        private final boolean mIsFavourite;
        private static final long DELAY = 2000;
        private final int mMessageRes;

        private NotificationBundle(long competitionId, boolean isFavourite, int messageRes) {
            this.mMessageRes = messageRes;
            this.mIsFavourite = isFavourite;
            this.mCompetitionId = competitionId;
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Dropping the entry and refreshing sends this row into the fade branch of
                    // onBindViewHolder.
                    mNotifying.remove(mCompetitionId);
                    notifyDataSetChanged();
                }
            };
            mHandler.postDelayed(mRunnable, DELAY);
        }

        long stopRunning() {
            // Cancels the pending removal; the caller removes or replaces the map entry itself.
            mHandler.removeCallbacks(mRunnable);
            return mCompetitionId;
        }

        private int getMessageRes() {
            return this.mMessageRes;
        }
    }

}
