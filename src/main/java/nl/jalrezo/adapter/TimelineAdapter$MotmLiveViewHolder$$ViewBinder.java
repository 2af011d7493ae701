/*
 * Binds the live man-of-the-match holder's minute badge, badge separator and vote button after the
 * parent binders have filled the shared MOTM and timeline fields, and clears the same three fields
 * on unbind. Each lookup uses ButterKnife's required-view search, so a layout without one of these
 * ids fails at bind time instead of leaving a null field.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TimelineAdapter$MotmLiveViewHolder$$ViewBinder<T extends TimelineAdapter.MotmLiveViewHolder> extends TimelineAdapter$MotmViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.match_live_badge_minute, "field 'liveBadgeMinute'");
    target.liveBadgeMinute = (TextView) finder.castView(view, R.id.match_live_badge_minute, "field 'liveBadgeMinute'");
    view = (View) finder.findRequiredView(source, R.id.match_live_badge_separator, "field 'liveBadgeSeparator'");
    target.liveBadgeSeparator = view;
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_vote, "field 'voteButton'");
    target.voteButton = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.liveBadgeMinute = null;
    target.liveBadgeSeparator = null;
    target.voteButton = null;
  }
}
