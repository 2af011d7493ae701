package com.renrovo.diva.tdmfvideolist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the related-video list that the player's menu opens shows the MRSS feed the backend serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoListTest {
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

    private static List<TextView> views(View view) {
        List<TextView> result = new ArrayList<TextView>();
        if (view instanceof TextView && view.isShown())
            result.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                result.addAll(views(((ViewGroup) view).getChildAt(i)));
        return result;
    }

    private static TextView shown(Activity activity, String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            // the overlay manager runs its commits 1 ms later on the main looper, so its clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (TextView v : views(activity.getWindow().getDecorView()))
                if (v.getText().toString().equals(text))
                    return v;
            Thread.sleep(50);
        }
        return null;
    }

    private static void open(Activity activity, String menuEntry) throws Exception {
        TextView entry = shown(activity, menuEntry);
        ListView menu = (ListView) entry.getParent();
        menu.performItemClick(entry, menu.getPositionForView(entry), 0);
    }

    @Test
    public void menuOpensTheListOfTheFeed() throws Exception {
        file("voc.xml", "<voc><word tcode=\"diva_related\">Meer video's</word><word tcode=\"diva_goals\">Doelpunten</word></voc>");
        file("vod1.xml", "<video><videoId>vod1</videoId><title>Ajax - PSV</title><assetId>a1</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod1.mp4</uri>"
                + "</videoSource></videoSources></video>");
        file("related.xml", "<rss><channel><item><title>Samenvatting Ajax</title><id>v11</id></item>"
                + "<item><title>Interview trainer</title><id>v12</id></item></channel></rss>");
        file("goals.json", "{\"ID\": \"goals\", \"Sections\": [{\"ID\": \"content\", \"Items\": [{\"ID\": \"v21\", \"Title\": \"Goal Suarez\"}]}]}");
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/vod1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod1");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, false);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, new ConfigurationParser(host).parse("<settings>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + CDN + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + CDN + "voc.xml\"/></translations>"
                + "<videoLists><items><item><parameter name=\"feedUrl\" value=\"" + CDN + "related.xml\"/><parameter name=\"wordTag\" value=\"diva_related\"/>"
                + "<parameter name=\"feedFormat\" value=\"mrss\"/></item><item><parameter name=\"feedUrl\" value=\"" + CDN + "goals.json\"/>"
                + "<parameter name=\"wordTag\" value=\"diva_goals\"/><parameter name=\"feedFormat\" value=\"tdmf\"/></item></items></videoLists></settings>"));
        Diva diva = Robolectric.buildActivity(Diva.class, intent).setup().get();

        open(diva, "MEER VIDEO'S");
        assertNotNull(shown(diva, "Samenvatting Ajax"));
        assertNotNull(shown(diva, "Interview trainer"));
        open(diva, "DOELPUNTEN");
        assertNotNull(shown(diva, "Goal Suarez"));
    }
}
