/*
 * Binds the search-result fragment's list, its two filter checkboxes, the results container and
 * the empty-state container, after the base binder has run. Each view is required and cast to the
 * field's declared type before it is assigned. unbind first runs the base unbind, then nulls all
 * five fields so the fragment holds no views.
 */
package nl.jalrezo.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class SearchResultFragment$$ViewBinder<T extends nl.jalrezo.fragment.search.SearchResultFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that quotes the description string when the layout
    // lacks the id, so a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.filter_news, "field 'mFilterNews'");
    target.mFilterNews = finder.castView(view, R.id.filter_news, "field 'mFilterNews'");
    view = finder.findRequiredView(source, R.id.filter_video, "field 'mFilterVideo'");
    target.mFilterVideo = finder.castView(view, R.id.filter_video, "field 'mFilterVideo'");
    view = finder.findRequiredView(source, R.id.search_result_container, "field 'mSearchResults'");
    target.mSearchResults = finder.castView(view, R.id.search_result_container, "field 'mSearchResults'");
    view = finder.findRequiredView(source, R.id.search_result_empty, "field 'mEmptyState'");
    target.mEmptyState = finder.castView(view, R.id.search_result_empty, "field 'mEmptyState'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these means any fragment code touching the views after unbind must check for a live
    // view first.
    target.mRecycler = null;
    target.mFilterNews = null;
    target.mFilterVideo = null;
    target.mSearchResults = null;
    target.mEmptyState = null;
  }
}
