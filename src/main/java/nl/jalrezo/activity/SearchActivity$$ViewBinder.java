/*
 * Connects SearchActivity to its layout once the superclass bindings are done. It stores the
 * toolbar, the search field and the clear button in fields, and sends clicks on the clear button
 * to onClearClicked through a debouncing listener. unbind lets the superclass clear its own
 * bindings, then sets all three fields to null.
 */
package nl.jalrezo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$$ViewBinder<T extends SearchActivity> extends DetailActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'mSearchClear' and method 'onClearClicked'");
    target.mSearchClear = finder.castView(view, R.id.search_clear, "field 'mSearchClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClearClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mToolbar = null;
    target.mSearchInput = null;
    target.mSearchClear = null;
  }
}
