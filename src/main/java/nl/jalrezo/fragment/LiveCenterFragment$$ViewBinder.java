/*
 * Connects the fragment's RecyclerView to its mList field through ButterKnife. bind runs the base
 * binder first, then finds the required view with id list and casts it into the field, and unbind
 * clears the field after the base unbind.
 */
package nl.jalrezo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class LiveCenterFragment$$ViewBinder<T extends LiveCenterFragment> extends BaseFragment$$ViewBinder<T> {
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
