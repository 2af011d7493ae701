/*
 * Binds the nine view fields of a StandingRowItemHolder to child views of a source, looking each
 * one up by layout id through a ButterKnife Finder and casting it, and nulls those fields again in
 * unbind.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardSoccerStandingsAdapter$StandingRowItemHolder$$ViewBinder<T extends ScoreboardSoccerStandingsAdapter.StandingRowItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These six lookups are required, so a layout without any one of these ids makes ButterKnife
    // report the field named in the description string instead of leaving it null.
    view = finder.findRequiredView(source, R.id.standing_index, "field 'position'");
    target.position = (android.widget.TextView) finder.castView(view, R.id.standing_index, "field 'position'");
    view = finder.findRequiredView(source, R.id.standing_icon, "field 'icon'");
    target.icon = (android.widget.ImageView) finder.castView(view, R.id.standing_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.standing_team, "field 'team'");
    target.team = (android.widget.TextView) finder.castView(view, R.id.standing_team, "field 'team'");
    view = finder.findRequiredView(source, R.id.standing_played, "field 'played'");
    target.played = (android.widget.TextView) finder.castView(view, R.id.standing_played, "field 'played'");
    view = finder.findRequiredView(source, R.id.standing_points, "field 'points'");
    target.points = (android.widget.TextView) finder.castView(view, R.id.standing_points, "field 'points'");
    view = finder.findRequiredView(source, R.id.standing_delta, "field 'delta'");
    target.delta = (android.widget.TextView) finder.castView(view, R.id.standing_delta, "field 'delta'");
    // The draw, lost and won lookups are optional, so a layout without these ids leaves the fields
    // null. bindItemView tests draw for null before it fills all three.
    view = finder.findOptionalView(source, R.id.standing_draw, null);
    target.draw = (android.widget.TextView) finder.castView(view, R.id.standing_draw, "field 'draw'");
    view = finder.findOptionalView(source, R.id.standing_lost, null);
    target.lost = (android.widget.TextView) finder.castView(view, R.id.standing_lost, "field 'lost'");
    view = finder.findOptionalView(source, R.id.standing_won, null);
    target.won = (android.widget.TextView) finder.castView(view, R.id.standing_won, "field 'won'");
  }

  /**
   * Nulls every field bound above, so the holder no longer holds references to the views it was
   * bound to.
   */
  @Override public void unbind(T target) {
    target.position = null;
    target.icon = null;
    target.team = null;
    target.played = null;
    target.points = null;
    target.delta = null;
    target.draw = null;
    target.lost = null;
    target.won = null;
  }
}
