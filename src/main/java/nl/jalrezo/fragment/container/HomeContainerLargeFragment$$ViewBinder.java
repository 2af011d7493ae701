/*
 * Binds the views of a HomeContainerLargeFragment layout to its fields and wires the scoreboard
 * link's click, after the base binder has bound the views its parent declares. bind looks up each
 * view by id in source and assigns it, casting it where the field has a specific type. unbind
 * clears the same six fields, so bind and unbind must be changed together when a field is added or
 * removed.
 */
package nl.jalrezo.fragment.container;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class HomeContainerLargeFragment$$ViewBinder<T extends HomeContainerLargeFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in the error; plain View fields need no cast.
    view = finder.findRequiredView(source, R.id.home_pager_container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.home_fragment_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.home_fragment_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.home_scoreboard_pager_container, "field 'mScoreboardPagerContainer'");
    target.mScoreboardPagerContainer = view;
    view = finder.findRequiredView(source, R.id.home_scoreboard_pager, "field 'mScoreboardPager'");
    target.mScoreboardPager = finder.castView(view, R.id.home_scoreboard_pager, "field 'mScoreboardPager'");
    view = finder.findRequiredView(source, R.id.scoreboard_link_go, "field 'mScoreboardLink' and method 'onClickScoreboard'");
    target.mScoreboardLink = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap calls onClickScoreboard only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickScoreboard();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling every bound field lets the fragment outlive its view without holding on to the old
    // hierarchy.
    target.mContainer = null;
    target.mTabs = null;
    target.mPager = null;
    target.mScoreboardPagerContainer = null;
    target.mScoreboardPager = null;
    target.mScoreboardLink = null;
  }
}
