/*
 * Binds the six views of a competition row to the fields of CompetitionsAdapter.CompetitionHolder
 * by resource ID, and clears them again. bind looks up each view as required, casting it where the
 * field is narrower than View and passing the field name for error messages; unbind sets every
 * field to null so the holder stops referring to the row's views.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class CompetitionsAdapter$CompetitionHolder$$ViewBinder<T extends CompetitionsAdapter.CompetitionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_competitions_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_competitions_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_competitions_title, "field 'title'");
    target.title = finder.castView(view, R.id.item_competitions_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_competitions_toggle, "field 'toggle'");
    target.toggle = finder.castView(view, R.id.item_competitions_toggle, "field 'toggle'");
    // toggleNotificationView and notificationIcon are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.item_competitions_toggle_notification, "field 'toggleNotificationView'");
    target.toggleNotificationView = view;
    view = finder.findRequiredView(source, R.id.item_competitions_toggle_message, "field 'toggleNotificationMessage'");
    target.toggleNotificationMessage = finder.castView(view, R.id.item_competitions_toggle_message, "field 'toggleNotificationMessage'");
    view = finder.findRequiredView(source, R.id.item_competitions_toggle_icon, "field 'notificationIcon'");
    target.notificationIcon = view;
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.toggle = null;
    target.toggleNotificationView = null;
    target.toggleNotificationMessage = null;
    target.notificationIcon = null;
  }
}
