/*
 * Pushes chapter entries through RunningDiva's push helper and starts the player with the chapters
 * section enabled, putting the returned push section in front of the other settings. The first
 * test checks the timeline labels and a seek by tap. The second adds a video-data file whose kind
 * is listed in the kindWithData behaviour setting, and checks that the chapter still shows.
 */
package com.renrovo.diva.chapters;

import android.app.Application;
import android.os.Looper;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the timeline lists the chapters of the pushed timeline; the player plays the current one, and a tap on another seeks to it and plays that one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChaptersTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void timelineListsTheChaptersAndATapSeeksToOne() throws Exception {
        // The two chapters' time codes are 20 s apart, so the second chapter begins 20 s after the
        // first.
        String push = run.push("pbp", "playByPlayCollectionName",
                "{\"Id\": \"c1\", \"Type\": \"chapter\", \"TimeCode\": \"2026-12-17T12:00:00Z\", \"Text\": \"Eerste helft\"}",
                "{\"Id\": \"c2\", \"Type\": \"chapter\", \"TimeCode\": \"2026-12-17T12:00:20Z\", \"Text\": \"Tweede helft\"}");
        Diva diva = run.start(3, true, false, push + "<chapters><parameter name=\"enabled\" value=\"true\"/></chapters>");
        assertNotNull(RunningDiva.waitFor(diva, "Eerste helft"));
        // The first chapter runs until the second's time code, 20 s later, which fits -00:20 as
        // its remaining time when it starts.
        assertNotNull(RunningDiva.waitFor(diva, "-00:20"));
        RunningDiva.tapItem(RunningDiva.waitFor(diva, "Tweede helft"));
        // Half a second of looper time lets the seek take effect before the label is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the tap, the label is expected to show the second chapter's remaining time,
        // -00:40.
        assertNotNull(RunningDiva.waitFor(diva, "-00:40"));
    }

    @Test
    public void chaptersShowForAVideoOfAKindWithData() throws Exception {
        String push = run.push("pbp", "playByPlayCollectionName",
                "{\"Id\": \"c1\", \"Type\": \"chapter\", \"TimeCode\": \"2026-12-17T12:00:00Z\", \"Text\": \"Eerste helft\"}");
        // The video's timeCodeIn matches the first chapter's time code in compact form, and its
        // assetState is the same 3 passed to start.
        run.file("match.xml", "<video><videoId>v1</videoId><title>Ajax - PSV</title><assetId>a1</assetId><assetState>3</assetState><kind>Match</kind>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/v1.mp4</uri>"
                + "</videoSource></videoSources></video>");
        // kindWithData holds comma-separated kinds, and Match, this video's kind, is one of them.
        Diva diva = run.start(3, true, false, push + "<chapters><parameter name=\"enabled\" value=\"true\"/></chapters>"
                + "<behaviour><parameter name=\"kindWithData\" value=\"Match, Studio\"/></behaviour>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + RunningDiva.CDN + "match.xml\"/></videoData>");
        assertNotNull(RunningDiva.waitFor(diva, "Eerste helft"));
    }
}
