/*
 * Slides an overlay child vertically over a background child, between 0 (rolled up) and the
 * background's height (rolled down), following drags on this view and on the current RecyclerView.
 * One gesture detector handles touches on this view and a second handles touches on the list,
 * which setCurrentListView routes here; both move the overlay during scrolls and snap it on flings
 * through settleOverlay and animateToPosition. Each animation target is stored in
 * MainActivity.sHomeScrollPosition so a re-inflated view restores it, with -1 meaning nothing
 * saved. The fling paths use mTargetRecycler without a null check, so setCurrentListView is
 * expected before touches arrive.
 */
package nl.jalrezo.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import nl.jalrezo.R;
import nl.jalrezo.activity.MainActivity;

/**
 * A viewGroup that listens to the scrolling events of recyclerview in the
 * viewpager and translate this view accordingly.
 */
public class HomeTopScrollView extends FrameLayout implements View.OnTouchListener {

    /**
     * Fed by this view's own touches from onInterceptTouchEvent and onTouchEvent.
     */
    private GestureDetector mGestureDetector;
    /**
     * Fed by list touches from onTouch, plus the UP and CANCEL events seen in onTouchEvent.
     */
    private GestureDetector mListGestureDetector;
    private Interpolator mFlingInterpolator;

    private RecyclerView mTargetRecycler;
    private View mOverlay;
    private View mBackgroundView;
    /**
     * Size of one snap step in pixels; settled positions are multiples of it, clamped to the
     * background height.
     */
    private float mItemHeight;

    /**
     * Velocity of a fling handed on to the list; non-zero tells the scroll listener to snap the
     * overlay once the list comes to rest, and it is reset to 0 after.
     */
    private float mScrollVelocity = 0;

    private HandleStateListener mHandleStateListener;

    /**
     * Receives STATE_BOTTOM only when the overlay's position equals the background height exactly;
     * every other position reports STATE_UP.
     */
    public interface HandleStateListener {
        int STATE_UP = 0;
        int STATE_BOTTOM = 1;

        void handleStateUpdated(final int state);
    }

    public HomeTopScrollView(Context context) {
        super(context);
        init();
    }

    public HomeTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new ScrollGestureListener());
        mListGestureDetector = new GestureDetector(getContext(), new ListGestureListener());
        mFlingInterpolator = new DecelerateInterpolator();

        mItemHeight = getResources().getDimension(R.dimen.home_scoreboard_match_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOverlay = findViewById(R.id.home_pager_container);
        mBackgroundView = findViewById(R.id.home_scoreboard);
        // With no saved position the overlay animates down by one item height; otherwise the saved
        // translation is applied at once, without animation.
        if (getContext() instanceof MainActivity) {
            if (((MainActivity) getContext()).sHomeScrollPosition == -1) {
                animateToPosition(mItemHeight);
            } else {
                mOverlay.setTranslationY(((MainActivity) getContext()).sHomeScrollPosition);
            }
        }
    }

    /**
     * True when the overlay is missing or sits exactly at translation 0.
     */
    public boolean isRolledUp() {
        return mOverlay == null || mOverlay.getTranslationY() == 0;
    }

    public void setCurrentListView(final RecyclerView recycler) {
        mTargetRecycler = recycler;
        // Replaces any touch listener already on the list, and each call adds another scroll
        // listener to it.
        mTargetRecycler.setOnTouchListener(this);
        mTargetRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a fling has come to rest, snap the overlay
                if (mScrollVelocity != 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Snap on flinging
                    if (isTopItemVisible()) {
                        // Same estimate as onFling: a velocity of 2000 gives (2000 / 2) * 0.3 =
                        // 300px.
                        final float distance = (mScrollVelocity / 2) * 0.3f;
                        settleOverlay(distance);
                    }
                    mScrollVelocity = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mTargetRecycler.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Set the slots to whole number after flinging/scrolling and snap to nearest slot
     */
    private boolean settleOverlay(float distance) {
        final float maxHeight = mBackgroundView.getHeight();

        final float translationY = mOverlay.getTranslationY();
        final float newOffset = translationY + distance;

        float toPosition;
        // Example with item height 100 and background 300: from 300 with distance -50, newOffset
        // is 250, below 300, so the overlay snaps to 0. From 100 with distance 60, newOffset is
        // 160, which rounds up to slot 2, giving 200.
        if (distance < 0) { // Moving up
            // If the overlay would end below the full height, snap to the top
            if (newOffset < maxHeight) {
                toPosition = 0;
            } else {
                // Settle to the nearest item, at rounding down
                toPosition = Math.min(Math.max(0, ((int) (newOffset / mItemHeight)) * mItemHeight), maxHeight);
            }

        } else { // Moving down
            // Settle to the nearest item, at rounding up
            toPosition = Math.min(Math.max(0, (((int) (newOffset / mItemHeight)) + 1) * mItemHeight), maxHeight);
        }

        if (toPosition != mOverlay.getTranslationY()) {
            notifyHandleStateListener(toPosition);
            animateToPosition(toPosition);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts from the current translation, so an animation already running is picked up mid-way;
     * the target is saved to the activity at once, before the animation ends.
     */
    private void animateToPosition(final float toPosition) {
        final ObjectAnimator anim = ObjectAnimator.ofFloat(mOverlay, "translationY", mOverlay.getTranslationY(), toPosition);
        anim.setInterpolator(mFlingInterpolator);
        anim.start();

        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).sHomeScrollPosition = toPosition;
        }
    }

    /**
     * Check if the top element is visible, return false otherwise.
     */
    private boolean isTopItemVisible() {
        // Assumes the list uses a LinearLayoutManager and throws ClassCastException otherwise.
        final int firstPos = ((LinearLayoutManager) mTargetRecycler.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        // && binds tighter than ||, so this is true for a first fully visible item at index 0, or
        // for an empty list where the position is negative and there are no children.
        return firstPos == 0 || firstPos < 0 && mTargetRecycler.getChildCount() == 0;
    }

    /**
     * Lets touches on the background pass through when the overlay is fully rolled down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When fully rolled down, touches above the overlay's top edge land on the background and
        // are left to its children; any other event is stolen only once the detector reports a
        // consumed scroll or fling.
        if (mOverlay.getTranslationY() == mBackgroundView.getHeight() &&
                ev.getY() < mOverlay.getTranslationY()) {
            return false;
        } else {
            return mGestureDetector.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            // The list detector also sees the end of the gesture.
            mListGestureDetector.onTouchEvent(event);
        }

        // if the scroll animation has been ended
        if (!consumed && (mOverlay.getAnimation() == null || mOverlay.getAnimation().hasEnded())) {
            if (mOverlay.getTranslationY() > mBackgroundView.getHeight() &&
                mOverlay.getTranslationY() < mBackgroundView.getHeight()) {
                settleOverlay(mOverlay.getTranslationY() - mBackgroundView.getHeight());
            } else {
                notifyHandleStateListener(mOverlay.getTranslationY());
            }
        }
        // Always returns the superclass result; the consumed flag only decides whether the settle
        // or notify step runs.
        return super.onTouchEvent(event);
    }

    /**
     * Triggered when the target touches the list
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every ListGestureListener callback returns false, so the list still receives and scrolls
        // with every event.
        return mListGestureDetector.onTouchEvent(motionEvent);
    }

    private void notifyHandleStateListener(final float newPosition) {
        if (mHandleStateListener != null) {
            final boolean isBottom = newPosition == mBackgroundView.getHeight();
            mHandleStateListener.handleStateUpdated(isBottom ? HandleStateListener.STATE_BOTTOM : HandleStateListener.STATE_UP);
        }
    }

    public void setHandleStateListener(HandleStateListener handleStateListener) {
        mHandleStateListener = handleStateListener;
    }

    /**
     * While the overlay sits at 0, every non-negative translation is ignored, so a drag cannot
     * lower it from the rolled-up state; only animateToPosition moves it from there.
     */
    private void setOverlayTranslationY(final float translation) {
        if (!isRolledUp() || !(translation >= 0)) {
            mOverlay.setTranslationY(translation);
        }
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Tracking a scroll.
         */
        @Override
        public boolean onScroll(MotionEvent downMotion, MotionEvent scrollMotion,
                                float distanceX, float distanceY) {
            // GestureDetector reports distanceY as previous minus current position, so a positive
            // value means the finger moved up.
            boolean consumed = false;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return consumed;
            }

            // if not ready
            if (mOverlay == null || mTargetRecycler == null ||
                    !isTopItemVisible()) {
                return consumed;
            }

            final boolean atTop = ((LinearLayoutManager) mTargetRecycler.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition() <= 0;

            // Overlay rolled up and moving up, or rolled down and moving down: let the list handle it
            if (mOverlay.getTranslationY() == 0 && (distanceY > 0 || !atTop) ||
                    mOverlay.getTranslationY() == mBackgroundView.getHeight() && distanceY < 0 && !atTop) {
                // Hands the move event to the list so the list scrolls instead of the overlay.
                mTargetRecycler.dispatchTouchEvent(scrollMotion);
                return consumed;
            } else {
                // set to the max height of background
                float translation = Math.min(Math.max(0,  mOverlay.getTranslationY() - distanceY), mBackgroundView.getHeight());
                if (translation != mOverlay.getTranslationY()) {
                    setOverlayTranslationY(translation);
                    consumed = true;
                }
            }

            return consumed;
        }

        /**
         * Triggered when the end of a fling event.
         */
        @Override
        public boolean onFling(MotionEvent downMotion, MotionEvent flingMotion,
                               float velocityX, float velocityY) {
            boolean eventConsumed = false;
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                return eventConsumed;
            }

            // Estimate the fling distance from the velocity
            float distance = ((velocityY / 2) * 0.3f);
            if (isTopItemVisible()) {
                if (!settleOverlay(distance)) {
                    eventConsumed = true;
                }
            } else {
                // pass the fling on to the list
                mTargetRecycler.dispatchTouchEvent(flingMotion);
                // Remembered so the list's scroll listener snaps the overlay when this fling stops
                // at the top item.
                mScrollVelocity = velocityY;
            }
            return eventConsumed;
        }
    }

    /**
     * Used for the list.
     */
    private class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent downMotion, MotionEvent scrollMotion, float distanceX, float distanceY) {
            // Pulling down at the top of the list lowers the overlay at 0.8 of the finger's speed:
            // a distanceY of -50 moves it 40px, capped at the background height.
            if (distanceY < 0 && isTopItemVisible()) {
                float translationY = mOverlay.getTranslationY() - distanceY * 0.8f;
                translationY = Math.min(mBackgroundView.getHeight(), translationY);
                setOverlayTranslationY(translationY);
                mTargetRecycler.setScrollContainer(false);
            } else if (distanceY > 0 && mOverlay.getTranslationY() > 0){
                float translationY = mOverlay.getTranslationY() - distanceY;
                translationY = Math.max(0, translationY);
                setOverlayTranslationY(translationY);
                mTargetRecycler.setScrollContainer(false);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent downMotion, MotionEvent scrollMotion, float velocityX, float velocityY) {
            // A downward fling from the top item rolls the overlay fully down. The saved velocity
            // is the fling velocity minus the last visible item's Y, floored at 0: for example,
            // 3000 with an item at Y 800 saves 2200.
            if (velocityY > 0) {
                if (isTopItemVisible()) {
                    animateToPosition(mBackgroundView.getHeight());
                }
                final View lastItem = mTargetRecycler.getLayoutManager().findViewByPosition(((LinearLayoutManager) mTargetRecycler.getLayoutManager())
                        .findLastVisibleItemPosition());
                // if we have a list
                if (lastItem != null) {
                    mScrollVelocity = Math.max(0, velocityY - lastItem.getY());
                }
            } else if (velocityY < 0) {
                // An upward fling rolls a lowered overlay back up.
                if (mOverlay.getTranslationY() > 0) {
                    animateToPosition(0);
                }
            }
            return false;
        }
    }
}
