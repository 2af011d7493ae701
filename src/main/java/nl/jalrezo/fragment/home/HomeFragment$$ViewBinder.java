/*
 * Binds the views of a HomeFragment. bind runs the base binder, then looks up the recycler and
 * empty views in the source and stores them on the target. unbind clears both fields.
 */
package nl.jalrezo.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

@SuppressWarnings("ResourceType")
public class HomeFragment$$ViewBinder<T extends HomeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name when the id is absent. castView then
    // converts the found view to the field's RecyclerView type.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecycler = null;
    target.mEmpty = null;
  }
}
