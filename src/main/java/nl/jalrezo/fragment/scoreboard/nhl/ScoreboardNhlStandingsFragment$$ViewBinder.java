/*
 * Binds the standings fragment's views for ButterKnife, after the base fragment binder has bound
 * its own. bind requires R.id.list, cast to RecyclerView, and android.R.id.empty, and fails if
 * either is missing. unbind clears both fields so the fragment no longer holds the views.
 */
package nl.jalrezo.fragment.scoreboard.nhl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class ScoreboardNhlStandingsFragment$$ViewBinder<T extends ScoreboardNhlStandingsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
        target.mEmpty = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mList = null;
        target.mEmpty = null;
    }
}
