/*
 * Binds the pager and tab strip of a SoccerContainerFragment layout after the base binder's views,
 * and unbind clears both fields so the fragment drops its old views. Each lookup throws if its id
 * is missing, and the error names the field.
 */
package nl.jalrezo.fragment.container;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class SoccerContainerFragment$$ViewBinder<T extends SoccerContainerFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPager = null;
    target.mTabs = null;
  }
}
