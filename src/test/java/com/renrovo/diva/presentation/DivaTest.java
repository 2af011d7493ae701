package com.renrovo.diva.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfigurationParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: Diva started as DivaLauncher starts it, with a parsed settings file; its files come from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DivaTest {
    private static final String CDN = "http://diva.sportsnews.example/diva/";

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

    private void file(String name, String text) throws Exception {
        File f = new File(content.getRoot(), "diva/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private Diva start(int assetState, String dvrType) throws Exception {
        file("voc.xml", "<voc><word tcode=\"diva_go_live\">Naar live</word>"
                + "<word tcode=\"diva_videodata_error\">Video niet beschikbaar</word><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        file("vod1.xml", "<video><videoId>vod1</videoId><title>Ajax - PSV</title><assetId>a1</assetId>"
                + "<assetState>" + assetState + "</assetState><timeCodeIn>20261217120000000</timeCodeIn>"
                + "<videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod1.mp4</uri><DVRType>" + dvrType + "</DVRType></videoSource></videoSources></video>");
        String settings = "<settings><videoData><parameter name=\"videoDataPath\" value=\"" + CDN + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + CDN + "voc.xml\"/></translations></settings>";
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/vod1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Configuration conf = new ConfigurationParser(host).parse(settings);
        // the extras DivaLauncher.startDiva passes after a passed check
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod1");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, false);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, conf);
        return Robolectric.buildActivity(Diva.class, intent).setup().get();
    }

    private static View button(Activity activity, String text) {
        for (TextView v : views(activity.getWindow().getDecorView()))
            if (v.getText().toString().equals(text))
                return v;
        return null;
    }

    private static boolean shows(Activity activity, String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (texts(activity.getWindow().getDecorView()).contains(text))
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        for (TextView v : views(view))
            result.add(v.getText().toString());
        return result;
    }

    private static List<TextView> views(View view) {
        List<TextView> result = new ArrayList<TextView>();
        if (view instanceof TextView && view.isShown())
            result.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                result.addAll(views(((ViewGroup) view).getChildAt(i)));
        return result;
    }

    @Test
    public void vodOpensPlayingWithTitleAndControls() throws Exception {
        Diva diva = start(3, "");
        assertTrue(shows(diva, "Ajax - PSV"));
        assertTrue(shows(diva, "Pause"));
        assertTrue(shows(diva, "-01:00"));
    }

    @Test
    public void vodPausesSeeksAndEnds() throws Exception {
        Diva diva = start(3, "");
        assertTrue(shows(diva, "Pause"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(shows(diva, "00:25"));
        button(diva, "Back").performClick();
        assertTrue(shows(diva, "00:15"));
        button(diva, "Pause").performClick();
        assertTrue(shows(diva, "Play"));
        button(diva, "Play").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        for (int i = 0; i < 100 && !diva.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(diva.isFinishing());
    }

    @Test
    public void liveStartsAtTheLiveEdgeWithItsTranslatedCaption() throws Exception {
        Diva diva = start(2, "full");
        assertTrue(shows(diva, "NAAR LIVE"));
        assertTrue(shows(diva, "Pause"));
    }

    @Test
    public void wrongAssetStateEndsWithTheVideoDataFailure() throws Exception {
        Diva diva = start(4, "");
        assertTrue(shows(diva, "Video niet beschikbaar"));
        button(diva, "Sluiten").performClick();
        for (int i = 0; i < 100 && !diva.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(5005, shadowOf(diva).getResultCode());
    }
}
