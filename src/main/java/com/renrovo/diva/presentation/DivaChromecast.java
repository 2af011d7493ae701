package com.renrovo.diva.presentation;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class DivaChromecast {

    private static final String PREFIX = "com.renrovo.diva.chromecast.";
    public static final String CHANGE_VISIBILITY_ACTION = PREFIX +"change.visibility";
    public static final String CHROMECAST_BUTTON_PRESSED_ACTION = PREFIX+"button.pressed";
    public static final String ON_CHROMECAST_BUTTON_VISIBILITY_CHANGED = PREFIX + "on.button.visibility.changed";
    public static final String ON_CHROMECAST_POPUP_REQUESTED = PREFIX + "on.chromecast.popup.requested";
    public static final String ON_DIVA_CLOSED_ACTION = PREFIX + "on.player.closed";
    public static final String CLOSE_DIVA_ACTION = PREFIX + "close.player";

    /**
     * For internal usage only.
     */
    protected static final String DIVA_CAST_VIDEO_ID_KEY = "diva.cast.videoid";
    protected static final String CHROMECAST_POPUP_KEY = "diva.cast.popup";
    protected static final String CHROMECAST_POPUP_BUNDLE_KEY = "diva.cast.popup.bundle";
    protected static final String DIVA_CAST_ELAPSED_TIME = "diva.cast.elapsed.time";
    private static final String BUTTON_VISIBILITY_BUNDLE_KEY = "requestedVisibility";
    private static final boolean BUTTON_VISIBILITY_DEFAULT_VALUE = true;



    //region Static Methods--------------------------------------------------------------------------------------------------------------------------------------------------------
    //  PLAYER/MODULE-HOST INTERFACE

    /**
     * Provides an {@link IntentFilter} to register if you want to be notified when a change
     * for the Chromecast button visibility status is requested.
     * @return Instance of {@link IntentFilter} for the {@link DivaChromecast#CHANGE_VISIBILITY_ACTION} action.
     */
    @NonNull
    public static IntentFilter getChangeVisibilityRequestFilter() {
        return new IntentFilter(CHANGE_VISIBILITY_ACTION);
    }

    @NonNull
    public static IntentFilter getCloseDivaRequestFilter() {
        return new IntentFilter(CLOSE_DIVA_ACTION);
    }

    /**
     * Provides an {@link IntentFilter} to use in order to register a {@link
     * android.content.BroadcastReceiver} for the Chromecast button being pressed in the player UI.
     * @return Instance of {@link IntentFilter} for the {@link DivaChromecast#CHROMECAST_BUTTON_PRESSED_ACTION} action.
     */
    @NonNull
    public static IntentFilter getDivaCastFilter() {
        return new IntentFilter(CHROMECAST_BUTTON_PRESSED_ACTION);
    }

    @NonNull
    protected static IntentFilter getChromecastFilterWithAllTheActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_VISIBILITY_ACTION);
        filter.addAction(CLOSE_DIVA_ACTION);
        return filter;
    }

    /**
     * Provide an instance of {@link IntentFilter} to use when you want to register a {@link android.content.BroadcastReceiver}
     * in order to receive notifications about any request of Chromecast Popup
     * @return the {@link IntentFilter} to use when you want to register a {@link android.content.BroadcastReceiver}
     */
    @NonNull
    protected static IntentFilter getChromecastPopupRequestFilter(){
        return new IntentFilter(ON_CHROMECAST_POPUP_REQUESTED);
    }

    /**
     * Constructs an {@link Intent} that will trigger the change of Chromecast Button visibility when it gets broadcast.
     * @param willButtonBeVisible {@link Boolean} value describing the desired visibility status for the Chromecast button
     * @return An instance of {@link Intent} that the module/host can broadcast in order to trigger the change of visibility for the
     *         Chromecast button. It will be received by any {@link android.content.BroadcastReceiver} that was previously
     *         registered by using the {@link DivaChromecast#getChangeVisibilityRequestFilter()}
     */
    @NonNull
    public static Intent getChangeVisibilityRequestIntentFor(boolean willButtonBeVisible){
        return createVisibilityIntent(CHANGE_VISIBILITY_ACTION,willButtonBeVisible);
    }



    //PLAYER INTERFACE

    /**
     * Constructs an {@link Intent} that will notify any registered {@link android.content.BroadcastReceiver} about the fact that
     * the visibility of the Chromecast button has changed.
     * @param isButtonVisible current visibility status of Chromecast button
     * @return An instance of {@link Intent} that can be broadcast in order to notify any registered {@link android.content.BroadcastReceiver}
     * about the change of visibility status for the Chromecast button.
     */
    @NonNull
    public static Intent getOnVisibilityChangedNotificationIntent(boolean isButtonVisible) {
        return createVisibilityIntent(ON_CHROMECAST_BUTTON_VISIBILITY_CHANGED, isButtonVisible);
    }

    private static Intent createVisibilityIntent(String action, boolean buttonVisibility){
        Intent changeVisibilityIntent = new Intent(action);
        changeVisibilityIntent.putExtra(BUTTON_VISIBILITY_BUNDLE_KEY, buttonVisibility);
        return changeVisibilityIntent;
    }

    /**
     * Constructs an Intent that will open the ChromecastFragment inside Diva when it gets broadcast.
     * @return the {@link Intent} to be broadcast
     */
    public static Intent getPopupRequestIntent(ChromecastFragment fragmentToShow, Bundle arguments){
        Intent requestIntent = new Intent(ON_CHROMECAST_POPUP_REQUESTED);
        requestIntent.putExtra(CHROMECAST_POPUP_KEY, fragmentToShow);
        requestIntent.putExtra(CHROMECAST_POPUP_BUNDLE_KEY, arguments);
        return requestIntent;
    }

    /**
     * Constructs an {@link Intent} that requests Diva to be closed when it gets broadcast.
     * @return An instance of {@link Intent} for the {@link DivaChromecast#CLOSE_DIVA_ACTION} action.
     */
    @NonNull
    public static Intent getCloseDivaRequestIntent() {
        return new Intent(CLOSE_DIVA_ACTION);
    }


    /**
     * Constructs an {@link Intent} that will notify any registered {@link android.content.BroadcastReceiver}
     * about the fact that Diva has been closed.
     * @return An instance of {@link Intent} that can be broadcast from within the player in order to notify any
     * registered {@link android.content.BroadcastReceiver} about the fact that Diva is being closed.
     */
    @NonNull
    public static Intent getOnDivaClosedNotificationIntent() {
        return new Intent(ON_DIVA_CLOSED_ACTION);
    }
    //endregion-----------------------------------------------------------------------------------------------------------------------------------------------------------------------


    //region Helpers--------------------------------------------------------------------------------------------------------------------------------------------------------------
    @NonNull
    protected static boolean isValidIntent(@Nullable Intent intent, @NonNull String keyToCheck){
        return intent != null && intent.hasExtra(keyToCheck);
    }

    @NonNull
    public static String getVideoIdFrom(@Nullable Intent intent) {
        String videoId = "";
        if (isValidIntent(intent, DIVA_CAST_VIDEO_ID_KEY))
            videoId = intent.getStringExtra(DIVA_CAST_VIDEO_ID_KEY);
        return videoId;
    }

    @NonNull
    public static long getElapsedTimeInSeconds(@Nullable Intent intent) {
        long elapsedTimeInSeconds = 0;
        if (isValidIntent(intent, DIVA_CAST_ELAPSED_TIME))
            elapsedTimeInSeconds = intent.getLongExtra(DIVA_CAST_ELAPSED_TIME, 0);
        return elapsedTimeInSeconds;
    }

    /**
     * Retrieve a value describing if the visibility of Chromecast button should be ON by reading an Intent received as input argument.
     * @param intent {@link Intent} received from the Player
     * @return {@link Boolean} value representing the value indicating if the button should be visible or not
     */
    @NonNull
    public static boolean getRequestedVisibilityFrom(Intent intent){
        return getVisibilityValueFrom(CHANGE_VISIBILITY_ACTION, intent);
    }

    /**
     * Retrieve a value describing the current visibility of Chromecast button by reading an Intent received as input argument.
     * @param intent {@link Intent} received from the Player
     * @return {@link Boolean} value representing the value indicating if the button is visible or not
     */
    @NonNull
    public static boolean getCurrentButtonVisibilityFrom(Intent intent) {
        return getVisibilityValueFrom(ON_CHROMECAST_BUTTON_VISIBILITY_CHANGED, intent);
    }


    private static boolean getVisibilityValueFrom(String action, Intent intent){
        boolean requestedVisibility = BUTTON_VISIBILITY_DEFAULT_VALUE;
        Bundle bundle = intent.getExtras();
        if (intent.getAction().equalsIgnoreCase(action) && bundle != null) {
            requestedVisibility = bundle.getBoolean(BUTTON_VISIBILITY_BUNDLE_KEY, BUTTON_VISIBILITY_DEFAULT_VALUE);
        }
        return requestedVisibility;
    }

    /**
     * Returns an instance of {@link ChromecastFragment} that can be extracted from an Intent receives as method parameter.
     * The Intent contains the Fragment and its Arguments as Extra data
     * @param intent {@link Intent} containing the current ChromecastFragment that needs to be displayed
     * @return {@link ChromecastFragment} instance that has been sent included in the Intent
     */
    @Nullable
    protected static ChromecastFragment getChromecastFragmentFrom(Intent intent){
        ChromecastFragment containedFragment = null;
        if(intent.hasExtra(CHROMECAST_POPUP_KEY)){
            try {
                containedFragment = (ChromecastFragment) intent.getSerializableExtra(CHROMECAST_POPUP_KEY);
                Bundle arguments = intent.getBundleExtra(CHROMECAST_POPUP_BUNDLE_KEY);
                containedFragment.setArguments(arguments);
            } catch (Exception e) {
                Log.e("DIVA-CHROMECAST", "Error while retrieving ChromecastFragment from Intent. " + e.getMessage());
                containedFragment = null;
            }
        }
        return containedFragment;
    }
    //endregion-----------------------------------------------------------------------------------------------------------------------------------------------------------------------

}
