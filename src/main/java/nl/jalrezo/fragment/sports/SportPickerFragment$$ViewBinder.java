/*
 * Binds the sport picker's required list view and attaches a debounced click listener to the
 * required close view that calls onCloseClicked. Unbinding clears only mList, because the close
 * view is not kept in a field.
 */
package nl.jalrezo.fragment.sports;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

public class SportPickerFragment$$ViewBinder<T extends nl.jalrezo.fragment.sports.SportPickerFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sport_picker_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.sport_picker_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.sport_picker_close, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
  }
}
