/*
 * Connects the menu fragment's RecyclerView to its mRecycler field through ButterKnife. bind runs
 * the base binder first, then finds the required view with id list_menu and casts it, and unbind
 * clears the field after the base unbind.
 */
package nl.jalrezo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_menu, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list_menu, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecycler = null;
  }
}
