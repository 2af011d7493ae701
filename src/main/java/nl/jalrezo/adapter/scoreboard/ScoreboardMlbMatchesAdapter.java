/*
 * Shows MLB matches from an MlbMatchCursor under sticky headers: favorites form one group and
 * other rows are grouped by league under an "MLB" label. For each row it picks the live-stream
 * layout when a stream is running right now. It then fills teams and logos, and shows either the
 * runs for a played or live match or the start time for any other match. Channel taps are ignored.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.squareup.picasso.Picasso;

import java.util.Date;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchCursor;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.MlbMatchStatus;
import nl.jalrezo.view.score.MlbScoreView;

public class ScoreboardMlbMatchesAdapter
        extends ScoreboardMatchBaseAdapter<ScoreboardMlbMatchesAdapter.MlbMatchViewHolder, MlbMatchCursor> {

    /**
     * Has the same value as the base constant, so the view type numbers agree.
     */
    public static final int TYPE_LIVE_WITH_STREAM = 1;

    /**
     * Shadows the base field; both are read from the same resource.
     */
    private boolean mIsTablet;

    public ScoreboardMlbMatchesAdapter(Context context) {
        super(context);

        mIsTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onBindViewHolder(MlbMatchViewHolder viewHolder, MlbMatchCursor item) {
        // Stored on the holder so that clicks and favorite toggles refer to this match after the
        // holder is recycled.
        viewHolder.mMatchId = item.getIdVal();
        viewHolder.setChecked(item.getIsFavouriteVal());

        viewHolder.homeName.setText(item.getTeamHomeNameVal());
        viewHolder.awayName.setText(item.getTeamAwayNameVal());

        String imageUrl;
        // A null or empty logo URL cancels any pending load and shows the placeholder.
        imageUrl = item.getTeamHomeLogoVal();
        Picasso.with(getContext())
                .load(imageUrl != null && imageUrl.length() > 0 ? imageUrl : null)
                .placeholder(R.drawable.icn_placeholder_crest_dark)
                .into(viewHolder.homeIcon);

        imageUrl = item.getTeamAwayLogoVal();
        Picasso.with(getContext())
                .load(imageUrl != null && imageUrl.length() > 0 ? imageUrl : null)
                .placeholder(R.drawable.icn_placeholder_crest_dark)
                .into(viewHolder.awayIcon);

        // itemTop shows the home runs and itemBottom the away runs; for example, runsHome 5 and
        // runsAway 3 show 5 over 3.
        if (item.getStatusVal() == MlbMatchStatus.played || item.getStatusVal() == MlbMatchStatus.live) {
            MlbMatch match = item.get();
            viewHolder.scoreView.setVisibility(View.VISIBLE);
            viewHolder.scoreView.setMatch(match);

            viewHolder.itemTop.setText(String.valueOf(match.runsHome));
            viewHolder.itemBottom.setText(String.valueOf(match.runsAway));
            viewHolder.itemBottom.setVisibility(View.VISIBLE);
            // Each visibility set in one branch has a matching set in the other, because a
            // recycled holder keeps whatever the previous match left.
            if (viewHolder.liveStreamContainer != null)
                viewHolder.liveStreamContainer.setVisibility(View.GONE);

            // timeContainer is required in both layouts; its visibility is switched only on
            // tablets, and on phones it keeps the layout's setting.
            if (mIsTablet) {
                viewHolder.timeContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemBottom.setVisibility(View.GONE);

            // The date value is read as seconds and multiplied by 1000 for Date; for example, 90
            // becomes 90000 ms.
            viewHolder.itemTop.setText(C.Format.TIME.format(new Date(item.getDateVal() * 1000L)));
            viewHolder.scoreView.setVisibility(View.GONE);
            if (viewHolder.liveStreamContainer != null)
                viewHolder.liveStreamContainer.setVisibility(
                        item.getLivestreamAvailableVal() == 1 ?
                                View.VISIBLE : View.GONE);

            if (mIsTablet)
                viewHolder.timeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickedChannel(int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // A row gets the live type only when the cursor can move to it, a video id is present, the
        // current time lies strictly between stream start and stream end, and the livestream flag
        // is 1. Start and end are compared directly with System.currentTimeMillis, so they are
        // read as milliseconds.
        return getCursor() != null && getCursor().moveToPosition(position) &&
                getCursor().getDivaVideoIdVal() != null &&
                    getCursor().getStreamEndVal() > System.currentTimeMillis() &&
                    getCursor().getStreamStartVal() < System.currentTimeMillis() &&
                    getCursor().getLivestreamAvailableVal() == 1 ?
                        TYPE_LIVE_WITH_STREAM : 0;
    }

    @Override
    public MlbMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts bind into the same holder, so each one must contain every required id.
        final View view = LayoutInflater.from(getContext())
                .inflate(viewType == TYPE_LIVE_WITH_STREAM ?
                        R.layout.holder_scoreboard_mlb_match_live :
                        R.layout.holder_scoreboard_mlb_match, parent, false);

        return new MlbMatchViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one sticky header. Favorites, and positions the
        // cursor cannot reach, get 0; other rows get the league id plus 1, so league 4 gives 5 and
        // league 0 gives 1, which still differs from the favorites group.
        return getCursor().moveToPosition(position) &&
                !getCursor().getIsFavouriteVal() ?
                    getCursor().getLeagueDbId() + 1 : 0;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
        // Uses the same favorite test as getHeaderId; if the position cannot be reached, the
        // recycled header keeps its previous text.
        if (getCursor().moveToPosition(position)) {
            if (getCursor().getIsFavouriteVal())
                viewHolder.label.setText(R.string.soccer_my_matches);
            else
                viewHolder.label.setText("MLB");
        }
    }

    /**
     * Declares its own liveStreamContainer, which hides the base field; the bind code in this
     * adapter uses this one.
     */
    class MlbMatchViewHolder extends BaseMatchViewHolder {
        @Bind(R.id.soccer_competition_time_container)
        View timeContainer;

        @Nullable
        @Bind(R.id.item_live_indicator_container)
        View liveStreamContainer;

        @Bind(R.id.match_score)
        MlbScoreView scoreView;

        public MlbMatchViewHolder(View itemView) {
            // Passes the mlbmatch type, so favorite toggles are recorded as MLB matches.
            super(itemView, MatchType.mlbmatch);
        }
    }
}
