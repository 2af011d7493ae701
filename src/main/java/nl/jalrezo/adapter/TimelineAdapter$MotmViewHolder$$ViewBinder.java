/*
 * Binds the views both MOTM holders share: home and away crest, name and score, the text below the
 * match, and the small player block with its portrait, crest and name. It first delegates to the
 * timeline binder for the channel and time views, and the live and result binders call into this
 * one before adding their own fields. unbind mirrors bind and nulls every field that bind set, so
 * the holder drops its view references.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class TimelineAdapter$MotmViewHolder$$ViewBinder<T extends TimelineAdapter.MotmViewHolder> extends TimelineAdapter$TimelineViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_home_team_crest, "field 'homeCrest'");
    target.homeCrest = (ImageView) finder.castView(view, R.id.timeline_motm_home_team_crest, "field 'homeCrest'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_home_team_name, "field 'homeName'");
    target.homeName = (TextView) finder.castView(view, R.id.timeline_motm_home_team_name, "field 'homeName'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_home_team_score, "field 'homeScore'");
    target.homeScore = (TextView) finder.castView(view, R.id.timeline_motm_home_team_score, "field 'homeScore'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_away_team_crest, "field 'awayCrest'");
    target.awayCrest = (ImageView) finder.castView(view, R.id.timeline_motm_away_team_crest, "field 'awayCrest'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_away_team_name, "field 'awayName'");
    target.awayName = (TextView) finder.castView(view, R.id.timeline_motm_away_team_name, "field 'awayName'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_away_team_score, "field 'awayScore'");
    target.awayScore = (TextView) finder.castView(view, R.id.timeline_motm_away_team_score, "field 'awayScore'");
    view = (View) finder.findRequiredView(source, R.id.timeline_motm_text_below, "field 'textBelow'");
    target.textBelow = (TextView) finder.castView(view, R.id.timeline_motm_text_below, "field 'textBelow'");
    // The small player block is kept as a plain View without a cast because the adapter only
    // toggles its visibility; its children are bound separately below.
    view = (View) finder.findRequiredView(source, R.id.motm_player_stat_small, "field 'smallPlayerView'");
    target.smallPlayerView = view;
    // The portrait, crest and name are searched from the item root, not from inside the small
    // player block, so each id must appear once in the item layout for the right view to be found.
    view = (View) finder.findRequiredView(source, R.id.motm_player_portrait, "field 'statPlayerImage'");
    target.statPlayerImage = (ImageView) finder.castView(view, R.id.motm_player_portrait, "field 'statPlayerImage'");
    view = (View) finder.findRequiredView(source, R.id.motm_player_team, "field 'statPlayerCrest'");
    target.statPlayerCrest = (ImageView) finder.castView(view, R.id.motm_player_team, "field 'statPlayerCrest'");
    view = (View) finder.findRequiredView(source, R.id.motm_player_name, "field 'statPlayerName'");
    target.statPlayerName = (TextView) finder.castView(view, R.id.motm_player_name, "field 'statPlayerName'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.homeCrest = null;
    target.homeName = null;
    target.homeScore = null;
    target.awayCrest = null;
    target.awayName = null;
    target.awayScore = null;
    target.textBelow = null;
    target.smallPlayerView = null;
    target.statPlayerImage = null;
    target.statPlayerCrest = null;
    target.statPlayerName = null;
  }
}
