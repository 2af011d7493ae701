/*
 * Fills a SoccerMatchNewsViewHolder's view fields from a row layout and clears them again on
 * unbind. Every lookup is optional, so a layout that lacks one of the ids leaves that field null
 * instead of failing. This lets the news and video layouts share one holder.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerMatchNewsAdapter$SoccerMatchNewsViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.SoccerMatchNewsAdapter.SoccerMatchNewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.date, null);
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findOptionalView(source, R.id.thumbnail, null);
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findOptionalView(source, R.id.play_button, null);
    // No cast is needed here because the playButton field is a plain View.
    target.playButton = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.date = null;
    target.thumbnail = null;
    target.playButton = null;
  }
}
