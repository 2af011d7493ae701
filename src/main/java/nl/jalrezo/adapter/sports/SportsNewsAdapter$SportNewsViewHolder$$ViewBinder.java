/*
 * Looks up the title, date, thumbnail and play button views of a SportNewsViewHolder by id and
 * assigns them to its fields. findOptionalView returns null for an id absent from the inflated
 * layout, so a field stays null instead of failing, which is why the adapter null-checks each one.
 */
package nl.jalrezo.adapter.sports;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SportsNewsAdapter$SportNewsViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.sports.SportsNewsAdapter.SportNewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.date, null);
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findOptionalView(source, R.id.thumbnail, null);
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findOptionalView(source, R.id.play_button, null);
    target.playButton = finder.castView(view, R.id.play_button, "field 'playButton'");
  }

  @Override
  public void unbind(T target) {
    // Clears all four fields so the holder no longer references the views.
    target.title = null;
    target.date = null;
    target.thumbnail = null;
    target.playButton = null;
  }
}
