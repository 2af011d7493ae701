/*
 * Posts system notifications from intents handled on the IntentService worker thread, choosing
 * between two kinds by whether the intent carries an "epg_slot_id" extra. EPG reminders open
 * EpgActivity, and push messages open either a match detail screen or SplashActivity; each reaches
 * its target through a PendingIntent built here. Both kinds start from the same base builder, so
 * title, small icon and auto-cancel always match.
 */
package nl.jalrezo.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import nl.jalrezo.R;
import nl.jalrezo.activity.EpgActivity;
import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.activity.SplashActivity;

public class NotificationService extends IntentService {
    public NotificationService() {
        // IntentService uses the name passed here for its worker thread.
        super(NotificationService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context c = getApplicationContext();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        // An EPG reminder is posted under the slot id cast to int, so a second reminder for the
        // same slot replaces the first. A push uses the low 32 bits of the current time, so
        // successive pushes normally stack as separate notifications.
        if (intent.hasExtra("epg_slot_id")) {
            Notification notification = buildForEpgSlot(c, intent);

            nm.notify((int) intent.getLongExtra("epg_slot_id", 0), notification);
        } else {
            Notification notification = buildFromPush(c, intent);

            nm.notify((int) System.currentTimeMillis(), notification);
        }
    }

    private Notification buildForEpgSlot(Context c, Intent intent) {
        long epgSlotId = intent.getLongExtra("epg_slot_id", 0);

        TaskStackBuilder sb = TaskStackBuilder.create(c);
        sb.addParentStack(MainActivity.class);
        // EpgActivity gets every extra of the incoming intent, and MainActivity's parent chain is
        // stacked under it so Back leads into the app.
        sb.addNextIntent(new Intent(c, EpgActivity.class).putExtras(intent.getExtras()));

        // The slot id is also the PendingIntent request code, so each slot keeps its own intent,
        // and FLAG_UPDATE_CURRENT refreshes the extras when the same slot fires again.
        return createBaseNotificationBuilder(c)
                .setContentText(getString(R.string.epg_alarm_message, intent.getStringExtra("epg_channel_name"), intent.getStringExtra("epg_slot_episode")))
                .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(sb.getPendingIntent((int) epgSlotId, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

    private Notification buildFromPush(Context c, Intent intent) {
        final String screenName = intent.getStringExtra("push");
        final long id = intent.getLongExtra("id", 0);
        final String message = intent.getStringExtra("message");

        Intent resultIntent = new Intent();

        PendingIntent resultPendingIntent;
        // A missing "id" reads as 0, so only a "match" or "goal" push with a positive id opens the
        // match detail; anything else goes to SplashActivity.
        if(("match".equals(screenName) || "goal".equals(screenName)) && id > 0) {
            resultIntent.setClass(c, SoccerMatchDetailActivity.class);
            resultIntent.putExtra("arg_match_id", id);

            TaskStackBuilder sb = TaskStackBuilder.create(c);
            sb.addParentStack(MainActivity.class);
            sb.addNextIntent(resultIntent);
            resultPendingIntent = sb.getPendingIntent((int) id, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            resultIntent.setClass(c, SplashActivity.class);
            // Every other push uses request code 0 and the same SplashActivity intent, so they all
            // resolve to one shared PendingIntent.
            resultPendingIntent = PendingIntent.getActivity(c, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // BigTextStyle shows the whole message when the notification is expanded, while
        // setContentText gives the collapsed form.
        NotificationCompat.Builder builder = createBaseNotificationBuilder(c)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(resultPendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        return builder.build();
    }

    private NotificationCompat.Builder createBaseNotificationBuilder(Context c) {
        // Auto-cancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(c)
                .setContentTitle("FOX Sports")
                .setSmallIcon(R.drawable.ic_stat_action_notification)
                .setAutoCancel(true);
    }
}
