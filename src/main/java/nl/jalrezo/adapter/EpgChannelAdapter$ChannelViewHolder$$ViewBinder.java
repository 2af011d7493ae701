/*
 * Wires a ChannelViewHolder to its views. bind looks up the logo as an optional view, so it may
 * stay null when the layout lacks R.id.logo. It looks up the slot container and the more button as
 * required views and routes clicks on more to moreClicked. unbind nulls all three fields.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

public class EpgChannelAdapter$ChannelViewHolder$$ViewBinder<T extends EpgChannelAdapter.ChannelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.logo, null);
    target.mLogoView = finder.castView(view, R.id.logo, "field 'mLogoView'");
    view = finder.findRequiredView(source, R.id.slots, "field 'mEpgSlotsView'");
    target.mEpgSlotsView = finder.castView(view, R.id.slots, "field 'mEpgSlotsView'");
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'moreClicked'");
    target.more = view;
    // DebouncingOnClickListener drops taps that follow too closely, so a quick double tap does not
    // run moreClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.moreClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLogoView = null;
    target.mEpgSlotsView = null;
    target.more = null;
  }
}
