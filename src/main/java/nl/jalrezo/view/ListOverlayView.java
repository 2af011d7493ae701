/*
 * Shows a vertical slider overlay for choosing between list and picture modes after a press held
 * for 800 ms with little finger movement. While inactive, it forwards every touch to the
 * background RecyclerView given in backgroundList. A Handler runnable fires the long press, and it
 * activates the overlay only when the accumulated vertical movement stays under touch slop, the
 * home overlay is rolled up and the list is not scrolling. While active, move events drag mSlider
 * within mMaxTranslation and cross-fade the labels; on release, resetActive tells the state
 * listener whether the slider passed halfway and fades the overlay out.
 */
package nl.jalrezo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.jalrezo.R;

/**
 * Displays an indicator when long pressing a card to switch between list and pictures.
 */

public class ListOverlayView extends LinearLayout {

    private TextView mTextTop;
    private TextView mTextBottom;
    private ImageView mIndicatorTop;
    private ImageView mIndicatorBottom;
    private View mSlider;
    private View mSwitchContainer;
    private RecyclerView mList;
    private HomeTopScrollView mHomeTopScroll;

    /**
     * Supplies the current mode, which decides the label order, and receives the choice; without
     * it, a long press never activates the overlay.
     */
    private OverlayStateListener mStateListener;
    
    /**
     * Any scroll or fling it detects cancels the pending long press and resets the overlay. When
     * it consumes an event, the switch in onTouchEvent is skipped.
     */
    private GestureDetectorCompat mGestureDetector;

    /**
     * True from activation until release; while it is set, touches are no longer forwarded to the
     * list.
     */
    private boolean mActive = false;

    private int mSlop;
    private int mMaxTranslation;
    private int mSwipeThreshold = 0;

    /**
     * -1 means there is no previous move yet, so the first move while active only records its Y.
     */
    private float mLastY = -1;

    private Handler mHandler = new Handler();
    private boolean mIsLongPress = false;

    private final static int LONG_PRESS_TIMEOUT = 800; // milliseconds


    /**
     * Posted on ACTION_DOWN. Every release, cancel or detected scroll clears mIsLongPress first,
     * so a late run does nothing, and each run clears the flag afterwards.
     */
    private Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (mIsLongPress) {
                // only trigger when the home overlay is rolled up, the finger barely moved and the list is not scrolling
                if ((mHomeTopScroll == null || mHomeTopScroll.isRolledUp()) &&
                        mPressYDelta < mSlop && !mListScrolling) {
                    longPressAction();
                }
                setLongPress(false);
            }
        }
    };

    private float mLastPressY = 0;
    /**
     * Total vertical movement since the press, compared against mSlop before activating.
     */
    private float mPressYDelta = 0;
    private float mTouchLastY = 0;

    public static final int STATE_LIST = 0;
    public static final int STATE_PHOTOS = 1;

    private boolean mListScrolling = false;

    /**
     * changedState receives true when the slider was released past half its range, which is the
     * bottom label, always the mode other than getState's.
     */
    public interface OverlayStateListener {
        void changedState(final boolean longPress);
        int getState();
    }

    private class OverlayTouchListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            setLongPress(false);
            resetActive();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            setLongPress(false);
            resetActive();

            return true;
        }
    }

    public ListOverlayView(Context context) {
        super(context);
        init();
    }

    public ListOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ListOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetectorCompat(getContext(), new OverlayTouchListener());
        mGestureDetector.setIsLongpressEnabled(true);

        mSwipeThreshold = getContext().getResources().getDimensionPixelSize(R.dimen.swipe_threshold);

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        mSlop = vc.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSwitchContainer = findViewById(R.id.slider_switch_container);
        mSlider = findViewById(R.id.slider_slider);
        mIndicatorTop = (ImageView) findViewById(R.id.slider_image_top);
        mIndicatorBottom = (ImageView) findViewById(R.id.slider_image_bottom);
        mTextTop = (TextView) findViewById(R.id.slider_text_top);
        mTextBottom = (TextView) findViewById(R.id.slider_text_bottom);
    }

    public void setStateListener(OverlayStateListener stateListener) {
        mStateListener = stateListener;
    }

    /**
     * Views of any other type are ignored and leave the previous reference in place.
     */
    public void setHomeTopScroll(View homeTopScroll) {
        if (homeTopScroll instanceof HomeTopScrollView) {
            mHomeTopScroll = (HomeTopScrollView) homeTopScroll;
        }
    }

    /**
     * Set by the caller while the list scrolls; while true, a long press cannot activate the
     * overlay.
     */
    public void setTargetScrolling(boolean isScrolling) {
        mListScrolling = isScrolling;
    }

    public void backgroundList(final RecyclerView list) {
        mList = list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Save the height we can drag the slider within the switch container
        if (mSwitchContainer != null && mSlider != null) {
            // Set the max translation drag
            mMaxTranslation = mSwitchContainer.getMeasuredHeight() - mSlider.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the detector watch events bound for children, but never intercepts them, so
        // children still get their touches.
        mGestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int eventAction = event.getAction();
        if (eventAction == MotionEvent.ACTION_DOWN) {
            mTouchLastY = event.getY();
            mPressYDelta = 0;
        } else if (eventAction == MotionEvent.ACTION_CANCEL || eventAction == MotionEvent.ACTION_UP) {
            setLongPress(false);
            resetActive();
        } else {
            mPressYDelta += Math.abs(event.getY() - mTouchLastY);
            mTouchLastY = event.getY();
        }

        if (!mActive) {
            // Requires backgroundList to have been called before touches arrive, because mList is
            // used without a null check.
            mList.dispatchTouchEvent(event);
        }

        if (!mGestureDetector.onTouchEvent(event)) {
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    setLongPress(true);
                    mHandler.postDelayed(longPress, LONG_PRESS_TIMEOUT);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setLongPress(false);
                    mHandler.removeCallbacks(longPress);
                    resetActive();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    scrollAction(event);
                    return true;
                default:
                    break;
            }
        }

        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void setLongPress(boolean longPress) {
        mIsLongPress = longPress;
        // Clearing the flag also resets both Y sentinels to -1 and the movement total, so the next
        // gesture starts fresh.
        if (!longPress) {
            mLastY = -1;
            mLastPressY = -1;
            mPressYDelta = 0;
        }
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    private void longPressAction() {
        setActive();
    }

    private void scrollAction(MotionEvent event) {
        if (!mActive) {
            // track the distance between a down press until a long press has worked out
            if (mIsLongPress) {
                // Accumulates movement while a long press is pending, so the runnable can reject a
                // press that drifted beyond slop.
                if (mLastPressY >= 0) {
                    mPressYDelta += Math.abs(mLastPressY - event.getY());
                }
                mLastPressY = event.getY();
            }
        } else {
            float translationY = mSlider.getTranslationY();
            if (mLastY >= 0) {
                // Example: slider at 50, last Y 400, new Y 430 gives an elapsed value of -30, so
                // the slider moves to 80, clamped to the range 0 to mMaxTranslation.
                float elapsedY = mLastY - event.getY();
                translationY -= elapsedY;
            }
            mLastY = event.getY();

            float currentTranslation = Math.max(0, Math.min(translationY, mMaxTranslation));
            mSlider.setTranslationY(currentTranslation);

            if (mMaxTranslation > 0) {
                // With a max of 200 and the slider at 80, alpha is 0.4, so the top label gets 0.6
                // and the bottom label 0.5; neither drops below 0.5.
                float alpha = currentTranslation / mMaxTranslation;
                mTextTop.setAlpha(Math.max(0.5f, 1 - alpha));
                mTextBottom.setAlpha(Math.max(0.5f, alpha));
            }
        }
    }

    private void resetActive() {
        if (!mActive) {
            if (getAlpha() > 0) {
                setAlpha(0);
            }
        } else {
            setActive(false);
            if (mStateListener != null) {
                // mMaxTranslation / 2 is integer division: a max of 201 gives 100, so a slider at
                // 100.5 counts as past halfway.
                mStateListener.changedState(mSlider.getTranslationY() > mMaxTranslation / 2);
            }

            // Fade out the overlay
            if (getAlpha() > 0){
                final AlphaAnimation anim = new AlphaAnimation(1, 0);
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration(100);
                // Keeps the overlay visually transparent after the fade; setActive clears this
                // before showing it again.
                anim.setFillAfter(true);
                startAnimation(anim);
            }

            // Put slider back to original state
            mSlider.setTranslationY(0);
            mTextTop.setAlpha(1f);
            mTextBottom.setAlpha(0.5f);
        }
    }

    /**
     * Does nothing without a state listener, so mActive stays false and touches keep going to the
     * list.
     */
    private void setActive() {
        if (mStateListener != null) {
            setActive(true);

            final AnimatorSet animSet = new AnimatorSet();
            animSet.setInterpolator(new LinearInterpolator());
            animSet.setDuration(300);
            // Fades the overlay in over 300 ms while scaling the slider up from 20% to full size.
            animSet.playTogether(
                    ObjectAnimator.ofFloat(this, ALPHA, 0, 1),
                    ObjectAnimator.ofFloat(mSlider, SCALE_X, .2f, 1),
                    ObjectAnimator.ofFloat(mSlider, SCALE_Y, .2f, 1));
            // Drops the fade-out that the last release left filled after, which would keep the
            // overlay hidden.
            clearAnimation();
            setAlpha(1);
            animSet.start();

            // The top label always names the current mode and the bottom label the other one, so
            // dragging past halfway selects the switch.
            if (mStateListener.getState() == STATE_LIST) {
                mIndicatorTop.setImageResource(R.drawable.icn_slider_listview);
                mIndicatorBottom.setImageResource(R.drawable.icn_slider_cardview);
                mTextTop.setText(R.string.article_slider_type_list);
                mTextBottom.setText(R.string.article_slider_type_pictures);
            } else {
                mIndicatorTop.setImageResource(R.drawable.icn_slider_cardview);
                mIndicatorBottom.setImageResource(R.drawable.icn_slider_listview);
                mTextTop.setText(R.string.article_slider_type_pictures);
                mTextBottom.setText(R.string.article_slider_type_list);
            }
        }
    }
}
