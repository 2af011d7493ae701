/*
 * Fills the three view fields of a MainActivity from the given source by id, after the parent
 * binder has bound its own fields first, and clears those fields again on unbind so no view
 * references are kept.
 */
package nl.jalrezo.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.cast.MiniController;
import nl.jalrezo.view.CenterToolbar;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup passes a field description that the finder can use in its message when the id is
    // absent; castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mini_controller, "field 'mMiniController'");
    target.mMiniController = finder.castView(view, R.id.mini_controller, "field 'mMiniController'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mMiniController = null;
  }
}
