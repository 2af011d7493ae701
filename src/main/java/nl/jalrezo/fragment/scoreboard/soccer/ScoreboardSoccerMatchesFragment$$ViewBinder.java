/*
 * Binds three views of ScoreboardSoccerMatchesFragment after the base binder has bound its own.
 * For each view it finds the required view in the source by id, casts it to the field's type and
 * assigns it. unbind clears the same three fields after the base unbind.
 */
package nl.jalrezo.fragment.scoreboard.soccer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardSoccerMatchesFragment$$ViewBinder<T extends ScoreboardSoccerMatchesFragment>
        extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each lookup is required, so a layout without list, soccer_standings_group_selection or
        // android.R.id.empty fails here, and the quoted field name goes into the error message.
        view = (View) finder.findRequiredView(source, R.id.list,
                "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list,
                "field 'mList'");
        view = (View) finder.findRequiredView(source,
                R.id.soccer_standings_group_selection, "field 'mDayTabs'");
        target.mDayTabs = (ViewGroup) finder.castView(view,
                R.id.soccer_standings_group_selection,
                "field 'mDayTabs'");
        view = (View) finder.findRequiredView(source, android.R.id.empty,
                "field 'mEmpty'");
        // mEmpty is declared as a plain View, so no cast step is needed.
        target.mEmpty = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mList = null;
        target.mDayTabs = null;
        target.mEmpty = null;
    }
}
