/*
 * Fills the match row holder's view fields from its inflated layout by resource id, and clears
 * them again on unbind. Seven views are looked up as required and three as optional, so the
 * optional fields may end up null. Subclass binders, such as the MLB one, call this bind first and
 * then fill their own fields.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardMatchBaseAdapter$BaseMatchViewHolder$$ViewBinder<T extends ScoreboardMatchBaseAdapter.BaseMatchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error if the id is missing from the layout, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.favorite, "field 'favorite'");
    target.favorite = finder.castView(view, R.id.favorite, "field 'favorite'");
    view = finder.findRequiredView(source, R.id.team_home_icon, "field 'homeIcon'");
    target.homeIcon = finder.castView(view, R.id.team_home_icon, "field 'homeIcon'");
    view = finder.findRequiredView(source, R.id.team_home_name, "field 'homeName'");
    target.homeName = finder.castView(view, R.id.team_home_name, "field 'homeName'");
    view = finder.findRequiredView(source, R.id.team_away_icon, "field 'awayIcon'");
    target.awayIcon = finder.castView(view, R.id.team_away_icon, "field 'awayIcon'");
    view = finder.findRequiredView(source, R.id.team_away_name, "field 'awayName'");
    target.awayName = finder.castView(view, R.id.team_away_name, "field 'awayName'");
    view = finder.findRequiredView(source, R.id.item_top, "field 'itemTop'");
    target.itemTop = finder.castView(view, R.id.item_top, "field 'itemTop'");
    view = finder.findRequiredView(source, R.id.item_bottom, "field 'itemBottom'");
    target.itemBottom = finder.castView(view, R.id.item_bottom, "field 'itemBottom'");
    // The optional lookups pass no description and store null when the layout lacks the id, which
    // is why the holder checks channel before using it.
    view = finder.findOptionalView(source, R.id.scoreboard_match_channel, null);
    target.channel = view;
    view = finder.findOptionalView(source, R.id.item_live_indicator_container, null);
    target.liveStreamContainer = view;
    view = finder.findOptionalView(source, R.id.item_minute_indicator, null);
    // Unlike channel and liveStreamContainer, which are stored as plain Views, this possibly null
    // result still goes through castView to get its TextView type.
    target.minuteIndicator = finder.castView(view, R.id.item_minute_indicator, "field 'minuteIndicator'");
  }

  @Override public void unbind(T target) {
    // Every field that bind set is nulled, so the holder no longer holds the row's views.
    target.favorite = null;
    target.homeIcon = null;
    target.homeName = null;
    target.awayIcon = null;
    target.awayName = null;
    target.itemTop = null;
    target.itemBottom = null;
    target.channel = null;
    target.liveStreamContainer = null;
    target.minuteIndicator = null;
  }
}
