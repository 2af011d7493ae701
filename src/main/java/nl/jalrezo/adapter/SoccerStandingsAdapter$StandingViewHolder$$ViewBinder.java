/*
 * Binds the six views of a standings row (position, crest, team, played, points and delta) to
 * StandingViewHolder's fields and nulls them on unbind. Every lookup is required and every cast is
 * checked. A row layout that lacks an id, or has a view of another type under it, fails with an
 * error naming the field. unbind drops each reference so the holder no longer keeps the views.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerStandingsAdapter$StandingViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.SoccerStandingsAdapter.StandingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is the text used in the error message when this lookup or cast fails.
    view = finder.findRequiredView(source, R.id.standing_index, "field 'position'");
    target.position = finder.castView(view, R.id.standing_index, "field 'position'");
    view = finder.findRequiredView(source, R.id.standing_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.standing_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.standing_team, "field 'team'");
    target.team = finder.castView(view, R.id.standing_team, "field 'team'");
    view = finder.findRequiredView(source, R.id.standing_played, "field 'played'");
    target.played = finder.castView(view, R.id.standing_played, "field 'played'");
    view = finder.findRequiredView(source, R.id.standing_points, "field 'points'");
    target.points = finder.castView(view, R.id.standing_points, "field 'points'");
    view = finder.findRequiredView(source, R.id.standing_delta, "field 'delta'");
    target.delta = finder.castView(view, R.id.standing_delta, "field 'delta'");
  }

  @Override public void unbind(T target) {
    target.position = null;
    target.icon = null;
    target.team = null;
    target.played = null;
    target.points = null;
    target.delta = null;
  }
}
