/*
 * Binds the recent-searches fragment's views after the base binder has run. It looks up the
 * required recycler view and stores it on the fragment. It also attaches a click handler to the
 * clear-history view that calls onClearHistoryClicked on the fragment. unbind first runs the base
 * unbind, then drops the recycler reference.
 */
package nl.jalrezo.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class RecentSearchesFragment$$ViewBinder<T extends nl.jalrezo.fragment.search.RecentSearchesFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.search_clear_history, "method 'onClearHistoryClicked'");
    // The debouncing listener collapses rapid repeated taps, so one burst of clicks calls
    // onClearHistoryClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearHistoryClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field is cleared here; the click listener stays attached to the clear-history view.
    target.mRecycler = null;
  }
}
