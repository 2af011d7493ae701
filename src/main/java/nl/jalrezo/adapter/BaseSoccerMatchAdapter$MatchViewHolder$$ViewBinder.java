/*
 * Looks up the match row views by id and stores them on the holder, and unbind nulls every field.
 * Seven views are required, and a missing one makes the lookup fail with a message naming the
 * field. The live stream container and the minute indicator are optional and stay null, which the
 * adapter checks before using them.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class BaseSoccerMatchAdapter$MatchViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.BaseSoccerMatchAdapter.MatchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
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
    // Optional lookups pass null as the description and return null when the id is not in the
    // layout.
    view = finder.findOptionalView(source, R.id.item_live_indicator_container, null);
    target.liveStreamContainer = view;
    view = finder.findOptionalView(source, R.id.item_minute_indicator, null);
    target.minuteIndicator = finder.castView(view, R.id.item_minute_indicator, "field 'minuteIndicator'");
  }

  /**
   * Clearing every field drops the holder's view references once it is unbound.
   */
  @Override public void unbind(T target) {
    target.favorite = null;
    target.homeIcon = null;
    target.homeName = null;
    target.awayIcon = null;
    target.awayName = null;
    target.itemTop = null;
    target.itemBottom = null;
    target.liveStreamContainer = null;
    target.minuteIndicator = null;
  }
}
