/*
 * Opens MainActivity on three menu entries in turn. It checks the version text on the about
 * screen, the link started by the social button, and the link started by the subscription dialog's
 * first button, each taken from the next activity the screen starts.
 */
package nl.jalrezo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class AboutSocialTest {

    /**
     * The screen to show is chosen by the menu_item_res extra. setup takes the activity through
     * create, start and resume.
     */
    private static MainActivity open(int menuItem) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("menu_item_res", menuItem)).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndSocialAndSubscribeOpenTheirLinks() throws Exception {
        ScoresContent.waitForText(open(R.string.menu_aboutapp).findViewById(R.id.main_content), "Version 5.2 (69)");

        MainActivity social = open(R.string.menu_social);
        social.findViewById(R.id.social_facebook).performClick();
        // The social button does not open a screen here; it starts an activity, and that
        // activity's data is the link.
        assertEquals("http://www.facebook.com/examplechannel", shadowOf(social).getNextStartedActivity().getDataString());

        MainActivity subscribe = open(R.string.menu_subscriptions);
        // Fragment transactions commit asynchronously on the main looper, so the looper is idled
        // before the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) subscribe.getSupportFragmentManager().findFragmentByTag("subscription_dialog");
        dialog.getDialog().findViewById(R.id.dialog_btn_1).performClick();
        assertEquals("http://www.sports-portal.example/abonneren?embedded=1", shadowOf(subscribe).getNextStartedActivity().getDataString());
    }
}
