package com.renrovo.overlays;

import android.app.Application;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;

/** Behind the signature check: the overlay push collection names an overlay file whose PNG entry for this device points at a HAR file; its entries become left menu items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataOverlayMenuTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void harEntriesOfTheMenuTrackShowInTheLeftMenu() throws Exception {
        String push = run.push("ov", "overlayCollectionName", "{\"Id\": \"o1\", \"TrackID\": \"menu\", \"TimeCode\": \"2026-12-17T11:59:00Z\"}");
        run.file("overlays/o1.xml", "<OD><MsgID>o1</MsgID><TrackID>menu</TrackID>"
                + "<PNGOverlay Target=\"smartphone\" Alignment=\"TopRight\"><XMLUri>phone.xml</XMLUri></PNGOverlay>"
                + "<PNGOverlay Target=\"tablet\" Alignment=\"TopRight\"><XMLUri>menu.xml</XMLUri></PNGOverlay></OD>");
        run.file("render/menu.xml", "<HARS><HAR title=\"Opstelling\" navigation_link=\"nav('lineup')\"/><HAR title=\"Statistieken\" navigation_link=\"nav('stats')\"/></HARS>");
        Diva diva = run.start(3, true, false, push + "<dataOverlays><parameter name=\"dataFolderUrl\" value=\"" + RunningDiva.CDN + "overlays/{O.ID}.xml\"/>"
                + "<parameter name=\"renderingFolderUrl\" value=\"" + RunningDiva.CDN + "render/{ResourceURI}\"/><parameter name=\"target\" value=\"tablet\"/></dataOverlays>");
        assertNotNull(RunningDiva.waitFor(diva, "Opstelling"));
        assertNotNull(RunningDiva.waitFor(diva, "Statistieken"));
    }
}
