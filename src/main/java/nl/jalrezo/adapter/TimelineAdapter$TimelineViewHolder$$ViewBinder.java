/*
 * Root binder for the holders that show a channel: it looks up the channel area, logo, name and
 * time label that news, soccer and MOTM holders share. The subclass binders call bind and unbind
 * here through super, so these four fields are set before any holder-specific ones.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TimelineAdapter$TimelineViewHolder$$ViewBinder<T extends TimelineAdapter.TimelineViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // channelData stays an untyped View because it is only used as a click target, compared by
    // identity in the holder's onClick.
    view = (View) finder.findRequiredView(source, R.id.channel_data, "field 'channelData'");
    target.channelData = view;
    view = (View) finder.findRequiredView(source, R.id.channel_logo, "field 'channelLogo'");
    target.channelLogo = (ImageView) finder.castView(view, R.id.channel_logo, "field 'channelLogo'");
    view = (View) finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = (TextView) finder.castView(view, R.id.channel_name, "field 'channelName'");
    view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.channelData = null;
    target.channelLogo = null;
    target.channelName = null;
    target.time = null;
  }
}
