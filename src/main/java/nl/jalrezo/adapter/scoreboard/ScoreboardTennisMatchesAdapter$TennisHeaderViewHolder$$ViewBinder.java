/*
 * Binds the tennis header holder's three optional views by id after the base header binder has
 * run, and clears them again on unbind. findOptionalView leaves a field null when its id is not in
 * the inflated layout, which is why the holder declares these fields nullable.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;

import nl.jalrezo.R;

/**
 * Auto-generated class with injection binders for
 * {@link nl.jalrezo.adapter.scoreboard.ScoreboardTennisMatchesAdapter.TennisHeaderViewHolder TennisHeaderViewHolder}.
 */
public class ScoreboardTennisMatchesAdapter$TennisHeaderViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.scoreboard.ScoreboardTennisMatchesAdapter.TennisHeaderViewHolder> extends nl.jalrezo.adapter.scoreboard.ScoreboardMatchBaseAdapter$HeaderViewHolder$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.live_icn, null);
    target.liveIndicator = view;
    view = finder.findOptionalView(source, R.id.stream_icon, null);
    target.streamIndicator = view;
    view = finder.findOptionalView(source, R.id.scoreboard_match_channel, null);
    target.channel = view;
  }

  @Override public void unbind(T target) {
    // The base fields are cleared first, then this subclass's own three.
    super.unbind(target);

    target.liveIndicator = null;
    target.streamIndicator = null;
    target.channel = null;
  }
}
