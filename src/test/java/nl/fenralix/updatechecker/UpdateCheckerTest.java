package nl.fenralix.updatechecker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import nl.fenralix.debug.DebugUtils;
import nl.fenralix.updatechecker.service.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    @Rule
    public TemporaryFolder content = new TemporaryFolder();
    private Backend mBackend;

    @After
    public void stop() throws Exception {
        mBackend.close();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void updateCheckShowsTheServersAnswer() throws Exception {
        Files.write(content.newFile("update.json").toPath(), ("{\"versioninfo\": {\"application_id\": \"nl.jalrezo\","
                + " \"version_code\": 7, \"version_name\": \"7.0\", \"release_notes\": \"Sneller\"}}").getBytes(StandardCharsets.UTF_8));
        mBackend = new Backend(content.getRoot(), 0);
        mBackend.trust();
        Application app = RuntimeEnvironment.getApplication();
        // The proxy setting as the debug settings screen stores it.
        app.getSharedPreferences("the-capitals-debug", 0).edit().putString("EasyProxyHost", "localhost")
                .putString("EasyProxyIp", String.valueOf(mBackend.getPort())).commit();
        DebugUtils.init(app, "5.2", new nl.fenralix.debug.model.Config());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The first start asks the server; the next start shows the answer.
        UpdateChecker.doCheck(activity);
        Robolectric.buildIntentService(UpdateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        UpdateChecker.doCheck(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sneller", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
