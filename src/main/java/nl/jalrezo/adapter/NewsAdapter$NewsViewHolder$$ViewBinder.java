/*
 * Fills the news holder's title, date, thumbnail and video icon fields from optional views. A
 * missing id gives null rather than an error, which lets one holder class serve the plain, match,
 * collapsed, top-video and ad layouts. The adapter checks each field for null before use, and
 * unbind resets all four fields to null.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

@SuppressWarnings("ALL")
public class NewsAdapter$NewsViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.NewsAdapter.NewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findOptionalView(source, R.id.title, null);
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findOptionalView(source, R.id.date, null);
    target.date = (TextView) finder.castView(view, R.id.date, "field 'date'");
    view = (View) finder.findOptionalView(source, R.id.thumbnail, null);
    target.thumbnail = (ImageView) finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = (View) finder.findOptionalView(source, R.id.play_button, null);
    target.videoIcon = (ImageView) finder.castView(view, R.id.play_button, "field 'videoIcon'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.date = null;
    target.thumbnail = null;
    target.videoIcon = null;
  }
}
