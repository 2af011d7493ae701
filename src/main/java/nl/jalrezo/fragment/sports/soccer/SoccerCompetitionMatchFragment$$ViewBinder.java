/*
 * Looks up each view that SoccerCompetitionMatchFragment needs in the given source and stores it
 * in the matching field, after the base binder has bound its own fields. The unbind method clears
 * the same seven fields so the fragment keeps no view references once it is torn down. Every
 * lookup is required, so a layout without one of these ids fails at bind time, and the quoted
 * field name is used in that failure message.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class SoccerCompetitionMatchFragment$$ViewBinder<T extends SoccerCompetitionMatchFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    // castView checks the found view against the field type, while the container and empty view
    // are stored as plain View and need no cast.
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.competition_round, "field 'mCompetitionRound'");
    target.mCompetitionRound = (TextView) finder.castView(view, R.id.competition_round, "field 'mCompetitionRound'");
    view = (View) finder.findRequiredView(source, R.id.competition_round_container, "field 'mCompetitionRoundContainer'");
    target.mCompetitionRoundContainer = view;
    view = (View) finder.findRequiredView(source, R.id.prev_round, "field 'mPrevRoundButton'");
    target.mPrevRoundButton = (TextView) finder.castView(view, R.id.prev_round, "field 'mPrevRoundButton'");
    view = (View) finder.findRequiredView(source, R.id.curr_round, "field 'mCurrRoundButton'");
    target.mCurrRoundButton = (TextView) finder.castView(view, R.id.curr_round, "field 'mCurrRoundButton'");
    view = (View) finder.findRequiredView(source, R.id.next_round, "field 'mNextRoundButton'");
    target.mNextRoundButton = (TextView) finder.castView(view, R.id.next_round, "field 'mNextRoundButton'");
    // The empty view uses the platform id android.R.id.empty rather than an app resource id.
    view = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears only the fields this binder set; the base binder's fields are cleared by super.unbind
    // above.
    target.mList = null;
    target.mCompetitionRound = null;
    target.mCompetitionRoundContainer = null;
    target.mPrevRoundButton = null;
    target.mCurrRoundButton = null;
    target.mNextRoundButton = null;
    target.mEmpty = null;
  }
}
