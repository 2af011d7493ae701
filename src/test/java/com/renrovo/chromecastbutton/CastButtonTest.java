package com.renrovo.chromecastbutton;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: the player's cast button reaches the app's cast receiver, which asks the player for its cast pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastButtonTest {
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void castButtonAsksTheAppToCast() throws Exception {
        // as the app does at its start
        nl.jalrezo.cast.CastFacade.init(Robolectric.buildActivity(Activity.class).setup().get());
        Diva diva = run.start(3, true, false, "");

        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
        TextView cast = RunningDiva.waitFor(diva, "Cast");
        assertNotNull(cast);
        cast.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf((Application) diva.getApplicationContext()).getBroadcastIntents()) {
            actions.add(sent.getAction() + (sent.hasExtra("diva.cast.videoid") ? ":" + sent.getStringExtra("diva.cast.videoid") : ""));
        }
        assertTrue(actions.toString(), actions.contains("com.renrovo.diva.chromecast.button.pressed:v1"));
        assertTrue(actions.toString(), actions.contains("com.renrovo.diva.chromecast.on.chromecast.popup.requested"));
    }
}
