/*
 * Drives IViewAnimation objects frame by frame. Each animate call builds a ValueAnimator for the
 * animation's duration, passes each frame's value, reshaped by an optional interpolator, to the
 * animation and then to the listener, and reports start and end to the listener. Running animators
 * stay in a list until they end, so dispose can end them all at once.
 */
package com.renrovo.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.renrovo.core.interfaces.IViewAnimation;
import com.renrovo.core.interfaces.IViewAnimationListener;
import com.renrovo.core.interfaces.IViewAnimator;
import com.renrovo.diva.reactive.Func;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an IViewAnimation on a view with a ValueAnimator from 0 to 1; a null animation starts and
 * ends at once.
 */
public class ViewAnimator implements IViewAnimator {
    /**
     * Used by animate, by the end callback and by dispose, so every access locks the list.
     */
    private final List<ValueAnimator> running = new ArrayList<ValueAnimator>();

    @Override
    public void animate(View v, IViewAnimation animation, IViewAnimationListener viewAnimationListener) {
        animate(v, animation, null, viewAnimationListener);
    }

    @Override
    public void animate(View v, IViewAnimation animation) {
        animate(v, animation, null, null);
    }

    @Override
    public void animate(View v, IViewAnimation animation, Func<Float, Float> interpolator) {
        animate(v, animation, interpolator, null);
    }

    @Override
    public void animate(final View v, final IViewAnimation animation, final Func<Float, Float> interpolator, final IViewAnimationListener listener) {
        // The three shorter overloads forward here with null for what they lack. Start is reported
        // first, so even a null animation gives the listener a start followed at once by an end.
        if (listener != null)
            listener.onStartAnimate(v);
        if (animation == null) {
            if (listener != null)
                listener.onEndAnimate(v);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float progress = (Float) a.getAnimatedValue();
                if (interpolator != null)
                    progress = interpolator.invoke(progress);
                animation.apply(v, progress);
                if (listener != null)
                    listener.onAnimate(v, progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                synchronized (running) {
                    // The animator is removed before onEndAnimate, so a listener that starts
                    // another animation finds this one already gone.
                    running.remove(animator);
                }
                if (listener != null)
                    listener.onEndAnimate(v);
            }
        });
        // Added before start, so an end callback that arrives at once still finds it to remove.
        synchronized (running) {
            running.add(animator);
        }
        animator.start();
    }

    @Override
    public void dispose() {
        List<ValueAnimator> toEnd;
        synchronized (running) {
            // Ending walks a copy because end fires onAnimationEnd, which removes from the running
            // list. Listeners still get onEndAnimate for animations ended this way.
            toEnd = new ArrayList<ValueAnimator>(running);
        }
        for (ValueAnimator a : toEnd)
            a.end();
    }
}
