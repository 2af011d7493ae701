/*
 * Wires the news fragment's views after the base class binder has run. The list and the empty view
 * are required in the inflated layout, while the overlay toggle is optional and its field stays
 * null when the layout lacks it. Unbinding clears the same three fields, so the fragment keeps no
 * view references once its view is gone.
 */
package nl.jalrezo.fragment.sports;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class CompetitionNewsFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.CompetitionNewsFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sport_news_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.sport_news_list, "field 'mList'");
    view = finder.findOptionalView(source, R.id.overlay_viewtoggle, null);
    target.mOverlayViewToggle = finder.castView(view, R.id.overlay_viewtoggle, "field 'mOverlayViewToggle'");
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
