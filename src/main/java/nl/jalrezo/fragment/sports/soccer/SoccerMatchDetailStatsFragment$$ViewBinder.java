/*
 * Copies six views from the fragment's layout into the fragment's fields after BaseFragment's
 * binder has bound its own, and sets them back to null on unbind. bind must run before the
 * fragment uses these fields. After unbind, mContainerGeneral is null, and the fragment's
 * updateMatch treats that as views not bound.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class SoccerMatchDetailStatsFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailStatsFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first so inherited fields are set before this subclass's fields; unbind
    // keeps the same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming this field when the id is absent, and castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.soccer_match_detail_events_scroll_container, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.soccer_match_detail_events_scroll_container, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.soccer_match_detail_general, "field 'mContainerGeneral'");
    target.mContainerGeneral = finder.castView(view, R.id.soccer_match_detail_general, "field 'mContainerGeneral'");
    view = finder.findRequiredView(source, R.id.soccer_match_detail_events, "field 'mContainerEvents'");
    target.mContainerEvents = finder.castView(view, R.id.soccer_match_detail_events, "field 'mContainerEvents'");
    view = finder.findRequiredView(source, R.id.soccer_match_detail_lineup, "field 'mContainerLineup'");
    target.mContainerLineup = finder.castView(view, R.id.soccer_match_detail_lineup, "field 'mContainerLineup'");
    view = finder.findRequiredView(source, R.id.soccer_match_detail_stats, "field 'mContainerStats'");
    target.mContainerStats = finder.castView(view, R.id.soccer_match_detail_stats, "field 'mContainerStats'");
    view = finder.findRequiredView(source, R.id.soccer_match_detail_motm, "field 'mContainerMotm'");
    target.mContainerMotm = finder.castView(view, R.id.soccer_match_detail_motm, "field 'mContainerMotm'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mScrollView = null;
    target.mContainerGeneral = null;
    target.mContainerEvents = null;
    target.mContainerLineup = null;
    target.mContainerStats = null;
    target.mContainerMotm = null;
  }
}
