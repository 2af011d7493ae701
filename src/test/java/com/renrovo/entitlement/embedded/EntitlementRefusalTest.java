package com.renrovo.entitlement.embedded;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.ITimeParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.common.TimeSpanMillisecondsParser;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.entitlement.interfaces.IEntitlementChecker;
import com.renrovo.failure.Failure;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureCollector;
import com.renrovo.failure.interfaces.IFailureHandler;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.path.IPathComposer;
import com.renrovo.path.PathComposer;
import com.renrovo.playback.bootstrap.Configuration;
import com.renrovo.playback.bootstrap.ConfigurationParser;
import com.renrovo.playback.bootstrap.ConfiguratorInterpreterCore;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;
import com.renrovo.playback.interfaces.IVideoSourceProtectorEntitlement;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the entitlement service refuses a video to an unknown session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitlementRefusalTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();
    private Backend backend;

    @After
    public void stop() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.close();
    }

    @Test
    public void refusalRaisesTheServiceFailure() throws Exception {
        Files.write(new File(content.getRoot(), "users.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(content.getRoot(), "articles.json").toPath(), ("[{\"id\": 1, \"video\": {\"id\": 8, \"rights\": \"premium\","
                + " \"diva_settings\": {\"video_id\": \"vod8\"}}}]").getBytes(StandardCharsets.UTF_8));
        backend = new Backend(content.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));

        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("entitlementSessionCredentials", "expired-session")).setup().get();
        ISettingsProvider settings = new SettingsProvider(activity);
        Injector injector = new Injector(NullLogger.instance);
        injector.bind(IProductLogger.class).to(new ProductLogger(false, "standard")).asSingleton();
        injector.bind(Context.class).and(Activity.class).to(activity).asSingleton();
        injector.bind(ILogger.class).to(NullLogger.instance).asSingleton();
        injector.bind(ISettingsProvider.class).to(settings).asSingleton();
        injector.bind(IPathComposer.class).to(PathComposer.class).asSingleton();
        injector.bind(ITimeParser.class).to(TimeSpanMillisecondsParser.class).asSingleton();
        injector.bind(IFailureManager.class).and(IFailureCollector.class).to(FailureManager.class).asSingleton();
        Configuration conf = new ConfigurationParser(activity).parse("<settings><entitlementCheck>"
                + "<parameter name=\"entitlementCallPath\" value=\"http://diva.sportsnews.example/entitlement/open\"/>"
                + "<parameter name=\"heartBeatCallPath\" value=\"http://diva.sportsnews.example/entitlement/heartbeat\"/>"
                + "</entitlementCheck></settings>");
        injector.bind(ModuleDivaConfig.class).to(new ModuleDivaConfig(new Subject<Boolean>(), "", "", 0, 0, 0, 0,
                false, false, false, null, conf)).asSingleton();
        injector.getInstance(ConfiguratorInterpreterCore.class).settingsInterpreter(conf);
        // as Diva binds it
        injector.bind(ModuleEmbeddedEntitlementConfig.class).to(new ModuleEmbeddedEntitlementConfig()).asSingleton();
        injector.bind(IModule.class).to(ModuleEmbeddedEntitlement.class).asSingleton();
        injector.getAllInstances(IModule.class);
        final List<EmbeddedEntitlementFailure> failures = new ArrayList<EmbeddedEntitlementFailure>();
        injector.getInstance(IFailureManager.class).registerFailureHandlerLoosely(EmbeddedEntitlementFailure.class,
                new IFailureHandler<EmbeddedEntitlementFailure>() {
                    @Override
                    public void onFailure(EmbeddedEntitlementFailure failure) {
                        failures.add(failure);
                    }
                }, Failure.Severity.Trivial);

        IEntitlementChecker checker = injector.getInstance(IEntitlementChecker.class);
        assertSame(checker, injector.getInstance(IVideoSourceProtectorEntitlement.class));
        VideoData vd = new VideoData();
        vd.videoid = "vod8";
        vd.AssetID = "asset8";
        assertFalse(checker.open(vd));
        // a checker that failed stays closed until reset
        assertFalse(checker.open(vd));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertEquals(401, failures.get(0).returnCode);
        assertEquals("02", failures.get(0).action);
        assertEquals("vod8", failures.get(0).videoId);
        assertEquals("premium", failures.get(0).actionParameters);
    }
}
