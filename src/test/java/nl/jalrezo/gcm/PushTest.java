package nl.jalrezo.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.service.NotificationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class PushTest {

    @Test
    public void deviceSubscribesAndAGoalPushOpensTheMatch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GcmHelper.getInstance(app).checkGcmRegistration();
        for (long end = System.currentTimeMillis() + 10000; GcmHelper.getSubscriptionId(app).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(GcmHelper.getSubscriptionId(app).isEmpty());

        new GCMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "goal").putExtra("id", "m-42").putExtra("description", "Goal for Ajax"));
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
        assertEquals(42L, open.getLongExtra("arg_match_id", 0));
    }
}
