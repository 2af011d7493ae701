/*
 * Extends the soccer match binding with the live layout's extra views. It binds the parent's
 * fields first, then looks up the live indicator, its container, the channel view and the channel
 * name. All four are optional and stay null when the layout lacks them. The container and channel
 * are kept as plain Views, while the two text fields are cast, and unbind clears the parent's
 * fields before these.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardSoccerMatchesAdapter$LiveMatchViewHolder$$ViewBinder<T extends ScoreboardSoccerMatchesAdapter.LiveMatchViewHolder> extends ScoreboardSoccerMatchesAdapter$SoccerMatchViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.item_live_indicator, null);
    target.liveIndicator = finder.castView(view, R.id.item_live_indicator, "field 'liveIndicator'");
    view = finder.findOptionalView(source, R.id.item_live_indicator_container, null);
    target.liveContainer = view;
    view = finder.findOptionalView(source, R.id.scoreboard_match_channel, null);
    target.channel = view;
    view = finder.findOptionalView(source, R.id.scoreboard_match_channel_name, null);
    target.channelName = finder.castView(view, R.id.scoreboard_match_channel_name, "field 'channelName'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.liveIndicator = null;
    target.liveContainer = null;
    target.channel = null;
    target.channelName = null;
  }
}
