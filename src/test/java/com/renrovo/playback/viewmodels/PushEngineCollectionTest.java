package com.renrovo.playback.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.renrovo.core.DataApprover;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IPushCollectionParser;
import com.renrovo.data.MidRollEntry;
import com.renrovo.data.MidRollEntryParser;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.ioc.TN;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.playback.bootstrap.Configuration;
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
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Behind the signature check: a push collection loaded from its SmartPull config, full file and fragments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushEngineCollectionTest {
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

    private void write(String path, String text) throws Exception {
        File f = new File(content.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void collectionFollowsFullAndFragments() throws Exception {
        write("diva/push/config.json", "{\"root\": \"data/\", \"timeouts\": {\"midrolls\": 200}}");
        write("diva/push/data/sentinel/asset8.en/midrolls_Sentinel.json", "{\"p\": 1, \"g\": \"g1\", \"s\": 1}");
        write("diva/push/data/full/asset8.en/midrolls_Full.json", "{\"p\": 0, \"c\": [{\"s\": \"\", \"k\": \"m1\", \"t\": \"2026-01-01T00:00:00Z\","
                + " \"i\": {\"Id\": \"m1\", \"TimeCode\": \"2026-01-01T00:10:00Z\", \"TemplateType\": \"goal\"}}]}");
        write("diva/push/data/fragment/asset8.en/midrolls_Fragment_1.json", "[{\"e\": 2, \"s\": \"\", \"k\": \"m2\", \"t\": \"2026-01-01T00:20:00Z\","
                + " \"i\": {\"Id\": \"m2\", \"TimeCode\": \"2026-01-01T00:20:00Z\", \"TemplateType\": \"penalty\"}, \"o\": null},"
                + " {\"e\": 1, \"s\": \"\", \"k\": \"m1\", \"t\": \"2026-01-01T00:20:00Z\", \"i\": null, \"o\": null}]");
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
        injector.bind(IFailureManager.class).to(FailureManager.class).asSingleton();
        Configuration conf = new ConfigurationParser(activity).parse("<settings><pushEngine>"
                + "<parameter name=\"configPath\" value=\"http://diva.sportsnews.example/diva/push/config.json\"/>"
                + "<parameter name=\"lang\" value=\"en\"/></pushEngine></settings>");
        injector.bind(ModuleDivaConfig.class).to(new ModuleDivaConfig(new Subject<Boolean>(), "", "", 0, 0, 0, 0,
                false, false, false, null, conf)).asSingleton();
        injector.getInstance(ConfiguratorInterpreterCore.class).settingsInterpreter(conf);
        ReplaySubject<VideoData> videoDatas = new ReplaySubject<VideoData>(1);
        injector.bind(new TN<IObservable<VideoData>>() {}).to(videoDatas).asSingleton();
        injector.bind(ILifeCycleManager.class).to(LifeCycleManager.class).asSingleton();
        injector.bind(IDataApprover.class).to(DataApprover.class).asSingleton();
        injector.bind(IPushCollectionParser.class).to(MidRollEntryParser.class).asSingleton();

        PushEngineProxy proxy = injector.getInstance(PushEngineProxy.class);
        proxy.startToDownload();
        IPushCollection<MidRollEntry> midrolls = proxy.getCollection("midrolls", MidRollEntry.class);
        VideoData vd = new VideoData();
        vd.AssetID = "asset8";
        videoDatas.onNext(vd);

        List<String> ids = new ArrayList<String>();
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ids.clear();
            for (MidRollEntry e : midrolls) ids.add(e.Id + ":" + e.TemplateType);
            if (ids.size() == 1 && ids.get(0).equals("m2:penalty")) break;
        }
        assertEquals("[m2:penalty]", ids.toString());
        proxy.dispose();
    }
}
