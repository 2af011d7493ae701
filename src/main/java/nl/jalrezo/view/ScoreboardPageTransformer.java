package nl.jalrezo.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScoreboardPageTransformer implements ViewPager.PageTransformer {

    // Scale factor (good from 0 to 1 - where 1 is no scale)
    private static final float MIN_SCALE = 0.95f;

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        final float swipableScoreboards = 0.8f;
        // Stretches the scroll offset so a page counts as fully off-screen after 0.8 of a page
        // width instead of a full width, leaving neighbouring scoreboards partly in view.
        position = position / swipableScoreboards;


        if (position < -1) {  // This page is way off-screen to the left.
            view.setAlpha(0f);

        } else if (position <= 0) {  // Counteract the slide and scale the page down while moving to the left

            view.setAlpha(1);
            view.setTranslationX(pageWidth * -position);
            // Shrinks linearly with distance, e.g. a scaled position of -0.5 gives 0.95 + 0.05 *
            // 0.5 = 0.975.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else if (position <= 1) { // Use the default slide transition when moving to the right page
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else {  // This page is way off-screen to the right.
            view.setAlpha(0f);

        }
    }
}
