/*
 * Turns the rows of a tennis match cursor into scoreboard list items with sticky headers.
 * swapCursor scans each new cursor once to mark the rows where a new round begins among
 * non-favourite matches. onBindViewHolder reads those marks to show a round subheader, then fills
 * in the status, start time or set scores, player names, flags and doubles rows, and bolds the
 * winner of a played match. Headers are grouped by getHeaderId: favourites share one header and
 * other rows get one per competition. onBindHeaderViewHolder labels each header and sets its
 * stream and live icons, moving the shared cursor to the position before reading it.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;

import java.util.Date;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchCursor;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.TennisMatchStatus;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.view.score.TennisScoreView;
import nl.fenralix.util.BaseUtils;

public class ScoreboardTennisMatchesAdapter
        extends ScoreboardMatchBaseAdapter<ScoreboardTennisMatchesAdapter.TennisMatchViewHolder, TennisMatchCursor> {

    /**
     * Maps cursor positions to true where a round subheader must be shown. swapCursor rebuilds it
     * and onBindViewHolder reads it, defaulting to false for any position not stored.
     */
    private SparseBooleanArray mSubHeaders = new SparseBooleanArray();
    /**
     * Created once in the constructor and swapped onto name views on every bind to mark a winner.
     */
    private Typeface tfBold;
    private Typeface tfRegular;

    public ScoreboardTennisMatchesAdapter(Context context) {
        super(context);
        this.tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/Sintony-700.ttf");
        this.tfRegular = Typeface.createFromAsset(context.getAssets(),
                "fonts/Sintony-regular.ttf");
    }

    @Override
    public void onClickedChannel(int position) {
    }

    @Override
    public void onBindViewHolder(TennisMatchViewHolder holder, TennisMatchCursor cursor) {
        // Each bind rewrites every view it touches, including resetting fonts and icons, because a
        // holder is reused for other rows.
        holder.mMatchId = cursor.getIdVal();
        holder.matchState.setText(cursor.getStatusVal() != null ? cursor.getStatusVal().toString() : "");
        TennisMatch match = cursor.get();

        // A missing game type is treated as singles, so the doubles rows stay hidden.
        TennisMatchSkeleton.GameType type = cursor.getGameTypeVal() != null ? cursor.getGameTypeVal() : TennisMatchSkeleton.GameType.tennisSingle;

        if (holder.subHeader != null) {
            // Only non-tablet layouts fill mSubHeaders. A subheader reads as match type, game type
            // and round name, or without the match type when that is null.
            boolean isSubHeader = mSubHeaders.get(cursor.getPosition(), false);
            holder.subHeader.setVisibility(isSubHeader ? View.VISIBLE : View.GONE);
            if (match.type != null) {
                holder.subHeader.setText(match.type.toString() + " " + type.toString() + " " + cursor.getRoundNameVal());
            } else
                holder.subHeader.setText(type.toString() + " " + cursor.getRoundNameVal());
        }

        holder.setChecked(cursor.getIsFavouriteVal());
        // The favourite toggle is disabled once the match is played, and stays enabled for a null
        // status.
        holder.favorite.setEnabled(cursor.getStatusVal() != TennisMatchStatus.played);

        if (cursor.getStatusVal() != null) {
            // The state text is shown only for statuses other than playing, played and fixture.
            // With a null status this whole block is skipped, so the time and score views keep
            // whatever the reused holder last showed.
            holder.matchState.setVisibility(
                    (cursor.getStatusVal() == TennisMatchStatus.playing
                            || cursor.getStatusVal() == TennisMatchStatus.played
                            || cursor.getStatusVal() == TennisMatchStatus.fixture) ? View.GONE : View.VISIBLE
            );

            if (cursor.getStatusVal() == TennisMatchStatus.fixture) {
                holder.itemTimeContainer.setVisibility(View.VISIBLE);
                holder.itemScore.setVisibility(View.GONE);

                // The start date is treated as seconds since the epoch. Multiplying by 1000L turns
                // it into milliseconds in long arithmetic, so a value such as 1,500,000,000
                // seconds does not overflow an int.
                holder.itemTop.setText(nl.jalrezo.C.Format.TIME.format(new Date(cursor.getOfficialStartDateVal() * 1000L)));
                holder.itemBottom.setVisibility(View.GONE);
            } else {
                holder.itemTimeContainer.setVisibility(View.GONE);
                holder.itemScore.setVisibility(View.VISIBLE);

                // Non-fixture rows show the set scores, drawn according to the row's scoring
                // system.
                holder.itemScore.setTennisSets(cursor.getScoringSystemVal(), match.sets);
            }
        }

        // Only the first player's name goes on the main line; a missing list or an empty name
        // falls back to the placeholder text.
        holder.homeName.setText(getPlayerPlaceholder(BaseUtils.isEmptyList(match.homePlayers) ? null : match.homePlayers.get(0).name));
        holder.awayName.setText(getPlayerPlaceholder(BaseUtils.isEmptyList(match.awayPlayers) ? null : match.awayPlayers.get(0).name));

        // Each side's first player supplies the main flag. The second flag is loaded only for
        // doubles with at least two players; every other case shows the placeholder crest, so a
        // recycled doubles icon is never left behind.
        if (!BaseUtils.isEmptyList(match.awayPlayers)) {
            String imgUrl = match.awayPlayers.get(0).flag;
            if (imgUrl != null && imgUrl.length() > 0) {
                Picasso.with(getContext())
                        .load(MediaHelper.getGenericSquareUrl(getContext(), imgUrl))
                        .placeholder(R.drawable.icn_placeholder_crest_dark)
                        .into(holder.awayIcon);
            } else
                holder.awayIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);

            if (type == TennisMatchSkeleton.GameType.tennisDouble && match.awayPlayers.size() >= 2) {
                imgUrl = match.awayPlayers.get(1).flag;
                if (imgUrl != null && imgUrl.length() > 0) {
                    Picasso.with(getContext())
                            .load(MediaHelper.getGenericSquareUrl(getContext(), imgUrl))
                            .placeholder(R.drawable.icn_placeholder_crest_dark)
                            .into(holder.awayDoubleIcon);
                } else
                    holder.awayDoubleIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
            } else
                holder.awayDoubleIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        } else {
            holder.awayIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
            holder.awayDoubleIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }

        if (!BaseUtils.isEmptyList(match.homePlayers)) {
            String imgUrl = match.homePlayers.get(0).flag;
            if (imgUrl != null && imgUrl.length() > 0) {
                Picasso.with(getContext())
                        .load(MediaHelper.getGenericSquareUrl(getContext(), imgUrl))
                        .placeholder(R.drawable.icn_placeholder_crest_dark)
                        .into(holder.homeIcon);
            } else
                holder.homeIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);

            if (type == TennisMatchSkeleton.GameType.tennisDouble && match.homePlayers.size() >= 2) {
                imgUrl = match.homePlayers.get(1).flag;
                if (imgUrl != null && imgUrl.length() > 0) {
                    Picasso.with(getContext())
                            .load(MediaHelper.getGenericSquareUrl(getContext(), imgUrl))
                            .placeholder(R.drawable.icn_placeholder_crest_dark)
                            .into(holder.homeDoubleIcon);
                } else
                    holder.homeDoubleIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
            } else
                holder.homeDoubleIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        } else {
            holder.homeIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
            holder.homeDoubleIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
        }

        // The doubles name rows are shown or hidden through their parent views, so the whole row
        // collapses for singles.
        if (type == TennisMatchSkeleton.GameType.tennisDouble) {
            ((View) holder.awayDoubleName.getParent()).setVisibility(View.VISIBLE);
            ((View) holder.homeDoubleName.getParent()).setVisibility(View.VISIBLE);

            if (match.homePlayers != null && match.homePlayers.size() >= 2) {
                holder.homeDoubleName.setText(getPlayerPlaceholder(match.homePlayers.get(1).name));
            } else
                holder.homeDoubleName.setText(getPlayerPlaceholder(null));

            if (match.awayPlayers != null && match.awayPlayers.size() >= 2) {
                holder.awayDoubleName.setText(getPlayerPlaceholder(match.awayPlayers.get(1).name));
            } else
                holder.awayDoubleName.setText(getPlayerPlaceholder(null));

        } else {
            ((View) holder.awayDoubleName.getParent()).setVisibility(View.GONE);
            ((View) holder.homeDoubleName.getParent()).setVisibility(View.GONE);
        }

        // A played match with unequal totals bolds the side with the higher score and sets the
        // other to regular. For example, away 2 and home 1 bolds both away names. Ties and
        // unfinished matches set all four names to regular.
        if (cursor.getStatusVal() == TennisMatchStatus.played && cursor.getScoreAwayVal() != cursor.getScoreHomeVal()) {
            //highlight away winner
            if (cursor.getScoreAwayVal() > cursor.getScoreHomeVal()) {
                holder.awayDoubleName.setTypeface(tfBold);
                holder.awayName.setTypeface(tfBold);
                holder.homeDoubleName.setTypeface(tfRegular);
                holder.homeName.setTypeface(tfRegular);
            } else { //highlight home winner
                holder.awayDoubleName.setTypeface(tfRegular);
                holder.awayName.setTypeface(tfRegular);
                holder.homeDoubleName.setTypeface(tfBold);
                holder.homeName.setTypeface(tfBold);
            }
        } else {
            holder.awayDoubleName.setTypeface(tfRegular);
            holder.awayName.setTypeface(tfRegular);
            holder.homeDoubleName.setTypeface(tfRegular);
            holder.homeName.setTypeface(tfRegular);
        }
    }

    /**
     * Returns the fixed placeholder text for a null or empty name, otherwise the name unchanged.
     */
    private String getPlayerPlaceholder(String playerName) {
        if (playerName == null || playerName.isEmpty())
            return "NNB";

        return playerName;
    }

    @Override
    public TennisMatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TennisMatchViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_tennis_match, viewGroup, false));
    }

    @Override
    public long getHeaderId(int position) {
        // Favourite rows, and any position the cursor cannot reach, get header id 0. Other rows
        // get their competition id plus one, so a competition with id 0 gets header 1 and never
        // merges with the favourites header.
        boolean headerIsRearMatches = getCursor().moveToPosition(position) && !getCursor().getIsFavouriteVal();
        return headerIsRearMatches ? getCursor().getCompetitionDbId() + 1 : 0;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, final int position) {
        // Headers read the shared cursor directly, so it is moved to the header's position first;
        // if that fails, the holder is left unchanged.
        if (getCursor().moveToPosition(position)) {
            if (getCursor().getIsFavouriteVal()) {
                holder.label.setText(R.string.soccer_my_matches);
                ((TennisHeaderViewHolder) holder).liveIndicator.setVisibility(View.GONE);
                ((TennisHeaderViewHolder) holder).channel.setVisibility(View.GONE);
            } else {
                // A null stream_available counts as false, and a stream_id above zero marks an
                // available player. When both hold, the channel and live icons show. When only the
                // stream is available, only the stream icon shows. Otherwise all three are hidden.
                boolean isActive = Boolean.TRUE.equals(getCursor().getBooleanOrNull("stream_available"));
                boolean playerAvailable = getCursor().getLong(getCursor().getColumnIndex("stream_id")) > 0;

                ((TennisHeaderViewHolder) holder).channel.setVisibility(playerAvailable && isActive ? View.VISIBLE : View.GONE);
                ((TennisHeaderViewHolder) holder).streamIndicator.setVisibility(!playerAvailable && isActive ? View.VISIBLE : View.GONE);
                ((TennisHeaderViewHolder) holder).liveIndicator.setVisibility((playerAvailable && isActive) ? View.VISIBLE : View.GONE);
                holder.label.setText(getCursor().getString(getCursor().getColumnIndex("competition_name")));
            }
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.holder_scoreboard_tennis_match_header, viewGroup, false);
        return new TennisHeaderViewHolder(view);
    }

    @Override
    public TennisMatchCursor swapCursor(TennisMatchCursor cursor) {
        // On non-tablet layouts the marks are rebuilt before the base adapter takes the new
        // cursor, so every bind reads marks that match this cursor.
        if (!mIsTablet) {
            mSubHeaders.clear();

            // A row is marked when its round id differs from the previous row's and it is not a
            // favourite. For example, non-favourite round ids 5, 5, 7 mark positions 0 and 2.
            // Favourite rows still update lastId, so a round that starts among favourites is
            // marked at its first non-favourite row only if the id changes there.
            if (cursor != null && cursor.moveToFirst()) {
                long lastId = -1;
                do {
                    if (lastId != cursor.getRoundIdVal() && !cursor.getIsFavouriteVal())
                        mSubHeaders.put(cursor.getPosition(), true);

                    lastId = cursor.getRoundIdVal();

                } while (cursor.moveToNext());
            }
        }
        // The scan leaves the cursor moved past its last row; the base adapter receives the same
        // cursor afterwards.
        return super.swapCursor(cursor);
    }

    /**
     * Holds the tennis-specific views of one match row on top of the base match holder's fields.
     * subHeader is null in layouts without the subheader view.
     */
    public class TennisMatchViewHolder extends BaseMatchViewHolder {

        @Bind(R.id.match_exceptional_state)
        TextView matchState;

        @Bind(R.id.soccer_competition_time_container)
        View itemTimeContainer;

        @Bind(R.id.match_score)
        TennisScoreView itemScore;

        @Bind(R.id.team_double_home_icon)
        ImageView homeDoubleIcon;

        @Bind(R.id.team_double_home_name)
        TextView homeDoubleName;

        @Bind(R.id.team_double_away_icon)
        ImageView awayDoubleIcon;

        @Bind(R.id.team_double_away_name)
        TextView awayDoubleName;

        @Bind(R.id.title_subheader)
        @Nullable
        TextView subHeader;

        public TennisMatchViewHolder(View itemView) {
            // Tells the base holder this row is a tennis match.
            super(itemView, MatchType.tennismatch);
        }
    }

    /**
     * Header holder that adds the live, stream and channel icons, each of which may be null if its
     * layout lacks the view.
     */
    public class TennisHeaderViewHolder extends HeaderViewHolder {

        @Nullable
        @Bind(R.id.live_icn)
        View liveIndicator;

        @Nullable
        @Bind(R.id.stream_icon)
        View streamIndicator;

        @Nullable
        @Bind(R.id.scoreboard_match_channel)
        View channel;

        public TennisHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
