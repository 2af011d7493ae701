/*
 * Wires the title, image and live badge fields of a menu row holder to views in its inflated
 * layout, and clears them again on unbind.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class MenuItemsAdapter$MenuItemHolder$$ViewBinder<T extends MenuItemsAdapter.MenuItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Optional lookup: a layout without this id leaves the field null instead of failing,
        // which is why the adapter null-checks these fields before using them.
        view = finder.findOptionalView(source, R.id.menu_item_title, null);
        target.title = finder.castView(view, R.id.menu_item_title, "field 'title'");
        view = finder.findOptionalView(source, R.id.menu_item_image, null);
        target.image = finder.castView(view, R.id.menu_item_image, "field 'image'");
        view = finder.findOptionalView(source, R.id.live_badge, null);
        target.liveBadge = finder.castView(view, R.id.live_badge, "field 'liveBadge'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.image = null;
        target.liveBadge = null;
    }
}
