/*
 * Binds the fragment's list, day picker, empty view and five category checkboxes from its inflated
 * layout, after the base binder has bound its own fields, and clears the same fields on unbind.
 * The fragment's code needs bind to run before it touches any of these fields, and unbind to run
 * once the view is gone.
 */
package nl.jalrezo.fragment.sports.tennis;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

/**
 * A typed binder for view injection.
 */
public class TennisCompetitionMatchFragment$$ViewBinder<T extends TennisCompetitionMatchFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the base class fields are set before this class's fields.
        super.bind(finder, target, source);
        View view;
        // Each lookup throws if the id is missing from the layout, and the quoted field name goes
        // into that error. castView then converts the view to the field's declared type, such as
        // RecyclerView, TextView or CheckBox.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.competition_round, "field 'mCompetitionRound'");
        target.mCompetitionRound = finder.castView(view, R.id.competition_round, "field 'mCompetitionRound'");
        view = finder.findRequiredView(source, R.id.competition_round_container, "field 'mCompetitionRoundContainer'");
        // The field is a plain View, so the found view is stored without a cast.
        target.mCompetitionRoundContainer = view;
        view = finder.findRequiredView(source, R.id.prev_round, "field 'mPrevRoundButton'");
        target.mPrevRoundButton = finder.castView(view, R.id.prev_round, "field 'mPrevRoundButton'");
        view = finder.findRequiredView(source, R.id.curr_round, "field 'mCurrRoundButton'");
        target.mCurrRoundButton = finder.castView(view, R.id.curr_round, "field 'mCurrRoundButton'");
        view = finder.findRequiredView(source, R.id.next_round, "field 'mNextRoundButton'");
        target.mNextRoundButton = finder.castView(view, R.id.next_round, "field 'mNextRoundButton'");
        // The empty view uses the platform id, not an app id, so the layout must declare it with
        // that id.
        view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmpty = view;
        view = finder.findRequiredView(source, R.id.tennis_category_men_single, "field 'cbMenSingle'");
        target.cbMenSingle = finder.castView(view, R.id.tennis_category_men_single, "field 'cbMenSingle'");
        view = finder.findRequiredView(source, R.id.tennis_category_men_double, "field 'cbMenDouble'");
        target.cbMenDouble = finder.castView(view, R.id.tennis_category_men_double, "field 'cbMenDouble'");
        view = finder.findRequiredView(source, R.id.tennis_category_women_single, "field 'cbWomenSingle'");
        target.cbWomenSingle = finder.castView(view, R.id.tennis_category_women_single, "field 'cbWomenSingle'");
        view = finder.findRequiredView(source, R.id.tennis_category_women_double, "field 'cbWomenDouble'");
        target.cbWomenDouble = finder.castView(view, R.id.tennis_category_women_double, "field 'cbWomenDouble'");
        view = finder.findRequiredView(source, R.id.tennis_category_mixed, "field 'cbMixed'");
        target.cbMixed = finder.castView(view, R.id.tennis_category_mixed, "field 'cbMixed'");
    }

    /**
     * Nulls every field bound above, after the base unbind, so the fragment holds no views once
     * its view is destroyed.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mList = null;
        target.mCompetitionRound = null;
        target.mCompetitionRoundContainer = null;
        target.mPrevRoundButton = null;
        target.mCurrRoundButton = null;
        target.mNextRoundButton = null;
        target.mEmpty = null;
        target.cbMenSingle = null;
        target.cbMenDouble = null;
        target.cbWomenSingle = null;
        target.cbWomenDouble = null;
        target.cbMixed = null;
    }
}
