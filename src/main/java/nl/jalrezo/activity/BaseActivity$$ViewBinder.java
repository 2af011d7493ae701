/*
 * View binder for BaseActivity's two @Bind fields. bind looks up the mini controller and the
 * progress bar with findOptionalView, so a layout that lacks either view leaves that field null
 * instead of failing. unbind sets both fields back to null.
 */
package nl.jalrezo.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.cast.MiniController;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.mini_controller, null);
    // castView checks the view's type and uses the field name in its error message when the type
    // does not match.
    target.mMiniController = (MiniController) finder.castView(view, R.id.mini_controller, "field 'mMiniController'");
    view = finder.findOptionalView(source, R.id.progress_bar, null);
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mMiniController = null;
    target.mProgressBar = null;
  }
}
