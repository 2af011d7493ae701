/*
 * Binds the views of a NewsFragment after the base binder has run. The list, container and empty
 * views are required. The overlay toggle is looked up as optional, so a layout without it leaves
 * mOverlayViewToggle null instead of failing. unbind clears all four fields.
 */
package nl.jalrezo.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;
import nl.jalrezo.view.ListOverlayView;

@SuppressWarnings("ResourceType")
public class NewsFragment$$ViewBinder<T extends NewsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mList'");
    target.mList = finder.castView(view, R.id.recycler, "field 'mList'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
    // With no view found, castView receives null and yields null. This is why the fragment checks
    // mOverlayViewToggle before each use.
    view = finder.findOptionalView(source, R.id.overlay_viewtoggle, null);
    target.mOverlayViewToggle = finder.castView(view, R.id.overlay_viewtoggle, "field 'mOverlayViewToggle'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    // Assigned without castView because the field is a plain View.
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mContainer = null;
    target.mOverlayViewToggle = null;
    target.mEmpty = null;
  }
}
