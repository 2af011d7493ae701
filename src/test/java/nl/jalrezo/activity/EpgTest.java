/*
 * Tests the programme guide against one served channel. It has a slot running now, one starting in
 * an hour and one tomorrow at 20:00. The first test checks that periodic syncs plus the live
 * center fill the next day's tab. The second checks that marking a slot as favourite schedules a
 * reminder alarm, whose service posts a notification that leads back to the guide. channel and
 * slot build the served JSON and are reused by EpgTimelineTest.
 */
package nl.jalrezo.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.data.api.general.EpgRequest;
import nl.jalrezo.service.NotificationService;
import nl.jalrezo.util.SimpleSyncCallback;
import nl.jalrezo.util.SyncHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class EpgTest {

    /**
     * Seconds since the epoch, fixed at class load, so every served time and expected alarm in
     * this class shares one base.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        BackendApp.sContent = ScoresContent.content("epg", channel(NOW));
    }

    static String slot(long id, String episode, long start, long stop) {
        // duration is in minutes and epg_date equals the start. Slot 102, from now + 3600 to now +
        // 7200, gets 3600 / 60 = 60.
        return "{\"slot_id\":" + id + ",\"episode\":\"" + episode + "\",\"onairtime\":" + start + ",\"onairstop\":" + stop
                + ",\"epg_date\":" + start + ",\"duration\":" + (stop - start) / 60 + ",\"live\":false}";
    }

    static String channel(long now) {
        // Only HOUR_OF_DAY is set, so the current minutes and seconds carry over into tomorrow's
        // 20:00 slot.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 20);
        long next = tomorrow.getTimeInMillis() / 1000;
        // Slot 101 runs from half an hour ago to half an hour ahead, 102 starts in one hour and
        // lasts one, and 103 runs two hours from tomorrow's 20:00.
        return "[{\"id\":1,\"stream_name\":\"Sports 1\",\"stream_logo\":\"http://img.sportsnews.example/epg/1.png\","
                + "\"slots\":[" + slot(101, "Studio", now - 1800, now + 1800) + "," + slot(102, "Ajax - PSV", now + 3600, now + 7200)
                + "," + slot(103, "PSV - Feyenoord", next, next + 7200) + "]}]";
    }

    @Test
    public void dailySyncFillsTheNextDays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScoresContent.runPeriodicSyncs(app);
        // then the live center, opened from the side menu, syncs its one day on resume
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("menu_item_res", R.string.menu_livecenter)).setup();
        // the app runs its syncs one at a time: one of no type requested now completes after it
        final boolean[] synced = {false};
        SyncHelper.requestSync(null, new SimpleSyncCallback() {
            @Override
            public void syncComplete() {
                synced[0] = true;
            }
        }, 0);
        // Up to 1000 rounds of 20 ms sleep, about 20 s, idling the main looper until the sentinel
        // sync reports completion.
        for (int i = 0; i < 1000 && !synced[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        EpgActivity activity = Robolectric.buildActivity(EpgActivity.class, new Intent(app, EpgActivity.class)).setup().get();

        View guide = activity.findViewById(R.id.fragment_epg);
        ScoresContent.waitForText(guide, "Ajax - PSV");
        ((ViewGroup) ((ViewGroup) guide.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        ScoresContent.waitForText(guide, "PSV - Feyenoord");
    }

    @Test
    public void favouriteSlotRemindsWithANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The live center fetches today's guide like this.
        EpgRequest.requestEpgSync(NOW - 86400, NOW + 86400, null);
        EpgActivity activity = Robolectric.buildActivity(EpgActivity.class, new Intent(app, EpgActivity.class)).setup().get();

        // The favourite control is looked up in the parent of the text view that shows the
        // episode.
        View row = (View) ScoresContent.waitForText(activity.findViewById(R.id.fragment_epg), "Ajax - PSV").getParent();
        row.findViewById(R.id.fav).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm fires 15 minutes before slot 102 starts, in milliseconds: (NOW + 3600 - 900) *
        // 1000, which is 45 minutes after NOW.
        assertEquals((NOW + 3600 - 15 * 60) * 1000, alarm.triggerAtTime);
        // The reminder may be deferred at most 30 s past its trigger time.
        assertEquals(30 * 1000, alarm.getWindowLengthMs());
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), reminder.getComponent().getClassName());

        // Robolectric records alarms without firing them, so the saved intent is delivered to the
        // service by hand.
        Robolectric.buildService(NotificationService.class, reminder).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        // The notification id equals the slot id 102. It is polled for up to 10 s because it may
        // be posted after the start command returns.
        while (shadowOf(nm).getNotification(102) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Notification notification = shadowOf(nm).getNotification(102);
        assertTrue(shadowOf(notification).getContentText().toString().contains("Ajax - PSV"));
        // Tapping the notification must open the guide.
        assertEquals(EpgActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
