/*
 * Binds ScoreboardNflStandingsFragment's view fields through ButterKnife's Finder. bind runs the
 * base binding first, then looks up the required list and empty views in the source. unbind clears
 * both fields after the base unbind.
 */
package nl.jalrezo.fragment.scoreboard.nfl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardNflStandingsFragment$$ViewBinder<T extends ScoreboardNflStandingsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mEmpty = null;
  }
}
