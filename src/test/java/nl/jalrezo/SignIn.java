/*
 * Drives the web log-in of AccountActivity outside its WebView. It waits until the WebView has
 * loaded a URL, fetches that page, and copies two form fields from it. It then posts them with the
 * credentials and gives the redirect target to the screen's WebViewClient. The shadow WebView only
 * records loads and does not fetch pages, which is why these steps are done by hand over
 * HttpURLConnection.
 */
package nl.jalrezo;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.jalrezo.activity.AccountActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: opens the log-in screen as the log-in dialog does, and plays the user in the web
 * page that the screen loads: fills in the sign-in form of the backend stand-in and hands the
 * page's redirect to the screen's WebView.
 */
public final class SignIn {

    private SignIn() {
    }

    /**
     * Uses a plain intent with no extras.
     */
    public static AccountActivity logIn(String email, String password) throws Exception {
        return logIn(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class), email, password);
    }

    /** The log-in screen as started by the intent (the log-in dialog's, with the pending video). */
    public static AccountActivity logIn(Intent intent, String email, String password) throws Exception {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.account_webview);
        String page = null;
        // Polls every 20 ms for up to 20 s. If nothing loads, page stays null and new URL(null) on
        // the next step throws.
        for (long end = System.currentTimeMillis() + 20000; page == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(web).getLastLoadedUrl();
        }
        String form = read((HttpURLConnection) new URL(page).openConnection());
        HttpURLConnection post = (HttpURLConnection) new URL("https://accounts.example/mobile/login").openConnection();
        // Redirects are not followed, so the Location header of the sign-in answer stays readable
        // instead of being fetched.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The token is sent exactly as it was found, while the other values are URL-encoded as
            // UTF-8.
            out.write(("requesttoken=" + field(form, "requesttoken") + "&redirect=" + URLEncoder.encode(field(form, "redirect"), "UTF-8")
                    + "&email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        String location = post.getHeaderField("Location");
        post.disconnect();
        // Without a Location header the WebView is left untouched, and the activity is returned
        // after the wait below.
        if (location != null) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        }
        // Waits at most 3 s and stops early once the screen is finishing. A screen that does not
        // finish is returned as is, for the caller to check.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.isFinishing()) {
                break;
            }
        }
        return activity;
    }

    private static String field(String html, String name) {
        // The pattern needs the name attribute before value, both in double quotes. The name is
        // inserted into the regex unescaped.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(html);
        // A missing field yields an empty string, which is then posted as it is.
        return m.find() ? m.group(1) : "";
    }

    private static String read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
