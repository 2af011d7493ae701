/*
 * Fills the two crest image views and the two picker lists of a MotmChooserActivity by id, after
 * the parent binder has bound its own fields, and sets all four fields back to null on unbind,
 * again after the parent has cleared its own.
 */
package nl.jalrezo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class MotmChooserActivity$$ViewBinder<T extends MotmChooserActivity> extends DetailActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each field goes through the same two steps: find the required view by id, passing a field
    // description for the finder's message, then cast it to the field's declared type.
    view = finder.findRequiredView(source, R.id.motm_team_crest_home, "field 'mCrestHome'");
    target.mCrestHome = finder.castView(view, R.id.motm_team_crest_home, "field 'mCrestHome'");
    view = finder.findRequiredView(source, R.id.motm_team_crest_away, "field 'mCrestAway'");
    target.mCrestAway = finder.castView(view, R.id.motm_team_crest_away, "field 'mCrestAway'");
    view = finder.findRequiredView(source, R.id.motm_picker_home, "field 'mPickerHome'");
    target.mPickerHome = finder.castView(view, R.id.motm_picker_home, "field 'mPickerHome'");
    view = finder.findRequiredView(source, R.id.motm_picker_away, "field 'mPickerAway'");
    target.mPickerAway = finder.castView(view, R.id.motm_picker_away, "field 'mPickerAway'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCrestHome = null;
    target.mCrestAway = null;
    target.mPickerHome = null;
    target.mPickerAway = null;
  }
}
