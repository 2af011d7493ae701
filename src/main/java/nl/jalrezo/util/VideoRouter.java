/*
 * Routes a video request either to a cast session or to the local DIVA player, after logging
 * tracking events and checking the user's rights. startVideoIntent is the entry point. With
 * rights, it casts when a cast session is connected or connecting, and otherwise starts the
 * player. Without rights, it shows a login or insufficient-rights dialog, or refreshes the user
 * data once and retries. The intent last handed to the local player is kept in a static field that
 * getCurrentVideoIntent returns.
 */
package nl.jalrezo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.renrovo.diva.presentation.Starter;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.activity.BaseActivity;
import nl.jalrezo.activity.CastVideoActivity;
import nl.jalrezo.cast.CastFacade;
import nl.jalrezo.cast.DivaCastService;
import nl.jalrezo.data.api.auth.UserAuthRequest;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.fragment.ProgressDialogFragment;
import nl.jalrezo.listener.UserInfoResponseListener;
import nl.jalrezo.ui.FoxDialogFragment;

import org.json.JSONArray;

public class VideoRouter {

    private static final String DIVA_KEY = "YOUR_DIVA_KEY";
    /**
     * Set at the start of each local player launch, even when the enhanced dialog is shown first;
     * it stays null until the first launch.
     */
    private static VideoIntent sCurrentVideoIntent;

    /**
     * Live streams and on-demand videos take the same player path; both delegate to the
     * three-argument startDivaPlayer.
     */
    private static void startStream(Context context, FragmentManager fm, VideoIntent intent) {
        startDivaPlayer(context, fm, intent);
    }

    private static void startVideo(Context context, FragmentManager fm, VideoIntent intent) {
        startDivaPlayer(context, fm, intent);
    }

    /**
     * Records the intent first. It then either shows the enhanced-player dialog or starts at once
     * with the intent's default configuration and video id.
     */
    private static void startDivaPlayer(Context context, FragmentManager fm, VideoIntent intent) {
        sCurrentVideoIntent = intent;

        if (intent.isEnhancedFeaturesAvailable()) {
            FoxDialogFragment.createEnhandedPlayerDialog(intent).show(fm, "enhanced");
        } else {
            VideoRouter.startDivaPlayer(context, intent, intent.getDefaultConfiguration(), intent.getDefaultVideoId());
        }
    }

    public static void startDivaPlayer(Context context, VideoIntent intent, String configuration, String videoId) {
        // Enhanced mode comes from a string match: only a configuration equal to the intent's
        // enhanced configuration enables it, so configuration must be non-null here.
        boolean enhanced = configuration.equals(intent.getEnhancedConfiguration());
        Log.d("diva", "Start player in mode: " + enhanced);
        // Live playback gets the hashed AAID and on-demand gets the raw value; the same choice is
        // made again for the Starter argument below.
        Log.d("AAID", intent.isLive() ? getHashedAAID(FoxApp.sAAID) : FoxApp.sAAID);

        Starter.startDivaPlayer(context, configuration, DIVA_KEY, videoId, enhanced,
                "", "", "", FoxApp.getSettingsManager().getDeviceId(context), AccountHelper.getUserId(),
                intent.isLive() ? getHashedAAID(FoxApp.sAAID) : FoxApp.sAAID, "", "",
                AccountHelper.getPassword(), VideoCastManager.getInstance().isAnyRouteAvailable());

        //tell the cast service that the player has started
        context.startService(new Intent(context, DivaCastService.class)
                .setAction("nl.jalrezo.cast.action.DIVA_STARTED"));
    }

    /**
     * Returns null for null input. Otherwise it returns the first 16 characters of the Utils.md5
     * result, or null when that result is shorter than 16. For example, a 20-character result
     * keeps characters 0 to 15, and a 10-character one yields null.
     */
    public static String getHashedAAID(String aaid) {
        if (aaid != null) {
            aaid = Utils.md5(aaid);
            if (aaid.length() >= 16) {
                aaid = aaid.substring(0, 16);
            } else {
                aaid = null;
            }
        }

        return aaid;
    }

    public static VideoIntent getCurrentVideoIntent() {
        return sCurrentVideoIntent;
    }

    public static void startVideoIntent(FragmentActivity context, VideoIntent videoIntent) {
        startVideoIntent(context, videoIntent, null);
    }

    public static void startVideoIntent(FragmentActivity activity, VideoIntent videoIntent, @Nullable CastFacade.OnCastStartListener listener) {
        startVideoIntent(activity, videoIntent, listener, false);
    }

    /**
     * The auth flag marks a retry after a user data refresh, so a second rights failure ends in
     * the insufficient-rights dialog instead of another refresh.
     */
    public static void startVideoIntent(FragmentActivity activity, VideoIntent videoIntent, @Nullable CastFacade.OnCastStartListener listener, boolean auth) {
        // The tracking label for live video is prefixed by kind. With tag T, a live intent with
        // mMatchId 12 reports soccer/match/T and one with mMatchId 0 reports channel/T; on-demand
        // reports T alone.
        String title = TrackerManager.convertToTag(videoIntent.mTitle);
        String action = videoIntent.isLive() ? "start livestream" : "start video on demand";
        if (videoIntent.isLive()) {
            title = String.format(videoIntent.mMatchId > 0 ? "soccer/match/%s" : "channel/%s", title);
        }
        TrackerManager.sendEvent(activity, "video", action, title);

        if (AccountHelper.checkUserRights(videoIntent.getRights())) {
            // A session that is still connecting counts as casting, so the video goes to
            // CastFacade rather than the local player.
            if (VideoCastManager.getInstance().isConnected() || VideoCastManager.getInstance().isConnecting()) {
                CastFacade.getInstance().startCastVideo(videoIntent, listener);
                if (videoIntent.isLive()) {
                    TrackerManager.sendEvent(activity, "chromecast", "cast livestream", "");
                } else {
                    TrackerManager.sendEvent(activity, "chromecast", "cast vod", "");
                }
            } else {
                if (videoIntent.isLive()) {
                    startStream(activity, activity.getSupportFragmentManager(), videoIntent);
                } else {
                    startVideo(activity, activity.getSupportFragmentManager(), videoIntent);
                }
            }
        } else {
            // Dialogs are shown only on a BaseActivity that is not finishing and is the app's
            // active activity; in any other case a rights failure does nothing.
            if (!activity.isFinishing() && activity instanceof BaseActivity
                    && ((BaseActivity) activity).getAppInstance().getActiveActivity() == activity) {
                if (!AccountHelper.isLoggedIn()) {
                    FoxDialogFragment.createLogInDialog(videoIntent)
                            .show(activity.getSupportFragmentManager(), "dialog");
                } else if (auth || !videoIntent.isLive() || AccountHelper.getPassword() == null) {
                    showInsufficientRightsDialog(activity, videoIntent);
                } else {
                    updateUserData(activity, videoIntent, listener);
                }
            }
        }
    }

    /**
     * Logs the video id followed directly by the rights JSON, or by the text null when no rights
     * are stored, then shows the message dialog.
     */
    private static void showInsufficientRightsDialog(FragmentActivity activity, VideoIntent videoIntent) {
        JSONArray rights = AccountHelper.getRights();
        Answers.getInstance().logCustom(new CustomEvent("Insufficient rights")
                .putCustomAttribute("videoId_rights", videoIntent.getVideoId() + (rights != null ? rights.toString() : "null")));

        FoxDialogFragment.createMessageDialog(activity.getString(R.string.dialog_message_insufficient_rights))
                .show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Shows a progress dialog while user info is fetched with the stored password; both callbacks
     * dismiss it before acting.
     */
    private static void updateUserData(final FragmentActivity activity,
                                       final VideoIntent videoIntent,
                                       @Nullable final CastFacade.OnCastStartListener listener) {
        final ProgressDialogFragment f = new ProgressDialogFragment();
        f.show(activity.getSupportFragmentManager(), "dialogLoading");

        UserAuthRequest.getUserInfo(activity, AccountHelper.getPassword(), new UserInfoResponseListener() {
            @Override
            public void onSuccess(UserAuthRequest.UserInfo userInfo) {
                f.dismiss();

                AccountHelper.setNewUserData(userInfo);
                // Retries with auth set to true, so this refresh happens at most once per request.
                VideoRouter.startVideoIntent(activity, videoIntent, listener, true);
            }

            @Override
            public void onFailure(int spiceError) {
                f.dismiss();

                showInsufficientRightsDialog(activity, videoIntent);
            }
        }, false);
    }

    public static CastFacade.OnCastStartListener getDefaultStartListener(Activity activity) {
        return new CastStartListener(activity);
    }

    /**
     * Cast listener that keeps the activity it opens the cast screen from; only the loading
     * callback acts.
     */
    private static class CastStartListener implements CastFacade.OnCastStartListener {

        private Activity mActivity;

        public CastStartListener(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onCastStartLoading(MediaInfo mediaInfo) {
            // The cast video screen opens only while the cast manager's visibility counter is
            // above zero.
            if (VideoCastManager.getInstance().getVisibilityCounter() > 0) {
                CastVideoActivity.start(mActivity, mediaInfo, 0, true, 0);
            }
        }

        @Override
        public void onCastStartPlaying(MediaInfo mediaInfo) {
        }
    }
}
