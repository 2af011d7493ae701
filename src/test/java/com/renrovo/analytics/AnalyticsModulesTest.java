/*
 * Starts the player with one tracking item and two media-tracking items and checks their effects
 * through Robolectric's captured Android log, which logs reads per tag. The media-tracking
 * sessions are asserted as soon as the Pause control shows. The analytics hit is only looked for
 * after a tap on Pause, and the test polls for it because it may not be logged at once.
 */
package com.renrovo.analytics;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: Google Analytics gets a pause as its mapping describes it; Conviva and Akamai watch the media player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsModulesTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    /**
     * Collects the message of every ShadowLog entry with this tag, in log order; it builds a fresh
     * list on each call, so later calls also see newer entries.
     */
    private static List<String> logs(String tag) {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.msg);
        return logs;
    }

    @Test
    public void pauseIsSentAsMapped() throws Exception {
        // The mapping's {videoId} and {assetId} placeholders are expected to be filled from the
        // video, giving action pause-v1 and dimension 2 as a1 in the hit asserted at the end.
        run.file("ga.xml", "<actions><track type=\"video.pause\"><event category=\"Video\" action=\"pause-{videoId}\"/>"
                + "<dimension index=\"2\" value=\"{assetId}\"/></track></actions>");
        Diva diva = run.start(3, true, false, "<tracking><items><item><parameter name=\"type\" value=\"GA\"/>"
                + "<parameter name=\"configurationURL\" value=\"" + RunningDiva.CDN + "ga.xml\"/><parameter name=\"setting1\" value=\"UA-8\"/></item></items></tracking>"
                + "<mediaTracking><items><item><parameter name=\"type\" value=\"Conviva\"/><parameter name=\"setting4\" value=\"cdn-x\"/>"
                + "<parameter name=\"setting5\" value=\"ck-1\"/><parameter name=\"setting6\" value=\"Diva {p.Platform}\"/></item>"
                + "<item><parameter name=\"type\" value=\"akamai\"/><parameter name=\"setting1\" value=\"http://beacons.example/b.xml\"/></item>"
                + "</items></mediaTracking>");

        TextView pause = RunningDiva.waitFor(diva, "Pause");
        assertNotNull(pause);
        // The expected session line puts setting5 in front, setting4 as cdnName, and setting6 with
        // {p.Platform} resolved to Android as playerName.
        assertTrue(logs("Conviva").toString(), logs("Conviva").contains("ck-1 session 1 {cdnName=cdn-x, playerName=Diva Android, viewerId=DivaUser}"));
        assertTrue(logs("Akamai").toString(), logs("Akamai").contains("http://beacons.example/b.xml session started"));
        pause.performClick();
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds,
        // stopping once any GoogleAnalytics entry appears.
        for (int i = 0; i < 100 && logs("GoogleAnalytics").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // setting1 is expected as &tid and the dimension with index 2 as &cd2.
        assertTrue(logs("GoogleAnalytics").toString(), logs("GoogleAnalytics").contains("hit {&cd2=a1, &tid=UA-8, action=pause-v1, category=Video}"));
    }
}
