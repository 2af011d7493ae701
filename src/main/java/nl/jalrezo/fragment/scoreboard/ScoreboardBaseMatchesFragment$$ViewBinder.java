/*
 * Copies views from the inflated layout into the scoreboard fragment's fields after the parent
 * binder has bound its own, and clears them again in unbind. The list and the empty view are
 * looked up as required views, so binding fails on a layout that lacks either. The day tabs, the
 * sport title and the return button are optional, and their fields stay null when the layout lacks
 * them. A return button that is present sends debounced clicks to onScoreboardReturnClicked.
 */
package nl.jalrezo.fragment.scoreboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardBaseMatchesFragment$$ViewBinder<T extends ScoreboardBaseMatchesFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    // An optional lookup yields null when the layout has no such id, and the field then stays
    // null, so the fragment checks these fields before use.
    view = finder.findOptionalView(source, R.id.soccer_standings_group_selection, null);
    target.mDayTabs = finder.castView(view, R.id.soccer_standings_group_selection, "field 'mDayTabs'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findOptionalView(source, R.id.title_sport, null);
    target.mTitleSport = finder.castView(view, R.id.title_sport, "field 'mTitleSport'");
    view = finder.findOptionalView(source, R.id.scoreboard_home_return, null);
    target.mScoreboardReturn = view;
    // The listener is attached only when the return button exists in this layout.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScoreboardReturnClicked();
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Drops every view reference set in bind, so the fragment keeps no views once it is unbound.
    target.mList = null;
    target.mDayTabs = null;
    target.mEmpty = null;
    target.mTitleSport = null;
    target.mScoreboardReturn = null;
  }
}
