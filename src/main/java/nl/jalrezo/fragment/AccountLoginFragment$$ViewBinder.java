/*
 * Connects AccountLoginFragment's web view and its own progress bar to views found by id, after
 * the base binder has bound the optional shared progress bar; unbind nulls both after the base
 * field.
 */
package nl.jalrezo.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class AccountLoginFragment$$ViewBinder<T extends nl.jalrezo.fragment.AccountLoginFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Required lookups fail when the layout lacks the view, unlike the optional base lookup.
    view = finder.findRequiredView(source, nl.jalrezo.R.id.account_webview, "field 'mWebView'");
      target.mWebView = finder.castView(view, nl.jalrezo.R.id.account_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, nl.jalrezo.R.id.account_progress_bar, "field 'mProgressBar'");
      target.mProgressBar = finder.castView(view, nl.jalrezo.R.id.account_progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
