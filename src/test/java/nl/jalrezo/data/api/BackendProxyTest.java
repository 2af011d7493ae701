package nl.jalrezo.data.api;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import nl.jalrezo.FoxApp;
import nl.jalrezo.data.api.general.EpgRequest;
import nl.jalrezo.data.db.model.epgslot.EpgSlotColumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's proxy setting (the debug library's EasyProxy host and port preferences, read by
 * DebugUtils at the app's start) leads a request of the app's own code, the https EPG sync, to
 * the backend stand-in's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendProxyTest.App.class)
public class BackendProxyTest {

    static Backend sBackend;

    /** FoxApp, started after its proxy preference was saved and the proxy's certificate trusted. */
    public static class App extends FoxApp {
        @Override
        public void onCreate() {
            try {
                File content = Files.createTempDirectory("content").toFile();
                Files.write(new File(content, "epg.json").toPath(), ("[{\"id\":1,\"stream_name\":\"Sports 1\",\"slots\":[{\"slot_id\":7,"
                        + "\"episode\":\"Through the proxy\",\"onairtime\":1797519600,\"onairstop\":1797523200,\"duration\":60}]}]")
                        .getBytes(StandardCharsets.UTF_8));
                sBackend = new Backend(content, 0);
                sBackend.trust();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            getSharedPreferences("the-capitals-debug", Context.MODE_PRIVATE).edit().putString("EasyProxyHost", "localhost")
                    .putString("EasyProxyIp", String.valueOf(sBackend.getPort())).commit();
            super.onCreate();
        }
    }

    @After
    public void stop() throws Exception {
        sBackend.close();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void proxySettingLeadsEpgSyncToBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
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
