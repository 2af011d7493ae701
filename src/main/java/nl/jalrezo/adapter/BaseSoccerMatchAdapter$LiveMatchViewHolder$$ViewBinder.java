/*
 * Binds the live-match row's extra views after the parent binder has set the shared match fields,
 * and clears them after the parent on unbind. All three views are optional and stay null when the
 * row layout lacks them.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class BaseSoccerMatchAdapter$LiveMatchViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.BaseSoccerMatchAdapter.LiveMatchViewHolder> extends nl.jalrezo.adapter.BaseSoccerMatchAdapter$MatchViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.item_live_indicator, null);
    target.liveIndicator = finder.castView(view, R.id.item_live_indicator, "field 'liveIndicator'");
    view = finder.findOptionalView(source, R.id.scoreboard_match_channel, null);
    // The channel field is a plain View, so it is stored without a cast.
    target.channel = view;
    view = finder.findOptionalView(source, R.id.scoreboard_match_channel_name, null);
    target.channelName = finder.castView(view, R.id.scoreboard_match_channel_name, "field 'channelName'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.liveIndicator = null;
    target.channel = null;
    target.channelName = null;
  }
}
