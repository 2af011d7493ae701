/*
 * Drives casting from the app side to the player. A FragmentActivity hands a Video to VideoRouter,
 * and the intent that VideoRouter starts supplies the chromecast-visibility extra to RunningDiva.
 * The player's Cast control then opens a chooser dialog fragment tagged CAST, whose rows are
 * expected to be the names in the cast.devices system property. A pick is checked through the
 * VideoCastManager singleton and by the player finishing; a cancel leaves the player open. Because
 * the property and the cast manager are process-wide, the property is set before each test, and
 * afterwards the session is ended and the property cleared.
 */
package com.renrovo.chromecastbutton;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import nl.jalrezo.BackendApp;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.util.VideoRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the player's cast button opens the app's device chooser; the picked device's receiver plays the player's video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class CastButtonTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Before
    public void twoDevices() {
        // Comma-separated device names that the chooser is expected to show as its rows.
        System.setProperty("cast.devices", "Living room,Kitchen");
    }

    @After
    public void noDevices() {
        // the last ended player's engine finishes its teardown, which the next test's player waits for
        shadowOf(Looper.getMainLooper()).idle();
        // the session ends, as from the toolbar's Stop casting
        VideoCastManager.getInstance().onDeviceSelected(null);
        System.clearProperty("cast.devices");
    }

    /** The app routes a video without an enhanced version to the player, which starts behind the check as the launcher hands it on. */
    private Diva play(FragmentActivity app, String videoId) throws Exception {
        // The rule's videoId is set first, so the routed Video and the player started below carry
        // the same id.
        run.videoId = videoId;
        Video video = new Video();
        video.divaVideoId = run.videoId;
        video.divaDefault = RunningDiva.CDN + "settings.xml";
        VideoRouter.startVideoIntent(app, new VideoIntent(video, "Ajax - PSV"));
        // Copies the visibility extra from the activity VideoRouter started into the player's
        // extras, defaulting to true if it is absent; getNextStartedActivity also takes that
        // intent off the shadow's queue.
        run.extras.putBoolean("diva.chromecast.isVisible", shadowOf(app).getNextStartedActivity().getBooleanExtra("diva.chromecast.isVisible", true));
        Diva diva = run.start(3, true, false, "");
        // Returns only once the Pause control shows, meaning the video is playing.
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        return diva;
    }

    /** The player's cast button, tapped: the chooser it opens. */
    private AlertDialog chooser(Diva diva) throws Exception {
        RunningDiva.waitFor(diva, "Cast").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap's work is run on the looper first; if no fragment has the CAST tag, the lookup
        // gives null and the getDialog call throws.
        return (AlertDialog) ((DialogFragment) diva.getFragmentManager().findFragmentByTag("CAST")).getDialog();
    }

    /**
     * Searches the dialog's decor view for a text view whose text equals the device name exactly;
     * gives null if no row has it.
     */
    private static TextView row(AlertDialog chooser, String device) {
        for (TextView v : RunningDiva.texts(chooser.getWindow().getDecorView()))
            if (v.getText().toString().equals(device))
                return v;
        return null;
    }

    @Test
    public void aDevicePickedFromTheCastButtonPlaysThePlayersVideoFromASecondBeforeItsPosition() throws Exception {
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Diva diva = play(app, "v20");
        // After 20 s of simulated play, the remaining-time label of the 60 s video reads -00:40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNotNull(RunningDiva.waitFor(diva, "-00:40"));
        AlertDialog chooser = chooser(diva);
        assertNotNull(row(chooser, "Living room"));
        // the user picks a device in the chooser, which closes
        RunningDiva.tapItem(row(chooser, "Kitchen"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isShowing());
        assertEquals("Kitchen", VideoCastManager.getInstance().getDeviceName());
        assertEquals("v20", VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
        // 19000 ms is the 20 s played minus the one second that the test name states.
        assertEquals(19000, VideoCastManager.getInstance().getCurrentMediaPosition());
        // Once the cast starts, the player is expected to finish itself.
        assertTrue(diva.isFinishing());
        // Android ends the finished player
        run.player.pause().stop().destroy();
    }

    @Test
    public void afterACancelledChooserAnotherVideoIsCast() throws Exception {
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Diva diva = play(app, "v1");
        // Cancels through the chooser's negative button.
        chooser(diva).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancelled chooser's fragment is gone, and the player keeps running.
        assertNull(diva.getFragmentManager().findFragmentByTag("CAST"));
        assertFalse(diva.isFinishing());
        // The first player is ended before a second one is started for v2 from the same activity.
        run.player.pause().stop().destroy();

        diva = play(app, "v2");
        RunningDiva.tapItem(row(chooser(diva), "Living room"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the earlier cancel, a pick is expected to cast the new video, v2.
        assertEquals("v2", VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
        assertTrue(diva.isFinishing());
        run.player.pause().stop().destroy();
    }
}
