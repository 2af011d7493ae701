/*
 * Binds the four views of one channel row to a ChannelViewHolder. name, logo and state are cast to
 * their field types, progressIndicator stays a plain View, and unbind nulls all four. Every id is
 * required, so a row layout missing any of them fails at bind time. No listeners are set here; the
 * holder attaches its own.
 */
package nl.jalrezo.fragment.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class NewsDetailFragment$ChannelViewHolder$$ViewBinder<T extends nl.jalrezo.fragment.home.NewsDetailFragment.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_row_name, "field 'name'");
    target.name = finder.castView(view, R.id.channel_row_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.channel_row_image, "field 'logo'");
    target.logo = finder.castView(view, R.id.channel_row_image, "field 'logo'");
    view = finder.findRequiredView(source, R.id.channel_row_state, "field 'state'");
    target.state = finder.castView(view, R.id.channel_row_state, "field 'state'");
    view = finder.findRequiredView(source, R.id.channel_toggle_progress, "field 'progressIndicator'");
    target.progressIndicator = view;
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.logo = null;
    target.state = null;
    target.progressIndicator = null;
  }
}
