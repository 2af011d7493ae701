/*
 * Checks that the debug notification leads to the debug settings screen. DebugUtils is initialised
 * and an activity is started, then the notification with tag "debug" and id 0 is read from the
 * shadow NotificationManager. Its content intent launches SettingsActivity, whose list must hold 5
 * items with the Stetho switch first.
 */
package nl.fenralix.debug;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugNotificationTest {

    @Test
    public void notificationOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        // The notification is looked up only after an activity has been set up.
        Robolectric.buildActivity(Activity.class).setup();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("debug", 0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler);
        // Positions 3 and 4 of this same list are the proxy host spinner and port field used in
        // ProxySettingTest.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Stetho", ((SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_view)).getText());
    }
}
