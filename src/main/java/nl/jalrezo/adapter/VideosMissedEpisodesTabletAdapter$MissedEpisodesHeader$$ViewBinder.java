/*
 * Connects the missed-episodes header holder to its single label view; the lookup is required, so
 * ButterKnife throws if the layout lacks it, and unbind clears the field again.
 */
package nl.jalrezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class VideosMissedEpisodesTabletAdapter$MissedEpisodesHeader$$ViewBinder<T extends nl.jalrezo.adapter.VideosMissedEpisodesTabletAdapter.MissedEpisodesHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_header_label, "field 'title'");
    target.title = finder.castView(view, R.id.video_header_label, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
