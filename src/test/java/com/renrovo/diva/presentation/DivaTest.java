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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: Diva started as DivaLauncher starts it, with a parsed settings file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DivaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String file(String name, String content) throws Exception {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f.toURI().toString();
    }

    private Diva start(int assetState) throws Exception {
        String voc = file("voc.xml", "<voc><word tcode=\"diva_go_live\">Naar live</word>"
                + "<word tcode=\"diva_videodata_error\">Video niet beschikbaar</word><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        file("vod1.xml", "<video><videoId>vod1</videoId><title>Ajax - PSV</title><assetId>a1</assetId>"
                + "<assetState>" + assetState + "</assetState><timeCodeIn>20261217120000000</timeCodeIn>"
                + "<videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod1.mp4</uri></videoSource></videoSources></video>");
        String settings = "<settings><videoData><parameter name=\"videoDataPath\" value=\"" + folder.getRoot().toURI() + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + voc + "\"/></translations></settings>";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/vod1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Configuration conf = new ConfigurationParser(host).parse(settings);
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod1");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, false);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, conf);
        return Robolectric.buildActivity(Diva.class, intent).setup().get();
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
        if (view instanceof TextView && view.isShown())
            result.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return result;
    }

    @Test
    public void vodOpensWithTitleAndControls() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Diva diva = start(3);
        shows(diva, "xx");
        System.out.println("TEXTS " + texts(diva.getWindow().getDecorView()));
        assertTrue(shows(diva, "Ajax - PSV"));
        assertTrue(shows(diva, "Pause"));
    }
}
