/*
 * Hosts a match header made of an overview panel, a drawer handle and a match info block. Vertical
 * drags and flings move these parts: the header collapses as the user scrolls up and expands again
 * on the way down. Touches go to a gesture detector from onInterceptTouchEvent, and
 * ScrollGestureListener decides whether a gesture belongs to the inner scroll view or to this
 * header, passing the header's share to settleOverlay, which moves the overview and handle at once
 * or through an animator set. When the overview cannot move further, the match info view's height
 * changes instead, and changeMatchInfoHeight cross-fades and slides the compact and expanded
 * labels, scores, icons and time between the two looks. The toolbar of the hosting activity gets a
 * gradient background that follows how far the overview has moved, while setMatch fills texts and
 * crests and grows the expanded height by the measured goal scorer lists.
 */
package nl.jalrezo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.jalrezo.C;
import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoal;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.util.Utils;

/**
 * Implements OnTouchListener only so it can be registered on the inner scroll view; onTouch
 * returns false, so that view still handles its own touches.
 */
public class MatchDetailScrollView extends FrameLayout implements View.OnTouchListener {

    /**
     * Pixel heights of the home and away goal scorer lists. Each is written by its own global
     * layout listener in setMatch and read by both, so whichever listener runs last sums the two.
     */
    int goalmakersHomeHeight;
    int goalmakersAwayHeight;
    /**
     * Full date and time line, in the device's default locale; used for program matches and for
     * matches that are neither program nor live.
     */
    private static final DateFormat DATE_FORMAT_FULL = new SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault());

    /**
     * Inner list or scroll view whose scroll offset decides, in onScroll, whether a drag moves
     * this header or is left to the list; set through setCurrentScrollView.
     */
    private ViewGroup mTargetScrollView;
    private GestureDetectorCompat mGestureDetector;
    /**
     * Moved by negative translationY as the header collapses; its translation is 0 when fully
     * expanded.
     */
    private View mOverview;
    /**
     * Kept directly below the overview by translationY; collapsing stops when its translation
     * reaches mToolbarHeight.
     */
    private View mHandle;
    private View mMatchInfoView;
    private View mMatchContentView;
    private View mToolbar;
    private TextView mGoalMakersHome;
    private TextView mGoalMakersAway;
    private ImageView mExpandedTeamAwayIcon;

    private ImageView mCompactTeamAwayIcon;
    private TextView mCompactTeamHomeName;
    private TextView mCompactTeamAwayName;
    private TextView mExpandedTeamHomeName;
    private TextView mExpandedTeamAwayName;
    private TextView mExpandedTeamHomeScore;
    private TextView mExpandedTeamAwayScore;
    private TextView mCompactTeamHomeScore;
    private TextView mCompactTeamAwayScore;
    private ImageView mTeamHomeIcon;
    private TextView mMatchDateInfo;
    private View mEventTime;
    /**
     * Content height captured in onSizeChanged before any goal scorers are added; setMatch skips
     * the scorer lists while it is still 0.
     */
    private int mOriginalHeight;
    private int mGoalmakersHeight;
    /**
     * Smallest height of the match info view, taken from the home icon's measured height.
     */
    private int mCompactHeight;
    /**
     * Largest height of the match info view: the content height, plus both goal scorer lists once
     * they have been laid out.
     */
    private int mExpandedHeight;
    private int mToolbarHeight;
    private SoccerMatch mMatch;
    private boolean mIsProgram = false;
    /**
     * Guards initView so the compact labels are hidden only once.
     */
    private boolean mLayoutSet = false;
    /**
     * Used only for fling animations; drags move the views directly.
     */
    private Interpolator mFlingInterpolator;

    public MatchDetailScrollView(Context context) {
        super(context);
        init();
    }

    public MatchDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MatchDetailScrollView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetectorCompat(getContext(), new ScrollGestureListener());
        mFlingInterpolator = new DecelerateInterpolator();
        // Makes the inherited onTouchEvent return true, so once a gesture is intercepted this view
        // keeps getting the rest of the event stream.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOverview = findViewById(R.id.soccer_match_detail_overview);
        // Keeps the handle's top at the overview's bottom edge whenever the overview is laid out
        // again; mHandle is assigned below, but the listener only reads it when a layout happens.
        mOverview.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, final int left, final int top, final int right, final int bottom,
                    final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                mHandle.setTranslationY(mOverview.getMeasuredHeight() + mOverview.getTranslationY());
            }
        });
        mHandle = findViewById(R.id.soccer_match_detail_drawer);
        mMatchInfoView = findViewById(R.id.soccer_match_info);
        mMatchContentView = findViewById(R.id.soccer_match_content);
        mMatchDateInfo = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_above);
        mEventTime = mMatchInfoView.findViewById(R.id.soccer_event_time);
        mTeamHomeIcon = (ImageView) mMatchInfoView.findViewById(R.id.soccer_event_home_icon);
        mCompactTeamAwayIcon = (ImageView) mMatchInfoView.findViewById(R.id.soccer_event_away_icon);
        mExpandedTeamAwayIcon = (ImageView) mMatchInfoView.findViewById(R.id.soccer_event_away_icon_full);
        mCompactTeamHomeName = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_home_compact);
        mExpandedTeamHomeName = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_home_full);
        mCompactTeamAwayName = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_away_compact);
        mExpandedTeamAwayName = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_away_full);
        mExpandedTeamHomeScore = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_home_score_expanded);
        mExpandedTeamAwayScore = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_away_score_expanded);
        mCompactTeamHomeScore = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_home_score_compact);
        mCompactTeamAwayScore = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_away_score_compact);
        mGoalMakersHome = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_home_goalmakers);
        mGoalMakersAway = (TextView) mMatchInfoView.findViewById(R.id.soccer_event_team_away_goalmakers);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Initialize the overlay so that it's measured height is correct
        mOverview.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // initView waits until the compact away icon has a left position, so it is retried after
        // every measure.
        initView();
    }

    public void setCurrentScrollView(final ViewGroup scrollView) {
        mTargetScrollView = scrollView;
        // The listener returns false, so the scroll view's own scrolling is left untouched.
        mTargetScrollView.setOnTouchListener(this);
    }

    public void setMatch(final SoccerMatch match) {
        // Ignored for a null match and before onFinishInflate has found the child views.
        if (match != null && mHandle != null) {
            mMatch = match;
            mExpandedTeamHomeName.setText(mMatch.teamHomeName);
            mExpandedTeamAwayName.setText(mMatch.teamAwayName);
            mCompactTeamHomeName.setText(Utils.forceShortTeamName(mMatch.teamHomeName, mMatch.teamHomeNameShort));
            mCompactTeamAwayName.setText(Utils.forceShortTeamName(mMatch.teamAwayName, mMatch.teamAwayNameShort));
            // The match date is in seconds; Date and the formatters need milliseconds.
            final long dateTimestamp = mMatch.date * 1000L;
            final TextView timeText = (TextView) mEventTime.findViewById(R.id.soccer_event_time_text);
            if (mMatch.status == SoccerMatchStatus.programm) {
                mIsProgram = true;
                if (mEventTime.getLayoutParams() != null) {
                    final RelativeLayout.LayoutParams timeLp = (RelativeLayout.LayoutParams) mEventTime
                            .getLayoutParams();
                    // Places the time under the date line; the live branch removes this rule
                    // again.
                    timeLp.addRule(RelativeLayout.BELOW, R.id.soccer_event_above);
                    mEventTime.setLayoutParams(timeLp);
                }
                final String time = C.Format.TIME.format(dateTimestamp);
                timeText.setText(time);
                mMatchDateInfo.setText(DATE_FORMAT_FULL.format(new Date(dateTimestamp)));
            } else {
                mIsProgram = false;
                mExpandedTeamHomeScore.setText(String.valueOf(mMatch.scoreHome));
                mExpandedTeamAwayScore.setText(String.valueOf(mMatch.scoreAway));
                mCompactTeamHomeScore.setText(String.valueOf(mMatch.scoreHome));
                mCompactTeamAwayScore.setText(String.valueOf(mMatch.scoreAway));
                if (mMatch.goals != null) {
                    // Scorer lists are built only once onSizeChanged has recorded the base content
                    // height, since the expanded height is derived from it.
                    if (mOriginalHeight > 0 && mGoalMakersHome != null) {
                        String goalMakersHome = "";
                        String goalMakersAway = "";
                        int goalMakersAwayCount = 0;
                        int goalMakersHomeCount = 0;
                        // A goal goes to the home list when its teamId equals the home team id and
                        // to the away list otherwise; each line is the formatted minute, a space
                        // and the player name, with lines joined by newlines.
                        for (final SoccerGoal goal : mMatch.goals) {
                            if (goal.teamId == match.teamHomeId) {
                                if (goalMakersHome.length() > 0) {
                                    goalMakersHome += "\n";
                                }
                                goalMakersHome += String.format("%s %s", goal.formattedMinute, goal.playerName);
                                goalMakersHomeCount += 1;
                            } else {
                                if (goalMakersAway.length() > 0) {
                                    goalMakersAway += "\n";
                                }
                                goalMakersAway += String.format("%s %s", goal.formattedMinute, goal.playerName);
                                goalMakersAwayCount += 1;
                            }
                        }

                        // A 14dp bottom gap is added only under a non-empty list, so an empty list
                        // adds no height.
                        mGoalMakersHome.setPadding(0, 0, 0,
                                goalMakersHomeCount > 0 ? Utils.dpToPx(getContext(), 14) : 0);
                        mGoalMakersAway.setPadding(0, 0, 0,
                                goalMakersAwayCount > 0 ? Utils.dpToPx(getContext(), 14) : 0);

                        final int finalGoalMakersHomeCount = goalMakersHomeCount;
                        // Line height times goal count plus bottom padding gives the list height,
                        // e.g. 3 goals at 40px per line with 28px padding give 148px. The listener
                        // removes itself so it runs once, then pins the content view to
                        // mOriginalHeight plus both list heights and keeps that as the expanded
                        // height.
                        mGoalMakersHome.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {

                                    public void onGlobalLayout() {
                                        goalmakersHomeHeight = mGoalMakersHome.getLineHeight()
                                                * finalGoalMakersHomeCount;
                                        goalmakersHomeHeight += mGoalMakersHome.getPaddingBottom();
                                        mGoalMakersHome.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mGoalmakersHeight = goalmakersHomeHeight + goalmakersAwayHeight;
                                        mExpandedHeight = fixHeight(mMatchContentView,
                                                mOriginalHeight + mGoalmakersHeight);
                                    }
                                });

                        // Mirror of the home listener; whichever of the two runs second sees both
                        // list heights.
                        final int finalGoalMakersAwayCount = goalMakersAwayCount;
                        mGoalMakersAway.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {

                                    public void onGlobalLayout() {
                                        goalmakersAwayHeight = mGoalMakersAway.getLineHeight()
                                                * finalGoalMakersAwayCount;
                                        goalmakersAwayHeight += mGoalMakersAway.getPaddingBottom();
                                        mGoalMakersAway.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mGoalmakersHeight = goalmakersHomeHeight + goalmakersAwayHeight;
                                        mExpandedHeight = fixHeight(mMatchContentView,
                                                mOriginalHeight + mGoalmakersHeight);
                                    }
                                });

                        // Fixes each view to one line per goal; setting the text then triggers the
                        // layout that fires the listeners above.
                        mGoalMakersHome.setLines(goalMakersHomeCount);
                        mGoalMakersAway.setLines(goalMakersAwayCount);
                        mGoalMakersHome.setText(goalMakersHome);
                        mGoalMakersAway.setText(goalMakersAway);
                    }
                }
                if (mMatch.status == SoccerMatchStatus.live) {
                    if (mEventTime.getLayoutParams() != null) {
                        final RelativeLayout.LayoutParams timeLp = (RelativeLayout.LayoutParams) mEventTime
                                .getLayoutParams();
                        // removeRule needs API 17; on older versions, adding the rule with anchor
                        // 0 clears it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            timeLp.removeRule(RelativeLayout.BELOW);
                        } else {
                            timeLp.addRule(RelativeLayout.BELOW, 0);
                        }
                        mEventTime.setLayoutParams(timeLp);
                    }

                    final int yellow = getResources().getColor(R.color.text_highlight_yellow);
                    mExpandedTeamHomeScore.setTextColor(yellow);
                    mExpandedTeamAwayScore.setTextColor(yellow);
                    mCompactTeamHomeScore.setTextColor(yellow);
                    mCompactTeamAwayScore.setTextColor(yellow);
                    timeText.setTextColor(getResources().getColor(R.color.light_text_primary));
                    timeText.setBackgroundResource(R.drawable.bg_live_btn_left);
                    timeText.setText(R.string.badge_live);

                    final TextView timeText_min = (TextView) mEventTime.findViewById(R.id.soccer_event_time_text_two);
                    timeText_min.setVisibility(View.VISIBLE);
                    timeText_min.setText(mMatch.formattedMinute);

                    // With a livestream both halves of the badge get solid backgrounds and light
                    // text; otherwise transparent backgrounds and dark text.
                    if (mMatch.livestreamAvailable == 1) {
                        timeText.setBackgroundResource(R.drawable.bg_live_btn_left);
                        timeText.setTextColor(getResources().getColor(R.color.light_text_primary));
                        timeText_min.setBackgroundResource(R.drawable.bg_live_btn_right);
                        timeText_min.setTextColor(getResources().getColor(R.color.light_text_primary));
                    } else {
                        timeText.setBackgroundResource(R.drawable.bg_live_transparent_btn_left);
                        timeText.setTextColor(getResources().getColor(R.color.dark_text_primary));
                        timeText_min.setBackgroundResource(R.drawable.bg_live_transparent_btn_right);
                        timeText_min.setTextColor(getResources().getColor(R.color.dark_text_primary));
                    }

                    final String time = C.Format.TIME.format(dateTimestamp);
                    final String channel;
                    if (match.streamPlaylist != null) {
                        channel = match.streamPlaylist;
                    } else {
                        channel = "";
                    }
                    // The separator appears only with a channel name; the yellow span starts after
                    // the time and separator and covers the channel, and it is empty when there is
                    // no channel.
                    final String s = channel.equals("") ? "" : " - ";
                    SpannableString span = new SpannableString(time + s + channel);
                    span.setSpan(new ForegroundColorSpan(yellow), time.length() + s.length(), span.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    mMatchDateInfo.setText(span);
                } else {
                    mMatchDateInfo.setText(DATE_FORMAT_FULL.format(new Date(dateTimestamp)));
                }
            }
            // The same away logo is loaded into both the expanded and compact away icons; one home
            // icon serves both looks.
            downloadCrest(mMatch.teamHomeLogo, mTeamHomeIcon);
            downloadCrest(mMatch.teamAwayLogo, mExpandedTeamAwayIcon);
            downloadCrest(mMatch.teamAwayLogo, mCompactTeamAwayIcon);
            initView();
        }
    }

    private void downloadCrest(String crestUrl, ImageView target) {
        // Crests are scaled into a square the size of soccer_match_detail_height, with a
        // placeholder while loading and on error; a null or empty URL leaves the ImageView
        // unchanged.
        int logoSize = getResources().getDimensionPixelSize(R.dimen.soccer_match_detail_height);
        if (crestUrl != null && crestUrl.length() > 0) {
            Picasso.with(getContext()).load(crestUrl).placeholder(R.drawable.icn_placeholder_crest)
                    .error(R.drawable.icn_placeholder_crest).resize(logoSize, logoSize).centerInside().into(target);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHandle.setTranslationY(mOverview.getMeasuredHeight());
        // The heights recorded here are the limits for all later drags. fixHeight pins each view's
        // layout height to its current measured value and returns it.
        mOriginalHeight = mMatchContentView.getMeasuredHeight();
        mCompactHeight = fixHeight(mTeamHomeIcon);
        mExpandedHeight = fixHeight(mMatchContentView);
        // Only with an Activity context and a toolbar: the toolbar height becomes the handle's
        // upper limit and the handle's bottom padding.
        if (getContext() instanceof Activity && getToolbar() != null) {
            mToolbarHeight = getToolbar().getMeasuredHeight();
            mHandle.setPadding(mHandle.getPaddingLeft(), mHandle.getPaddingTop(), mHandle.getPaddingRight(),
                    mToolbarHeight);
            initView();
        }
    }

    private View getToolbar() {
        // Looks the toolbar up once in the hosting activity and caches it; when first found, its
        // background is set for ratio 0, which is fully transparent.
        if (mToolbar == null && getContext() instanceof Activity) {
            mToolbar = ((Activity) getContext()).findViewById(R.id.toolbar);
            if (mToolbar != null) {
                adjustToolbarGradient(0);
            }
        }
        return mToolbar;
    }

    private void adjustToolbarGradient(final float ratio) {
        if (mToolbar != null) {
            PaintDrawable toolbarBg = new PaintDrawable();
            toolbarBg.setShape(new RectShape());
            toolbarBg.setShaderFactory(makeNewShader(ratio));
            // Scaled so the background reaches full opacity a quarter of the way: ratio 0.1 gives
            // alpha 102, and ratio 0.25 or more gives 255.
            final float alphaRatio = ratio * 1020;
            final int alphaVal;
            if (alphaRatio < 255) {
                alphaVal = (int) alphaRatio;
            } else {
                alphaVal = 255;
            }
            toolbarBg.setAlpha(alphaVal);
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mToolbar.setBackgroundDrawable(toolbarBg);
            } else {
                mToolbar.setBackground(toolbarBg);
            }
        }
    }

    /**
     * Vertical gradient over the toolbar height: opaque shade color at the top, the same color at
     * alpha ratio times 255 at position min(0.8, ratio), and transparent at the bottom. For ratio
     * 0.5 the stops are 0, 0.5 and 1 with middle alpha 127; at exactly 1.0 all three colors are
     * opaque.
     */
    private ShapeDrawable.ShaderFactory makeNewShader(final float currentRatio) {
        return new ShapeDrawable.ShaderFactory() {

            @Override
            public Shader resize(final int width, final int height) {
                final int shadeColor = getResources().getColor(R.color.dark_primary);
                // Clearing the top byte keeps the RGB value with alpha 0.
                final int transparent = shadeColor & 0x00FFFFFF;
                final float[] positions = new float[]{0.0f, Math.min(0.8f, currentRatio), 1.0f};
                final int shadeEnd;
                final int shadeTo;
                if (currentRatio == 1.0f) {
                    shadeEnd = shadeTo = shadeColor;
                } else {
                    shadeEnd = transparent;
                    final int shadeOpacity = (int) (currentRatio * 255);
                    // The shift binds tighter than the OR, so the opacity lands in the alpha byte.
                    shadeTo = transparent | shadeOpacity << 24;
                }
                return new LinearGradient(0, 0, 0, mToolbar.getMeasuredHeight(),
                        new int[]{shadeColor, shadeTo, shadeEnd},
                        positions, Shader.TileMode.CLAMP);
            }
        };
    }

    private float getGradientRatio(final float overviewTranslation) {
        // 0 at the resting position and 1 when the overview has moved up by its height minus the
        // toolbar height, which is where the handle stops at mToolbarHeight.
        return Math.abs(overviewTranslation / (mOverview.getHeight() - mToolbarHeight));
    }

    private int fixHeight(View view) {
        ViewGroup.LayoutParams viewLp = view.getLayoutParams();
        final int fixedHeight = view.getMeasuredHeight();
        if (viewLp == null) {
            viewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight);
        } else {
            viewLp.height = fixedHeight;
        }
        view.setLayoutParams(viewLp);
        return fixedHeight;
    }

    /**
     * Same as the one-argument version, but pins the given height instead of the measured one.
     */
    private int fixHeight(View view, final int fixedHeight) {
        ViewGroup.LayoutParams viewLp = view.getLayoutParams();
        if (viewLp == null) {
            viewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight);
        } else {
            viewLp.height = fixedHeight;
        }
        view.setLayoutParams(viewLp);
        return fixedHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Returns true once the detector reports a handled scroll or fling, which takes the
        // remaining events from the child; onDown returns false, so a plain touch still reaches
        // the child.
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Also feeds the detector, because after interception the events arrive here instead of at
        // onInterceptTouchEvent.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void settleOverlay(final float distanceY, final boolean animate) {
        if (!animate) {
            immediateSettle(distanceY);
        } else {
            animateSettle(distanceY);
        }
    }

    /**
     * Fling path, where a positive distanceY moves the header down toward expanded because it
     * comes from a fling velocity, not a scroll distance. The branches split the distance between
     * moving the overview and handle and resizing the match info view, then animate all of it
     * together.
     */
    private void animateSettle(final float distanceY) {
        final float overviewDistanceY;
        final float matchViewDistanceY;
        boolean expanding = false;
        boolean collapsing = false;
        final int matchViewHeight = mMatchInfoView.getHeight();
        if (distanceY > 0 && mOverview.getTranslationY() == 0) {
            // Entire view is in the expanded state, noop
            overviewDistanceY = 0;
            matchViewDistanceY = 0;
        } else if (distanceY < 0 && mHandle.getTranslationY() == mToolbarHeight) {
            // Entire view is in the collapsed state, only the match view shrinks
            overviewDistanceY = 0;
            // Shrinks by the fling distance but not below compact height: height 300, compact 100
            // and distance -150 give -150, while distance -250 is limited to -200.
            matchViewDistanceY = Math.max(distanceY,
                    mCompactHeight - matchViewHeight);
        } else if (mOverview.getTranslationY() + distanceY > 0) {
            // Expand the overview and handle views
            overviewDistanceY = -mOverview.getTranslationY();
            matchViewDistanceY = 0;
            // Expanding and collapsing make the match view snap to its expanded or compact limit
            // instead of changing by a distance.
            expanding = true;
        } else if (mHandle.getTranslationY() + distanceY < mToolbarHeight) {
            // Collapse the overview and handle views
            overviewDistanceY = mToolbarHeight
                    - mHandle.getTranslationY();
            matchViewDistanceY = 0;
            collapsing = true;
        } else if (distanceY > 0 && matchViewHeight < mExpandedHeight) {
            // Expanding the match view, the remainder shifts the overview and handle views
            matchViewDistanceY = Math.min(distanceY,
                    mExpandedHeight - matchViewHeight);
            overviewDistanceY = distanceY - matchViewDistanceY;
        } else {
            // Shifting the overview and handle views
            overviewDistanceY = distanceY;
            matchViewDistanceY = 0;
        }
        // Animates the toolbar gradient from the current ratio to the ratio at the target
        // translation.
        final ValueAnimator toolbarAnim = ValueAnimator.ofFloat(
                getGradientRatio(mOverview.getTranslationY()),
                getGradientRatio(mOverview.getTranslationY() + overviewDistanceY));
        toolbarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                adjustToolbarGradient((Float) animation.getAnimatedValue());
            }
        });
        final ValueAnimator matchAnim;
        if (collapsing) {
            matchAnim = ValueAnimator.ofInt(matchViewHeight, mCompactHeight);
        } else if (expanding) {
            matchAnim = ValueAnimator.ofInt(matchViewHeight, mExpandedHeight);
        } else {
            matchAnim = ValueAnimator.ofInt(matchViewHeight, (int) (matchViewHeight + matchViewDistanceY));
        }
        matchAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Routes every animated height through changeMatchInfoHeight so the labels follow
                // each frame.
                final Integer newHeight = (Integer) valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams params = mMatchInfoView.getLayoutParams();
                params.height = newHeight;
                changeMatchInfoHeight(params);
            }
        });
        final AnimatorSet animSet = new AnimatorSet();
        // The decelerate interpolator is applied to every child animation; no duration is set, so
        // each keeps the framework default.
        animSet.setInterpolator(mFlingInterpolator);
        animSet.playTogether(
                ObjectAnimator.ofFloat(mOverview, "translationY", mOverview.getTranslationY(),
                        mOverview.getTranslationY() + overviewDistanceY),
                ObjectAnimator.ofFloat(mHandle, "translationY", mHandle.getTranslationY(),
                        mHandle.getTranslationY() + overviewDistanceY), matchAnim,
                toolbarAnim);
        animSet.start();
    }

    /**
     * Drag path, where distanceY is positive when the finger moves up and is subtracted from the
     * translations. Dragging up moves the overview and handle first and shrinks the match info
     * view once the handle sits at mToolbarHeight; dragging down grows the match info view first
     * and only then moves the overview down.
     */
    private void immediateSettle(float distanceY) {
        Log.i("xxx", "settle - immediate " + distanceY);
        final int height = mMatchInfoView.getHeight();
        float adjustedDistanceY = distanceY;
        if (distanceY < 0x00 && height < mExpandedHeight) {
            adjustedDistanceY = 0;
        } else if (distanceY < 0x00 && mOverview.getTranslationY() - distanceY > 0) {
            adjustedDistanceY = mOverview.getTranslationY();
        } else if (distanceY > 0x00 && mHandle.getTranslationY() - distanceY < mToolbarHeight) {
            adjustedDistanceY = mHandle.getTranslationY() - mToolbarHeight;
        }

        if (adjustedDistanceY != 0x00) {
            mOverview.setTranslationY(mOverview.getTranslationY() - adjustedDistanceY);
            // The handle's translation never goes below mToolbarHeight here.
            float translationY = Math.max(mToolbarHeight, mHandle.getTranslationY() - adjustedDistanceY);
            mHandle.setTranslationY(translationY);
            adjustToolbarGradient(getGradientRatio(mOverview.getTranslationY()));
        } else {
            // Overlay can't move, resize the match info view instead
            if (distanceY > 0 && height > mCompactHeight) {
                distanceY = -Math.min(height - mCompactHeight, distanceY);
            } else if (distanceY < 0 && height < mExpandedHeight) {
                distanceY = Math.min(-distanceY, mExpandedHeight - height);
            } else {
                return;
            }
            final int newHeight = (int) (height + distanceY);
            final ViewGroup.LayoutParams params = mMatchInfoView.getLayoutParams();
            params.height = newHeight;
            changeMatchInfoHeight(params);
        }
    }

    /**
     * Maps the match info height onto collapse progress: ratio runs from 0, the expanded look, to
     * 1, the compact look, and drives fades and offsets of every label.
     */
    private void changeMatchInfoHeight(final ViewGroup.LayoutParams params) {
        // topOffset is 0 while the height is at least twice the compact height and equals the
        // compact height when fully compact; e.g. compact 100 and height 150 give topOffset 50 and
        // ratio 0.5.
        final int topOffset = Math.max(0, mCompactHeight * 2 - params.height);
        // The home icon, compact names and compact away icon are shifted down by the same offset
        // plus the goal scorer height, floored at 0.
        final int topOffsetHomeIcon = Math.max(0, mCompactHeight * 2 - params.height + mGoalmakersHeight);
        mTeamHomeIcon.setTranslationY(topOffsetHomeIcon);
        mCompactTeamAwayName.setTranslationY(topOffsetHomeIcon);
        mCompactTeamHomeName.setTranslationY(topOffsetHomeIcon);
        mCompactTeamAwayIcon.setTranslationY(topOffsetHomeIcon);
        float ratio = Math.max(0f,
                (topOffset * 0.5f) / ((mCompactHeight * 0.5f)));
        // At ratio 1 the time moves left by half of the free width beside it in the content view.
        mEventTime.setTranslationX((mMatchContentView.getMeasuredWidth() - mEventTime.getMeasuredWidth()) * ratio
                * -0.5f);
        final int timeHomeOffset;
        // A program match has no scores, so only the time moves, by topOffset; other matches move
        // it by the height lost from the expanded height and cross-fade compact and expanded
        // scores.
        if (mIsProgram) {
            timeHomeOffset = topOffset;
        } else {
            timeHomeOffset = params.height > 0 ? Math.max(0, mExpandedHeight - params.height) : 0;
            mCompactTeamHomeScore.setAlpha(ratio);
            mCompactTeamAwayScore.setAlpha(ratio);
            mExpandedTeamHomeScore.setAlpha(1 - ratio);
            mExpandedTeamAwayScore.setAlpha(1 - ratio);
        }
        mEventTime.setTranslationY(timeHomeOffset);
        mCompactTeamHomeName.setAlpha(ratio);
        mCompactTeamAwayName.setAlpha(ratio);
        mExpandedTeamAwayName.setAlpha(1 - ratio);
        mExpandedTeamHomeName.setAlpha(1 - ratio);
        if (mGoalMakersHome != null) {
            mGoalMakersAway.setAlpha(1 - ratio);
            mGoalMakersHome.setAlpha(1 - ratio);
        }

        // The 0.75 factors cancel, so this gives the same value as the ratio above.
        ratio = Math.max(0f,
                (topOffset * 0.75f) / ((mCompactHeight * 0.75f)));
        mExpandedTeamAwayIcon.setAlpha(1 - ratio);
        // The compact away icon slides from one icon width to the right at ratio 0 to its laid-out
        // place at ratio 1.
        mCompactTeamAwayIcon
                .setTranslationX((1 - ratio) * (mCompactTeamAwayIcon.getRight() - mCompactTeamAwayIcon.getLeft()));
        // Applying the params last triggers the relayout at the new height.
        mMatchInfoView.setLayoutParams(params);
    }

    private void initView() {
        // Runs once the compact away icon has a laid-out left edge, putting the compact labels in
        // the state changeMatchInfoHeight gives at ratio 0: names and scores hidden and the away
        // icon pushed one width right.
        if (!mLayoutSet && mCompactTeamAwayIcon.getLeft() > 0) {
            mCompactTeamHomeName.setAlpha(0);
            mCompactTeamAwayName.setAlpha(0);
            mCompactTeamHomeScore.setAlpha(0);
            mCompactTeamAwayScore.setAlpha(0);
            final int translation = mCompactTeamAwayIcon.getRight() - mCompactTeamAwayIcon.getLeft();
            mCompactTeamAwayIcon.setTranslationX(translation);
            mLayoutSet = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private class ScrollGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(final MotionEvent e) {
            // Returning false for the down event leaves the first touch to the child; later moves
            // are still reported as scrolls.
            return false;
        }

        @Override
        public void onShowPress(final MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent downMotion, final MotionEvent scrollMotion, float distanceX,
                float distanceY) {
            // Horizontal drags stay with the children. A downward drag with the overview already
            // at 0, or an upward drag with the handle at translation 0, is not taken.
            if (Math.abs(distanceX) > Math.abs(distanceY) || mOverview == null
                    || (distanceY < 0 && mOverview.getTranslationY() == 0)
                    || (distanceY > 0 && mHandle.getTranslationY() == 0)) {
                return false;
            }

            // Dragging down while the inner list is scrolled away from its top scrolls the list
            // first, and dragging up with the match info view at compact height also goes to the
            // list. setCurrentScrollView must have been called before this, as the offset is read
            // from mTargetScrollView.
            final int offset = computeScrollViewOffset();
            if (((distanceY < 0) && (offset > 0))
                    || ((distanceY > 0) && (mMatchInfoView.getMeasuredHeight() == mCompactHeight))) {
                return false;
            }

            MatchDetailScrollView.this.settleOverlay(distanceY, false);
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            // noop
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                return false;
            }

            final float SETTLE_TIME = 0.3f;
            // Half the velocity over SETTLE_TIME seconds is the distance of a linear slow-down to
            // rest, e.g. 2000 px/s gives 300 px; velocityY is positive for a downward fling, the
            // sign animateSettle expects.
            final float distanceY = velocityY / 2 * SETTLE_TIME;
            MatchDetailScrollView.this.settleOverlay(distanceY, true);
            return true;
        }
    }

    private int computeScrollViewOffset() {
        // RecyclerView keeps its scrollY at 0 and reports its position through
        // computeVerticalScrollOffset, so it needs its own branch.
        if (mTargetScrollView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mTargetScrollView;
            return recyclerView.computeVerticalScrollOffset();
        } else {
            return mTargetScrollView.getScrollY();
        }
    }
}
