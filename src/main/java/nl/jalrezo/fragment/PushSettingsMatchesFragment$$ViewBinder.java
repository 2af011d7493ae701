/*
 * Wires the scoreboard link view to the fragment's onClickScoreboard through a debouncing
 * listener, so rapid repeat taps do not each fire. No fields are bound, so unbind has only the
 * base class's work.
 */
package nl.jalrezo.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

public class PushSettingsMatchesFragment$$ViewBinder<T extends PushSettingsMatchesFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.scoreboard_link_go, "method 'onClickScoreboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickScoreboard();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
