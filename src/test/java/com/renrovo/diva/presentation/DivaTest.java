/*
 * Starts Diva through RunningDiva with a vocabulary file and an asset state, then checks the
 * screen by waiting for texts: the title, control captions, time labels and translated captions.
 * The start helper writes voc.xml before every start, so each translated word asserted comes from
 * it. Tests that expect the player to close poll through finish until the activity is finishing.
 */
package com.renrovo.diva.presentation;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: Diva started as DivaLauncher starts it, with a parsed settings file; its files come from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DivaTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    private Diva start(int assetState, String sections) throws Exception {
        // Maps the go-live, video-data-error, error-OK and share-title tcodes to the words the
        // tests wait for; the go-live and share words are shown upper-cased.
        run.file("voc.xml", "<voc><word tcode=\"diva_go_live\">Naar live</word>"
                + "<word tcode=\"diva_videodata_error\">Video niet beschikbaar</word><word tcode=\"diva_error_button_ok\">Sluiten</word><word tcode=\"diva_share_button_title\">Delen</word></voc>");
        // The tests pass 3 for on demand, 2 for live and 4 as a state that should fail.
        return run.start(assetState, true, false, sections);
    }

    /**
     * Idles the main looper and sleeps 50 ms up to 100 times, returning early once the activity is
     * finishing; it never fails by itself, so callers assert afterwards.
     */
    private static void finish(Diva diva) throws Exception {
        for (int i = 0; i < 100 && !diva.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void vodOpensPlayingWithTitleAndControls() throws Exception {
        Diva diva = start(3, "");
        assertNotNull(RunningDiva.waitFor(diva, "Ajax - PSV"));
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        // -01:00 is the remaining time of the 60 s video at its start.
        assertNotNull(RunningDiva.waitFor(diva, "-01:00"));
    }

    @Test
    public void vodPausesSeeksAndEnds() throws Exception {
        Diva diva = start(3, "");
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // After 25 s of looper time, the elapsed label reads 00:25.
        assertNotNull(RunningDiva.waitFor(diva, "00:25"));
        RunningDiva.waitFor(diva, "Back").performClick();
        // Back is expected to step back 10 s, from 25 to 15.
        assertNotNull(RunningDiva.waitFor(diva, "00:15"));
        RunningDiva.waitFor(diva, "Pause").performClick();
        RunningDiva.waitFor(diva, "Play").performClick();
        // Another 50 s runs past the end, since 15 plus 50 exceeds the 60 s length, so the player
        // is expected to finish on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        finish(diva);
        assertTrue(diva.isFinishing());
    }

    @Test
    public void liveStartsAtTheLiveEdgeWithItsTranslatedCaption() throws Exception {
        Diva diva = start(2, "");
        // The live state shows the go-live caption, upper-cased from the vocabulary.
        assertNotNull(RunningDiva.waitFor(diva, "NAAR LIVE"));
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
    }

    @Test
    public void wrongAssetStateEndsWithTheVideoDataFailure() throws Exception {
        Diva diva = start(4, "");
        assertNotNull(RunningDiva.waitFor(diva, "Video niet beschikbaar"));
        RunningDiva.waitFor(diva, "Sluiten").performClick();
        finish(diva);
        // After the error's close button is tapped, the player is expected to finish with result
        // code 5005.
        assertEquals(5005, shadowOf(diva).getResultCode());
    }

    @Test
    public void leftMenuShowsTheShareItem() throws Exception {
        Diva diva = start(3, "<shareTargets><items><item><parameter name=\"name\" value=\"Twitter\"/></item></items></shareTargets>");
        // A share target in the settings puts the share item, upper-cased, in the left menu.
        assertNotNull(RunningDiva.waitFor(diva, "DELEN"));
    }

    @Test
    public void pushEngineSectionWithoutConfigPathStillPlays() throws Exception {
        // A pushEngine section holding only a language parameter is expected not to stop playback.
        Diva diva = start(3, "<pushEngine><parameter name=\"lang\" value=\"nl\"/></pushEngine>");
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
    }
}
