/*
 * A JUnit rule that starts the app's data layer for each test and lets the test write JSON content
 * files into a temporary folder. It then runs a Backend over that folder and points the JVM's HTTP
 * and HTTPS proxy properties at it, so the app's requests are answered from those files. Tests
 * call serve for each file, then start, and only after that sync, logIn or the app's request
 * classes. after clears the proxy properties, closes the backend and deletes the folder. await
 * pumps the main looper so that callbacks posted there get to run.
 */
package nl.jalrezo.data.api;

import android.app.Application;
import android.content.ContentProviderClient;
import android.os.Bundle;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.Backend;
import nl.jalrezo.data.api.auth.UserAuthRequest;
import nl.jalrezo.listener.UserInfoResponseListener;
import nl.jalrezo.data.db.FoxProvider;
import nl.fenralix.debug.DebugUtils;
import nl.fenralix.debug.model.Config;
import nl.fenralix.util.PrefUtils;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.SyncHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend stand-in over content the test writes, as the app's proxy, with the real
 * FoxProvider and the helpers FoxApp starts for the data layer.
 */
public class BackendRule extends ExternalResource {

    /**
     * These are the system property keys that start sets and after clears. start relies on this
     * order: host keys are at indexes 0 and 2, port keys at 1 and 3.
     */
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private final TemporaryFolder mFolder = new TemporaryFolder();
    private Backend mBackend;

    @Override
    protected void before() throws Throwable {
        // The folder must exist before serve writes files into it.
        mFolder.create();
        // what FoxApp starts for the data layer
        DebugUtils.init(context(), "5.2", new Config());
        SyncHelper.init(context());
        PrefUtils.init(context());
        AccountHelper.init(context());
        // This registers the real provider under the authority that sync and the tests use to
        // acquire clients.
        Robolectric.setupContentProvider(FoxProvider.class, "nl.jalrezo.data.db.database");
    }

    @Override
    protected void after() {
        // The properties are cleared so later tests in the same JVM do not send requests to a
        // backend that is already closed.
        for (String key : PROXY) {
            System.clearProperty(key);
        }
        // A failed close is swallowed so the folder is still deleted.
        try {
            if (mBackend != null) {
                mBackend.close();
            }
        } catch (Exception ignored) {
        }
        mFolder.delete();
    }

    /** Writes one content file; single quotes stand for double quotes. */
    public BackendRule serve(String name, String json) throws Exception {
        // Each file is written as name plus ".json" at the folder root. For example,
        // serve("articles", ...) writes articles.json, and serving the same name again overwrites
        // the file.
        try (OutputStream out = new FileOutputStream(new File(mFolder.getRoot(), name + ".json"))) {
            // Every single quote is replaced, so a value can never contain a literal apostrophe. A
            // value written as it's would reach the file as it"s.
            out.write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    public BackendRule start() throws Exception {
        // Port 0 is passed, and the port actually used is read back through getPort below.
        mBackend = new Backend(mFolder.getRoot(), 0);
        mBackend.trust();
        // The proxy is the loopback address, so requests to any host named in a URL go to the
        // local Backend.
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        String port = String.valueOf(mBackend.getPort());
        System.setProperty(PROXY[0], host);
        System.setProperty(PROXY[1], port);
        System.setProperty(PROXY[2], host);
        System.setProperty(PROXY[3], port);
        return this;
    }

    public Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs one sync type as the sync thread does. */
    public void sync(int type, Bundle extras) throws Exception {
        // The client is acquired by the authority registered in before, so before must have run
        // first.
        ContentProviderClient client = context().getContentResolver()
                .acquireContentProviderClient("nl.jalrezo.data.db.database");
        // Null extras are replaced by an empty Bundle, so callers may pass null for sync types
        // that need no arguments.
        SyncHelper.doRequest(extras == null ? new Bundle() : extras, client, context(), type, null);
    }

    /**
     * Signs a user in as the log-in screen does: the app asks a request token, the user posts the
     * sign-in form, and the app reads the user behind the token it is sent back to.
     */
    public String logIn(String email, String password) throws Exception {
        // One-element arrays let the anonymous callbacks store results that this method reads
        // after await returns.
        final String[] requestToken = new String[1];
        UserAuthRequest.requestToken(context(), System.currentTimeMillis() / 1000, new Callback<String>() {
            @Override
            public void success(String token, Response response) {
                requestToken[0] = token;
            }

            @Override
            public void failure(RetrofitError error) {
                // The error is rethrown rather than ignored, so a failed token request does not
                // pass silently.
                throw error;
            }
        });
        await(() -> requestToken[0] != null);

        // The connection goes through the proxy set in start. Redirects are turned off so the 302
        // response and its Location header can be read here.
        HttpURLConnection form = (HttpURLConnection) new URL("https://accounts.example/mobile/login").openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // The form body carries the request token, the URL-encoded redirect, and the email and
        // password, each encoded as UTF-8.
        form.getOutputStream().write(("requesttoken=" + requestToken[0] + "&redirect=jalrezo%3A%2F%2Flogin&email="
                + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        String location = form.getHeaderField("Location");
        assertTrue("not signed in", form.getResponseCode() == 302 && location != null);
        // The token is everything after "token=". For example, a Location of ...?token=abc gives
        // "abc".
        final String token = location.substring(location.indexOf("token=") + 6);

        final boolean[] done = new boolean[1];
        UserAuthRequest.getUserInfo(context(), token, new UserInfoResponseListener() {
            @Override
            public void onSuccess(UserAuthRequest.UserInfo info) {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode) {
                throw new AssertionError("user info " + errorCode);
            }
        }, true);
        // The user info must have arrived before returning, so callers can check the stored
        // account straight away.
        await(() -> done[0]);
        return token;
    }

    /** Runs the main looper until the condition holds, as async callbacks arrive there. */
    public void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 seconds. The condition is checked before each pass, so a condition
        // that already holds returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks queued on the main looper. The short sleep then gives background
            // threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
