/*
 * An ImageView that checks, before each draw while it is attached, whether it is wholly visible on
 * screen. When it is, a listener is set, the context is an Activity, the coach-mark manager still
 * wants the channel news cue, and the listener agrees, it shows a ShowcaseView targeting itself.
 * It then stops checking and tells the manager the cue was viewed. Attach and detach add and
 * remove the pre-draw hook, so a detached view keeps no reference in the tree observer.
 */
package nl.jalrezo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import nl.jalrezo.R;
import nl.jalrezo.util.CoachMarksManager;

/**
 * A channel logo that shows the channel coach mark on itself the first time it is wholly on
 * screen, if its listener agrees.
 */
public class CoachMarkedChannelImage extends ImageView implements ViewTreeObserver.OnPreDrawListener {

    public interface InViewportListener {
        /**
         * Asked once the view is wholly visible and the cue is still wanted. Returning true shows
         * the cue now.
         */
        boolean onViewportEnter(CoachMarkedChannelImage view);
    }

    private InViewportListener mListener;
    private final Rect mRect = new Rect();

    public CoachMarkedChannelImage(Context context) {
        super(context);
    }

    public CoachMarkedChannelImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInViewportListener(InViewportListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        // The width check skips views that have not been laid out. getLocalVisibleRect is false
        // when nothing of the view is visible. Equal width and height mean that no part of the
        // view is clipped.
        boolean whole = getWidth() > 0 && getLocalVisibleRect(mRect)
                && mRect.width() == getWidth() && mRect.height() == getHeight();
        // The listener comes last in the chain, so it is asked only when every other condition
        // already holds.
        if (whole && mListener != null && getContext() instanceof Activity
                && CoachMarksManager.shouldDisplayChannelNewsCue(getContext()) && mListener.onViewportEnter(this)) {
            // Removed before the cue is built, so this view does not show it again while it stays
            // attached. The next attach adds the hook back, and the manager's check then decides.
            getViewTreeObserver().removeOnPreDrawListener(this);
            ShowcaseView coachMark = new ShowcaseView.Builder((Activity) getContext())
                    .setTarget(new ViewTarget(this))
                    .setContentText(R.string.cue_channel_news)
                    .hideOnTouchOutside()
                    .setStyle(R.style.FoxCoachMarkTheme)
                    .build();
            coachMark.hideButton();
            coachMark.setOnShowcaseEventListener(new CoachMarksManager.ShowcaseListener());
            // The manager records the cue as seen, so that shouldDisplayChannelNewsCue can stop
            // later cues.
            CoachMarksManager.channelNewsCueViewed(getContext(), coachMark);
        }
        // Returns true in every case, so drawing is never cancelled.
        return true;
    }
}
