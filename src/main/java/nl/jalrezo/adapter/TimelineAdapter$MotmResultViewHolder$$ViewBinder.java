/*
 * Extends the MOTM binder for the result holder, adding the winner's portrait, team crest, name
 * and vote percentage. bind runs the parent chain first, so the common match and player views are
 * in place before these four are looked up, and unbind likewise clears the parent fields before
 * its own.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TimelineAdapter$MotmResultViewHolder$$ViewBinder<T extends TimelineAdapter.MotmResultViewHolder> extends TimelineAdapter$MotmViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails when the id is absent and castView fails when the found view is not
    // an ImageView, so a layout mismatch shows up here rather than at first use.
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_winner_image, "field 'winnerImage'");
    target.winnerImage = (ImageView) finder.castView(view, R.id.timeline_motm_winner_image, "field 'winnerImage'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_winner_crest, "field 'winnerTeamCrest'");
    target.winnerTeamCrest = (ImageView) finder.castView(view, R.id.timeline_motm_winner_crest, "field 'winnerTeamCrest'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_winner_name, "field 'winnerName'");
    target.winnerName = (TextView) finder.castView(view, R.id.timeline_motm_winner_name, "field 'winnerName'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_winner_percentage, "field 'percentage'");
    target.percentage = (TextView) finder.castView(view, R.id.timeline_motm_winner_percentage, "field 'percentage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.winnerImage = null;
    target.winnerTeamCrest = null;
    target.winnerName = null;
    target.percentage = null;
  }
}
