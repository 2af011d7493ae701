/*
 * Binds the competitions fragment's list and progress bar after the base class binder has run;
 * both are required in the layout. Unbinding clears both fields, so no view references outlive the
 * fragment's view.
 */
package nl.jalrezo.fragment.sports;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class CompetitionsFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.CompetitionsFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.fragment_competitions_list, "field 'mCompetitionsList'");
    target.mCompetitionsList = finder.castView(view, R.id.fragment_competitions_list, "field 'mCompetitionsList'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCompetitionsList = null;
    target.mProgressBar = null;
  }
}
