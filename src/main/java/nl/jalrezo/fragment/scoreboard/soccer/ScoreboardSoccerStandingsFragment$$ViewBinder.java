/*
 * Attaches the standings fragment's views to its fields and detaches them again. bind first runs
 * the base class binding, then looks up the list and the empty view as required views and the
 * group selection container as an optional view. The container may be missing from the layout, so
 * mCompetitionTabs can be left null. unbind runs the base unbinding and then clears the same three
 * fields.
 */
package nl.jalrezo.fragment.scoreboard.soccer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardSoccerStandingsFragment$$ViewBinder<T extends ScoreboardSoccerStandingsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findOptionalView(source, R.id.soccer_standings_group_selection, null);
        target.mCompetitionTabs = finder.castView(view, R.id.soccer_standings_group_selection, "field 'mCompetitionTabs'");
        view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmpty = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mList = null;
        target.mCompetitionTabs = null;
        target.mEmpty = null;
    }
}
