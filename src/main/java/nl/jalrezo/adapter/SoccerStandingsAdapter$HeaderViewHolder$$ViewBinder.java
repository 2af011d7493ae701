/*
 * Binds the title view of the standings header holder to its label field and clears it on unbind;
 * the lookup is required, so a header layout without that id fails when bound.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerStandingsAdapter$HeaderViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.SoccerStandingsAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.soccer_standing_header_title, "field 'label'");
    target.label = finder.castView(view, R.id.soccer_standing_header_title, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
