/*
 * Shows the details of one soccer match, taking the match from the hosting
 * SoccerMatchDetailActivity once the activity exists and rendering it through updateMatch, which
 * callers of the listener interface may invoke again. updateMatch loads the goals with scorer
 * names if they are missing and hands the match to the scroll view. It then branches on status:
 * live shows a stream still and play button, scheduled shows a placeholder and optional upsell,
 * and every other status loads the summary and report articles. Article lookups run on the
 * database handler thread, with view updates posted back to the main thread. The match object acts
 * as a cache: goals, summary and matchReport are filled in once and reused on later calls.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoal;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalColumns;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalCursor;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.SoccerMatchDetailListener;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.MatchDetailScrollView;

public abstract class BaseSoccerMatchDetailFragment extends BaseFragment implements SoccerMatchDetailListener {

    /**
     * Argument key for the match id. If the key is absent, mMatchId stays 0; rendering itself uses
     * the activity's match object.
     */
    static final String ARG_MATCH_ID = "match_id";
    long mMatchId;
    /**
     * Set in onCreateView from the creating thread's looper. populateSummary uses it to return
     * from the database thread to the UI.
     */
    private Handler mUiHandler;

    @Bind(R.id.soccer_match_image)
    ImageView mBackgroundImage;

    @Bind(R.id.soccer_match_detail_scroll_view)
    MatchDetailScrollView mScrollView;

    @Bind(R.id.soccer_match_info)
    View mMatchInfo;

    @Nullable
    @Bind(R.id.soccer_match_upsell)
    View mUpsell;

    @Bind(R.id.soccer_match_detail_summary_title)
    TextView mSummaryTitle;

    @Bind(R.id.soccer_match_detail_summary_body)
    TextView mSummaryBody;

    @Bind(R.id.soccer_match_detail_summary_more)
    View mMore;

    @Bind(R.id.soccer_match_detail_summary_more_divider)
    View mMoreDivider;

    @Bind(R.id.video_container)
    View mVideoContainer;

    @Bind(R.id.video_play_button)
    View mVideoPlayButton;

    @Bind(R.id.video_title)
    TextView mVideoTitle;

    @Bind(R.id.video_duration)
    TextView mVideoDuration;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = onCreateWithLayout(inflater, container, R.layout.fragment_soccer_match_detail);
        // onCreateView runs on the main thread, so this handler posts to the main looper.
        mUiHandler = new Handler(Looper.myLooper());

        if (getArguments() != null && getArguments().containsKey(ARG_MATCH_ID)) {
            mMatchId = getArguments().getLong(ARG_MATCH_ID);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a SoccerMatchDetailActivity; any other host throws ClassCastException
        // here.
        updateMatch(((SoccerMatchDetailActivity) getActivity()).getMatch());
    }

    @Override
    public void updateMatch(final SoccerMatch match) {
        // A null mMatchInfo means the views are not bound, so an update arriving before binding or
        // after unbinding is ignored.
        if (mMatchInfo == null) {
            return;
        }
        if (match == null) {
            return;
        }

        // A null goals list means "not yet loaded". Scheduled matches skip the query. If the query
        // returns no rows, goals stays null and the query repeats on the next update.
        if (match.goals == null) {
            if (match.status != SoccerMatchStatus.programm) {
                // Joins the player table so each goal carries the scorer's last name
                final List<String> projectionList = new ArrayList<>();
                projectionList.addAll(Arrays.asList(SoccerGoalColumns.FULL_PROJECTION));
                projectionList.add("soccer_player.last_name AS player_last_name");

                // The query runs synchronously on the calling thread. It selects goals by the
                // match's _id and orders them by minute, so the scroll view receives them in
                // chronological order.
                final SoccerGoalCursor cursor = new SoccerGoalCursor(getContext().getContentResolver().query(
                        SoccerGoalColumns.CONTENT_URI.buildUpon().appendQueryParameter("player_recursion", "1").build(),
                        projectionList.toArray(new String[projectionList.size()]),
                        "match__id=?",
                        new String[]{String.valueOf(match._id)},
                        "minute"));

                if (cursor.moveToFirst()) {
                    match.goals = new ArrayList<>();
                    do {
                        SoccerGoal goal = cursor.get(null, cursor.getPosition(), false, 0);
                        // The joined column is read by its alias, because the goal columns alone
                        // carry no scorer name.
                        goal.playerName = cursor.getStringOrNull("player_last_name");
                        match.goals.add(goal);
                    } while ((cursor.moveToNext()));
                }
                cursor.close();
            }
        }

        // Posting to the view's queue makes setMatch run on the main thread after work already
        // queued, such as the pending layout.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.setMatch(match);
            }
        });

        switch (match.status) {
            case live:
                populateLiveHeader(match);
                if (mUpsell != null) {
                    mUpsell.setVisibility(View.GONE);
                }
                break;

            case programm:
                mBackgroundImage.setImageResource(R.drawable.placeholder_field);
                // The upsell shows only when a livestream exists. Its link is hidden when
                // AccountHelper reports that the user already holds the stream rights; for
                // example, livestreamAvailable=1 with rights shows the block without the link.
                if (match.livestreamAvailable != 0 && mUpsell != null) {
                    mUpsell.setVisibility(View.VISIBLE);
                    mUpsell.findViewById(R.id.soccer_match_upsell_link).setVisibility(AccountHelper.checkUserRights(match.streamRights) ? View.GONE : View.VISIBLE);
                }

                break;

            default:
                // Both loaders post to the same database handler, so the summary lookup is queued
                // before the report lookup.
                populateSummary(match);
                populateMatchReport(match);
                if (mUpsell != null) {
                    mUpsell.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void populateLiveHeader(final SoccerMatch match) {

        if (getActivity() == null) {
            return;
        }

        if (match.streamCapture != null) {
            mVideoContainer.setVisibility(View.VISIBLE);
            loadStreamImage(match.streamCapture);
            mVideoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Rechecked at click time, because the shared match object can change after
                    // the listener was attached.
                    if (match.streamCapture == null) {
                        return;
                    }
                    VideoRouter.startVideoIntent(getActivity(), new VideoIntent(match));
                }
            });
        }
    }

    private void loadStreamImage(String streamImage) {
        // RGB_565 stores two bytes per pixel instead of four. fit() scales to the image view's
        // measured size, and the placeholder shows until the download completes.
        Picasso.with(getActivity())
                .load(streamImage)
                .placeholder(R.drawable.placeholder_field)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(mBackgroundImage);
    }

    private void populateSummary(final SoccerMatch match) {

        if (getActivity() == null) {
            return;
        }
        // The resolver is captured now, while the activity exists, because the background runnable
        // may run after detachment.
        final ContentResolver cr = getActivity().getContentResolver();

        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // A summaryDbId of 0 means there is no summary article. An already loaded summary
                // is reused without a new lookup.
                if (match.summary == null && match.summaryDbId != 0) {
                    match.summary = Article.getByDbId(cr, match.summaryDbId, 0);
                }

                if (match.summary == null) {
                    return;
                }
                // View changes must happen on the UI thread, so the loaded result is handed back
                // through mUiHandler.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() == null) {
                            return;
                        }
                        Picasso.with(getActivity())
                                .load(MediaHelper.getMatchImageUrl(getActivity(), match.summary.image))
                                .into(mBackgroundImage);

                        if (match.summary.video != null) {
                            mVideoContainer.setVisibility(View.VISIBLE);
                            String durationText = "";
                            // A duration of 0 leaves the text empty. For example, 125 s gives 2
                            // min 5 s, shown as "02:05"; 3725 s gives 62 min, which becomes 1 h 2
                            // min and shows as "1:02:05".
                            if (match.summary.video.duration != 0) {
                                int durationMinutes = match.summary.video.duration / 60;
                                int durationSeconds = match.summary.video.duration % 60;
                                if (durationMinutes < 60) {
                                    durationText = String.format("%02d:%02d", durationMinutes, durationSeconds);
                                } else {
                                    int durationHours = durationMinutes / 60;
                                    durationMinutes = durationMinutes % 60;
                                    durationText = String.format("%d:%02d:%02d", durationHours, durationMinutes, durationSeconds);
                                }
                            }
                            mVideoDuration.setText(durationText);
                            mVideoPlayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    VideoRouter.startVideoIntent(getActivity(), new VideoIntent(match.summary));
                                }
                            });
                            mVideoTitle.setText(R.string.summary);
                        } else {
                            // INVISIBLE keeps the container's space in the layout, whereas GONE
                            // would collapse it.
                            mVideoContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }

    private void populateMatchReport(final SoccerMatch match) {

        if (getActivity() == null) {
            return;
        }

        final ContentResolver cr = getActivity().getContentResolver();
        // A main-looper handler created per call, which plays the same role as mUiHandler in
        // populateSummary.
        final Handler handler = new Handler(Looper.getMainLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null) {
                    return;
                }

                if (match.matchReport == null && match.matchReportDbId != 0) {
                    match.matchReport = Article.getByDbId(cr, match.matchReportDbId);
                }

                // The activity is checked again, because the blocking lookup above may finish
                // after the fragment has been detached.
                if (match.matchReport == null || getActivity() == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSummaryTitle.setVisibility(View.VISIBLE);
                        mSummaryTitle.setText(match.matchReport.title);

                        mSummaryBody.setVisibility(View.VISIBLE);
                        mSummaryBody.setEllipsize(TextUtils.TruncateAt.END);
                        // The body is clamped to six lines ending in an ellipsis; the full article
                        // is reached through mMore.
                        mSummaryBody.setMaxLines(6);

                        // A non-empty summary is preferred over the body. If both are null or
                        // empty, the body keeps whatever text it already had.
                        if (match.matchReport.summary != null && match.matchReport.summary.length() > 0) {
                            mSummaryBody.setText(Html.fromHtml(match.matchReport.summary));
                        } else if (match.matchReport.body != null && match.matchReport.body.length() > 0) {
                            mSummaryBody.setText(Html.fromHtml(match.matchReport.body));
                        }

                        mMoreDivider.setVisibility(View.VISIBLE);
                        mMore.setVisibility(View.VISIBLE);
                        mMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if (getActivity() == null) {
                                    return;
                                }

                                // Opens the full report in the news detail screen by the article's
                                // id.
                                NewsDetailActivity.start(getActivity(), match.matchReport.id);
                            }
                        });
                    }
                });
            }
        });
    }

    @Nullable
    @OnClick(R.id.soccer_match_upsell_link)
    public void onUpsellClick(View v) {
        // The link is only wired when the layout contains it. The click hands a fixed web address
        // to whatever activity handles ACTION_VIEW.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sportsapp.example/abonneren?embedded=1"));
        startActivity(i);
    }
}
