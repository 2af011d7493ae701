/*
 * Drives a refused entitlement call from start to finish. An article with premium rights and an
 * expired session credential make Diva show an alert built from vocabulary words. Closing the
 * alert finishes the activity and broadcasts the failure. The vocabulary supplies the title, the
 * button label and the message for code 401, so each wait below finds text that only the
 * vocabulary could have produced.
 */
package com.renrovo.entitlement.embedded;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the entitlement service refuses the video; Diva shows the code's alert and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitlementRefusalTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void refusedVideoShowsTheAlertAndClosesThePlayer() throws Exception {
        // The broadcast must carry the video's diva_settings video_id, v1, which differs from the
        // numeric video id 8.
        run.content("articles.json", "[{\"id\": 1, \"video\": {\"id\": 8, \"rights\": \"premium\", \"diva_settings\": {\"video_id\": \"v1\"}}}]");
        run.file("voc.xml", "<voc><word tcode=\"diva_error_title\">Fout</word><word tcode=\"diva_error_button_ok\">Sluiten</word>"
                + "<word tcode=\"entitlementCode_401\">Log opnieuw in</word></voc>");
        run.extras.putString(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, "expired-session");
        Diva diva = run.start(3, true, false, "<entitlementCheck><parameter name=\"entitlementCallPath\" value=\"http://diva.sportsnews.example/entitlement/open\"/></entitlementCheck>");

        TextView button = RunningDiva.waitFor(diva, "Sluiten");
        assertNotNull("no alert", button);
        assertNotNull(RunningDiva.waitFor(diva, "Log opnieuw in"));
        button.performClick();
        // Idling the main looper runs the work the click queued, so the finish and the broadcast
        // have happened before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(diva.isFinishing());
        List<Intent> sent = shadowOf((Application) diva.getApplicationContext()).getBroadcastIntents();
        // Only the last broadcast is checked, so any others Diva sent while running do not matter.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.renrovo.diva.ENTITLEMENT_RESULT", result.getAction());
        // The default of 0 makes a missing code fail the comparison with 401.
        assertEquals(401, result.getIntExtra(EmbeddedEntitlementFailureHandler.RESULT_ENTITLEMENT_FAILED_ERROR_CODE, 0));
        assertEquals("v1", result.getStringExtra(EmbeddedEntitlementFailureHandler.RESULT_ENTITLEMENT_FAILED_VIDEO_ID));
    }
}
