/*
 * Disposable interface that runs an IViewAnimation on a View, with an optional easing function
 * from Float to Float and an optional listener.
 */
package com.renrovo.core.interfaces;

import android.view.View;

import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.IDisposable;

public interface IViewAnimator extends IDisposable {
    void animate(View v, IViewAnimation animation, IViewAnimationListener viewAnimationListener);
    void animate(View v, IViewAnimation animation);
    /**
     * The interpolator maps a Float to a Float.
     */
    void animate(View v, IViewAnimation animation, Func<Float, Float> interpolator, IViewAnimationListener viewAnimationListener);
    void animate(View v, IViewAnimation animation, Func<Float, Float> interpolator);
}
