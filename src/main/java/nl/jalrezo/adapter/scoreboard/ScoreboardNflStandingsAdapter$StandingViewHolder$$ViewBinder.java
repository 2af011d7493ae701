/*
 * Fills the five view fields of a StandingViewHolder from its layout and sets them all to null on
 * unbind. Name, won, lost and points are required lookups, so every layout this holder is created
 * from must contain them, header rows included.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardNflStandingsAdapter$StandingViewHolder$$ViewBinder<T extends ScoreboardNflStandingsAdapter.StandingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // A missing icon view leaves the field null; the adapter skips image loading in that case.
    view = finder.findOptionalView(source, R.id.standing_icon, null);
    target.icon = finder.castView(view, R.id.standing_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.standing_name, "field 'name'");
    target.name = finder.castView(view, R.id.standing_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.standing_won, "field 'won'");
    target.won = finder.castView(view, R.id.standing_won, "field 'won'");
    view = finder.findRequiredView(source, R.id.standing_lost, "field 'lost'");
    target.lost = finder.castView(view, R.id.standing_lost, "field 'lost'");
    view = finder.findRequiredView(source, R.id.standing_points, "field 'points'");
    target.points = finder.castView(view, R.id.standing_points, "field 'points'");
  }

  @Override
  public void unbind(T target) {

    target.icon = null;
    target.name = null;
    target.won = null;
    target.lost = null;
    target.points = null;
  }
}
