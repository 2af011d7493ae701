/*
 * Looks up header_text as the HeaderViewHolder label when bound and sets it back to null on
 * unbind. The view is required, so a layout lacking it fails at bind time.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardNflStandingsAdapter$HeaderViewHolder$$ViewBinder<T extends ScoreboardNflStandingsAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.header_text, "field 'label'");
    target.label = finder.castView(view, R.id.header_text, "field 'label'");
  }

  @Override
  public void unbind(T target) {

    target.label = null;
  }
}
