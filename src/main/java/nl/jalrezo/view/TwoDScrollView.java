/*
 * A FrameLayout that measures its first child with no size limits and scrolls it within the range
 * 0 to (child size minus view size) on each axis. Drags move it directly, and flings and
 * smoothScrollTo run on an OverScroller that computeScroll steps every frame. Every path goes
 * through the clamped scrollTo, so onScrollChanged passes each new position on: x to the x axis
 * view, y to the y axis view, and x to the listener.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Scrolls its single child both ways, by drag and fling. The linked axes follow its scroll: the x
 * axis horizontally, the y axis vertically; the listener hears every horizontal position.
 */
public class TwoDScrollView extends FrameLayout {

    public interface ScrollViewListener {
        /**
         * toLeft is true when the horizontal scroll position became smaller. A purely vertical
         * change reports false.
         */
        void onScrollChanged(int scrollX, boolean toLeft);
    }

    /**
     * Runs flings and smooth scrolls. computeScroll reads its position each frame.
     */
    private final OverScroller mScroller;
    /**
     * A finger must move more than this many pixels on either axis before a touch counts as a
     * drag.
     */
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private View mXAxis;
    private View mYAxis;
    private ScrollViewListener mListener;

    public TwoDScrollView(Context context) {
        this(context, null);
    }

    public TwoDScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
    }

    public void setXAxis(View xAxis) {
        mXAxis = xAxis;
    }

    public void setYAxis(View yAxis) {
        mYAxis = yAxis;
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child takes the size it wants, unbounded both ways.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // UNSPECIFIED on both axes lets the child be larger than this view, which is what
            // makes scrolling possible.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    private int maxScrollX() {
        // A 1500 px wide child in a 1000 px wide view gives 500. A child narrower than the view
        // gives 0.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    private int maxScrollY() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether drag, fling step or direct call, is clamped here. A request for
        // -20 with a maximum of 500 lands on 0.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    public void smoothScrollTo(int x, int y) {
        // The target is clamped before the delta is taken, so the animation ends at a reachable
        // position.
        int dx = Math.max(0, Math.min(x, maxScrollX())) - getScrollX();
        int dy = Math.max(0, Math.min(y, maxScrollY())) - getScrollY();
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Steps the scroller once per frame, and posts another frame only while it has not
        // finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mXAxis != null) {
            // The x axis view scrolls only horizontally, and the y axis view only vertically.
            mXAxis.scrollTo(l, 0);
        }
        if (mYAxis != null) {
            mYAxis.scrollTo(0, t);
        }
        if (mListener != null) {
            mListener.onScrollChanged(l, l < oldl);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is taken from the child once mDragging is true. From then on, onTouchEvent
        // handles the moves.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // A touch that lands during a fling stops the fling and takes the gesture at once.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Exceeding the slop on either axis starts a drag.
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll moves opposite to the finger. A finger moving 30 px left gives mLastX
                // - x = 30 and scrolls 30 px to the right.
                scrollTo(getScrollX() + (int) (mLastX - ev.getX()), getScrollY() + (int) (mLastY - ev.getY()));
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 1000 gives pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int vx = (int) mVelocityTracker.getXVelocity();
                int vy = (int) mVelocityTracker.getYVelocity();
                // A fling starts if either axis is above the minimum speed. Velocities are negated
                // because the content moves against the scroll. The bounds keep the fling inside
                // the scroll range.
                if (Math.abs(vx) > mMinFling || Math.abs(vy) > mMinFling) {
                    mScroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, maxScrollX(), 0, maxScrollY());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both UP and CANCEL end the drag and recycle the tracker. The next event obtains
                // a new one.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Returns true so that this view keeps getting the rest of the gesture.
        return true;
    }
}
