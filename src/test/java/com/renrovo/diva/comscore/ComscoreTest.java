package com.renrovo.diva.comscore;

import android.app.Application;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: with a comScore tracking entry, the analytics collector hands the player's events to StreamSense: the clip from the video start, the playlist from the window open, and the pause. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComscoreTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    private static List<String> sent() {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("comScore")) logs.add(item.msg);
        return logs;
    }

    @Test
    public void pauseIsNotifiedForTheStartedClip() throws Exception {
        Diva diva = run.start(3, true, false, "<tracking><items><item><parameter name=\"type\" value=\"comScore\"/><parameter name=\"setting1\" value=\"c2-8\"/>"
                + "<parameter name=\"setting3\" value=\"secret\"/><parameter name=\"setting4\" value=\"http://pixel.example/p\"/></item></items></tracking>");
        RunningDiva.waitFor(diva, "Pause");
        // The window's first open may come before the video's data; it opens again on a return.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(diva);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(diva);
        RunningDiva.waitFor(diva, "Pause").performClick();
        String expected = "PAUSE at 0 clip {ns_st_ci=v1, ns_st_cl=60000, ns_st_cn=1, ns_st_ep=Ajax - PSV, ns_st_pn=1,"
                + " ns_st_tp=1, ns_st_ty=on demand} playlist {ns_st_pl=: v1}";
        for (int i = 0; i < 100 && !sent().contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(sent().toString(), sent().contains(expected));
    }
}
