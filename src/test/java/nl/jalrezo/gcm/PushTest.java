/*
 * Exercises push on BackendApp content holding one competition and one match with home team id 14.
 * The tests cover registration obtaining a subscription id, a goal push passed through
 * NotificationService whose notification opens SoccerMatchDetailActivity, and two news pushes that
 * each open their own article. They also cover the push settings screen toggling a team and the
 * backend's saved settings following it, including when the stored update finishes after the
 * screen is destroyed.
 */
package nl.jalrezo.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.activity.SplashActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.service.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class PushTest {

    @BeforeClass
    public static void content() throws Exception {
        // Names and contents are given in pairs, and each JSON string has its single quotes
        // replaced here, since ScoresContent is handed them as they are.
        BackendApp.sContent = ScoresContent.content("soccer_competitions", "[{'id':10,'name':'Eredivisie','season_id':2026}]".replace('\'', '"'),
                "soccer_matches", "[{'id':7,'date':1797541200,'status':'programm','competition_id':10,'season_id':2026,"
                        + "'team_home':{'id':14,'name':'Ajax'},'team_away':{'id':15,'name':'PSV'}}]".replace('\'', '"'));
    }

    @Test
    public void deviceSubscribesAndAGoalPushOpensTheMatch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GcmHelper.getInstance(app).checkGcmRegistration();
        // The test polls for up to 10 seconds, idling the main looper each pass, until
        // registration has stored a subscription id.
        for (long end = System.currentTimeMillis() + 10000; GcmHelper.getSubscriptionId(app).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(GcmHelper.getSubscriptionId(app).isEmpty());

        new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "goal").putExtra("id", "m-42").putExtra("description", "Goal for Ajax"));
        // The receiver only records the service start. The test takes that intent and runs
        // NotificationService itself with start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (long end = System.currentTimeMillis() + 10000; shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Goal for Ajax", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SoccerMatchDetailActivity.class.getName(), open.getComponent().getClassName());
        // The push id "m-42" is expected to arrive on the opened screen as the long 42.
        assertEquals(42L, open.getLongExtra("arg_match_id", 0));
    }

    @Test
    public void twoNewsPushesEachOpenTheirOwnArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "news").putExtra("id", "101").putExtra("description", "First news"));
        // Without this pause, both notifications could get the same id, and the second would
        // replace the first, leaving one.
        Thread.sleep(1000); // the notification id is the time in seconds
        new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "news").putExtra("id", "202").putExtra("description", "Second news"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No service is run in this test, so both news notifications must be posted by the
        // receiver itself.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each notification is matched by its text rather than its position, so the order of
            // the list does not matter.
            long expected = shadowOf(n).getContentText().toString().startsWith("First") ? 101L : 202L;
            assertEquals(expected, shadowOf(n.contentIntent).getSavedIntent().getLongExtra("id", 0));
        }
    }

    @Test
    public void clubsTabTogglesPushForAClubAndSavesTheSubscriptions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the first launch syncs the competitions; then the push settings open from the menu
        Robolectric.setupActivity(SplashActivity.class);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("menu_item_res", R.string.menu_push)).setup();
        MainActivity main = screen.get();
        View list = main.findViewById(R.id.list);
        ScoresContent.waitForText(list, "Ajax");
        // The settings URL below needs the subscription id, so the test waits for registration
        // before toggling.
        for (long end = System.currentTimeMillis() + 10000; GcmHelper.getSubscriptionId(app).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScoresContent.row(ScoresContent.find(list, "Ajax")).findViewById(R.id.push_row_state).performClick();

        // the row shows the stored state again, and the backend holds the club in the subscription's settings
        String saved = "";
        // Both the backend's saved settings and the row's checked state are polled, for up to 10
        // seconds, until both show the toggle.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            try (InputStream in = new URL("https://mapi.sportsapp.example/api/mobile/push/v1/subscriptions/" + GcmHelper.getSubscriptionId(app) + "/settings").openStream()) {
                saved = new Scanner(in).useDelimiter("\\A").next();
            }
            if (saved.contains("14") && ((Checkable) ScoresContent.row(ScoresContent.find(list, "Ajax"))).isChecked()) {
                break;
            }
        }
        // An exact string is expected: no matches and only team 14, the home team id from the
        // content.
        assertEquals("{\"match\":[],\"team\":[14]}", saved);
        assertTrue(((Checkable) ScoresContent.row(ScoresContent.find(list, "Ajax"))).isChecked());

        // a toggle whose stored update runs after the screen is closed still saves the subscriptions
        final CountDownLatch busy = new CountDownLatch(1);
        // This posts a task that blocks FoxDbProvider's handler until the latch is counted down,
        // so the stored update from the next toggle cannot run until after the screen is
        // destroyed.
        FoxDbProvider.getDbHandler().post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        ScoresContent.row(ScoresContent.find(list, "Ajax")).findViewById(R.id.push_row_state).performClick();
        // The screen is destroyed while the update is still held; the latch is released only
        // afterwards.
        screen.pause().stop().destroy();
        busy.countDown();
        // Polling continues while the saved settings still contain 14, for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; saved.contains("14") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            try (InputStream in = new URL("https://mapi.sportsapp.example/api/mobile/push/v1/subscriptions/" + GcmHelper.getSubscriptionId(app) + "/settings").openStream()) {
                saved = new Scanner(in).useDelimiter("\\A").next();
            }
        }
        // The second toggle removed the team, so the settings saved after the screen closed hold
        // an empty team list.
        assertEquals("{\"match\":[],\"team\":[]}", saved);
    }
}
