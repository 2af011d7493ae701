package nl.fenralix.debug;

import android.app.Application;
import android.content.Context;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** Test rule: the backend stand-in serving an update answer, reached through the proxy setting as the debug settings screen stores it. */
public class ProxiedBackend extends ExternalResource {

    private final TemporaryFolder mContent = new TemporaryFolder();
    private Backend mBackend;

    /** Serves the update.json content, stores the proxy setting and starts DebugUtils, which applies it. */
    public Application start(String update) throws Exception {
        mContent.create();
        Files.write(mContent.newFile("update.json").toPath(), update.getBytes(StandardCharsets.UTF_8));
        mBackend = new Backend(mContent.getRoot(), 0);
        mBackend.trust();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("the-capitals-debug", Context.MODE_PRIVATE).edit().putString("EasyProxyHost", "localhost")
                .putString("EasyProxyIp", String.valueOf(mBackend.getPort())).commit();
        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        return app;
    }

    /** Writes another file to the content the stand-in serves. */
    public void write(String name, String text) throws IOException {
        Files.write(new File(mContent.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void after() {
        try {
            mBackend.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        mContent.delete();
    }
}
