/*
 * Binds the scoreboard fragment's list and empty-text views after the base class's own binding,
 * and sets both fields back to null on unbind. findRequiredView fails if an id is absent, so both
 * ids must be in the inflated layout.
 */
package nl.jalrezo.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardNewsFragment$$ViewBinder<T extends ScoreboardNewsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, android.R.id.empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.mEmpty = null;
  }
}
