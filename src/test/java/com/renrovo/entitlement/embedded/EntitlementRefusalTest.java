package com.renrovo.entitlement.embedded;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.DivaLauncher;
import com.renrovo.playback.bootstrap.ConfigurationParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the entitlement service refuses the video; Diva shows the code's alert and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitlementRefusalTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();
    private Backend backend;
    private final String[] proxy = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};

    @After
    public void stop() throws Exception {
        // the proxy that the run had before (the app's EasyProxy sets it for the whole process)
        if (proxy[0] == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", proxy[0]);
        if (proxy[1] == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", proxy[1]);
        backend.close();
    }

    private String write(String name, String text) throws Exception {
        File f = new File(content.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.toURI().toString();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void refusedVideoShowsTheAlertAndClosesThePlayer() throws Exception {
        write("users.json", "[]");
        write("articles.json", "[{\"id\": 1, \"video\": {\"id\": 8, \"rights\": \"premium\", \"diva_settings\": {\"video_id\": \"vod8\"}}}]");
        String voc = write("voc.xml", "<voc><word tcode=\"diva_error_title\">Fout</word><word tcode=\"diva_error_button_ok\">Sluiten</word>"
                + "<word tcode=\"entitlementCode_401\">Log opnieuw in</word></voc>");
        write("vod8.xml", "<video><videoId>vod8</videoId><title>Ajax - PSV</title><assetId>a8</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod8.mp4</uri>"
                + "</videoSource></videoSources></video>");
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod8");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, false);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, "expired-session");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, new ConfigurationParser(host).parse("<settings>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + content.getRoot().toURI() + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + voc + "\"/></translations>"
                + "<entitlementCheck><parameter name=\"entitlementCallPath\" value=\"http://diva.sportsnews.example/entitlement/open\"/></entitlementCheck>"
                + "</settings>"));
        Diva diva = Robolectric.buildActivity(Diva.class, intent).setup().get();

        TextView button = null;
        for (int i = 0; i < 200 && button == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            button = find(diva.getWindow().getDecorView(), "Sluiten");
            if (button == null) Thread.sleep(50);
        }
        assertNotNull("no alert", button);
        assertNotNull(find(diva.getWindow().getDecorView(), "Log opnieuw in"));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(diva.isFinishing());
        List<Intent> sent = shadowOf((Application) diva.getApplicationContext()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.renrovo.diva.ENTITLEMENT_RESULT", result.getAction());
        assertEquals(401, result.getIntExtra(EmbeddedEntitlementFailureHandler.RESULT_ENTITLEMENT_FAILED_ERROR_CODE, 0));
        assertEquals("vod8", result.getStringExtra(EmbeddedEntitlementFailureHandler.RESULT_ENTITLEMENT_FAILED_VIDEO_ID));
    }
}
