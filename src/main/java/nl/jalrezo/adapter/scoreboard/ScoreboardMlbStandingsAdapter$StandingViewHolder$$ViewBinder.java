/*
 * Fills the standings holder's four text fields, name, won, lost and points, from its layout and
 * clears them on unbind. The standings adapter passes both its team row and its header layouts
 * through this same holder, so each layout must contain all four ids, or the required lookups
 * fail.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardMlbStandingsAdapter$StandingViewHolder$$ViewBinder<T extends ScoreboardMlbStandingsAdapter.StandingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.standing_name, "field 'name'");
    target.name = finder.castView(view, R.id.standing_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.standing_won, "field 'won'");
    target.won = finder.castView(view, R.id.standing_won, "field 'won'");
    view = finder.findRequiredView(source, R.id.standing_lost, "field 'lost'");
    target.lost = finder.castView(view, R.id.standing_lost, "field 'lost'");
    view = finder.findRequiredView(source, R.id.standing_points, "field 'points'");
    target.points = finder.castView(view, R.id.standing_points, "field 'points'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.won = null;
    target.lost = null;
    target.points = null;
  }
}
