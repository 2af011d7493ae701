/*
 * Tests how the session token is kept alive and lost. In the first test, a token whose last
 * refresh is old gets replaced when AccountHelper starts. In the second, a token the server
 * refuses logs the user out and makes the main screen show a session dialog. Each test signs in
 * first and then polls the main looper for up to 10 seconds until the expected change appears.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.SignIn;
import nl.jalrezo.util.AccountHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SessionExpiryTest {

    @Test
    public void tokenIsRefreshedAfterTwelveHours() throws Exception {
        SignIn.logIn("anna@example.com", "anna-pass");
        Context app = RuntimeEnvironment.getApplication();
        // Kept so the loop below can tell when a new token has replaced it.
        String token = AccountHelper.getPassword();
        // The next start, more than 12 hours after the last refresh.
        AccountHelper.refreshTokenTimer(app);
        // A stored time of 0 makes the last refresh look far older than twelve hours. commit
        // writes it synchronously, so init reads the new value.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("setting_last_token_update", 0).commit();
        AccountHelper.init(app);
        // Waits until the stored token differs from the one saved above, or until 10 seconds have
        // passed.
        for (long end = System.currentTimeMillis() + 10000; token.equals(AccountHelper.getPassword()) && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(token, AccountHelper.getPassword());
    }

    @Test
    public void refusedTokenEndsTheSessionWithADialog() throws Exception {
        SignIn.logIn("anna@example.com", "anna-pass");
        Context app = RuntimeEnvironment.getApplication();
        // A token the server no longer knows: its day pass request is answered with 403.
        AccountHelper.setPassword(app, "expired-token");
        // Starting the main screen makes the request that the refused token fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        for (long end = System.currentTimeMillis() + 10000; main.getSupportFragmentManager().findFragmentByTag("session_dialog") == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("session_dialog"));
        // Besides the dialog, the failed token has also ended the login.
        assertFalse(AccountHelper.isLoggedIn());
    }
}
