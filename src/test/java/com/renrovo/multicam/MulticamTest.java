package com.renrovo.multicam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovo.core.DivaBaseActivity;
import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.DivaLauncher;
import com.renrovo.diva.presentation.MulticamActivity;
import com.renrovo.diva.timeline.models.MulticamMarker;
import com.renrovo.diva.timeline.overlay.ModuleTimelineConfig;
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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: a running Diva opens multicam with a timeline marker's videos; its list shows the cameras of the feed the backend serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MulticamTest {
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

    private void video(String id, String title) throws Exception {
        file(id + ".xml", "<video><videoId>" + id + "</videoId><title>" + title + "</title><assetId>" + id + "</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/" + id + ".mp4</uri>"
                + "</videoSource></videoSources></video>");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + id + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static TimelineEntry.VideoReference camera(String cameraId, String videoId) {
        TimelineEntry.VideoReference reference = new TimelineEntry.VideoReference();
        reference.CameraId = cameraId;
        reference.VideoId = videoId;
        return reference;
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

    private static List<String> shown(Activity activity, String... wanted) throws Exception {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 200 && !shown.containsAll(Arrays.asList(wanted)); i++) {
            // the overlay manager runs its commits 1 ms later on the main looper, so its clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown = texts(activity.getWindow().getDecorView());
            Thread.sleep(50);
        }
        return shown;
    }

    @Test
    public void markerOpensMulticamWithTheCamerasOfTheFeed() throws Exception {
        file("voc.xml", "<voc><word tcode=\"diva_label_multicam\">Camera</word><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        video("vod1", "Ajax - PSV");
        video("c1", "Achter het doel");
        video("c2", "Tribune");
        file("multicam.xml", "<rss><channel><item><id>c1</id><title>Achter het doel</title></item>"
                + "<item><id>c2</id><title>Tribune</title></item></channel></rss>");
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));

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
                + "<multicam><parameter name=\"videoListURL\" value=\"" + CDN + "multicam.xml\"/></multicam></settings>"));
        Diva diva = Robolectric.buildActivity(Diva.class, intent).setup().get();
        assertTrue(shown(diva, "Ajax - PSV").contains("Ajax - PSV"));

        // what the timeline's markers do with a multicam marker: run the command Diva gave the timeline
        Field field = DivaBaseActivity.class.getDeclaredField("injector");
        field.setAccessible(true);
        ModuleTimelineConfig timeline = ((Injector) field.get(diva)).getInstance(ModuleTimelineConfig.class);
        timeline.commandMulticam.execute(new MulticamMarker(0.5f, Arrays.asList(camera("cam1", "c1"), camera("cam2", "c2")), null, "m1"));
        Intent opened = shadowOf(diva).getNextStartedActivity();
        assertEquals(MulticamActivity.class.getName(), opened.getComponent().getClassName());

        MulticamActivity multicam = Robolectric.buildActivity(MulticamActivity.class, opened).setup().get();
        List<String> shown = shown(multicam, "Achter het doel", "Tribune", "Camera");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Achter het doel", "Tribune", "Camera")));
    }
}
