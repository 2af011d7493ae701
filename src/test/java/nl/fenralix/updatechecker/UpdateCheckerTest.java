/*
 * Checks the update flow against ProxiedBackend. check serves a versioninfo answer with the given
 * version code, runs UpdateChecker.doCheck, handles the queued UpdateService start, and calls
 * doCheck again to show any dialog. For version code 70 the test clicks Downloaden, feeds
 * DownloadService its binder and start intent by hand, and waits for the installer activity. It
 * then checks the cached APK and the installer intent.
 */
package nl.fenralix.updatechecker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nl.fenralix.debug.ProxiedBackend;
import nl.fenralix.updatechecker.service.DownloadService;
import nl.fenralix.updatechecker.service.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    @Rule
    public ProxiedBackend backend = new ProxiedBackend();

    /** The dialog for a newer version; "Downloaden" stores the server's binary and starts the package installer for it. */
    @Test
    public void updateCheckShowsTheServersAnswer() throws Exception {
        // Version code 70 gives a dialog, and 69 none, in the other test.
        Dialog dialog = check(70);
        assertTrue(dialog.isShowing());
        // The release notes from the server's answer are the dialog's message.
        assertEquals("Sneller", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The file the download fetches, served next to update.json.
        backend.write("testapp.apk", "binary 7.0");
        // the host: on Wi-Fi (DownloadService skips metered networks), the binding gets
        // DownloadService's binder, and the service its start
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Binding to DownloadService is routed to this instance's binder, so the click reaches a
        // service the test controls.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent bind = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, DownloadService.class), service.onBind(bind));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first queued start is dropped; the second, the download's own, is delivered by hand
        // below.
        shadowOf(app).getNextStartedService(); // the next update check
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        Intent installer;
        // Up to 20 s of real time, idling the main looper each round, for the download to finish
        // and start the installer.
        long end = System.currentTimeMillis() + 20000;
        while ((installer = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("no installer started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The cached APK is named from the application id and the version code in the answer.
        File apk = new File(app.getCacheDir(), "nl.jalrezo-update-70.apk");
        assertEquals("binary 7.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI with read permission; querying its display name checks
        // that the URI points at that cached file.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = app.getContentResolver().query(installer.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(apk.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void theInstalledVersionGivesNoDialog() throws Exception {
        // No dialog appears, so the latest dialog is null.
        assertNull(check(69));
    }

    /** The first start asks the server; the next start shows the answer. */
    private Dialog check(int versionCode) throws Exception {
        Application app = backend.start("{\"versioninfo\": {\"application_id\": \"nl.jalrezo\","
                + " \"version_code\": " + versionCode + ", \"version_name\": \"7.0\", \"release_notes\": \"Sneller\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first call only queues an UpdateService start; handleIntent runs it on the spot, and
        // the second call shows the stored answer.
        UpdateChecker.doCheck(activity);
        Robolectric.buildIntentService(UpdateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        UpdateChecker.doCheck(activity);
        // Returns null if no dialog was ever shown.
        return ShadowDialog.getLatestDialog();
    }
}
