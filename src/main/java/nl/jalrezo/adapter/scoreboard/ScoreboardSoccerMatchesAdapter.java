/*
 * Fills soccer match rows from a SoccerMatchCursor, with sticky headers that group matches by
 * competition and gather favourites under one my-matches header. getItemViewType marks live
 * matches that have both a video id and an available livestream, and onCreateViewHolder gives
 * those the live layout. Every other row gets the dark or light layout chosen by the theme passed
 * to the constructor. onBindViewHolder sets names, crests, score or kickoff time and favourite
 * state, then the live-only views when the holder is a LiveMatchViewHolder. Header and view-type
 * lookups move the shared cursor to the requested position before reading it.
 */
package nl.jalrezo.adapter.scoreboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;

import java.util.Date;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.util.Utils;

public class ScoreboardSoccerMatchesAdapter extends ScoreboardMatchBaseAdapter<ScoreboardSoccerMatchesAdapter.SoccerMatchViewHolder,
    SoccerMatchCursor>
{

  /*
   * Constants
   */
  public static final int THEME_DARK = 1;
  public static final int THEME_LIGHT = 2;

  /*
   * Members
   */
  private int mTheme;

  public ScoreboardSoccerMatchesAdapter(Context context, int theme)
  {
    super(context);
    this.mTheme = theme;
  }

  @Override
  public void onBindViewHolder(SoccerMatchViewHolder holder, SoccerMatchCursor cursor)
  {
    holder.mMatchId = cursor.getIdVal();

    holder.homeName.setText(cursor.getTeamHomeNameVal());

    String teamHomeLogoVal = cursor.getTeamHomeLogoVal();

    // A null or empty logo cancels any pending load for this recycled ImageView and shows the
    // placeholder, so the previous row's crest cannot appear.
    if (teamHomeLogoVal != null && teamHomeLogoVal.length() > 0) {
      Picasso
          .with(getContext())
          .load(teamHomeLogoVal)
          .placeholder(R.drawable.icn_placeholder_crest_dark)
          .into(holder.homeIcon);
    } else {
      Picasso.with(getContext()).cancelRequest(holder.homeIcon);
      holder.homeIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
    }

    holder.awayName.setText(cursor.getTeamAwayNameVal());

    String teamAwayLogoVal = cursor.getTeamAwayLogoVal();

    if (teamAwayLogoVal != null && teamAwayLogoVal.length() > 0) {
      Picasso
          .with(getContext())
          .load(teamAwayLogoVal)
          .placeholder(R.drawable.icn_placeholder_crest_dark)
          .into(holder.awayIcon);
    } else {
      Picasso.with(getContext()).cancelRequest(holder.awayIcon);
      holder.awayIcon.setImageResource(R.drawable.icn_placeholder_crest_dark);
    }

    SoccerMatchStatus status = getCursor().getStatusVal();

    // Result and live statuses show the two scores on two lines; any other status shows only the
    // kickoff time in itemTop and hides itemBottom.
    if (status == SoccerMatchStatus.result || status == SoccerMatchStatus.live) {
      holder.itemTop.setText(String.valueOf(cursor.getScoreHomeVal()));
      holder.itemBottom.setText(String.valueOf(cursor.getScoreAwayVal()));
      holder.itemBottom.setVisibility(View.VISIBLE);
    } else {
      // getDateVal is in seconds and Date wants milliseconds, e.g. 1,500,000,000 becomes
      // 1,500,000,000,000.
      holder.itemTop.setText(nl.jalrezo.C.Format.TIME.format(new Date(cursor.getDateVal() * 1000L)));
      holder.itemBottom.setVisibility(View.GONE);
    }

    // The favourite toggle is disabled once the status is result.
    holder.favorite.setEnabled(cursor.getStatusVal() != SoccerMatchStatus.result);
    holder.setChecked(cursor.getIsFavouriteVal());

    if (holder.liveStreamContainer != null) {
      // The live stream container shows only for scheduled matches flagged with an available
      // livestream, and is hidden otherwise.
      if (status == SoccerMatchStatus.programm && cursor.getLivestreamAvailableVal() == 1) {
        holder.liveStreamContainer.setVisibility(View.VISIBLE);
      } else {
        holder.liveStreamContainer.setVisibility(View.GONE);
      }
    }

    // Non-live holders show the match minute here
    if (!(holder instanceof LiveMatchViewHolder)) {
      if (holder.minuteIndicator != null) {
        String minute = cursor.getFormattedMinuteVal();

        holder.minuteIndicator.setText(Utils.isNullString(minute, "-"));
        // The minute stays visible only while the match is live and has a minute value.
        holder.minuteIndicator.setVisibility(minute != null && status == SoccerMatchStatus.live ? View.VISIBLE : View.GONE);
      }
    }

    if (holder instanceof LiveMatchViewHolder) {
      LiveMatchViewHolder liveMatchViewHolder = (LiveMatchViewHolder) holder;
      // Either a video id or the livestream flag counts as video here, unlike getItemViewType,
      // which needs both.
      boolean hasVideo = (cursor.getDivaVideoIdVal() != null || cursor.getLivestreamAvailableVal() == 1);

      if (liveMatchViewHolder.liveIndicator != null) {
        liveMatchViewHolder.liveIndicator.setText(getContext().getString(R.string.badge_live_time,
                Utils.isNullString(getCursor().getFormattedMinuteVal(), "")));
        liveMatchViewHolder.liveIndicator.setVisibility((status == SoccerMatchStatus.live && hasVideo) ? View.VISIBLE : View.GONE);
      }

      if (liveMatchViewHolder.liveContainer != null) {
        liveMatchViewHolder.liveContainer.setVisibility((status == SoccerMatchStatus.programm && hasVideo) ? View.VISIBLE : View.GONE);
      }

      if (liveMatchViewHolder.channelName != null) {
        String name = cursor.getStreamPlaylistVal();
        // A null playlist falls back to a fixed channel label.
        liveMatchViewHolder.channelName.setText(name != null ? name : "FOX Sports");
      }

      if (liveMatchViewHolder.itemBottom != null && status == SoccerMatchStatus.programm) {
        // For scheduled matches this overrides the GONE set above; INVISIBLE keeps the bottom
        // line's space when there is no video.
        liveMatchViewHolder.itemBottom.setVisibility(hasVideo ? View.GONE : View.INVISIBLE);
      }

      if (liveMatchViewHolder.channel != null) {
        liveMatchViewHolder.channel.setVisibility(cursor.getDivaVideoIdVal() != null ? View.VISIBLE : View.GONE);
      }
    }
  }

  @Override
  public SoccerMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    if (viewType == TYPE_LIVE_WITH_STREAM) {
      return new LiveMatchViewHolder(LayoutInflater
          .from(getContext())
          .inflate(R.layout.holder_scoreboard_soccer_match_live, parent, false));
    } else {
      // Any theme value other than THEME_DARK gets the light layout.
      return new SoccerMatchViewHolder(LayoutInflater
          .from(getContext())
          .inflate(mTheme == THEME_DARK ? R.layout.holder_scoreboard_soccer_match : R.layout.holder_scoreboard_soccer_match_light,
              parent, false));
    }
  }

  @Override
  public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup)
  {
    HeaderViewHolder holder;

    // The dark theme reuses the base header; any other theme inflates the date header layout.
    if (mTheme == THEME_DARK) {
      holder = super.onCreateHeaderViewHolder(viewGroup);
    } else {
      // Create a new View
      View view = LayoutInflater.from(getContext()).inflate(R.layout.holder_header_date, viewGroup, false);
      holder = new HeaderViewHolder(view);
    }

    return holder;
  }

  @Override
  public long getHeaderId(int position)
  {
    // A position the cursor cannot reach gets header id 0, the same as the favourites group.
    if (!getCursor().moveToPosition(position)) {
      return 0;
    }

    // All favourites share id 0, so they form one group under the my-matches label bound below;
    // other matches group by competition id.
    return getCursor().getIsFavouriteVal() ? 0 : getCursor().getCompetitionIdVal();
  }

  @Override
  public void onClickedChannel(int position)
  {

  }

  @Override
  public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position)
  {
    if (getCursor().moveToPosition(position)) {
      if (getCursor().getIsFavouriteVal()) {
        headerViewHolder.label.setText(R.string.soccer_my_matches);
      } else {
        headerViewHolder.label.setText(getCursor().getCompetitionNameVal());
      }
    }
  }

  @Override
  public int getItemViewType(int position)
  {
    if (getCursor() != null && getCursor().moveToPosition(position)) {
      // Only live matches with both a video id and an available livestream get the live layout;
      // everything else, including a null cursor, is type 0.
      if (getCursor().getStatusVal() == SoccerMatchStatus.live && getCursor().getDivaVideoIdVal() != null &&
          getCursor().getLivestreamAvailableVal() == 1) {
        return TYPE_LIVE_WITH_STREAM;
      }
    }

    return 0;
  }

  class SoccerMatchViewHolder extends BaseMatchViewHolder
  {
    @Bind(R.id.soccer_competition_time_container)
    View itemTimeContainer;

    public SoccerMatchViewHolder(View itemView)
    {
      super(itemView, MatchType.soccermatch);
    }
  }

  public class LiveMatchViewHolder extends SoccerMatchViewHolder
  {
    @Nullable
    @Bind(R.id.item_live_indicator)
    TextView liveIndicator;

    @Nullable
    @Bind(R.id.item_live_indicator_container)
    View liveContainer;

    @Nullable
    @Bind(R.id.scoreboard_match_channel)
    View channel;

    @Nullable
    @Bind(R.id.scoreboard_match_channel_name)
    TextView channelName;

    public LiveMatchViewHolder(View view)
    {
      super(view);

      // The channel view is optional, so the holder listens for its clicks only when the live
      // layout has one.
      if (channel != null) {
        channel.setOnClickListener(this);
      }
    }


    @Override
    public void onClick(View view)
    {
      if (view == channel) {
        // The click passes the listener what getCursor().get returns for this holder's adapter
        // position, and is skipped when there is no listener or the cursor is null or closed.
        if (mListener != null && getCursor() != null && !getCursor().isClosed()) {
          mListener.clickChannel(getCursor().get(null, getAdapterPosition(), 0));
        }
      } else {
        super.onClick(view);
      }
    }

  }
}
