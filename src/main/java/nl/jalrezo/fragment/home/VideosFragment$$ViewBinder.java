/*
 * Finds the required list view after the base binding and stores it in the fragment; unbind clears
 * it after the base unbind. Binding fails if the layout lacks that id.
 */
package nl.jalrezo.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class VideosFragment$$ViewBinder<T extends VideosFragment> extends BaseFragment$$ViewBinder<T> {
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
