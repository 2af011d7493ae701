package com.renrovo.chromecastbutton;

import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the player's cast button opens the app's device chooser; the picked device's receiver plays the player's video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class CastButtonTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void aDevicePickedFromTheCastButtonPlaysThePlayersVideoFromASecondBeforeItsPosition() throws Exception {
        FragmentActivity app = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int played : new int[] {20, 35}) {
            // the app routes a video without an enhanced version to the player, which starts behind the check
            run.videoId = "v" + played;
            Video video = new Video();
            video.divaVideoId = run.videoId;
            video.divaDefault = RunningDiva.CDN + "settings.xml";
            VideoRouter.startVideoIntent(app, new VideoIntent(video, "Ajax - PSV"));
            Diva diva = run.start(3, true, false, "");
            assertNotNull(RunningDiva.waitFor(diva, "Pause"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(played));
            assertNotNull(RunningDiva.waitFor(diva, "-00:" + (60 - played)));

            RunningDiva.waitFor(diva, "Cast").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment chooser = (DialogFragment) diva.getFragmentManager().findFragmentByTag("CAST");
            // the user picks a device in the chooser, which closes
            VideoCastManager.getInstance().onDeviceSelected(new CastDevice("Living room"));
            chooser.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(run.videoId, VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
            assertEquals((played - 1) * 1000, VideoCastManager.getInstance().getCurrentMediaPosition());
            assertTrue(diva.isFinishing());
            // Android ends the finished player
            run.player.pause().stop().destroy();
            // the user ends the session
            VideoCastManager.getInstance().onDeviceSelected(null);
        }
    }
}
