/*
 * Copies the standing row's views out of a source into a StandingViewHolder's fields, and clears
 * those fields again on unbind. The icon is looked up as optional, so it stays null when the
 * layout lacks it. Name, gp and points are required, and the lookup fails with the given field
 * name if any of them is missing.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardNhlStandingsAdapter$StandingViewHolder$$ViewBinder<T extends ScoreboardNhlStandingsAdapter.StandingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.standing_icon, null);
    target.icon = finder.castView(view, R.id.standing_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.standing_name, "field 'name'");
    target.name = finder.castView(view, R.id.standing_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.standing_gp, "field 'gp'");
    target.gp = finder.castView(view, R.id.standing_gp, "field 'gp'");
    view = finder.findRequiredView(source, R.id.standing_points, "field 'points'");
    target.points = finder.castView(view, R.id.standing_points, "field 'points'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.gp = null;
    target.points = null;
  }
}
