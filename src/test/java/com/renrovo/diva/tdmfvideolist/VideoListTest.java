/*
 * Starts Diva with two related-video lists, one read from an MRSS feed and one from a TDMF JSON
 * feed, each served by the backend. The test opens each list from the menu and waits for the
 * titles of its feed to appear.
 */
package com.renrovo.diva.tdmfvideolist;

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

/** Behind the signature check: the related-video list that the player's menu opens shows the MRSS feed the backend serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoListTest {
    /**
     * Provides the backend, the proxy settings and the start of Diva for each test.
     */
    @Rule
    public RunningDiva run = new RunningDiva();

    /** Taps the menu entry; the overlay manager commits the list it opens 1 ms later on the main looper. */
    private static void open(Diva diva, String entry) throws Exception {
        RunningDiva.tapItem(RunningDiva.waitFor(diva, entry));
        // 50 ms of looper time covers the delayed commit with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void menuOpensTheListOfTheFeed() throws Exception {
        run.file("voc.xml", "<voc><word tcode=\"diva_related\">Meer video's</word><word tcode=\"diva_goals\">Doelpunten</word></voc>");
        // An MRSS feed with two items, each with a title and a video id.
        run.file("related.xml", "<rss><channel><item><title>Samenvatting Ajax</title><id>v11</id></item>"
                + "<item><title>Interview trainer</title><id>v12</id></item></channel></rss>");
        // A TDMF feed holding one item in its content section.
        run.file("goals.json", "{\"ID\": \"goals\", \"Sections\": [{\"ID\": \"content\", \"Items\": [{\"ID\": \"v21\", \"Title\": \"Goal Suarez\"}]}]}");
        // Each list item names its feed, the word whose text becomes its menu entry, and its feed
        // format.
        Diva diva = run.start(3, true, false, "<videoLists><items><item><parameter name=\"feedUrl\" value=\"" + RunningDiva.CDN + "related.xml\"/>"
                + "<parameter name=\"wordTag\" value=\"diva_related\"/><parameter name=\"feedFormat\" value=\"mrss\"/></item>"
                + "<item><parameter name=\"feedUrl\" value=\"" + RunningDiva.CDN + "goals.json\"/>"
                + "<parameter name=\"wordTag\" value=\"diva_goals\"/><parameter name=\"feedFormat\" value=\"tdmf\"/></item></items></videoLists>");

        // Menu entries show their word in upper case, so "Meer video's" becomes "MEER VIDEO'S".
        open(diva, "MEER VIDEO'S");
        assertNotNull(RunningDiva.waitFor(diva, "Samenvatting Ajax"));
        assertNotNull(RunningDiva.waitFor(diva, "Interview trainer"));
        open(diva, "DOELPUNTEN");
        assertNotNull(RunningDiva.waitFor(diva, "Goal Suarez"));
    }
}
