/*
 * Shows NHL matches from an NhlMatchCursor as scoreboard rows under sticky headers, one for each
 * league plus a favourites group. getItemViewType picks the live layout when the row has a video
 * id, an open stream window and stream availability, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder passes periods and totals to the score view, loads logos and sets the
 * start time. It then switches between the time block and the score depending on the period
 * scores. The header methods move the shared cursor to the position before reading; when that move
 * fails, getHeaderId returns 0 and the header label is left unchanged.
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
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchCursor;
import nl.jalrezo.data.db.nhl.NhlMatchPeriod;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.view.score.NhlScoreView;

/**
 * Implementation of ScoreboardMatchBaseAdapter for NHL matches.
 */
public class ScoreboardNhlMatchesAdapter extends ScoreboardMatchBaseAdapter<ScoreboardNhlMatchesAdapter.NhlMatchViewHolder, NhlMatchCursor> {

    public ScoreboardNhlMatchesAdapter(Context context) {
        super(context);
        // Read from resources when the adapter is built; the flag itself is declared in the base
        // adapter.
        mIsTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onClickedChannel(int position) {
        if (mListener != null && getCursor() != null && !getCursor().isClosed()) {
            mListener.clickChannel(getCursor().get(null, position, 0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean isLive = false;
        // Unlike the NFL cursor, stream availability is a boolean here. Start and end bounds are
        // exclusive and are compared in seconds.
        if (getCursor() != null && getCursor().moveToPosition(position) && getCursor().getDivaVideoIdVal() != null && getCursor().getStreamEndVal() > System.currentTimeMillis() / 1000 && getCursor().getStreamStartVal() < System.currentTimeMillis() / 1000 && getCursor().getStreamAvailableVal()) {
            isLive = true;
        }
        return isLive ? TYPE_LIVE_WITH_STREAM : 0;
    }

    @Override
    public void onBindViewHolder(NhlMatchViewHolder viewHolder, NhlMatchCursor match) {
        NhlMatch m = match.get();
        viewHolder.mMatchId = match.getIdVal();
        viewHolder.setChecked(match.getIsFavouriteVal());
        viewHolder.homeName.setText(match.getTeamHomeNameVal());
        viewHolder.awayName.setText(match.getTeamAwayNameVal());

        // Totals are passed alongside the per-period scores rather than derived from them here.
        viewHolder.scoreView.setPeriods(m.periods, m.total_home, m.total_away);

        String url = match.getTeamHomeLogoVal();
        if (url != null && url.length() > 0) {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.icn_placeholder_crest_dark).into(viewHolder.homeIcon);
        } else {
            // Cancels any pending load for this recycled view first, so an earlier request can't
            // replace the placeholder.
            Picasso.with(getContext()).cancelRequest(viewHolder.homeIcon);
            viewHolder.homeIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }

        url = match.getTeamAwayLogoVal();
        if (url != null && url.length() > 0) {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.icn_placeholder_crest_dark).into(viewHolder.awayIcon);
        } else {
            Picasso.with(getContext()).cancelRequest(viewHolder.awayIcon);
            viewHolder.awayIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }

        boolean matchStarted = false;
        boolean matchEnded = false;

        // matchStarted is overwritten on each period, so only the last period decides: periods
        // scored, scored, empty give false. A null list leaves both flags false.
        if (m.periods != null) {
            for (NhlMatchPeriod p : m.periods) {
                if (p.scoreHome != null || p.scoreAway != null) {
                    matchStarted = true;
                } else {
                    matchStarted = false;
                }
            }

            // Three or more periods count as ended, so four entries also disable the favourite
            // toggle.
            matchEnded = (m.periods.size() >= 3);
        }

        viewHolder.favorite.setEnabled(!matchEnded);

        if (viewHolder.space != null)
            viewHolder.space.setVisibility(matchStarted ? View.INVISIBLE : View.GONE);
        viewHolder.itemTimeContainer.setVisibility(matchStarted ? View.GONE : View.VISIBLE);
        viewHolder.scoreView.setVisibility(matchStarted ? View.VISIBLE : View.GONE);

        // getDateVal holds seconds; 1000L forces long arithmetic for the millisecond Date.
        viewHolder.itemTop.setText(C.Format.TIME.format(new Date(match.getDateVal() * 1000L)));

        if (viewHolder.liveStreamContainer != null) {
            viewHolder.liveStreamContainer.setVisibility(match.getStreamAvailableVal() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public NhlMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // TYPE_LIVE_WITH_STREAM selects the live layout; every other type, 0 included, gets the
        // standard row.
        if (viewType == TYPE_LIVE_WITH_STREAM)
            view = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_nhl_match_live, parent, false);
        else
            view = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_nhl_match, parent, false);
        return new NhlMatchViewHolder(view);
    }

    @Override
    public long getHeaderId(int position) {
        if (!getCursor().moveToPosition(position)) {
            return 0;
        }

        // Adding 1 keeps league headers apart from favourites: league 0 becomes header 1 and never
        // shares the favourites id 0.
        return getCursor().getIsFavouriteVal() ? 0 : getCursor().getLeagueDbId() + 1;
    }

    @Override
    public void onBindHeaderViewHolder(ScoreboardMatchBaseAdapter.HeaderViewHolder holder, int position) {
        if (getCursor().moveToPosition(position)) {
            if (getCursor().getIsFavouriteVal()) {
                holder.label.setText(R.string.soccer_my_matches);
            } else {
                holder.label.setText(getCursor().getLeagueNameVal());
            }
        }
    }

    /**
     * NHL component of BaseMatchViewHolder.
     */
    class NhlMatchViewHolder extends ScoreboardMatchBaseAdapter.BaseMatchViewHolder {

        @Bind(R.id.match_score)
        NhlScoreView scoreView;

        /**
         * May be absent from the inflated layout; the adapter checks for null before using it.
         */
        @Nullable
        @Bind(R.id.nfl_space)
        View space;

        @Bind(R.id.soccer_competition_time_container)
        View itemTimeContainer;

        @Nullable
        @Bind(R.id.item_live_indicator_container)
        View liveStreamContainer;


        public NhlMatchViewHolder(View itemView) {
            super(itemView, MatchType.nhlmatch);
        }
    }
}
