/*
 * Looks up SubActivity's drawer and toolbar views in the given source and stores them on the
 * target, after the BaseActivity fields are bound. Unbind clears them again after the parent does.
 * The drawer may be absent and then stays null; the toolbar must exist.
 */
package nl.jalrezo.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SubActivity$$ViewBinder<T extends nl.jalrezo.activity.SubActivity> extends nl.jalrezo.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.drawer, null);
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDrawerLayout = null;
    target.mToolbar = null;
  }
}
