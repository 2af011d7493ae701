/*
 * Binds the timeline fragment's views after the base class has bound its own. bind() looks up each
 * required view by resource id in the source and stores it, cast to the field's type, into the
 * matching field of the fragment. The quoted field name passed with each lookup is the description
 * the finder uses when it reports on that view. unbind() nulls the same twelve fields so the
 * fragment holds no views once they are released.
 */
package nl.jalrezo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.view.TTHorizontalScrollView;
import nl.jalrezo.view.TTScrollView;
import nl.jalrezo.view.TwoDScrollView;

public class EpgTimelineFragment$$ViewBinder<T extends nl.jalrezo.fragment.EpgTimelineFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in the base fragment are set before this
    // subclass adds its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.scroll_time, "field 'mScrollTime'");
    target.mScrollTime = (TTHorizontalScrollView) finder.castView(view, R.id.scroll_time, "field 'mScrollTime'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (LinearLayout) finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.scroll_channels, "field 'mScrollChannels'");
    target.mScrollChannels = (TTScrollView) finder.castView(view, R.id.scroll_channels, "field 'mScrollChannels'");
    view = finder.findRequiredView(source, R.id.channels, "field 'mChannels'");
    target.mChannels = (LinearLayout) finder.castView(view, R.id.channels, "field 'mChannels'");
    view = finder.findRequiredView(source, R.id.scroll_program, "field 'mScrollProgram'");
    target.mScrollProgram = (TwoDScrollView) finder.castView(view, R.id.scroll_program, "field 'mScrollProgram'");
    view = finder.findRequiredView(source, R.id.program_frame, "field 'mProgramFrame'");
    target.mProgramFrame = (FrameLayout) finder.castView(view, R.id.program_frame, "field 'mProgramFrame'");
    view = finder.findRequiredView(source, R.id.program, "field 'mProgram'");
    target.mProgram = (LinearLayout) finder.castView(view, R.id.program, "field 'mProgram'");
    // Each lookup is a required one, so the layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTimeIndicator'");
    // No cast is needed here, because mTimeIndicator is declared as a plain View.
    target.mTimeIndicator = view;
    view = finder.findRequiredView(source, R.id.indicator_text, "field 'mIndicatorText'");
    target.mIndicatorText = (TextView) finder.castView(view, R.id.indicator_text, "field 'mIndicatorText'");
    view = finder.findRequiredView(source, R.id.time_indicator_left, "field 'mLeftTimeIndicator'");
    target.mLeftTimeIndicator = (ImageButton) finder.castView(view, R.id.time_indicator_left, "field 'mLeftTimeIndicator'");
    view = finder.findRequiredView(source, R.id.time_indicator_right, "field 'mRightTimeIndicator'");
    target.mRightTimeIndicator = (ImageButton) finder.castView(view, R.id.time_indicator_right, "field 'mRightTimeIndicator'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (RadioGroup) finder.castView(view, R.id.tabs, "field 'mTabs'");
  }

  @Override public void unbind(T target) {
    // The base binder clears its own fields first, and then this binder nulls exactly the set of
    // fields that bind() filled.
    super.unbind(target);

    target.mScrollTime = null;
    target.mTime = null;
    target.mScrollChannels = null;
    target.mChannels = null;
    target.mScrollProgram = null;
    target.mProgramFrame = null;
    target.mProgram = null;
    target.mTimeIndicator = null;
    target.mIndicatorText = null;
    target.mLeftTimeIndicator = null;
    target.mRightTimeIndicator = null;
    target.mTabs = null;
  }
}
