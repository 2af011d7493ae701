/*
 * Checks that proxy choices made in SettingsActivity take effect at the next start. Each test
 * edits the list items, calls DebugConfig.persist as Apply does, then calls DebugUtils.init again
 * in place of a restart and reads the https proxy system properties it sets. The prefs file
 * "the-capitals-debug" holds the EasyProxy host and port between the two inits.
 */
package nl.fenralix.debug;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxySettingTest {

    /**
     * The proxy properties are JVM-wide system properties, so they are cleared after each test to
     * keep them from reaching later tests in the same JVM.
     */
    @After
    public void clearProxy() {
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void changedProxyReachesEasyProxyAtNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // A proxy found on the network, as ProxyDiscoveryHelper reports it: address to host name.
        settings.onProxiesChanged(Collections.singletonMap("localhost", "debug-proxy"));
        // Idling lets the list pick up the reported proxy before the spinner is searched.
        shadowOf(settings.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler);
        // The spinner items are Map.Entry values keyed by host name; choosing "debug-proxy" stands
        // for the address "localhost" reported with it.
        Spinner hosts = (Spinner) list.getChildAt(3).findViewById(R.id.spinner);
        for (int i = 0; i < hosts.getCount(); i++) {
            if ("debug-proxy".equals(((Map.Entry<?, ?>) hosts.getItemAtPosition(i)).getKey())) {
                hosts.setSelection(i);
            }
        }
        ((EditText) list.getChildAt(4).findViewById(R.id.text)).setText("3128");
        shadowOf(settings.getMainLooper()).idle();
        // What the Apply item does before the app restarts.
        DebugConfig.getInstance().persist(settings);

        // The second init reads what persist stored, as a new process would.
        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        assertEquals("localhost", System.getProperty("https.proxyHost"));
        assertEquals("3128", System.getProperty("https.proxyPort"));
    }

    @Test
    public void emptiedPortKeepsTheNextStartGoing() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the host is preset; no port is stored before this start.
        app.getSharedPreferences("the-capitals-debug", Context.MODE_PRIVATE).edit().putString("EasyProxyHost", "localhost").commit();
        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recycler);
        ((EditText) list.getChildAt(4).findViewById(R.id.text)).setText("");
        shadowOf(settings.getMainLooper()).idle();
        DebugConfig.getInstance().persist(settings);

        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        // After an empty port is persisted, the next init still sets a port, 8888, rather than
        // leaving it unset.
        assertEquals("8888", System.getProperty("https.proxyPort"));
    }
}
