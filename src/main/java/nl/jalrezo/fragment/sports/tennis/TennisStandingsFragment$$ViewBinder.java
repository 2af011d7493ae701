/*
 * Binds the tennis standings fragment's list view, cast to RecyclerView, and its empty view after
 * the base binder has bound its own fields. Unbind clears both references after the base unbind,
 * so the fragment holds no views once it is unbound.
 */
package nl.jalrezo.fragment.sports.tennis;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class TennisStandingsFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.tennis.TennisStandingsFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field in the error Butter Knife raises when no view with
    // this id exists in the layout.
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
