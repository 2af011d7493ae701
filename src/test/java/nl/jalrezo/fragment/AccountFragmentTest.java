/*
 * Signs a user in and opens the account screen on MainActivity. It waits for the user's name, then
 * activates the user's day pass and waits for the active-state text. It checks that managing
 * channels starts ChannelsAdminActivity, and that logging out clears the account and shows the
 * not-logged-in text.
 */
package nl.jalrezo.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.SignIn;
import nl.jalrezo.activity.ChannelsAdminActivity;
import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.util.AccountHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class AccountFragmentTest {

    @Test
    public void accountActivatesADayPassManagesChannelsAndLogsOut() throws Exception {
        // Sign-in happens before the screen is built, so the account screen finds a logged-in user
        // on its first load.
        SignIn.logIn("anna@example.com", "anna-pass");
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("menu_item_res", R.string.menu_account)).setup().get();
        View account = main.findViewById(R.id.main_content);
        ScoresContent.waitForText(account, "Anna de Vries");

        // The pass's row is taken as the grandparent of its name text. This keeps the activate
        // button search within that one pass.
        View pass = (View) ScoresContent.waitForText(account, "Dagpas Eredivisie").getParent().getParent();
        pass.findViewById(R.id.day_pass_activate).performClick();
        ScoresContent.waitForText(account, app.getString(R.string.account_day_pass_active));

        account.findViewById(R.id.account_manage_channels).performClick();
        assertEquals(ChannelsAdminActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        account.findViewById(R.id.account_logout).performClick();
        // The stored account is expected to be cleared at the moment of the click; the screen's
        // text is then awaited separately.
        assertFalse(AccountHelper.isLoggedIn());
        ScoresContent.waitForText(account, app.getString(R.string.account_not_logged_in));
    }
}
