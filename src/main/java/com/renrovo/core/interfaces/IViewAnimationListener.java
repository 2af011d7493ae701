/*
 * Receives the start, each progress step and the end of one view animation.
 */
package com.renrovo.core.interfaces;

import android.view.View;

public interface IViewAnimationListener {
    void onStartAnimate(View view);
    void onAnimate(View view, float progress);
    void onEndAnimate(View view);
}
