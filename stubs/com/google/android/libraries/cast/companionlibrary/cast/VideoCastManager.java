// Stand-in for the Cast Companion Library 2.7 VideoCastManager (not served): the cast devices found are those named in the
// system property cast.devices (comma-separated; none when it is not set); a device handed to onDeviceSelected (as the route
// chooser does when the user picks one) connects a session whose receiver plays what is loaded in-process from the position
// given and reports its status to the consumers on the main thread.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.media.MediaRouteSelector;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoCastManager {
    private static VideoCastManager instance;

    private final Context context;
    private final CastConfiguration configuration;
    private final MediaRouteSelector selector;
    private final Set<VideoCastConsumerImpl> consumers = new CopyOnWriteArraySet<>();
    /**
     * Controllers are kept but never updated here, while the library shows the current media and
     * player state in them.
     */
    private final Set<IMiniController> miniControllers = new CopyOnWriteArraySet<>();
    private int uiCounter;
    private CastDevice device;
    private RemoteMediaPlayer player;

    private VideoCastManager(Context context, CastConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
        selector = new MediaRouteSelector.Builder()
                .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST/" + configuration.applicationId).build();
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration configuration) {
        if (instance == null) instance = new VideoCastManager(context, configuration);
        return instance;
    }

    public static VideoCastManager getInstance() {
        if (instance == null) throw new IllegalStateException("VideoCastManager.initialize() was not called");
        return instance;
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) { consumers.add(consumer); }
    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) { consumers.remove(consumer); }
    public void addMiniController(IMiniController controller) { miniControllers.add(controller); }
    public void removeMiniController(IMiniController controller) { miniControllers.remove(controller); }

    public MediaRouteSelector getMediaRouteSelector() { return selector; }
    public boolean isConnected() { return player != null; }
    public boolean isConnecting() { return device != null && player == null; }
    public boolean isAnyRouteAvailable() { return !getDevices().isEmpty(); }
    public String getDeviceName() { return device != null ? device.getFriendlyName() : null; }
    public RemoteMediaPlayer getRemoteMediaPlayer() { return player; }
    public int getPlaybackStatus() {
        return player != null && player.getMediaStatus() != null ? player.getMediaStatus().getPlayerState() : MediaStatus.PLAYER_STATE_IDLE;
    }

    /** The devices on the network: those named in the system property cast.devices. */
    public List<CastDevice> getDevices() {
        List<CastDevice> devices = new ArrayList<>();
        for (String name : System.getProperty("cast.devices", "").split(","))
            if (!name.trim().isEmpty()) devices.add(new CastDevice(name.trim()));
        return devices;
    }

    /** The chosen route's device: the session connects (connecting until the receiver application has started). No device ends the session. */
    public void onDeviceSelected(CastDevice device) {
        this.device = device;
        player = null;
        for (VideoCastConsumerImpl c : consumers) c.onDeviceSelected(device);
        if (device == null) {
            for (VideoCastConsumerImpl c : consumers) c.onDisconnected();
            return;
        }
        player = new RemoteMediaPlayer();
        for (VideoCastConsumerImpl c : consumers) c.onApplicationConnected(new ApplicationMetadata(), String.valueOf(System.nanoTime()), true);
    }

    /**
     * Here this only counts, while the library also starts or stops route discovery as the count
     * leaves or reaches zero.
     */
    public synchronized void incrementUiCounter() { uiCounter++; }
    public synchronized void decrementUiCounter() { if (uiCounter > 0) uiCounter--; }
    public synchronized int getVisibilityCounter() { return uiCounter; }

    /** No route was ever selected, so there is no session to reconnect. */
    public void reconnectSessionIfPossible() { }

    private void checkConnectivity() throws NoConnectionException {
        if (!isConnected()) throw new NoConnectionException();
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        player.load(media, autoPlay, position);
        reportStatus();
    }
    public MediaInfo getRemoteMediaInformation()
            throws TransientNetworkDisconnectionException, NoConnectionException { checkConnectivity(); return player.getMediaInfo(); }
    public long getCurrentMediaPosition()
            throws TransientNetworkDisconnectionException, NoConnectionException { checkConnectivity(); return player.getApproximateStreamPosition(); }
    /**
     * Always 0 here, while the library gives the duration of the loaded media.
     */
    public long getMediaDuration()
            throws TransientNetworkDisconnectionException, NoConnectionException { checkConnectivity(); return 0; }
    /**
     * Nothing is sent here, while the library sends the message to the receiver over the
     * configured namespace.
     */
    public void sendDataMessage(String message)
            throws TransientNetworkDisconnectionException, NoConnectionException { checkConnectivity(); }
    public void stop()
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        player.stop();
        reportStatus();
    }

    /** The receiver's answer, which comes later on the main thread. */
    private void reportStatus() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) return;
                for (VideoCastConsumerImpl c : consumers) c.onRemoteMediaPlayerStatusUpdated();
                for (VideoCastConsumerImpl c : consumers) c.onRemoteMediaPlayerMetadataUpdated();
            }
        });
    }
}
