package com.renrovo.analytics;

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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    public TemporaryFolder content = new TemporaryFolder();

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

    private static List<String> logs(String tag) {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.msg);
        return logs;
    }

    @Test
    public void pauseIsSentAsMapped() throws Exception {
        String voc = write("voc.xml", "<voc><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        String mapping = write("ga.xml", "<actions><track type=\"video.pause\"><event category=\"Video\" action=\"pause-{videoId}\"/>"
                + "<dimension index=\"2\" value=\"{assetId}\"/></track></actions>");
        write("vod8.xml", "<video><videoId>vod8</videoId><title>Ajax - PSV</title><assetId>a8</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod8.mp4</uri>"
                + "</videoSource></videoSources></video>");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/vod8.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod8");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, false);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, new ConfigurationParser(host).parse("<settings>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + content.getRoot().toURI() + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + voc + "\"/></translations>"
                + "<tracking><items><item><parameter name=\"type\" value=\"GA\"/><parameter name=\"configurationURL\" value=\"" + mapping + "\"/>"
                + "<parameter name=\"setting1\" value=\"UA-8\"/></item></items></tracking>"
                + "<mediaTracking><items><item><parameter name=\"type\" value=\"Conviva\"/><parameter name=\"setting4\" value=\"cdn-x\"/>"
                + "<parameter name=\"setting5\" value=\"ck-1\"/><parameter name=\"setting6\" value=\"Diva {p.Platform}\"/></item>"
                + "<item><parameter name=\"type\" value=\"akamai\"/><parameter name=\"setting1\" value=\"http://beacons.example/b.xml\"/></item>"
                + "</items></mediaTracking></settings>"));
        Diva diva = Robolectric.buildActivity(Diva.class, intent).setup().get();

        TextView pause = null;
        for (int i = 0; i < 200 && pause == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause = find(diva.getWindow().getDecorView(), "Pause");
            Thread.sleep(50);
        }
        assertNotNull(pause);
        assertTrue(logs("Conviva").toString(), logs("Conviva").contains("ck-1 session 1 {cdnName=cdn-x, playerName=Diva Android, viewerId=DivaUser}"));
        assertTrue(logs("Akamai").toString(), logs("Akamai").contains("http://beacons.example/b.xml session started"));
        pause.performClick();
        for (int i = 0; i < 100 && logs("GoogleAnalytics").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(logs("GoogleAnalytics").toString(), logs("GoogleAnalytics").contains("hit {&cd2=a8, &tid=UA-8, action=pause-vod8, category=Video}"));
    }
}
