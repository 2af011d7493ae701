/*
 * Binds EpgFragment's recycler view by id after the base binder binds the optional progress bar;
 * the recycler lookup is required and fails if the layout lacks it. unbind clears the base field
 * first.
 */
package nl.jalrezo.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class EpgFragment$$ViewBinder<T extends nl.jalrezo.fragment.EpgFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, nl.jalrezo.R.id.recycler, "field 'mRecyclerView'");
      target.mRecyclerView = finder.castView(view, nl.jalrezo.R.id.recycler, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
  }
}
