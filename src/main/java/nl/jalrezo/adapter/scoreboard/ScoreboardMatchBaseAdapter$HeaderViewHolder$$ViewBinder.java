/*
 * Fills the sticky header holder's single label field from the header_text view, and clears it on
 * unbind.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardMatchBaseAdapter$HeaderViewHolder$$ViewBinder<T extends ScoreboardMatchBaseAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a header layout without header_text fails at bind time.
    view = finder.findRequiredView(source, R.id.header_text, "field 'label'");
    target.label = finder.castView(view, R.id.header_text, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
