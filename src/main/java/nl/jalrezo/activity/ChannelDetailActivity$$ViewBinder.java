/*
 * Binds the channel detail screen's list, header container, logo, name and toggle views to the
 * target's fields, after the inherited bindings, and sends clicks on the toggle to
 * onChannelToggle; unbind clears the same fields.
 */
package nl.jalrezo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

public class ChannelDetailActivity$$ViewBinder<T extends ChannelDetailActivity>
        extends SubActivity$$ViewBinder<T> {

    /**
     * The parent bind runs first so the inherited views are set before these. Each lookup is
     * required, and the quoted text names the field in the error raised when the id is missing
     * from the layout.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.channel_tab_container, "field 'mChannelContainer'");
        target.mChannelContainer = view;
        view = finder.findRequiredView(source, R.id.channel_logo, "field 'mChannelLogo'");
        target.mChannelLogo = finder.castView(view, R.id.channel_logo, "field 'mChannelLogo'");
        view = finder.findRequiredView(source, R.id.channel_name, "field 'mChannelName'");
        target.mChannelName = finder.castView(view, R.id.channel_name, "field 'mChannelName'");
        view = finder.findRequiredView(source, R.id.channel_toggle, "field 'mChannelToggle' "
                + "and method 'onChannelToggle'");
        target.mChannelToggle = finder.castView(view, R.id.channel_toggle, "field 'mChannelToggle'");
        // The listener goes on the looked-up toggle view and calls onChannelToggle, with rapid
        // repeat clicks dropped by the debouncing base class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onChannelToggle();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.mList = null;
        target.mChannelContainer = null;
        target.mChannelLogo = null;
        target.mChannelName = null;
        target.mChannelToggle = null;
    }
}
