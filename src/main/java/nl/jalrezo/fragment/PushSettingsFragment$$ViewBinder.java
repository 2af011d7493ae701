/*
 * Binds the tab strip and view pager of the push settings screen after the base binder, and nulls
 * both on unbind. The pager is bound before the tabs, and both ids must exist in the inflated
 * layout.
 */
package nl.jalrezo.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;

public class PushSettingsFragment$$ViewBinder<T extends PushSettingsFragment> extends BaseFragment$$ViewBinder<T> {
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
