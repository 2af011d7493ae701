/*
 * Connects the grid video holder to its title, date, thumbnail and play button views, all looked
 * up as required, so a layout missing any of them makes bind throw instead of leaving a null
 * field.
 */
package nl.jalrezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class VideosMissedEpisodesTabletAdapter$VideoGridViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.VideosMissedEpisodesTabletAdapter.VideoGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    // The play_button view is stored in the videoIcon field.
    view = finder.findRequiredView(source, R.id.play_button, "field 'videoIcon'");
    target.videoIcon = finder.castView(view, R.id.play_button, "field 'videoIcon'");
  }

  /**
   * Drops all four references so the holder no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.date = null;
    target.thumbnail = null;
    target.videoIcon = null;
  }
}
