/*
 * Drives Diva on a tablet through RunningDiva. A Twitter composer activity is registered with the
 * shadow package manager, and the test taps the share entry and then the Twitter button. It checks
 * the intent the activity starts: it goes to that composer and carries the configured message with
 * the video id filled in.
 */
package com.renrovo.diva.social;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check, on a tablet: the menu's share item opens the share panel, and Twitter hands the composed message to the Twitter composer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialShareTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void twitterButtonSharesTheMessageWithTheTwitterComposer() throws Exception {
        // A matching SEND filter for plain text is what lets the share intent resolve to this
        // component.
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(composer);
        pm.addIntentFilterForActivity(composer, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        // Gives the share entry its title and the tweet its message; the message's {V.ID} is
        // replaced by the video id.
        run.file("voc.xml", "<voc><word tcode=\"diva_share_button_title\">Delen</word><word tcode=\"diva_tweet\">Kijk mee: {V.ID}</word></voc>");
        Diva diva = run.start(3, true, false, "<shareTargets><items><item><parameter name=\"name\" value=\"Twitter\"/>"
                + "<parameter name=\"messageWordTag\" value=\"diva_tweet\"/></item></items></shareTargets>");
        // The menu shows the entry title in upper case, so "Delen" appears as "DELEN".
        RunningDiva.tapItem(RunningDiva.waitFor(diva, "DELEN"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu's animations
        View twitter = RunningDiva.waitFor(diva, "Twitter");
        assertNotNull(twitter);
        twitter.performClick();
        // Takes the intent that the Twitter button's click started, as the shadow application
        // recorded it.
        Intent shared = shadowOf(diva.getApplication()).getNextStartedActivity();
        assertEquals(composer, shared.getComponent());
        assertEquals("Kijk mee: v1", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
