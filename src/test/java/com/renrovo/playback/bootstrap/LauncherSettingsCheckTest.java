/*
 * Runs the launcher module on its own injector and returns the first Configuration its settings
 * provider publishes for a given settings URL. Settings are served as files in a temporary folder,
 * so a missing file can be named without any server. Results are compared by identity with the
 * sentinel configurations for an invalid signature and for an empty download.
 */
package com.renrovo.playback.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.renrovo.core.LogCatProductLogger;
import com.renrovo.core.interfaces.IModule;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.common.ProductLogger;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.reactive.Observer;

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
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertSame;

/**
 * The launcher's settings path, set up as DivaLauncher.onCreate sets it up with the host's
 * placeholder master key: the settings file is downloaded, and one that is not signed for that key
 * is refused (a file that cannot be had gives the download sentinel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherSettingsCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Configuration launch(String url) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("CS1", "device");
        Injector injector = new Injector(NullLogger.instance);
        injector.setDisposeSingletons(true);
        IProductLogger divalogger = new ProductLogger(false, "standard");
        divalogger.registerLogProvider(new LogCatProductLogger());
        injector.bind(IProductLogger.class).to(divalogger).asSingleton();
        injector.bind(Context.class).and(Activity.class).to(activity).asSingleton();
        injector.bind(ILogger.class).to(NullLogger.instance).asSingleton();
        injector.bind(ModuleDivaLauncherConfig.class).to(new ModuleDivaLauncherConfig(url, "YOUR_DIVA_KEY", extras, false)).asSingleton();
        injector.bind(IModule.class).to(ModuleDivaLauncher.class).asSingleton();
        for (IModule m : injector.getAllInstances(IModule.class)) m.init();

        // A one-slot queue takes the first Configuration; offer drops any later one instead of
        // blocking the thread that publishes it.
        final BlockingQueue<Configuration> results = new ArrayBlockingQueue<Configuration>(1);
        injector.getInstance(ConfigurationSettingsProvider.class).subscribe(new Observer<Configuration>() {
            @Override
            public void onNext(Configuration c) {
                results.offer(c);
            }
        });
        // If nothing is published within 10 seconds, poll gives null, which then fails assertSame
        // against either sentinel.
        Configuration c = results.poll(10, TimeUnit.SECONDS);
        injector.dispose();
        return c;
    }

    private String serve(String content) throws Exception {
        // Writes the content to a fresh temporary file and returns its file: URI, which the
        // launcher downloads like any other URL.
        File f = folder.newFile();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f.toURI().toString();
    }

    @Test
    public void unsignedOrWronglySignedSettingsAreRefused() throws Exception {
        String settings = "<settings><videoData><parameter name=\"videoDataPath\" value=\"http://videodata.example/{Settings.CS1}.xml\"/></videoData></settings>";
        // Plain settings carry no signature and are refused.
        assertSame(Configuration.signature_invalid, launch(serve(settings)));
        // A DivaS signature comment that was not made for the configured key is refused as well.
        assertSame(Configuration.signature_invalid, launch(serve("<!--DivaS:AAAAAAAAAAAAAAAAAAAAAAAAAAA=-->" + settings)));
        // A file that does not exist yields the empty sentinel rather than the invalid-signature
        // one.
        assertSame(Configuration.empty, launch(new File(folder.getRoot(), "missing.xml").toURI().toString()));
    }
}
