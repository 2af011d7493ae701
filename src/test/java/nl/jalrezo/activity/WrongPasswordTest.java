/*
 * Signs in through SignIn.logIn with a wrong password, then checks that AccountHelper still
 * reports no login and that the account activity has not begun finishing.
 */
package nl.jalrezo.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.SignIn;
import nl.jalrezo.util.AccountHelper;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class WrongPasswordTest {

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AccountActivity activity = SignIn.logIn("anna@example.com", "not-her-pass");

        assertFalse(AccountHelper.isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
