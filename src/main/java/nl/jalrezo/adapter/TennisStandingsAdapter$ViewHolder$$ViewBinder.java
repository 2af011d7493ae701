/*
 * Connects the tennis standings row holder to its layout views: bind looks up five ids in the
 * given source and stores them in the holder's fields, and unbind clears those fields again. Each
 * lookup is optional, so a layout lacking one of the ids leaves that field null rather than
 * failing.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TennisStandingsAdapter$ViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.TennisStandingsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.standing_title, null);
    target.title = finder.castView(view, R.id.standing_title, "field 'title'");
    view = finder.findOptionalView(source, R.id.standing_index, null);
    target.index = finder.castView(view, R.id.standing_index, "field 'index'");
    view = finder.findOptionalView(source, R.id.standing_name, null);
    target.name = finder.castView(view, R.id.standing_name, "field 'name'");
    view = finder.findOptionalView(source, R.id.standing_points, null);
    target.points = finder.castView(view, R.id.standing_points, "field 'points'");
    // titleContainer is declared as a plain View, so it is stored without a cast.
    view = finder.findOptionalView(source, R.id.standing_title_container, null);
    target.titleContainer = view;
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.index = null;
    target.name = null;
    target.points = null;
    target.titleContainer = null;
  }
}
