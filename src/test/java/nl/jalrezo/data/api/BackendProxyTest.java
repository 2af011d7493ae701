package nl.jalrezo.data.api;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import nl.fenralix.debug.DebugUtils;
import nl.fenralix.debug.model.Config;
import nl.jalrezo.data.api.general.EpgRequest;
import nl.jalrezo.data.db.model.epgslot.EpgSlotColumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's proxy setting (the debug library's EasyProxy host and port, applied at start) leads a
 * request of the app's own code, here the https EPG sync, to the backend stand-in's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendProxyTest {

    private Backend mBackend;

    @After
    public void stop() throws Exception {
        mBackend.close();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void proxySettingLeadsEpgSyncToBackend() throws Exception {
        File content = Files.createTempDirectory("content").toFile();
        Files.write(new File(content, "epg.json").toPath(), ("[{\"id\":1,\"stream_name\":\"Sports 1\",\"slots\":[{\"slot_id\":7,"
                + "\"episode\":\"Through the proxy\",\"onairtime\":1797519600,\"onairstop\":1797523200,\"duration\":60}]}]")
                .getBytes(StandardCharsets.UTF_8));
        mBackend = new Backend(content, 0);
        mBackend.trust();

        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("the-capitals-debug", Context.MODE_PRIVATE).edit().putString("EasyProxyHost", "localhost")
                .putString("EasyProxyIp", String.valueOf(mBackend.getPort())).commit();
        DebugUtils.init(app, "5.2", new Config());

        Bundle args = new Bundle();
        args.putLong("from", 1797465600L);
        args.putLong("to", 1797552000L);
        ContentProviderClient provider = app.getContentResolver().acquireContentProviderClient(EpgSlotColumns.CONTENT_URI);
        EpgRequest.sync(app, provider, args);

        Cursor slots = app.getContentResolver().query(EpgSlotColumns.CONTENT_URI, new String[]{EpgSlotColumns.EPISODE}, null, null, null);
        assertTrue(slots.moveToFirst());
        assertEquals("Through the proxy", slots.getString(0));
    }
}
