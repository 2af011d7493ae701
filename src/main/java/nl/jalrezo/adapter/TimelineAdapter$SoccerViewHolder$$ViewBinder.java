/*
 * Binds the soccer holder's two team containers as plain views after the shared timeline fields.
 * The holder then finds crest, name and score inside each container itself, because both
 * containers reuse the same child ids.
 */
package nl.jalrezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TimelineAdapter$SoccerViewHolder$$ViewBinder<T extends TimelineAdapter.SoccerViewHolder> extends TimelineAdapter$TimelineViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.timeline_soccer_team_home, "field 'homeContainer'");
    target.homeContainer = view;
    view = (View) finder.findRequiredView(source, R.id.timeline_soccer_team_away, "field 'awayContainer'");
    target.awayContainer = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.homeContainer = null;
    target.awayContainer = null;
  }
}
