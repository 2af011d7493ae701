/*
 * Finds the rankings fragment's recycler and empty view as required views, after the base binder's
 * fields, and stores them in its fields. The unbind method clears both fields so the fragment
 * holds no views after teardown.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class SoccerCompetitionRankingsFragment$$ViewBinder<T extends SoccerCompetitionRankingsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler, "field 'mList'");
    // castView checks that the view with id recycler is a RecyclerView before it is stored.
    target.mList = (RecyclerView) finder.castView(view, R.id.recycler, "field 'mList'");
    view = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mEmpty = null;
  }
}
