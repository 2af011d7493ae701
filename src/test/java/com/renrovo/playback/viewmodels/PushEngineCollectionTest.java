/*
 * Loads a midroll push collection as Diva does. A SmartPull config gives the root, and for each
 * scope a sentinel file, a full file and numbered fragment files are read from folders under it.
 * The first test binds the proxy's dependencies, starts the download, and then supplies the video
 * data whose asset id forms the scope. It polls until the collection reflects the full file with
 * the fragment applied. The second test builds the path provider alone to check how a split
 * pattern cuts the scope.
 */
package com.renrovo.playback.viewmodels;

import android.app.Application;

import com.renrovo.core.DataApprover;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IPushCollectionParser;
import com.renrovo.data.MidRollEntry;
import com.renrovo.data.MidRollEntryParser;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.ioc.TypeName;
import com.renrovo.diva.presentation.RunningDiva;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.pushengine.LanguageAwarePathProvider;
import com.renrovo.diva.pushengine.SmartPullConfig;
import com.renrovo.diva.pushengine.SmartPullConfigParser;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Behind the signature check: a push collection loaded from its SmartPull config, full file and fragments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushEngineCollectionTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void collectionFollowsFullAndFragments() throws Exception {
        run.file("push/config.json", "{\"root\": \"data/\", \"timeouts\": {\"midrolls\": 200}}");
        // Files sit under data/<kind>/asset8.en/, which is the scope asset8 joined with the
        // culture en.
        run.file("push/data/sentinel/asset8.en/midrolls_Sentinel.json", "{\"p\": 1, \"g\": \"g1\", \"s\": 1}");
        run.file("push/data/full/asset8.en/midrolls_Full.json", "{\"p\": 0, \"c\": [{\"s\": \"\", \"k\": \"m1\", \"t\": \"2026-01-01T00:00:00Z\","
                + " \"i\": {\"Id\": \"m1\", \"TimeCode\": \"2026-01-01T00:10:00Z\", \"TemplateType\": \"goal\"}}]}");
        // Fragment 1 brings m2 as a penalty plus an entry for m1 with a null item. After it, only
        // m2 is left, as the loop below expects.
        run.file("push/data/fragment/asset8.en/midrolls_Fragment_1.json", "[{\"e\": 2, \"s\": \"\", \"k\": \"m2\", \"t\": \"2026-01-01T00:20:00Z\","
                + " \"i\": {\"Id\": \"m2\", \"TimeCode\": \"2026-01-01T00:20:00Z\", \"TemplateType\": \"penalty\"}, \"o\": null},"
                + " {\"e\": 1, \"s\": \"\", \"k\": \"m1\", \"t\": \"2026-01-01T00:20:00Z\", \"i\": null, \"o\": null}]");
        Injector injector = RunningDiva.injector("<pushEngine><parameter name=\"configPath\" value=\"" + RunningDiva.CDN + "push/config.json\"/>"
                + "<parameter name=\"lang\" value=\"en\"/></pushEngine>");
        injector.bind(IFailureManager.class).to(FailureManager.class).asSingleton();
        ReplaySubject<VideoData> videoDatas = new ReplaySubject<VideoData>(1);
        injector.bind(new TypeName<IObservable<VideoData>>() {}).to(videoDatas).asSingleton();
        injector.bind(ILifeCycleManager.class).to(LifeCycleManager.class).asSingleton();
        injector.bind(IDataApprover.class).to(DataApprover.class).asSingleton();
        injector.bind(IPushCollectionParser.class).to(MidRollEntryParser.class).asSingleton();

        PushEngineProxy proxy = injector.getInstance(PushEngineProxy.class);
        // The asset id that the file paths need arrives only with the VideoData pushed after
        // getCollection.
        proxy.startToDownload();
        IPushCollection<MidRollEntry> midrolls = proxy.getCollection("midrolls", MidRollEntry.class);
        VideoData vd = new VideoData();
        vd.AssetID = "asset8";
        videoDatas.onNext(vd);

        List<String> ids = new ArrayList<String>();
        // Polls for up to 15 seconds in 100 ms steps, rebuilding the id list on each pass and
        // stopping once it is exactly m2:penalty. If that never happens, the assert after the loop
        // shows the last state seen.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            ids.clear();
            for (MidRollEntry e : midrolls) ids.add(e.Id + ":" + e.TemplateType);
            if (ids.size() == 1 && ids.get(0).equals("m2:penalty")) break;
        }
        assertEquals("[m2:penalty]", ids.toString());
        proxy.dispose();
    }

    @Test
    public void scopeSplitToItsEndLeavesNoEmptySegment() {
        // As getCollection builds the path provider: scope "asset8" with culture "en" is "asset8.en", split 4-5 to its end.
        SmartPullConfig config = new SmartPullConfigParser().parse("{\"root\": \"data/\", \"scopeSplitPattern\": \"4-5\"}");
        LanguageAwarePathProvider paths = new LanguageAwarePathProvider(config.root, config.scopes, config.scopeSplitPattern, "en");
        // asset8.en is cut into asse and t8.en. Since t8.en is exactly five characters, the split
        // ends at the scope's end and leaves no empty trailing segment. The path is root, then
        // full/, then the split scope, then midrolls_Full.json with the generation g1 as v.
        assertEquals("data/full/asse/t8.en/midrolls_Full.json?v=g1", paths.getFullPath("asset8", "midrolls", "g1"));
    }
}
