/*
 * ButterKnife binder for RecentSearchAdapter.SearchViewHolder: bind requires the R.id.query view,
 * stores it in query and reports an error if it is missing, and unbind sets query back to null.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class RecentSearchAdapter$SearchViewHolder$$ViewBinder<T extends RecentSearchAdapter.SearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.query, "field 'query'");
    target.query = finder.castView(view, R.id.query, "field 'query'");
  }

  @Override public void unbind(T target) {
    target.query = null;
  }
}
