package com.renrovo.diva.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfigurationParser;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Test rule: the backend stand-in serving files the test writes, and Diva started behind the check as DivaLauncher starts it. */
public class RunningDiva extends ExternalResource {
    public static final String CDN = "http://diva.sportsnews.example/diva/";
    private final TemporaryFolder content = new TemporaryFolder();
    private final String[] proxy = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
    private Backend backend;

    @Override
    protected void before() throws Throwable {
        content.create();
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    @Override
    protected void after() {
        if (proxy[0] == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", proxy[0]);
        if (proxy[1] == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", proxy[1]);
        try { backend.close(); } catch (Exception e) { throw new RuntimeException(e); }
        content.delete();
    }

    /** Writes a file that the backend serves at CDN + name. */
    public void file(String name, String text) throws Exception {
        File f = new File(content.getRoot(), "diva/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a push-engine collection of asset a1 holding the items (JSON objects); returns the pushEngine settings section naming it by the setting. */
    public String push(String collection, String setting, String... items) throws Exception {
        StringBuilder full = new StringBuilder("{\"p\": 0, \"c\": [");
        for (int i = 0; i < items.length; i++)
            full.append(i == 0 ? "" : ",").append("{\"s\": \"\", \"k\": \"k" + i + "\", \"t\": \"2026-12-17T12:00:00Z\", \"i\": ").append(items[i]).append("}");
        file("push/config.json", "{\"root\": \"data/\", \"timeouts\": {\"" + collection + "\": 200}}");
        file("push/data/sentinel/a1.nl/" + collection + "_Sentinel.json", "{\"p\": 0, \"g\": \"g1\", \"s\": 1}");
        file("push/data/full/a1.nl/" + collection + "_Full.json", full.append("]}").toString());
        return "<pushEngine><parameter name=\"configPath\" value=\"" + CDN + "push/config.json\"/><parameter name=\"lang\" value=\"nl\"/>"
                + "<parameter name=\"" + setting + "\" value=\"" + collection + "\"/></pushEngine>";
    }

    /** A 60 s VOD (assetState 3) or live stream (2) videoId ("v1" unless set) with asset id "a1", and Diva opened on it with the given settings sections; words from voc.xml if the test wrote it. */
    public Diva start(int assetState, boolean tablet, boolean match, String sections) throws Exception {
        if (!new File(content.getRoot(), "diva/voc.xml").exists())
            file("voc.xml", "<voc><word tcode=\"diva_error_button_ok\">Sluiten</word></voc>");
        file(videoId + ".xml", "<video><videoId>" + videoId + "</videoId><title>Ajax - PSV</title><assetId>a1</assetId><assetState>" + assetState + "</assetState>"
                + "<timeCodeIn>20261217120000000</timeCodeIn><videoSources><videoSource format=\"MP4\"><uri>http://media.example/v1.mp4</uri>"
                + "</videoSource></videoSources></video>");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/v1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, Diva.class);
        intent.putExtra(Diva.EXTRA_VIDEOID, videoId);
        intent.putExtra(Diva.EXTRA_MODE_SMARTPHONE, !tablet);
        intent.putExtra(Diva.EXTRA_MODE_MATCH, match);
        for (String cs : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4, DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6})
            intent.putExtra(cs, "");
        intent.putExtras(extras);
        intent.putExtra(Diva.EXTRA_CONFIGURATION, new ConfigurationParser(host).parse("<settings>"
                + "<videoData><parameter name=\"videoDataPath\" value=\"" + CDN + "{V.ID}.xml\"/></videoData>"
                + "<translations><parameter name=\"vocabularySource\" value=\"" + CDN + "voc.xml\"/></translations>" + sections + "</settings>"));
        player = Robolectric.buildActivity(Diva.class, intent);
        return player.setup().get();
    }

    /** Idles the main looper until a shown text view of the activity has the text; null after 15 s. */
    public static TextView waitFor(Activity activity, String text) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (TextView v : texts(activity.getWindow().getDecorView()))
                if (v.getText().toString().equals(text))
                    return v;
            Thread.sleep(50);
        }
        return null;
    }

    /** Taps the list row that holds the view, as a finger on a list item does. */
    public static void tapItem(View item) {
        View row = item;
        while (!(row.getParent() instanceof ListView))
            row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public static List<TextView> texts(View view) {
        List<TextView> result = new ArrayList<TextView>();
        if (view instanceof TextView && view.isShown())
            result.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return result;
    }

    /** The player that start opened last, for a test to end it as Android ends a finished activity. */
    public ActivityController<Diva> player;

    /** The id of the video that start opens. */
    public String videoId = "v1";

    /** Extras that start adds to Diva's intent, as the app's launcher passes them. */
    public final Bundle extras = new Bundle();

    /** Writes a content file of the backend (JSON at its root, read at its start) and starts the backend again over it. */
    public void content(String name, String json) throws Exception {
        Files.write(new File(content.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        backend.close();
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    /** An injector holding what the player's modules take from Diva, with the settings sections parsed and run through the core interpreter as Diva does. */
    public static Injector injector(String sections) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Injector injector = new Injector(NullLogger.instance);
        injector.bind(IProductLogger.class).to(new ProductLogger(false, "standard")).asSingleton();
        injector.bind(Context.class).and(Activity.class).to(activity).asSingleton();
        injector.bind(ILogger.class).to(NullLogger.instance).asSingleton();
        injector.bind(ISettingsProvider.class).to(new SettingsProvider(activity)).asSingleton();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        Configuration conf = new ConfigurationParser(activity).parse("<settings>" + sections + "</settings>");
        injector.bind(ModuleDivaConfig.class).to(new ModuleDivaConfig(new Subject<Boolean>(), "", "", 0, 0, 0, 0,
                false, false, false, null, conf)).asSingleton();
        injector.getInstance(ConfiguratorInterpreterCore.class).settingsInterpreter(conf);
        return injector;
    }
}
