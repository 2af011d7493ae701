/*
 * Binds ArticlePollView's four annotated fields to their views by id and wires the vote button's
 * click to onVoteClicked; unbind clears the fields again.
 */
package nl.jalrezo.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;

public class ArticlePollView$$ViewBinder<T extends nl.jalrezo.view.ArticlePollView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing view fails binding, and the description string names the
    // field in the error.
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.question, "field 'mQuestion'");
    view = finder.findRequiredView(source, R.id.poll_answers_container, "field 'mAnswers'");
    target.mAnswers = finder.castView(view, R.id.poll_answers_container, "field 'mAnswers'");
    view = finder.findRequiredView(source, R.id.vote, "field 'mVote' and method 'onVoteClicked'");
    target.mVote = finder.castView(view, R.id.vote, "field 'mVote'");
    // The debouncing listener collapses rapid repeated taps into one onVoteClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onVoteClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
  }

  /**
   * Nulls the fields so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mQuestion = null;
    target.mAnswers = null;
    target.mVote = null;
    target.mStatus = null;
  }
}
