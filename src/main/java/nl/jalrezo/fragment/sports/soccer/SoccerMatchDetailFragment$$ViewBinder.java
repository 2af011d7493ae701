/*
 * Binds the soccer match detail fragment's tab strip and pager by resource id after the parent
 * binder has bound the inherited views, and nulls both on unbind. findRequiredView fails when
 * either id is missing from the inflated layout, so both views must exist in it.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerMatchDetailFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailFragment> extends nl.jalrezo.fragment.sports.soccer.BaseSoccerMatchDetailFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.soccer_match_tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.soccer_match_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.soccer_match_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.soccer_match_pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTabs = null;
    target.mPager = null;
  }
}
