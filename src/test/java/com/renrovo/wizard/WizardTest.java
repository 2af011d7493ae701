/*
 * Starts Diva through the RunningDiva rule with a discoveryWizard settings block, then finds the
 * WizardOverlayWebView in the window's view tree and reads the URL its Robolectric shadow last
 * loaded. page polls until the wizard is shown with an http page, advancing the main looper on
 * each round. The first test sets a cookie name and expects the wizard to open on its own. The
 * second leaves the name out, opens the wizard with Info and checks that Close loads about:blank
 * and hides it.
 */
package com.renrovo.wizard;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the discovery wizard opens by itself once the player is ready, if it has a cookie name; the timeline's Info button opens its page, Close unloads and hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WizardTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    /**
     * Depth-first search in child order: the first WizardOverlayWebView found wins, and null means
     * none is in the tree.
     */
    private static WebView wizard(View view) {
        if (view instanceof WizardOverlayWebView)
            return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = wizard(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The page the shown wizard loaded, or "" when it is hidden. */
    private static String page(Diva diva) throws Exception {
        // Up to 100 rounds of 100 ms of looper time plus 50 ms of real sleep, about 10 s of looper
        // time; the "http" prefix keeps an about:blank or empty page from counting as shown.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            WebView web = wizard(diva.getWindow().getDecorView());
            if (web != null && web.isShown() && shadowOf(web).getLastLoadedUrl().startsWith("http"))
                return shadowOf(web).getLastLoadedUrl();
            Thread.sleep(50);
        }
        return "";
    }

    @Test
    public void wizardOpensByItselfWhenThePlayerIsReady() throws Exception {
        // A cookie name is present, so no click is made before reading the page.
        Diva diva = run.start(3, true, false, "<discoveryWizard><parameter name=\"htmlWizardUrl\" value=\"" + RunningDiva.CDN + "wizard.html\"/>"
                + "<parameter name=\"cookieName\" value=\"wizard_seen\"/></discoveryWizard>");
        assertEquals(RunningDiva.CDN + "wizard.html", page(diva));
    }

    @Test
    public void infoButtonOpensTheWizardAndCloseUnloadsIt() throws Exception {
        // no cookie name: the wizard doesn't open by itself
        Diva diva = run.start(3, true, false, "<discoveryWizard><parameter name=\"htmlWizardUrl\" value=\"" + RunningDiva.CDN + "wizard.html\"/></discoveryWizard>");
        View info = RunningDiva.waitFor(diva, "Info");
        assertNotNull(info);
        info.performClick();
        assertEquals(RunningDiva.CDN + "wizard.html", page(diva));
        // The web view is kept before Close, because once it is hidden page() returns "" and no
        // longer gives access to it.
        WebView web = wizard(diva.getWindow().getDecorView());
        RunningDiva.waitFor(diva, "Close").performClick();
        // One second of looper time lets the close run before its result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.isShown());
    }
}
