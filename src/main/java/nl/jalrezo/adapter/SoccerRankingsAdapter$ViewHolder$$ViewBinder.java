/*
 * Binds the four views of a rankings row to the holder's fields and nulls them on unbind. Every id
 * is required, so a layout that lacks one fails with a message naming the field. castView fails
 * the same way when a view's type differs from its field's type, so a broken layout shows up at
 * bind time rather than as a null later.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SoccerRankingsAdapter$ViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.SoccerRankingsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.soccer_ranking_rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.soccer_ranking_rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.soccer_ranking_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.soccer_ranking_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.soccer_ranking_player_name, "field 'playerName'");
    target.playerName = finder.castView(view, R.id.soccer_ranking_player_name, "field 'playerName'");
    view = finder.findRequiredView(source, R.id.soccer_ranking_score, "field 'score'");
    target.score = finder.castView(view, R.id.soccer_ranking_score, "field 'score'");
  }

  @Override public void unbind(T target) {
    target.rank = null;
    target.logo = null;
    target.playerName = null;
    target.score = null;
  }
}
