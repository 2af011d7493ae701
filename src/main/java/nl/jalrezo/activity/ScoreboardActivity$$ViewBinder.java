/*
 * Connects ScoreboardActivity to its layout once the layout is set. It stores the sports selector
 * text view in mSportsSelector and sends clicks on the selector or its icon to
 * onSportSelectorClicked through debouncing listeners. unbind lets the superclass clear its own
 * bindings, then clears the field.
 */
package nl.jalrezo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

// Generated code from Butter Knife. Do not modify!
public class ScoreboardActivity$$ViewBinder<T extends ScoreboardActivity> extends SubActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with this description if the layout lacks the view, so both ids must
    // exist in every layout this activity uses.
    view = finder.findRequiredView(source, R.id.sports_selector, "field 'mSportsSelector' and method 'onSportSelectorClicked'");
    target.mSportsSelector = finder.castView(view, R.id.sports_selector, "field 'mSportsSelector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSportSelectorClicked(p0);
      }
    });
    // The icon only gets a click handler and is not stored in a field.
    view = finder.findRequiredView(source, R.id.sports_selector_icon, "method 'onSportSelectorClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSportSelectorClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSportsSelector = null;
  }
}
