/*
 * Binds the channel admin screen's RecyclerView to the target's mList field after the inherited
 * bindings; unbind clears it.
 */
package nl.jalrezo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ChannelsAdminActivity$$ViewBinder<T extends ChannelsAdminActivity>
        extends SubActivity$$ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Releases the list reference once the activity is unbound.
        target.mList = null;
    }
}
