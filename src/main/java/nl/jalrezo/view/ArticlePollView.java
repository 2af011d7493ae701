/*
 * Renders a poll and lets the user vote on it. setPoll picks one of three states (already voted,
 * closed or open) from a locally stored Answer for the poll id and from the poll status.
 * setAnswers then draws either result bars or single-choice checkboxes. The checkboxes record the
 * pick in mChosenAnswer, and onVoteClicked sends it and re-renders with the returned poll. Bound
 * views are set only after onFinishInflate, and setAnswers reads mPoll, so setPoll must run before
 * it.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import nl.jalrezo.R;
import nl.jalrezo.data.api.content.PollRequest;
import nl.jalrezo.data.db.model.answer.Answer;
import nl.jalrezo.data.db.model.poll.Poll;
import nl.jalrezo.util.TrackerManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArticlePollView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.question)
    android.widget.TextView mQuestion;
    @Bind(R.id.poll_answers_container)
    android.widget.LinearLayout mAnswers;
    @Bind(R.id.vote)
    android.widget.Button mVote;
    @Bind(R.id.status)
    TextView mStatus;
    /**
     * True when a stored answer exists for the current poll; mChosenAnswer then holds that answer.
     */
    private boolean mVoted;
    private Answer mChosenAnswer;
    private Context mContext;
    private AttributeSet mAttrs;
    private int mDefStyleAttr;
    private LayoutInflater mInflater;
    private ArrayList<CheckBox> mAnswerBoxes;
    /**
     * Guards onCheckedChanged against its own setChecked calls.
     */
    private boolean mListenForChanges = true;
    private Poll mPoll;

    public ArticlePollView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ArticlePollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ArticlePollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mAttrs = attrs;
        mDefStyleAttr = defStyleAttr;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this, this);
    }

    public void setPoll(Poll poll) {
        if (poll != null) {
            mPoll = poll;
            setVisibility(VISIBLE);
            mQuestion.setText(poll.title);

            // A stored answer for this poll id means the user voted before; it also becomes the
            // chosen answer.
            Answer answered = Answer.getByPoll_id(getContext().getContentResolver(), poll.id);
            mVoted = answered != null;
            mChosenAnswer = answered;

            if (mVoted) {
                mStatus.setVisibility(VISIBLE);
                mVote.setVisibility(GONE);
                mStatus.setText(R.string.poll_voted);
            } else if (Poll.STATUS_CLOSED.equals(mPoll.status)) {
                mStatus.setVisibility(VISIBLE);
                mVote.setVisibility(GONE);
                mStatus.setText(R.string.poll_closed);
            } else {
                mVote.setVisibility(VISIBLE);
                mStatus.setVisibility(GONE);
            }

            setAnswers(poll.answers);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the answer rows from scratch on each call, and needs mPoll to be set because the
     * status check reads it.
     */
    public void setAnswers(ArrayList<Answer> answers) {
        mAnswerBoxes = new ArrayList<>();
        mAnswers.removeAllViews();

        Answer winningAnswer = null;
        // The winner is the answer with the highest percentage. Ties keep the earlier answer
        // because the test is strict, so 40, 60, 60 picks the second. An empty list leaves it null
        // and adds no rows.
        for (Answer a : answers) {
            if (winningAnswer == null) {
                winningAnswer = a;
            } else if (winningAnswer.percentage < a.percentage) {
                winningAnswer = a;
            }
        }

        // Parsed as (chosen and voted) or closed: results show after a vote or once the poll is
        // closed, and checkboxes show otherwise.
        if (mChosenAnswer != null && mVoted || Poll.STATUS_CLOSED.equals(mPoll.status)) {
            for (final Answer answer : answers) {
                final View answerView = mInflater.inflate(R.layout.view_article_poll_answer_result, this, false);
                TextView percentage = (TextView) answerView.findViewById(R.id.percentage);
                TextView answerText = (TextView) answerView.findViewById(R.id.answer);
                final View progressContainer = answerView.findViewById(R.id.progress_container);
                final View progressBar = answerView.findViewById(R.id.progress_bar);

                answerText.setText(answer.answer);
                // The cast truncates, so 66.7 shows as 66%.
                percentage.setText(((int) answer.percentage) + "%");
                // Posted so it runs after the container is laid out and has a width; the bar then
                // gets percentage / 100 of that width, e.g. 40% of 500 px is 200 px.
                progressContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = progressContainer.getWidth();
                        int progressWidth = (int) (answer.percentage * 0.01f * width);

                        ViewGroup.LayoutParams plp = progressBar.getLayoutParams();
                        plp.width = progressWidth;
                        progressBar.setLayoutParams(plp);
                    }
                });

                // Matched by id, so only the winner's row is highlighted.
                if (winningAnswer !=null && answer.id == winningAnswer.id) {
                    percentage.setTextColor(getResources().getColor(R.color.text_highlight_yellow));
                    progressBar.setBackgroundColor(getResources().getColor(R.color.text_highlight_yellow));
                }

                mAnswers.addView(answerView);
            }
        } else {
            for (Answer answer : answers) {
                View answerView = mInflater.inflate(R.layout.view_article_poll_answer, this, false);
                CheckBox answerBox = (CheckBox) answerView.findViewById(R.id.answer);
                answerBox.setText(answer.answer);
                // The tag carries the Answer so onCheckedChanged can identify the box and set the
                // chosen answer.
                answerBox.setTag(answer);
                answerBox.setOnCheckedChangeListener(this);
                mAnswerBoxes.add(answerBox);

                mAnswers.addView(answerView);
            }
        }
    }

    /**
     * Keeps a single selection. The box whose tag is the same Answer object as the changed one is
     * forced checked, even when the user just unchecked it, and all others are cleared. For
     * example, tapping the second box unchecks the first and makes the second answer chosen.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mListenForChanges) {
            mListenForChanges = false;

            for (CheckBox box : mAnswerBoxes) {
                if (box.getTag() == buttonView.getTag()) {
                    box.setChecked(true);
                    mChosenAnswer = (Answer) box.getTag();
                } else {
                    box.setChecked(false);
                }
            }

            mListenForChanges = true;
        }
    }

    /**
     * Does nothing until an answer is chosen and a poll is set. On success setPoll re-renders,
     * reading the stored answer again to pick the state.
     */
    @OnClick(R.id.vote)
    public void onVoteClicked() {
        if (mChosenAnswer != null && mPoll != null) {
            TrackerManager.sendEvent(getContext(), "poll", "vote", mPoll.title);
            PollRequest.vote(getContext(), mPoll, mChosenAnswer, new Callback<Poll>() {
                @Override
                public void success(Poll poll, Response response) {
                    setPoll(poll);
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }


}
