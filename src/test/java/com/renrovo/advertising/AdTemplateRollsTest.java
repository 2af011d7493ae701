package com.renrovo.advertising;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.playback.bootstrap.ConfigurationParser;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.settings.ISettingsProvider;
import com.renrovo.settings.SettingsProvider;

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
import java.util.Arrays;
import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Behind the signature check: the pre-, mid- and post-roll ads that the settings' ad template gives a video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTemplateRollsTest {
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

    @Test
    public void rollsComeFromTheTemplateOfTheVideo() throws Exception {
        File diva = content.newFolder("diva");
        Files.write(new File(diva, "ads.xml").toPath(), ("<templates>"
                + "<template name=\"Match pre\" key=\"match\" typeKey=\"PRE\"><target key=\"ONDEMAND\" language=\"nl\"><items>"
                + "<item attributes=\"http://ads.example/vast/pre1.xml\"/><item attributes=\"http://ads.example/vast/pre2.xml\"/></items></target>"
                + "<target key=\"LIVE\"><items><item attributes=\"http://ads.example/vast/live.xml\"/></items></target></template>"
                + "<template name=\"Match mid\" key=\"goal\" typeKey=\"MID\"><target key=\"*\" language=\"en\"><items>"
                + "<item attributes=\"http://ads.example/vast/mid-{V.ID}.xml\"/></items></target></template>"
                + "<template name=\"Match post\" key=\"match\" typeKey=\"POS\"><target key=\"*\"><items>"
                + "<item attributes=\"http://ads.example/vast/post.xml\"/></items></target></template>"
                + "</templates>").getBytes(StandardCharsets.UTF_8));
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ISettingsProvider settings = new SettingsProvider(activity);
        Injector injector = new Injector(NullLogger.instance);
        injector.bind(IProductLogger.class).to(new ProductLogger(false, "standard")).asSingleton();
        injector.bind(Context.class).and(Activity.class).to(activity).asSingleton();
        injector.bind(ILogger.class).to(NullLogger.instance).asSingleton();
        injector.bind(ISettingsProvider.class).to(settings).asSingleton();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        com.renrovo.playback.bootstrap.Configuration conf = new ConfigurationParser(activity).parse("<settings><advertisement>"
                + "<parameter name=\"adTemplatePath\" value=\"http://diva.sportsnews.example/diva/ads.xml\"/></advertisement></settings>");
        injector.bind(ModuleDivaConfig.class).to(new ModuleDivaConfig(new Subject<Boolean>(), "", "", 0, 0, 0, 0,
                false, false, false, null, conf)).asSingleton();
        injector.getInstance(ConfiguratorInterpreterCore.class).settingsInterpreter(conf);
        injector.getInstance(IPathComposer.class).setEntry("V.ID", "vod8003");

        IAdvertisingIdentifierProvider ads = injector.getInstance(AdvertisingIdentifierProvider.class);
        VideoData vod = new VideoData();
        vod.assetState = VideoData.ONDEMAND;
        vod.preroll = "match";
        vod.postroll = "match";
        assertEquals(Arrays.asList("http://ads.example/vast/pre1.xml", "http://ads.example/vast/pre2.xml"), ads.getPrerolls(vod));
        assertEquals("nl", ads.getLang());
        assertEquals(Collections.singletonList("http://ads.example/vast/mid-vod8003.xml"), ads.getMidrolls(vod, "goal"));
        assertEquals("Match mid", ads.getID());
        assertEquals(Collections.singletonList("http://ads.example/vast/post.xml"), ads.getPostrolls(vod));
        VideoData live = new VideoData();
        live.assetState = VideoData.LIVE;
        live.preroll = "match";
        assertEquals(Collections.singletonList("http://ads.example/vast/live.xml"), ads.getPrerolls(live));
        assertEquals(Collections.emptyList(), ads.getMidrolls(vod, "penalty"));
    }
}
