/*
 * Binds the clubs push-settings fragment's list and empty-state views after the base binder runs,
 * and clears them on unbind. Both views are required, so a layout lacking either id fails at bind
 * time rather than later.
 */
package nl.jalrezo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class PushSettingsClubsFragment$$ViewBinder<T extends PushSettingsClubsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  /**
   * The base class unbinds first, then this nulls the two fields so the fragment holds no views
   * once they are destroyed.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mEmpty = null;
  }
}
