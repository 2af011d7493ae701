/*
 * Binds the header row's text view into the holder's label field, failing if the row has no such
 * view. Unbind clears the field again.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class BaseSoccerMatchAdapter$HeaderViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.BaseSoccerMatchAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.header_text, "field 'label'");
    target.label = finder.castView(view, R.id.header_text, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
