/*
 * Decides whether each of four coach marks may be shown and tracks the showcase view currently on
 * screen. A cue is offered only when no showcase is recorded as displayed and its settings flag is
 * still false; marking it viewed sets the flag for good and records the view. ShowcaseListener
 * clears the recorded view when a showcase hides, which lets the next cue be offered. The static
 * field is shared by the whole process, so a showcase that is never cleared blocks every cue.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

import nl.jalrezo.FoxApp;

public class CoachMarksManager {

    /**
     * Boolean keys in the settings manager; an unset key reads as false, meaning the cue has not
     * been seen.
     */
    private static final String COACH_MARK_MENU = "COACH_MARK_MENU";
    private static final String COACH_MARK_CHANNELS_ADMIN = "COACH_MARK_CHANNELS_ADMIN";
    private static final String COACH_MARK_CHANNELS_NEWS = "COACH_MARK_CHANNELS_NEWS";
    private static final String COACH_MARK_SWIPE_NEWS = "COACH_MARK_SWIPE_NEWS";

    /**
     * At most one showcase is tracked at a time; a second setDisplaying call replaces the first.
     */
    private static View sDisplayingShowcase;

    public static boolean shouldDisplayMenuCue(Context context) {
        return shouldDisplayCue(context, COACH_MARK_MENU);
    }

    public static boolean shouldDisplayChannelAdminCue(Context context) {
        return shouldDisplayCue(context, COACH_MARK_CHANNELS_ADMIN);
    }

    public static boolean shouldDisplayChannelNewsCue(Context context) {
        return shouldDisplayCue(context, COACH_MARK_CHANNELS_NEWS);
    }

    public static boolean shouldDisplaySwipeNewsCue(Context context) {
        return shouldDisplayCue(context, COACH_MARK_SWIPE_NEWS);
    }

    public static void menuCueViewed(Context context, View showCaseView) {
        setDisplaying(context, showCaseView, COACH_MARK_MENU);
    }

    public static void channelAdminCueViewed(Context context, View showCaseView) {
        setDisplaying(context, showCaseView, COACH_MARK_CHANNELS_ADMIN);
    }

    public static void channelNewsCueViewed(Context context, View showCaseView) {
        setDisplaying(context, showCaseView, COACH_MARK_CHANNELS_NEWS);
    }

    public static void swipeNewsCueViewed(Context context, View showCaseView) {
        setDisplaying(context, showCaseView, COACH_MARK_SWIPE_NEWS);
    }

    public static View displayedShowcase() {
        return sDisplayingShowcase;
    }

    private static boolean shouldDisplayCue(Context context, String key) {
        // Example: once the menu cue has been marked viewed its flag is true and this returns
        // false for it, while any showcase still on screen makes it false for all four cues.
        return !isDisplayingCue() && !FoxApp.getSettingsManager().getBooleanValue(context, key, false);
    }

    private static void setDisplaying(Context context, View showCaseView, String key) {
        // The flag is written when the cue is shown, not when it is dismissed, so a cue that was
        // interrupted is not offered again.
        FoxApp.getSettingsManager().setBooleanValue(context, key, true);
        sDisplayingShowcase = showCaseView;
    }

    private static boolean isDisplayingCue() {
        return null != sDisplayingShowcase;
    }

    public static void clearCoachMark() {
        sDisplayingShowcase = null;
    }

    public static class ShowcaseListener implements OnShowcaseEventListener {

        /**
         * Both hide callbacks clear the record, so clearing happens whichever one fires; clearing
         * twice has no further effect.
         */
        @Override
        public void onShowcaseViewHide(ShowcaseView view) {
            clearCoachMark();
        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView view) {
            clearCoachMark();
        }

        @Override
        public void onShowcaseViewShow(ShowcaseView view) {

        }
    }
}
