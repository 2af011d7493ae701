package nl.fenralix.updatechecker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nl.fenralix.debug.ProxiedBackend;
import nl.fenralix.updatechecker.service.UpdateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    @Rule
    public ProxiedBackend backend = new ProxiedBackend();

    @Test
    public void updateCheckShowsTheServersAnswer() throws Exception {
        Dialog dialog = check(70);
        assertTrue(dialog.isShowing());
        assertEquals("Sneller", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theInstalledVersionGivesNoDialog() throws Exception {
        assertNull(check(69));
    }

    /** The first start asks the server; the next start shows the answer. */
    private Dialog check(int versionCode) throws Exception {
        Application app = backend.start("{\"versioninfo\": {\"application_id\": \"nl.jalrezo\","
                + " \"version_code\": " + versionCode + ", \"version_name\": \"7.0\", \"release_notes\": \"Sneller\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.doCheck(activity);
        Robolectric.buildIntentService(UpdateService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        UpdateChecker.doCheck(activity);
        return ShadowDialog.getLatestDialog();
    }
}
