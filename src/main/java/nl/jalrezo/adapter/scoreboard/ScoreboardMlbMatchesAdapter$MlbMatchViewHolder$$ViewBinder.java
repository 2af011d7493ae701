/*
 * Adds the MLB row's score view and time container, both required, to the base match row binding.
 * It also fills liveStreamContainer again, because the MLB holder declares its own field of that
 * name. super.bind runs first, so the shared fields are in place before these.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.view.score.MlbScoreView;

public class ScoreboardMlbMatchesAdapter$MlbMatchViewHolder$$ViewBinder<T extends ScoreboardMlbMatchesAdapter.MlbMatchViewHolder> extends ScoreboardMatchBaseAdapter$BaseMatchViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.match_score, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.match_score, "field 'scoreView'");
    // This writes the subclass's own liveStreamContainer; the base binder has already filled the
    // base field of the same name from the same id.
    view = finder.findOptionalView(source, R.id.item_live_indicator_container, null);
    target.liveStreamContainer = view;
    view = finder.findRequiredView(source, R.id.soccer_competition_time_container, "field 'timeContainer'");
    target.timeContainer = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the subclass fields are cleared here; super.unbind has already cleared the base ones.
    target.scoreView = null;
    target.liveStreamContainer = null;
    target.timeContainer = null;
  }
}
