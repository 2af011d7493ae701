/*
 * Holds one increment of the cast manager's UI counter while started, and rebroadcasts cast-device
 * availability through DivaChromecast intents. ACTION_START_DIVA increments the counter and
 * ACTION_STOP_DIVA decrements it, with mListening keeping at most one increment outstanding
 * however often either action arrives. onDestroy releases a held increment. The consumer is
 * registered in onCreate and removed in onDestroy, so availability broadcasts flow only while the
 * service exists.
 */
package nl.jalrezo.cast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.renrovo.diva.presentation.DivaChromecast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import nl.jalrezo.R;

public class DivaCastService extends Service {
    public static final String ACTION_START_DIVA = "nl.jalrezo.cast.action.DIVA_STARTED";
    public static final String ACTION_STOP_DIVA = "nl.jalrezo.cast.action.DIVA_STOPPED";
    CastConsumer mCastConsumer = new CastConsumer();
    /**
     * True exactly while this service holds an increment of the manager's UI counter.
     */
    boolean mListening = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mCastConsumer = new CastConsumer();
        VideoCastManager.getInstance().addVideoCastConsumer(mCastConsumer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a restarted sticky service can receive, is handed to the base
        // class.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        } else {
            // An intent without an action is rejected with an exception rather than ignored.
            if (intent.getAction() == null) {
                throw new UnsupportedOperationException("DivaCastService intent must contain an action");
            } else {
                switch (intent.getAction()) {
                    case ACTION_START_DIVA:
                        if (!mListening) {
                            VideoCastManager.getInstance().incrementUiCounter();
                        }
                        mListening = true;
                        // Sticky after a start, so the system may recreate the service if it is
                        // killed while the counter is held; a stop returns non-sticky.
                        return START_STICKY;

                    case ACTION_STOP_DIVA:
                        if (mListening) {
                            VideoCastManager.getInstance().decrementUiCounter();
                        }
                        mListening = false;
                        return START_NOT_STICKY;


                    default:
                        return super.onStartCommand(intent, flags, startId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances a held increment so the counter doesn't stay raised after the service is gone.
        if (mListening) {
            VideoCastManager.getInstance().decrementUiCounter();
        }

        VideoCastManager.getInstance().removeVideoCastConsumer(mCastConsumer);
        mCastConsumer = null;
        super.onDestroy();
    }

    /**
     * Both notification helpers post under id 2, so the closed notification replaces the ongoing
     * one.
     */
    private void showTestNotification() {
        Notification notification =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Diva open")
                        .setSmallIcon(R.drawable.ic_stat_action_democast)
                        .setOngoing(true)
                        .build();

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(2, notification);
    }

    private void hideTestNotification() {
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("Diva closed")
                .setSmallIcon(R.drawable.ic_stat_action_democast)
                .build();

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(2, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class CastConsumer extends VideoCastConsumerImpl {


        @Override
        public void onCastAvailabilityChanged(boolean castPresent) {
            // Every availability change is broadcast so the cast button's visibility follows it.
            super.onCastAvailabilityChanged(castPresent);
            // notify chromecast plugin to change the cast button.
            sendBroadcast(DivaChromecast.getChangeVisibilityRequestIntentFor(castPresent));
        }

        @Override
        public void onDeviceSelected(CastDevice device) {
            super.onDeviceSelected(device);
        }
    }
}
