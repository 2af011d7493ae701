/*
 * Binds the required list and empty view into the standings fragment after the parent binder, and
 * nulls both on unbind.
 */
package nl.jalrezo.fragment.scoreboard.mlb;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardMlbStandingsFragment$$ViewBinder<T extends ScoreboardMlbStandingsFragment> extends BaseFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required lookups, so a layout missing either view fails at bind time.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mEmpty = null;
  }
}
