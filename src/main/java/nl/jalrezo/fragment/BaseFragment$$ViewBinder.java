/*
 * Binds BaseFragment's optional progress bar by id; when the layout has none the field stays null,
 * which the show and hide methods check. unbind clears it.
 */
package nl.jalrezo.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class BaseFragment$$ViewBinder<T extends nl.jalrezo.fragment.BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, nl.jalrezo.R.id.progress_bar, null);
      target.mProgressBar = finder.castView(view, nl.jalrezo.R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
  }
}
