/*
 * Pushes two play-by-play events, a navigable goal with a camera reference and a yellow card, then
 * starts the player with highlights spoiler mode and a multicam video-list URL. The test opens the
 * play-by-play menu by its translated caption, checks the card row's image resource and taps
 * Multicam to check which activity starts next. Last, it taps the goal and expects the position
 * label at the goal's point.
 */
package com.renrovo.diva.playbyplay;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.MulticamActivity;
import com.renrovo.diva.presentation.RunningDiva;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the left menu opens the play-by-play list of the pushed actions; a tap on one seeks to it, its Multicam button opens multicam. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayByPlayTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void menuOpensTheActionsAndATapSeeksToOne() throws Exception {
        // The vocabulary gives the play-by-play caption as Verloop, which the menu shows
        // upper-cased as VERLOOP.
        run.file("voc.xml", "<voc><word tcode=\"diva_playbyplay\">Verloop</word></voc>");
        // Only the goal has IsNavigable and a VideoReferences entry with a CameraId; the card has
        // neither.
        String push = run.push("pbp", "playByPlayCollectionName",
                "{\"Id\": \"e1\", \"Type\": \"event\", \"TimeCode\": \"2026-12-17T12:00:10Z\", \"SubType\": \"Goal\", \"Text\": \"Goal Ajax\", \"GameTime\": \"10'\", \"IsNavigable\": true, \"HomeAway\": \"home\", \"VideoReferences\": [{\"Id\": \"r1\", \"VideoId\": \"c1\", \"CameraId\": \"cam1\"}]}",
                "{\"Id\": \"e2\", \"Type\": \"event\", \"TimeCode\": \"2026-12-17T12:00:40Z\", \"SubType\": \"YellowCard\", \"Text\": \"Geel PSV\", \"GameTime\": \"40'\", \"HomeAway\": \"away\"}");
        Diva diva = run.start(3, true, true, push + "<behaviour><parameter name=\"spoilerMode\" value=\"highlights\"/></behaviour>"
                + "<multicam><parameter name=\"videoListURL\" value=\"" + RunningDiva.CDN + "multicam.xml\"/></multicam>");
        RunningDiva.tapItem(RunningDiva.waitFor(diva, "VERLOOP"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu's animations
        View goal = RunningDiva.waitFor(diva, "Goal Ajax");
        assertNotNull(goal);
        View card = RunningDiva.waitFor(diva, "Geel PSV");
        assertNotNull(card);
        // Assumes that the card's text view and its image share a parent, with the image at child
        // index 1.
        ImageView cardImage = (ImageView) ((ViewGroup) card.getParent()).getChildAt(1); // the yellow card's own image
        assertEquals(renrovo.diva.android.presentation.R.drawable.yc_big, shadowOf(cardImage.getDrawable()).getCreatedFromResId());
        RunningDiva.waitFor(diva, "Multicam").performClick(); // the goal has cameras
        // Only the started intent's component is checked; the multicam activity itself is not run.
        assertEquals(MulticamActivity.class.getName(), shadowOf(diva).getNextStartedActivity().getComponent().getClassName());
        RunningDiva.tapItem(goal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the seek, the position label is expected to read 00:10, the goal's point in the
        // video.
        assertNotNull(RunningDiva.waitFor(diva, "00:10"));
    }
}
