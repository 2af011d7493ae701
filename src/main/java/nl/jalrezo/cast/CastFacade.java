/*
 * Wraps the Cast companion library's VideoCastManager in a process-wide singleton that starts
 * remote playback, keeps every registered MiniController in step with the receiver, and exchanges
 * JSON messages on a custom data namespace. init builds the facade and the manager once, using the
 * application context, and getInstance then hands it out. startCastVideo either loads the media at
 * once or waits for the receiver app through a one-shot consumer. The inner consumer added in the
 * constructor reacts to connection, metadata and player-state events. It drives the mini
 * controllers, the metadata listeners, the one-shot start listener and a one-second timer that
 * refreshes progress for buffered streams.
 */
package nl.jalrezo.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import nl.jalrezo.R;
import nl.jalrezo.activity.CastVideoActivity;
import nl.jalrezo.data.model.cast.CastMessage;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.util.Debug;
import nl.jalrezo.util.TrackerManager;
import nl.fenralix.util.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CastFacade {
    public static final String CAST_RECEIVER_ID = "YOUR_CAST_RECEIVER_APP_ID";
    /**
     * Namespace registered with the manager; the uuid handshake and the storage replies in
     * onDataMessageReceived both travel over it.
     */
    public static final String CAST_DATA_NAMESPACE = "urn:x-cast:com.google.devrel.custom";
    public static final double VOLUME_INCREMENT = 0.05;
    public static final String ARG_USER_TOKEN = "arg_userToken";
    private static final String TAG = "CastStateMachine";
    /**
     * Singelton
     */
    private static CastFacade mInstance;
    /**
     * References
     */
    private Context mContext;   //application context only!
    /**
     * Companion-library manager obtained right after initialize in the constructor; every cast
     * call in this class goes through it.
     */
    private VideoCastManager mCastManager;
    /**
     * Created on the thread that calls init, so UpdateSeekbarTask posts controller updates back to
     * that thread's looper; init therefore has to run on a thread with a Looper, normally the main
     * thread.
     */
    private Handler mHandler;
    /**
     * Set by startCastVideo or setOnCastStartListener and cleared on the first PLAYING state, so
     * each start triggers onCastStartPlaying at most once.
     */
    private OnCastStartListener mCastStartListener;
    /**
     * Cleared by onCastConnected after its first onConnected, while onConnecting may reach it
     * several times before that.
     */
    private OnCastConnectedListener mOnCastConnectedListener;

    /**
     * Data
     */
    private ArrayList<OnMetaDataUpdate> mMetaListeners = new ArrayList<>();
    /**
     * Cache of media info
     */
    private MediaInfo mNextMediaInfo;
    /**
     * Trickplay
     */
    private Timer mSeekBarTimer;

    /**
     * The currently active {@link MiniController}
     */
    private final Set<MiniController> mMiniController = new HashSet<>();

    /**
     * Enforce usage singleton by init and getInstance methods
     */
    private CastFacade(Context context) {
        // Keeping only the application context means the long-lived singleton never pins an
        // activity.
        mContext = context.getApplicationContext();
        // Registers the custom data namespace, makes CastVideoActivity the library's target
        // activity, and turns on reconnection, lock screen, notification and caption support.
        CastConfiguration options = new CastConfiguration.Builder(CAST_RECEIVER_ID)
                .addNamespace(CAST_DATA_NAMESPACE)
                .setTargetActivity(CastVideoActivity.class)
                .enableAutoReconnect()
                .enableLockScreen()
                .enableNotification()
                .enableWifiReconnection()
                .setLaunchOptions(false, Locale.getDefault())
                .addNotificationAction(1, true)
                .addNotificationAction(4, true)
                .enableCaptionManagement()
                .build();
        VideoCastManager.initialize(mContext, options);
        mCastManager = VideoCastManager.getInstance();
        // This consumer stays registered for the life of the facade and handles every connection,
        // metadata, state and data-channel event below.
        mCastManager.addVideoCastConsumer(new FoxCastConsumer());

        mHandler = new Handler();
    }

    /**
     * Each call builds a new facade, runs VideoCastManager.initialize again and registers another
     * inner consumer; getInstance returns null until the first call.
     */
    public static void init(Context context) {
        mInstance = new CastFacade(context);
    }

    public static CastFacade getInstance() {
        return mInstance;
    }

    /**
     * Helper method to get the current media info as a bundle
     *
     * @return The bundled MediaInfo
     */
    public Bundle getCurrentMediaInfoWrapper() {
        // Bundles whatever getCurrentMediaInfo returns, which may be the cached request rather
        // than the receiver's own info.
        return Utils.mediaInfoToBundle(getCurrentMediaInfo());
    }

    /**
     * Set a callback that will be called when casting starts loading and playing
     */
    public void setOnCastStartListener(OnCastStartListener l) {
        mCastStartListener = l;
    }

    /**
     * Add mini controller to the cast controller bar
     *
     * @param miniController The controller to attach
     */
    public void addMiniController(@NonNull MiniController miniController) {
        // The local set ignores a duplicate add; the controller is tracked both here, for the
        // updates this class pushes, and in the manager.
        mMiniController.add(miniController);
        mCastManager.addMiniController(miniController);
    }

    /**
     * Remove the specified controller from the cast controller bar
     */
    public void removeMiniController(@NonNull MiniController miniController) {
        // Removed from the manager first, then from the local set, so later updates from this
        // class skip it.
        mCastManager.removeMiniController(miniController);
        mMiniController.remove(miniController);
    }

    public void startCastVideo(VideoIntent videoIntent, OnCastStartListener castStartListener) {
        // Position 0 starts the media from the beginning.
        startCastVideo(videoIntent, castStartListener, 0);
    }

    /**
     * Start casting the given video
     *
     * @param castStartListener A listener to receive loading callbacks
     */
    public void startCastVideo(VideoIntent videoIntent, OnCastStartListener castStartListener, final int position) {
        // A null listener keeps the previously set one rather than clearing it.
        if (castStartListener != null) {
            setOnCastStartListener(castStartListener);
        }
        // Cached so the deferred load below and the fallback in getCurrentMediaInfo can both use
        // it.
        mNextMediaInfo = videoIntent.getMediaInfo(mContext.getApplicationContext());

        // Case one: the session and the remote player are both ready, so the controllers switch to
        // loading and the media loads straight away with autoplay.
        if (mCastManager.isConnected() && mCastManager.getRemoteMediaPlayer() != null) {
            onCastStartLoading(mNextMediaInfo);

            loadMedia(mNextMediaInfo, true, position);

        } else if (mCastManager.isConnecting() || (mCastManager.isConnected() && (mCastManager.getRemoteMediaPlayer() == null))) {
            // Case two: a connection is in progress or the player isn't ready yet, so the
            // connecting listener is told and the load waits. In any other state, such as no
            // session at all, nothing loads, but the media and the listener stay cached.
            onCastConnecting();

            // One-shot consumer: whichever of onApplicationConnected or
            // onRemoteMediaPlayerStatusUpdated arrives first loads the media and removes the
            // consumer, so the load happens once. A connection failure removes it without loading.
            // It reads mNextMediaInfo only when it fires, so a later startCastVideo call changes
            // what it loads.
            mCastManager.addVideoCastConsumer(new VideoCastConsumerImpl() {
                @Override
                public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
                    onCastStartLoading(mNextMediaInfo);
                    loadMedia(mNextMediaInfo, true, position);
                    mCastManager.removeVideoCastConsumer(this);
                }

                @Override
                public void onApplicationConnectionFailed(int errorCode) {
                    super.onApplicationConnectionFailed(errorCode);
                    mCastManager.removeVideoCastConsumer(this);
                }

                @Override
                public void onRemoteMediaPlayerStatusUpdated() {
                    super.onRemoteMediaPlayerStatusUpdated();
                    onCastStartLoading(mNextMediaInfo);
                    loadMedia(mNextMediaInfo, true, position);
                    mCastManager.removeVideoCastConsumer(this);
                }
            });
        }
    }

    /**
     * Load failures are logged through handleException instead of reaching the caller;
     * DivaChromecastFragment passes the start position in milliseconds.
     */
    private void loadMedia(MediaInfo mediaInfo, boolean autoPlay, int position) {
        try {
            mCastManager.loadMedia(mediaInfo, autoPlay, position);
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            handleException(e);
        }
    }

    private void onCastConnecting() {
        if (mOnCastConnectedListener != null) {
            mOnCastConnectedListener.onConnecting();
        }
    }

    /**
     * The tracking event below is sent on every connect, whether or not a listener was set.
     */
    private void onCastConnected() {
        if (mOnCastConnectedListener != null) {
            mOnCastConnectedListener.onConnected();
            mOnCastConnectedListener = null;
        }
        TrackerManager.sendEvent(mContext, "chromecast", "connect met chromecast", "");
    }

    private void onCastStartLoading(MediaInfo mediaInfo) {
        // Metadata may be null, which sets a null title and no icon; an empty image list also
        // leaves the icon unchanged. The subtitle is set only when a device name is known.
        for (MiniController miniController : mMiniController) {
            miniController.setVisibility(View.VISIBLE);
            miniController.setTitle(mediaInfo.getMetadata() != null ? mediaInfo.getMetadata().getString(
                            MediaMetadata.KEY_TITLE) : null
            );
            if (mCastManager.getDeviceName() != null)
                miniController.setSubtitle("Casten naar " + mCastManager.getDeviceName());

            if (mediaInfo.getMetadata() != null && mediaInfo.getMetadata().getImages().size() > 0)
                miniController.setIcon(mediaInfo.getMetadata().getImages().get(0).getUrl());
            miniController.setLoadingVisibility(true);
        }
        // The listener hears about loading here; onCastStartPlaying comes later from the status
        // callback.
        if (mCastStartListener != null) {
            mCastStartListener.onCastStartLoading(mediaInfo);
        }
    }

    /**
     * Returns the current media info from the cast device. If the media info cannot be retrieved
     * the last requested media info is returned
     */
    @Nullable
    public MediaInfo getCurrentMediaInfo() {
        MediaInfo info;
        // Any failure, not only connection errors, falls back to the last media given to
        // startCastVideo, which is null if there was none.
        try {
            info = mCastManager.getRemoteMediaInformation();
        } catch (Exception e) {
            handleException(e);
            info = mNextMediaInfo;
        }
        return info;
    }

    /**
     * Without metadata only the spinner changes. Both callers pass loading as true for any state
     * other than PLAYING or PAUSED, so BUFFERING, for example, shows the spinner.
     */
    public void setControllerData(MediaInfo info, boolean loading) throws TransientNetworkDisconnectionException, NoConnectionException {
        for (MiniController miniController : mMiniController) {
            if (info.getMetadata() != null) {
                miniController.setTitle(info.getMetadata().getString(MediaMetadata.KEY_TITLE));
                if (info.getMetadata().getImages().size() > 0)
                    miniController.setIcon(info.getMetadata().getImages().get(0).getUrl());
                if (mCastManager.getDeviceName() != null)
                    miniController.setSubtitle(mContext.getString(R.string.cast_casting_message, mCastManager.getDeviceName()));

            }
            miniController.setLoadingVisibility(loading);
        }
    }

    /**
     * Only hides the controllers; their title, icon and progress stay as they were.
     */
    private void hideMediaController() {
        for (MiniController controller : mMiniController) {
            controller.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the two library connection exceptions to short messages and any other exception to a
     * generic one, then logs it; nothing is rethrown, so callers carry on after a failed call.
     */
    private void handleException(Exception e) {
        String errorString;
        if (e instanceof TransientNetworkDisconnectionException) {
            errorString = "Temporary loss of connectivity";
        } else if (e instanceof NoConnectionException) {
            errorString = "Connection gone";
        } else {
            errorString = "Action failed";
        }

        if (!TextUtils.isEmpty(errorString)) {
            Log.e(TAG, "handledException: " + errorString);
        }
    }

    /**
     * Stops playback
     */
    public void stop() {
        // The controllers are hidden only if stop succeeds; on failure they stay visible and the
        // error is only logged.
        try {
            mCastManager.stop();
            hideMediaController();
        } catch (Exception e) {
            handleException(e);
        }
    }

    //Meta listener
    public void addMetaDataListener(OnMetaDataUpdate update) {
        // A listener added twice is called twice; listeners get the receiver's info on each
        // metadata update and null when playback finishes.
        mMetaListeners.add(update);
    }

    public void removeMetaDataListener(OnMetaDataUpdate update) {
        mMetaListeners.remove(update);
    }

    /**
     * Sends a connect handshake over the data namespace with an action, a username, the stored
     * uuid (empty if none is saved), a flag and an app label. A JSONException still sends whatever
     * was put, and connection failures are printed and dropped.
     */
    private void sendUUID() {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "connect");
                jsonObject.put("username", "TEST");
                jsonObject.put("uuid", PrefUtils.getStringPref("uuid", ""));
                jsonObject.put("conviva", true);
                jsonObject.put("app", "(Android) 5.2");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, "UUID: " + jsonObject.toString());
            mCastManager.sendDataMessage(jsonObject.toString());
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 whenever the info can't be read, including when no media is loaded and
     * getRemoteMediaInformation returns null, because the resulting exception is swallowed too.
     */
    private int getRemoteStreamType() {
        int streamType = 0;

        try {
            streamType = mCastManager.getRemoteMediaInformation().getStreamType();
        } catch (Exception e) {
        }
        return streamType;
    }

    private void stopTrickplayTimer() {
        // The field isn't cleared here; restartTrickplayTimer replaces it, since a cancelled Timer
        // can't schedule again.
        if (mSeekBarTimer != null) mSeekBarTimer.cancel();
    }

    private void restartTrickplayTimer() {
        // Only buffered streams get a progress timer; the old one is cancelled first, so at most
        // one runs. The task first runs after 100 ms and then every 1000 ms.
        if (getRemoteStreamType() == MediaInfo.STREAM_TYPE_BUFFERED) {
            stopTrickplayTimer();
            mSeekBarTimer = new Timer();
            mSeekBarTimer.scheduleAtFixedRate(new UpdateSeekbarTask(), 100, 1000);
        }
    }

    /**
     * Callback when casting has started.
     */
    public interface OnCastStartListener {

        /**
         * Called the first time a loading source is present and casting started
         *
         * @param mediaInfo The new media being cast
         */
        void onCastStartLoading(MediaInfo mediaInfo);

        /**
         * CAlled when casting has started
         *
         * @param mediaInfo The casted media
         */
        void onCastStartPlaying(MediaInfo mediaInfo);
    }

    /**
     * Cast callbacks
     */
    public interface OnMetaDataUpdate {
        /**
         * Receives the receiver's info after a metadata change, or null once playback has
         * finished.
         */
        void onUpdate(MediaInfo info);
    }

    /**
     * Callback that will notify if casting is connecting or has connected.
     */
    public interface OnCastConnectedListener {
        void onConnecting();

        void onConnected();
    }

    /**
     * Fox cast consumer that handles player state
     */
    private class FoxCastConsumer extends VideoCastConsumerImpl {
        //region Connection
        @Override
        public void onDeviceSelected(CastDevice castDevice) {
            /* when the user chooses a device but before the app gets connected to the selected
             * device
            */
            onCastConnecting();
        }

        @Override
        public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
            // The handshake is sent on each application connection and again in
            // onConnectivityRecovered.
            Debug.print("CastUtils: onApplicationConnected");
            onCastConnected();

            sendUUID();
        }

        @Override
        public void onApplicationDisconnected(int i) {
            // Only hides the controllers; the listeners, the timer and the cached media are left
            // as they are.
            Debug.print("CastUtils: onApplicationDisconnected: " + i + ", has mMiniController? " + (mMiniController.isEmpty() ? "no" : "yes"));
            hideMediaController();
        }

        @Override
        public void onDisconnected() {
            hideMediaController();
            TrackerManager.sendEvent(mContext, "chromecast", "disconnect chromecast", "");
        }

        @Override
        public void onConnectivityRecovered() {
            super.onConnectivityRecovered();
            // Sends the handshake again once the network comes back.
            sendUUID();
        }

        //endregion

        //region Metadata changes
        @Override
        public void onRemoteMediaPlayerMetadataUpdated() {
            // While no mini controller is registered, nothing happens, so metadata listeners are
            // not told either.
            Debug.print("CastUtils: onRemoteMediaPlayerMetadataUpdated: has mMiniController? " + (mMiniController.isEmpty() ? "no" : "yes"));

            //Dont do anything if mminicontroller is not set
            if (mMiniController.isEmpty())
                return;

            //Try to get the session data
            try {
                // Listeners get the info even when it is null; the controllers are updated only
                // for non-null info.
                MediaInfo info = mCastManager.getRemoteMediaInformation();
                for (OnMetaDataUpdate l : mMetaListeners) {
                    l.onUpdate(info);
                }
                if (info != null) {
                    int playerState = mCastManager.getRemoteMediaPlayer().getMediaStatus().getPlayerState();
                    setControllerData(info, ((playerState != MediaStatus.PLAYER_STATE_PLAYING) && (playerState != MediaStatus.PLAYER_STATE_PAUSED)));
                }
            } catch (Exception e) {
                handleException(e);
            }

        }

        //endregion

        //region States

        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            Log.e(TAG, "MediaPlayer updated");
            int playerState = mCastManager.getRemoteMediaPlayer().getMediaStatus().getPlayerState();

            // A paused live stream is stopped outright and tracked; PAUSED still reaches the
            // branch below, so the controllers are updated afterwards.
            if ((playerState == MediaStatus.PLAYER_STATE_PAUSED) && (getRemoteStreamType() == MediaInfo.STREAM_TYPE_LIVE)) {
                stop();
                TrackerManager.sendEvent(mContext, "chromecast", "stop livestream", "");
            }

            //onStop state of casting
            if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
                //Clear all meta and controller info
                if (MediaStatus.IDLE_REASON_FINISHED == mCastManager.getRemoteMediaPlayer().getMediaStatus().getIdleReason()) {
                    // Only a finished playback hides the controllers and sends listeners null;
                    // IDLE for any other reason leaves them alone but still stops the timer below.
                    hideMediaController();
                    //clear meta
                    for (OnMetaDataUpdate l : mMetaListeners) {
                        l.onUpdate(null);
                    }
                }
                //Stop trickplay timer
                stopTrickplayTimer();
            } else {
                //When not stopped, update the mini controller fields
                MediaInfo meta = null;
                // meta stays null if this read fails, which later keeps onCastStartPlaying from
                // firing.
                try {
                    meta = mCastManager.getRemoteMediaInformation();

                    if (meta != null) {
                        setControllerData(meta, ((playerState != MediaStatus.PLAYER_STATE_PLAYING) && (playerState != MediaStatus.PLAYER_STATE_PAUSED)));
                        Log.e(TAG, "Meta is not null");
                    } else
                        Log.e(TAG, "Meta is null");

                } catch (Exception e) {
                    handleException(e);
                }

                Debug.print("CastUtils: playerState = " + playerState + ", videoType: " + getRemoteStreamType());

                // For buffered streams, PLAYING restarts the progress timer and logs a resume
                // event; any other state stops it, with a pause event for PAUSED. Live streams
                // never get the timer.
                if (getRemoteStreamType() == MediaInfo.STREAM_TYPE_BUFFERED) {
                    if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                        //Start the trickplay
                        restartTrickplayTimer();
                        TrackerManager.sendEvent(mContext, "chromecast", "resume vod", "");
                    } else {
                        //Stop the trickplay
                        stopTrickplayTimer();
                        if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                            TrackerManager.sendEvent(mContext, "chromecast", "pauze vod", "");
                        }
                    }
                }
                Log.e(TAG, "Getting into listeners block");
                //Listener
                if (mCastStartListener != null) {
                    if (playerState == MediaStatus.PLAYER_STATE_BUFFERING)
                        Log.d(TAG, "Buffering....");
                }

                // The start listener is one-shot: on the first PLAYING it gets onCastStartPlaying
                // if meta was read, and it is cleared either way, so after a failed read it never
                // hears about playing.
                if (mCastStartListener != null) {
                    if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                        Log.e(TAG, "On start listener");

                        if (meta != null) mCastStartListener.onCastStartPlaying(meta);
                        mCastStartListener = null;
                    }
                }

                for (MiniController miniController : mMiniController) {
                    // IDLE never reaches this branch, so every controller gets the raw state with
                    // IDLE_REASON_NONE.
                    miniController.setPlaybackStatus(playerState, MediaStatus.IDLE_REASON_NONE);
                }
            }
        }

        //endregion

        //Chromecast data channel
        @Override
        public void onDataMessageReceived(String message) {
            // Null or empty messages skip parsing. Only storage messages are acted on: save writes
            // the key and value to preferences, and load reads the value back and replies on the
            // data channel.
            if (message != null && message.length() > 0) {
                Gson gson = new Gson();
                CastMessage castMessage = gson.fromJson(message, CastMessage.class);
                if (castMessage.isStorage()) {
                    if ("save".equals(castMessage.getAction())) {
                        PrefUtils.setStringPref(castMessage.key, castMessage.value);
                    } else if ("load".equals(castMessage.getAction())) {
                        try {
                            // A missing key yields null, and JSONObject.put with a null value
                            // removes the mapping, so the reply then carries only action and key.
                            final String value = PrefUtils.getStringPref(castMessage.key, null);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("action", "load");
                                jsonObject.put("key", castMessage.key);
                                jsonObject.put("value", value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("TAG", "Respond with: " + value);
                            mCastManager.sendDataMessage(jsonObject.toString());
                        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The library's own handler runs for every message, whether or not it was handled
            // above.
            super.onDataMessageReceived(message);
        }
    }

    /**
     * Task that updates the trickplay
     */
    private class UpdateSeekbarTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread and posts the work to mHandler so the controllers are
            // touched on the handler's thread. Progress is skipped while disconnected or
            // buffering, and position and duration are narrowed to int for setProgress.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ((mCastManager.isConnected()) && (mCastManager.getPlaybackStatus() != MediaStatus.PLAYER_STATE_BUFFERING)) {
                        try {
                            long currentPos = mCastManager.getCurrentMediaPosition();
                            long total = mCastManager.getMediaDuration();
                            for (MiniController miniController : mMiniController) {
                                miniController.setProgress((int) currentPos, (int) total);
                            }
                        } catch (Exception e) {
                            handleException(e);
                        }
                    }
                }
            });
        }
    }
}
