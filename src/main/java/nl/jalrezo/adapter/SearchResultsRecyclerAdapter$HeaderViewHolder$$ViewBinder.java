/*
 * Binds the header holder's date TextView from the required header_text id and clears it on
 * unbind; the finder reports an error if the layout lacks that id.
 */
package nl.jalrezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SearchResultsRecyclerAdapter$HeaderViewHolder$$ViewBinder<T extends SearchResultsRecyclerAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_text, "field 'date'");
        target.date = finder.castView(view, R.id.header_text, "field 'date'");
    }

    @Override
    public void unbind(T target) {
        target.date = null;
    }

}
