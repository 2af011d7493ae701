/*
 * Receives Google Cloud Messaging broadcasts and turns regular data messages into user-visible
 * notifications, ignoring deleted-message and send-error events. notify reads the type,
 * description and id extras and reduces the id to a number. News and video pushes become a local
 * notification that opens MainActivity with the push type and id. Every other type, including a
 * missing one, is handed to NotificationService together with the message text.
 */
package nl.jalrezo.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import nl.jalrezo.R;
import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.service.NotificationService;
import nl.jalrezo.util.Debug;
import nl.jalrezo.util.Utils;

/**
 * This class is a broadcast receiver, it receives all GCM requests and broadcasts them to the right service to deal with it.
 */
public class GCMReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);

        // Every broadcast is logged at error level with its extras before the type is checked.
        Log.e("FOXGCM", "Received GCM message for type: " + messageType + "  and message: " +intent.getExtras().toString());
        // Only MESSAGE_TYPE_MESSAGE leads to a notification. The other two branches do nothing.
        if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
             // Nothing to do yet.
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            Debug.print("Received GCM message: " + intent.getExtras().toString());
            notify(context, intent);
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            // Nothing to do yet.
        }
    }

    public void notify(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String type = intent.getStringExtra("type");

        Debug.print("Got GCM with type: " + type);

        String message = intent.getStringExtra("description");
        long id = 0;
        String stringId = intent.getStringExtra("id");
        if (stringId != null) {
            // Keeps only digits and dots, so "news_4521" becomes "4521" and parses to 4521. If
            // nothing remains, id stays 0.
            stringId = stringId.replaceAll("[^\\d.]", "");
            if (stringId.length() > 0) {
                id = Utils.getLong(stringId, 0L);
            }
            Debug.print("Got GCM with id: " + id);
        }

        Intent pushIntent = new Intent();

        // The constant-first equals sends a null type to the else branch instead of throwing.
        if ("news".equals(type) || "video".equals(type)) {
            pushIntent.setClass(context, MainActivity.class);
            pushIntent.putExtra("push", type);
            pushIntent.putExtra("id", id);

            // Seconds since the epoch serve as both the notification id and the PendingIntent
            // request code, so each push gets its own tap intent. Two pushes in the same second
            // share an id, and the later one replaces the earlier.
            int notificationId = (int)(System.currentTimeMillis() / 1000);
            Notification n = new NotificationCompat.Builder(context)
                    .setContentText(message)
                    .setContentTitle("FOX Sports")
                    .setSmallIcon(R.drawable.ic_stat_action_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(
                            context.getResources(),
                            R.mipmap.ic_launcher))
                                    // the 'defaults' will use the device’s notification settings.
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(PendingIntent.getActivity(context, notificationId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true)
                    .build();

            // Auto-cancel removes the notification once the user taps it.
            nm.notify(notificationId, n);
        } else {
            // Hand all other types to the notification service.
            Intent notification = new Intent(context.getApplicationContext(), NotificationService.class);
            // The service receives the raw type, the parsed id, which is 0 when unusable, and the
            // description under the extra name "message".
            notification.putExtra("push", type);
            notification.putExtra("id", id);
            notification.putExtra("message", message);
            context.startService(notification);
        }

    }
}
