/*
 * Supplies a ready set of view animations as enum constants. They share one fixed duration and one
 * apply method, which takes the direction from the constant's name.
 */
package com.renrovo.core;

import android.view.View;

import com.renrovo.core.interfaces.IViewAnimation;

public class ViewAnimatorUtils {
    /**
     * The animations the modules register: fades, slides in from and out to each side, and a
     * fade with a scale.
     */
    public enum Animations implements IViewAnimation {
        fadeIn, fadeOut, fadein_scalein, fadeOut_scaleout,
        scrollLeftIn, scrollLeftOut, scrollRightIn, scrollRightOut,
        scrollTopIn, scrollTopOut, scrollBottomIn, scrollBottomOut;

        @Override
        public long getDuration() {
            // Every constant lasts 300 milliseconds, the value ViewAnimator hands to its
            // ValueAnimator.
            return 300;
        }

        @Override
        public void apply(View view, float progress) {
            // Names ending in "In" or "in" animate toward visible: fadein_scalein ends in "in",
            // while fadeOut_scaleout does not and animates away.
            boolean in = name().endsWith("In") || name().endsWith("in");
            // shown is 0 for fully hidden and 1 for fully visible; at progress 0.25 an in
            // animation is 0.25 shown and an out animation 0.75.
            float shown = in ? progress : 1f - progress;
            // All five properties are reset first, so values left by another animation on this
            // view do not mix with this one.
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            switch (this) {
                case fadeIn: case fadeOut:
                    view.setAlpha(shown);
                    break;
                case fadein_scalein: case fadeOut_scaleout:
                    view.setAlpha(shown);
                    view.setScaleX(shown);
                    view.setScaleY(shown);
                    break;
                case scrollLeftIn: case scrollLeftOut:
                    // At shown 0 the view sits one full width to the left of its place; at shown 1
                    // it is in place.
                    view.setTranslationX(-(1f - shown) * view.getWidth());
                    break;
                case scrollRightIn: case scrollRightOut:
                    view.setTranslationX((1f - shown) * view.getWidth());
                    break;
                case scrollTopIn: case scrollTopOut:
                    view.setTranslationY(-(1f - shown) * view.getHeight());
                    break;
                // Only scrollBottomIn and scrollBottomOut reach this branch, which offsets the
                // view downward by its height.
                default:
                    view.setTranslationY((1f - shown) * view.getHeight());
                    break;
            }
        }
    }
}
