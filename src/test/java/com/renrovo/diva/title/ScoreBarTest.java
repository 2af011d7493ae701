package com.renrovo.diva.title;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: in match mode the title bar shows the teams of the score push collection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreBarTest {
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

    private String write(String path, String text) throws Exception {
        File f = new File(content.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.toURI().toString();
    }

    private static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        if (view instanceof TextView && view.isShown())
            result.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return result;
    }

    @Test
    public void titleBarShowsTheTeams() throws Exception {
        String voc = write("voc.xml", "<voc><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        write("vod8.xml", "<video><videoId>vod8</videoId><title>Samenvatting</title><assetId>a8</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod8.mp4</uri>"
                + "</videoSource></videoSources></video>");
        write("diva/push/config.json", "{\"root\": \"data/\", \"timeouts\": {\"score\": 200}}");
        write("diva/push/data/sentinel/a8.nl/score_Sentinel.json", "{\"p\": 0, \"g\": \"g1\", \"s\": 1}");
        write("diva/push/data/full/a8.nl/score_Full.json", "{\"p\": 0, \"c\": [{\"s\": \"\", \"k\": \"s1\", \"t\": \"2026-12-17T12:00:00Z\", \"i\": {\"Id\": \"s1\","
                + " \"HomeTeam\": {\"Id\": \"1\", \"Name\": \"Ajax\", \"AcronymName\": \"AJA\", \"Score\": 2},"
                + " \"AwayTeam\": {\"Id\": \"2\", \"Name\": \"Psv\", \"AcronymName\": \"PSV\", \"Score\": 1}}}]}");
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/vod8.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod8");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, true);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, new ConfigurationParser(host).parse("<settings>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + content.getRoot().toURI() + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + voc + "\"/></translations>"
                + "<pushEngine><parameter name=\"configPath\" value=\"http://diva.sportsnews.example/diva/push/config.json\"/>"
                + "<parameter name=\"lang\" value=\"nl\"/><parameter name=\"scoreCollectionName\" value=\"score\"/></pushEngine>"
                + "</settings>"));
        Diva diva = Robolectric.buildActivity(Diva.class, intent).setup().get();

        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 300 && !(shown.contains("AJAX") && shown.contains("PSV")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = texts(diva.getWindow().getDecorView());
            Thread.sleep(50);
        }
        assertTrue(shown.toString(), shown.contains("AJAX") && shown.contains("PSV"));
    }
}
