package com.renrovo.chromecastbutton;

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

/** Behind the signature check: the player's cast button reaches the app's cast receiver, which asks the player for its cast pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastButtonTest {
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

    @Test
    public void castButtonAsksTheAppToCast() throws Exception {
        String voc = write("voc.xml", "<voc><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        write("vod8.xml", "<video><videoId>vod8</videoId><title>Ajax - PSV</title><assetId>a8</assetId><assetState>3</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/vod8.mp4</uri>"
                + "</videoSource></videoSources></video>");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/vod8.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the app does at its start
        nl.jalrezo.cast.CastFacade.init(host);
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, "vod8");
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, false);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, false);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtra(Diva.EXTRA_CONFIGURATION, new ConfigurationParser(host).parse("<settings>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + content.getRoot().toURI() + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + voc + "\"/></translations></settings>"));
        Diva diva = Robolectric.buildActivity(Diva.class, intent).setup().get();

        TextView cast = null;
        for (int i = 0; i < 200 && (cast == null || find(diva.getWindow().getDecorView(), "Pause") == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            cast = find(diva.getWindow().getDecorView(), "Cast");
            Thread.sleep(50);
        }
        assertNotNull(cast);
        cast.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf((Application) diva.getApplicationContext()).getBroadcastIntents()) {
            actions.add(sent.getAction() + (sent.hasExtra("diva.cast.videoid") ? ":" + sent.getStringExtra("diva.cast.videoid") : ""));
        }
        assertTrue(actions.toString(), actions.contains("com.renrovo.diva.chromecast.button.pressed:vod8"));
        assertTrue(actions.toString(), actions.contains("com.renrovo.diva.chromecast.on.chromecast.popup.requested"));
    }
}
