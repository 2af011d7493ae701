/*
 * Binds the NFL match row's views onto an NFLMatchViewHolder after the base match holder's views,
 * and sets them back to null on unbind. The score view and time container are required lookups, so
 * a missing one fails at bind time. The spacer and live indicator are optional and stay null when
 * absent.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.view.score.NflScoreView;

public class ScoreboardNflMatchesAdapter$NFLMatchViewHolder$$ViewBinder<T extends ScoreboardNflMatchesAdapter.NFLMatchViewHolder> extends ScoreboardMatchBaseAdapter$BaseMatchViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.match_score, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.match_score, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.soccer_competition_time_container, "field 'itemTimeContainer'");
    target.itemTimeContainer = view;
    // Optional lookup: a layout without this id leaves the field null, and the adapter checks for
    // that before use.
    view = finder.findOptionalView(source, R.id.nfl_space, null);
    target.space = view;
    view = finder.findOptionalView(source, R.id.item_live_indicator_container, null);
    target.liveStreamContainer = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.scoreView = null;
    target.itemTimeContainer = null;
    target.space = null;
    target.liveStreamContainer = null;
  }
}
