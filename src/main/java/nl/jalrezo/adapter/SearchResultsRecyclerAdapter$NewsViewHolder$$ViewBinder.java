/*
 * Binds the news result holder's title and icon views, both required and cast to the field types,
 * and nulls both on unbind. A layout missing either id makes the finder report an error while the
 * holder is being constructed.
 */
package nl.jalrezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class SearchResultsRecyclerAdapter$NewsViewHolder$$ViewBinder<T extends SearchResultsRecyclerAdapter.NewsViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.icon = null;
    }

}
