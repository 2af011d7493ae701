/*
 * Binds the news fragment's RecyclerView from R.id.list after the parent binder runs, and nulls it
 * on unbind so no view reference outlives the fragment's view.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerMatchDetailNewsFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailNewsFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mList = null;
  }
}
