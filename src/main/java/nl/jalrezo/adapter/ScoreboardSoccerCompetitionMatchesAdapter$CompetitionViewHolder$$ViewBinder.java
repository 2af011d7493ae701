/*
 * ButterKnife binder for the competition holder: both views are looked up as optional, so a layout
 * missing R.id.container_matches or R.id.header_text does not make bind fail on the lookup; unbind
 * sets both fields back to null.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardSoccerCompetitionMatchesAdapter$CompetitionViewHolder$$ViewBinder<T extends ScoreboardSoccerCompetitionMatchesAdapter.CompetitionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.container_matches, null);
    target.llMatches = finder.castView(view, R.id.container_matches, "field 'llMatches'");
    view = finder.findOptionalView(source, R.id.header_text, null);
    target.tvHeaderCompetition = finder.castView(view, R.id.header_text, "field 'tvHeaderCompetition'");
  }

  @Override public void unbind(T target) {
    target.llMatches = null;
    target.tvHeaderCompetition = null;
  }
}
