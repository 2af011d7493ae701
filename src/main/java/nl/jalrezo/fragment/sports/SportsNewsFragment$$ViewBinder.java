/*
 * Connects a SportsNewsFragment to its layout: bind runs the base binder, then assigns the list,
 * overlay toggle and empty view to the fragment's fields, and unbind clears them.
 */
package nl.jalrezo.fragment.sports;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class SportsNewsFragment$$ViewBinder<T extends SportsNewsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, nl.jalrezo.R.id.sport_news_list, "field 'mList'");
    target.mList = finder.castView(view, nl.jalrezo.R.id.sport_news_list, "field 'mList'");
    // Optional lookup: a layout without this view leaves mOverlayViewToggle null, unlike the
    // required list and empty view.
    view = finder.findOptionalView(source, nl.jalrezo.R.id.overlay_viewtoggle, null);
    target.mOverlayViewToggle = finder.castView(view, nl.jalrezo.R.id.overlay_viewtoggle, "field 'mOverlayViewToggle'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mOverlayViewToggle = null;
    target.mEmpty = null;
  }
}
