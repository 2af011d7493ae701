/*
 * Binds the standings list, the group selection row, its scroll wrapper and the empty view after
 * the parent binder runs, and nulls all four on unbind. The list and the selection row go through
 * castView to fill their typed fields. The scroll wrapper and the empty view are plain View fields
 * assigned directly. Every id must be present in the layout.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerStandingsFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.soccer.SoccerStandingsFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.soccer_standings_group_selection, "field 'mSelectionContainer'");
    target.mSelectionContainer = finder.castView(view, R.id.soccer_standings_group_selection, "field 'mSelectionContainer'");
    view = finder.findRequiredView(source, R.id.soccer_standings_group_selection_scroll, "field 'mSelectionScrollContainer'");
    target.mSelectionScrollContainer = view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mList = null;
    target.mSelectionContainer = null;
    target.mSelectionScrollContainer = null;
    target.mEmpty = null;
  }
}
