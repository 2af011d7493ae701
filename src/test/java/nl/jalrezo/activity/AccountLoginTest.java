/*
 * Checks that a web log-in through the account screen stores the user in AccountHelper and
 * finishes the screen with RESULT_OK.
 */
package nl.jalrezo.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.SignIn;
import nl.jalrezo.util.AccountHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class AccountLoginTest {

    @Test
    public void webLogInStoresTheUserAndReturnsToTheCaller() throws Exception {
        AccountActivity activity = SignIn.logIn("anna@example.com", "anna-pass");

        assertTrue(AccountHelper.isLoggedIn());
        // The full name is the served first and last name joined by one space.
        assertEquals("Anna de Vries", AccountHelper.getFullName());
        // Rights are served as free, then premium, so premium sits at index 1.
        assertEquals("premium", AccountHelper.getRights().getString(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
