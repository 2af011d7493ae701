/*
 * Binds the player picture and name views of a picker row holder to an inflated row, and nulls
 * them again on unbind.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class MotmPickerAdapter$MotmItemViewHolder$$ViewBinder<T extends MotmPickerAdapter.MotmItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups: a row layout missing either id fails here, so the adapter can use pic
        // and name without null checks.
        view = finder.findRequiredView(source, R.id.motm_player_pic, "field 'pic'");
        target.pic = finder.castView(view, R.id.motm_player_pic, "field 'pic'");
        view = finder.findRequiredView(source, R.id.motm_player_name, "field 'name'");
        target.name = finder.castView(view, R.id.motm_player_name, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.pic = null;
        target.name = null;
    }
}
