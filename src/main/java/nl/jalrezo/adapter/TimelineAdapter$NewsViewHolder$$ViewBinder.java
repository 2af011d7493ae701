/*
 * Binds the article holder's thumbnail, title and play-button image on top of the shared channel
 * and time fields, and nulls them on unbind. The play button is bound into videoIndicator, which
 * the adapter either sets to a play icon or clears, depending on whether the article has a video.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TimelineAdapter$NewsViewHolder$$ViewBinder<T extends TimelineAdapter.NewsViewHolder> extends TimelineAdapter$TimelineViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = (ImageView) finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.play_button, "field 'videoIndicator'");
    target.videoIndicator = (ImageView) finder.castView(view, R.id.play_button, "field 'videoIndicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.thumbnail = null;
    target.title = null;
    target.videoIndicator = null;
  }
}
