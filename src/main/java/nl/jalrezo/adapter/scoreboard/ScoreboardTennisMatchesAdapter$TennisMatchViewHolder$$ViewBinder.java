/*
 * Wires the tennis match row's views into its holder. The base binder fills the shared match
 * fields first, then each tennis-specific id is looked up and cast to its field's type. Seven of
 * the views are required, so a layout missing any of them fails at bind time with the quoted field
 * name in the message; only the subheader is optional. unbind nulls the same eight fields so the
 * holder lets go of its views.
 */
package nl.jalrezo.adapter.scoreboard;

import android.view.View;

import nl.jalrezo.R;

/**
 * Auto-generated class with injection binders for
 * {@link nl.jalrezo.adapter.scoreboard.ScoreboardTennisMatchesAdapter.TennisMatchViewHolder TennisMatchViewHolder}.
 */
public class ScoreboardTennisMatchesAdapter$TennisMatchViewHolder$$ViewBinder<T extends nl.jalrezo.adapter.scoreboard.ScoreboardTennisMatchesAdapter.TennisMatchViewHolder> extends nl.jalrezo.adapter.scoreboard.ScoreboardMatchBaseAdapter$BaseMatchViewHolder$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.match_exceptional_state, "field 'matchState'");
    target.matchState = finder.castView(view, R.id.match_exceptional_state, "field 'matchState'");
    // The time container is kept as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.soccer_competition_time_container, "field 'itemTimeContainer'");
    target.itemTimeContainer = view;
    view = finder.findRequiredView(source, R.id.match_score, "field 'itemScore'");
    target.itemScore = finder.castView(view, R.id.match_score, "field 'itemScore'");
    view = finder.findRequiredView(source, R.id.team_double_home_icon, "field 'homeDoubleIcon'");
    target.homeDoubleIcon = finder.castView(view, R.id.team_double_home_icon, "field 'homeDoubleIcon'");
    view = finder.findRequiredView(source, R.id.team_double_home_name, "field 'homeDoubleName'");
    target.homeDoubleName = finder.castView(view, R.id.team_double_home_name, "field 'homeDoubleName'");
    view = finder.findRequiredView(source, R.id.team_double_away_icon, "field 'awayDoubleIcon'");
    target.awayDoubleIcon = finder.castView(view, R.id.team_double_away_icon, "field 'awayDoubleIcon'");
    view = finder.findRequiredView(source, R.id.team_double_away_name, "field 'awayDoubleName'");
    target.awayDoubleName = finder.castView(view, R.id.team_double_away_name, "field 'awayDoubleName'");
    // title_subheader may be missing from the layout; subHeader then stays null, and the adapter
    // checks for null before using it.
    view = finder.findOptionalView(source, R.id.title_subheader, null);
    target.subHeader = finder.castView(view, R.id.title_subheader, "field 'subHeader'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.matchState = null;
    target.itemTimeContainer = null;
    target.itemScore = null;
    target.homeDoubleIcon = null;
    target.homeDoubleName = null;
    target.awayDoubleIcon = null;
    target.awayDoubleName = null;
    target.subHeader = null;
  }
}
