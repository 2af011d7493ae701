/*
 * Shows one row per competition, each with a vertical list of its matches that is rebuilt on every
 * bind by inflating one match view per match into the row's container. A live match with a video
 * id or an available livestream uses the live layout, and every other match the plain one. Both
 * are bound by the same method, which skips optional views that are null. Every position reports
 * header id 0 and no header holder is created. Items are the SoccerCompetitionExtra list passed to
 * setItems, each carrying its own matches.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.util.Utils;

/**
 * Adapter used for displaying competitions with their matches.
 */
public class ScoreboardSoccerCompetitionMatchesAdapter extends BaseSoccerMatchAdapter {

    private List<SoccerCompetitionExtra> mItems;

    public ScoreboardSoccerCompetitionMatchesAdapter(Context context) {
        super(context);
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompetitionViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.holder_scoreboard_soccer_competition, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CompetitionViewHolder holder = (CompetitionViewHolder) viewHolder;
        final SoccerCompetitionExtra item = getItem(position);

        if (item != null) {
            holder.tvHeaderCompetition.setText(item.name);
            // A recycled holder still holds the previous competition's match views, so they are
            // removed first or they would pile up.
            holder.llMatches.removeAllViews();

            // A competition with a null match list shows only its name above an empty container.
            if (item.getMatches() != null) {
                for (SoccerMatch soccerMatch : item.getMatches()) {
                    boolean isLiveMatch = false;
                    // For example, a live match with no video id and livestreamAvailable 0 gets
                    // the plain layout; non-live matches always do.
                    if (soccerMatch.status == SoccerMatchStatus.live) {
                        if (soccerMatch.divaVideoId != null ||
                                soccerMatch.livestreamAvailable == 1) {
                            isLiveMatch = true;
                        } else {
                            isLiveMatch = false;
                        }
                    }

                    final View v = LayoutInflater.from(getContext()).inflate(isLiveMatch ? R.layout.holder_scoreboard_soccer_match_live :
                            R.layout.holder_scoreboard_soccer_match, holder.llMatches, false);
                    // The same holder type binds both layouts; its optional views are null-checked
                    // in onBindMatchViewHolder.
                    final LiveMatchViewHolder matchHolder = new LiveMatchViewHolder(v);
                    onBindMatchViewHolder(matchHolder, soccerMatch);

                    holder.llMatches.addView(v);
                }
            }
        }
    }

    private void onBindMatchViewHolder(LiveMatchViewHolder holder, SoccerMatch m) {
        holder.mMatchId = m.id;

        holder.homeName.setText(m.teamHomeName);
        String homeLogo = m.teamHomeLogo;

        // A null or empty logo URL skips loading, so the icon keeps whatever image the inflated
        // layout gives it.
        if (homeLogo != null && homeLogo.length() > 0) {
            Picasso.with(getContext())
                    .load(homeLogo).placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(holder.homeIcon);
        }

        holder.awayName.setText(m.teamAwayName);
        String awayLogo = m.teamAwayLogo;
        if (awayLogo != null && awayLogo.length() > 0) {
            Picasso.with(getContext())
                    .load(awayLogo).placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(holder.awayIcon);
        }

        SoccerMatchStatus matchStatus = m.status;
        // Result and live matches show home score above away score; other statuses show only the
        // time and hide the bottom line.
        if (matchStatus == SoccerMatchStatus.result || matchStatus == SoccerMatchStatus.live) {
            holder.itemTop.setText(String.valueOf(m.scoreHome));
            holder.itemBottom.setText(String.valueOf(m.scoreAway));
            holder.itemBottom.setVisibility(View.VISIBLE);
        } else {
            // date is in seconds and is scaled to milliseconds for Date, so for example 90 becomes
            // 90000.
            holder.itemTop.setText(C.Format.TIME.format(new Date(m.date * 1000L)));
            holder.itemBottom.setVisibility(View.GONE);
        }


        if (holder.liveStreamContainer != null) {
            // The livestream badge shows only for status programm with livestreamAvailable 1.
            if (matchStatus == SoccerMatchStatus.programm && m.livestreamAvailable == 1) {
                holder.liveStreamContainer.setVisibility(View.VISIBLE);
            } else {
                holder.liveStreamContainer.setVisibility(View.GONE);
            }
        }

        // hasStream uses the same rule as the live layout choice, so the minute indicator shows
        // only for a live match bound in the plain layout that has a minute value.
        boolean hasStream = m.divaVideoId != null || m.livestreamAvailable == 1;
        if (holder.minuteIndicator != null) {
            String formattedMinuteVal = m.formattedMinute;
            holder.minuteIndicator.setText(m.formattedMinute);
            holder.minuteIndicator.setVisibility(formattedMinuteVal != null && matchStatus == SoccerMatchStatus.live && !hasStream ?
                    View.VISIBLE :
                    View.GONE);
        }

        if (holder.liveIndicator != null) {
            holder.liveIndicator.setText(getContext().getString(R.string.badge_live_time, Utils.isNullString(m.formattedMinute, "")));
        }

        // Favouriting is disabled for status result, but the checked state still shows the stored
        // favourite flag.
        holder.favorite.setEnabled(m.status != SoccerMatchStatus.result);
        holder.setChecked(m.isFavourite);
    }

    /**
     * Get a competition at a certain position in the list of the adapter.
     *
     * @param pos The index in the list.
     * @return Returns the competition, or null when there are no items.
     */
    public SoccerCompetitionExtra getItem(int pos) {
        // Returns null only while no list is set; with a list, an out-of-range pos throws from
        // List.get.
        return mItems != null ? mItems.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setItems(List<SoccerCompetitionExtra> items) {
        // The list is kept by reference, so later changes to it are not shown until setItems or a
        // notify call.
        mItems = items;
        this.notifyDataSetChanged();
    }

    class CompetitionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Nullable lets the binder leave the field null when the inflated layout lacks the view.
         */
        @Nullable
        @Bind(R.id.container_matches)
        LinearLayout llMatches;

        @Nullable
        @Bind(R.id.header_text)
        TextView tvHeaderCompetition;

        public CompetitionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Container class for competition with its matches.
     */
    public static class SoccerCompetitionExtra extends SoccerCompetition {
        private List<SoccerMatch> matches;

        public List<SoccerMatch> getMatches() {
            return matches;
        }

        public void setMatches(List<SoccerMatch> matches) {
            this.matches = matches;
        }

        public void addMatch(SoccerMatch match) {
            // The list is created on the first add; setMatches can replace it or set it back to
            // null.
            if (matches == null) {
                matches = new ArrayList<>();
            }
            matches.add(match);
        }
    }
}
