package com.renrovo.core.interfaces;

import android.view.View;

/**
 * An animation applied to a view step by step; progress runs from 0 to 1.
 */
public interface IViewAnimation {
    long getDuration();
    void apply(View view, float progress);
}
