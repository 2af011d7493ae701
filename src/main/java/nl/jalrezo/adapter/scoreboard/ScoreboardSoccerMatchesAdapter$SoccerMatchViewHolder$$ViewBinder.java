/*
 * Adds the time container to the base match binding: after the parent's fields are bound,
 * soccer_competition_time_container is looked up as required, so a layout without it fails to
 * bind, and unbind clears it after the parent's fields.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardSoccerMatchesAdapter$SoccerMatchViewHolder$$ViewBinder<T extends ScoreboardSoccerMatchesAdapter.SoccerMatchViewHolder> extends ScoreboardMatchBaseAdapter$BaseMatchViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.soccer_competition_time_container, "field 'itemTimeContainer'");
    target.itemTimeContainer = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.itemTimeContainer = null;
  }
}
