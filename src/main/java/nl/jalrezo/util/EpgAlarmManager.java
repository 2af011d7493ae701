/*
 * Schedules and cancels wake-up alarms that start NotificationService for an EPG slot. Both paths
 * build the PendingIntent the same way, keyed on the slot id through both the action string and
 * the request code, so cancel matches the alarm set earlier. The extras carry the slot and, when
 * present, its channel for the notification.
 */
package nl.jalrezo.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.service.NotificationService;

/**
 * Used to manage alarm notifications of epg slots. The alarm is triggered 15 minutes before
 * an epg slot according to its start time.
 */
public class EpgAlarmManager {

    private static final boolean TEST = Boolean.parseBoolean("false");

    public static void setAlarm(final Context context, @NonNull final EpgSlot epgSlot) {
        if (context != null) {
            // onairtime is in seconds; the long literal keeps the product from overflowing int.
            // Example: 1,000,000 s becomes 1,000,000,000 ms, and the alarm is set 900,000 ms
            // earlier.
            final long epgTime = epgSlot.onairtime * 1000L;

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            final long timeOfAlarm = epgTime - 15 * 60 * 1000;
            Log.e("zzzz", "next alarm at %d");

            // setWindow allows delivery up to 30 s after timeOfAlarm, RTC_WAKEUP wakes the device,
            // and a time already in the past fires right away.
            alarmManager.setWindow(
                AlarmManager.RTC_WAKEUP,
                timeOfAlarm,
                30 * 1000,
                getPendingIntent(context, epgSlot));
        }
    }

    public static void removeAlarm(final Context context, @NonNull final EpgSlot epgSlot) {
        if (context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // cancel compares intents by action, component and request code but not extras, so
            // rebuilding the intent for the same slot finds the scheduled one.
            alarmManager.cancel(getPendingIntent(context, epgSlot));
        }
    }

    private static PendingIntent getPendingIntent(
        @Nullable final Context context,
        @NonNull final EpgSlot epgSlot
    ) {
        // Putting the id in the action keeps intents for different slots distinct, since their
        // extras are not compared.
        Intent serviceIntent =
            new Intent(context, NotificationService.class)
                .setAction("nl.jalrezo.action.epg.notify/" + epgSlot.id)
                .putExtra("epg_slot_id", epgSlot.id)
                .putExtra("epg_slot_episode", epgSlot.episode);

        Log.d("zzzz", String.format("slotId: %d", epgSlot.id));

        if (epgSlot.channel != null) {
            serviceIntent.putExtra("epg_channel_id", epgSlot.channel.id);
            serviceIntent.putExtra("epg_channel_name", epgSlot.channel.streamName);
            serviceIntent.putExtra("epg_channel_logo", epgSlot.channel.streamLogo);
        }

        // The id is cast to int for the request code; FLAG_UPDATE_CURRENT replaces the extras of a
        // matching pending intent that already exists.
        return PendingIntent.getService(
            context,
            // Neither the request code, nor the intent does anything for you by themself,
            // but they are used to identify and differentiate PendingIntents from one another.
            (int) epgSlot.id,
            serviceIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }
}
