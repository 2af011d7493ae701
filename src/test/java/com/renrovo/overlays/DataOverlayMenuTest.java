/*
 * Checks how overlay data becomes a left menu. The first test runs Diva with an overlay push item
 * whose overlay file has one PNG entry per target; the tablet target selects menu.xml, whose HAR
 * entries must appear as menu items. The second test builds an OverlayDataManager on a bare
 * injector. It asks the manager's selectors which PNG entry wins on a 1024x768 screen when two
 * tablet entries differ only in size.
 */
package com.renrovo.overlays;

import android.app.Application;

import com.renrovo.core.DataApprover;
import com.renrovo.core.LifeCycleManager;
import com.renrovo.core.interfaces.IDataApprover;
import com.renrovo.core.interfaces.ILifeCycleManager;
import com.renrovo.core.interfaces.IPushEngineProxy;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.Injector;
import com.renrovo.diva.ioc.TypeName;
import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ReplaySubject;
import com.renrovo.failure.FailureManager;
import com.renrovo.failure.interfaces.IFailureManager;
import com.renrovo.overlays.data.OverlayData;
import com.renrovo.overlays.data.OverlayDataManager;
import com.renrovo.playback.viewmodels.PushEngineProxy;

import org.joda.time.Instant;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Behind the signature check: the overlay push collection names an overlay file whose PNG entry for this device points at a HAR file; its entries become left menu items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataOverlayMenuTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void harEntriesOfTheMenuTrackShowInTheLeftMenu() throws Exception {
        // The push item's Id, o1, fills {O.ID} in dataFolderUrl, so its overlay file is
        // overlays/o1.xml.
        String push = run.push("ov", "overlayCollectionName", "{\"Id\": \"o1\", \"TrackID\": \"menu\", \"TimeCode\": \"2026-12-17T11:59:00Z\"}");
        run.file("overlays/o1.xml", "<OD><MsgID>o1</MsgID><TrackID>menu</TrackID>"
                + "<PNGOverlay Target=\"smartphone\" Alignment=\"TopRight\"><XMLUri>phone.xml</XMLUri></PNGOverlay>"
                + "<PNGOverlay Target=\"tablet\" Alignment=\"TopRight\"><XMLUri>menu.xml</XMLUri></PNGOverlay></OD>");
        // Only the tablet entry's file exists under render/, and phone.xml is never written. Menu
        // items showing at all therefore means the tablet entry was chosen and its XMLUri filled
        // {ResourceURI}.
        run.file("render/menu.xml", "<HARS><HAR title=\"Opstelling\" navigation_link=\"nav('lineup')\"/><HAR title=\"Statistieken\" navigation_link=\"nav('stats')\"/></HARS>");
        // The text returned by run.push is placed before the overlay settings, so both reach Diva
        // in one settings string.
        Diva diva = run.start(3, true, false, push + "<dataOverlays><parameter name=\"dataFolderUrl\" value=\"" + RunningDiva.CDN + "overlays/{O.ID}.xml\"/>"
                + "<parameter name=\"renderingFolderUrl\" value=\"" + RunningDiva.CDN + "render/{ResourceURI}\"/><parameter name=\"target\" value=\"tablet\"/></dataOverlays>");
        assertNotNull(RunningDiva.waitFor(diva, "Opstelling"));
        assertNotNull(RunningDiva.waitFor(diva, "Statistieken"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void theFirstPngEntryStaysWhenItFitsTheScreenBest() throws Exception {
        run.file("overlays/o1.xml", "<OD><MsgID>o1</MsgID><TrackID>menu</TrackID>"
                + "<PNGOverlay Target=\"tablet\" TargetWidth=\"960\" TargetHeight=\"720\"><XMLUri>menu.xml</XMLUri></PNGOverlay>"
                + "<PNGOverlay Target=\"tablet\" TargetWidth=\"640\" TargetHeight=\"480\"><XMLUri>small.xml</XMLUri></PNGOverlay></OD>");
        // dataFolderUrl names o1.xml directly with no {O.ID} placeholder, so the empty OverlayData
        // passed below needs no id to reach this file.
        Injector injector = RunningDiva.injector("<dataOverlays><parameter name=\"dataFolderUrl\" value=\"" + RunningDiva.CDN + "overlays/o1.xml\"/>"
                + "<parameter name=\"target\" value=\"tablet\"/></dataOverlays>");
        // The manager's dependencies are bound by hand, each as a singleton. The two
        // ReplaySubjects stay empty, so no video data or time is ever pushed to the manager.
        injector.bind(IFailureManager.class).to(FailureManager.class).asSingleton();
        injector.bind(new TypeName<IObservable<VideoData>>() {}).to(new ReplaySubject<VideoData>(1)).asSingleton();
        injector.bind(ILifeCycleManager.class).to(LifeCycleManager.class).asSingleton();
        injector.bind(IDataApprover.class).to(DataApprover.class).asSingleton();
        injector.bind(IPushEngineProxy.class).to(PushEngineProxy.class).asSingleton();
        injector.bind(new TypeName<IObservable<Instant>>() {}).to(new ReplaySubject<Instant>(1)).asSingleton();
        // The 960x720 entry differs from the screen by 64 and 48, the 640x480 one by 384 and 288.
        OverlayDataManager overlays = injector.getInstance(OverlayDataManager.class);
        // On the 1024x768 screen the 960x720 entry is closer in both dimensions than the later 640x480 one.
        assertEquals("menu.xml", overlays.getPngEntryFromOverlayEntrySelector().invoke(overlays.getOverlayEntryFromOverlayDataSelector().invoke(new OverlayData())).HARXMLUri);
    }
}
