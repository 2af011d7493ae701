/*
 * Binds the HeaderViewHolder's logo to R.id.logo as a required view, so a header layout without
 * that id fails at bind, and nulls it again in unbind.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class EpgChannelAdapter$HeaderViewHolder$$ViewBinder<T extends EpgChannelAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
  }

  @Override public void unbind(T target) {
    target.logo = null;
  }
}
