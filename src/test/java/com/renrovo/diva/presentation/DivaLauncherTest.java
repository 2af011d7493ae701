/*
 * Writes a settings file into a temporary folder, serves it with Backend, and sends HTTP to it
 * through the proxy system properties. It then starts the player through Starter.startDivaPlayer
 * and runs the started intent as DivaLauncher. The first test polls for the error dialog and
 * checks that its message names ERROR_CHECK_SIGNATURE, that no further activity started and that
 * OK finishes the launcher. The second destroys the launcher before any answer and expects no
 * dialog.
 */
package com.renrovo.diva.presentation;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import backend.Backend;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player started as the host's VideoRouter starts it, with the placeholder master key: the
 * launcher downloads the settings from the backend stand-in, refuses the unsigned file with its error dialog, and OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DivaLauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Serves these settings from the backend stand-in and starts the player as the host does. */
    private Backend startPlayer(String settings) throws Exception {
        File diva = folder.newFolder("diva");
        Files.write(new File(diva, "settings.xml").toPath(), settings.getBytes(StandardCharsets.UTF_8));
        // Port 0 is passed, and the port to proxy to is read back from getPort.
        Backend backend = new Backend(folder.getRoot(), 0);
        // The standard http.proxyHost and http.proxyPort properties send plain-HTTP requests to
        // the local server instead of the URL's host.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        Starter.startDivaPlayer(RuntimeEnvironment.getApplication(), "http://diva.sportsnews.example/diva/settings.xml", "YOUR_DIVA_KEY", "video1", false, "", "", "",
                "device", "user", "", "", "", "", true);
        return backend;
    }

    @Test
    public void unsignedSettingsAreRefusedWithTheErrorDialog() throws Exception {
        Backend backend = startPlayer("<settings><videoData><parameter name=\"videoDataPath\" value=\"http://videodata.example/v.xml\"/></videoData></settings>");
        Application app = RuntimeEnvironment.getApplication();
        // Starter is expected to have started an activity on the application; that intent is taken
        // here.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup takes the launcher through create, start and resume.
        DivaLauncher launcher = Robolectric.buildActivity(DivaLauncher.class, started).setup().get();

        AlertDialog dialog = null;
        // Polls up to 200 times, about ten seconds with the 50 ms sleeps, idling the main looper
        // each round so posted work runs, and sleeping only while no dialog has appeared.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog == null) Thread.sleep(50);
        }
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("ERROR_CHECK_SIGNATURE"));
        // The launcher is expected not to have gone on to start the player.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK is expected to finish the launcher.
        assertTrue(launcher.isFinishing());
        backend.close();
    }

    @Test
    public void aLauncherLeftBeforeTheAnswerShowsNoDialog() throws Exception {
        Backend backend = startPlayer("<settings></settings>");
        Application app = RuntimeEnvironment.getApplication();
        // the user leaves (Back) before the settings are checked
        Robolectric.buildActivity(DivaLauncher.class, shadowOf(app).getNextStartedActivity()).create().start().resume().pause().stop().destroy();
        // About five seconds (100 × 50 ms) of looper idling, so a late answer would have time to
        // show a dialog.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // No dialog is expected to have been shown at all from the destroyed launcher.
        assertNull(ShadowAlertDialog.getLatestDialog());
        backend.close();
    }
}
