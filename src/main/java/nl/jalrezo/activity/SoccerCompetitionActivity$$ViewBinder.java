/*
 * Wires the pager, tab strip and background image of the competition screen into the target
 * activity's fields after the parent binder has bound its own views, and on unbind clears those
 * same three fields after the parent clears its share.
 */
package nl.jalrezo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import nl.jalrezo.R;

public class SoccerCompetitionActivity$$ViewBinder<T extends SoccerCompetitionActivity> extends SubActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds its views first; each lookup below pairs a view id with the field it fills.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.background, "field 'ivBackground'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPager = null;
    target.mTabs = null;
    target.ivBackground = null;
  }
}
