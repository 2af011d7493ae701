/*
 * Fills a SlotViewHolder's title, time and fav fields from one inflated slot row. Every lookup is
 * required, so a row layout missing any of the three ids fails as soon as the holder is built.
 * unbind nulls the three fields.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class EpgChannelAdapter$SlotViewHolder$$ViewBinder<T extends EpgChannelAdapter.SlotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.fav, "field 'fav'");
    target.fav = finder.castView(view, R.id.fav, "field 'fav'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.fav = null;
  }
}
