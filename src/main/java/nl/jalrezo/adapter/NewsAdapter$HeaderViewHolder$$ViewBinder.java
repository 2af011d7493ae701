/*
 * Binds the required header_text view into the header holder's label, so a header layout lacking
 * that id fails during binding; unbind drops the reference by setting label back to null.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

@SuppressWarnings("ALL")
public class NewsAdapter$HeaderViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.NewsAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_text, "field 'label'");
    target.label = (TextView) finder.castView(view, R.id.header_text, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
