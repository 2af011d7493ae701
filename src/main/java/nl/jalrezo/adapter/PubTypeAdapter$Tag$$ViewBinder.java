/*
 * Binds the required title and check views of a publication type row into the holder's item and
 * check fields, so binding fails if either id is absent; unbind sets both fields back to null.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

@SuppressWarnings("ALL")
public class PubTypeAdapter$Tag$$ViewBinder<T extends nl.jalrezo.adapter.PubTypeAdapter.Tag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'item'");
    target.item = (TextView) finder.castView(view, R.id.title, "field 'item'");
    view = (View) finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = (ImageView) finder.castView(view, R.id.check, "field 'check'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.check = null;
  }
}
