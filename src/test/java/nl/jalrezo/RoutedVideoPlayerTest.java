/*
 * Opens NewsDetailActivity on a served video article with no user logged in, and clicks its image.
 * It then takes the launcher intent that the click starts and checks that it has no CS2 extra.
 * Next it copies the launcher's extras into the RunningDiva rule, starts the player, and expects a
 * "Pause" control to appear.
 */
package nl.jalrezo;

import android.content.Intent;

import com.renrovo.diva.presentation.Diva;
import com.renrovo.diva.presentation.DivaLauncher;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.NewsDetailActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Behind the signature check: an article's video that the app routes with nobody logged in (no user id as CS2, no CS6) plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class RoutedVideoPlayerTest {
    /**
     * JUnit applies the rule around each test method, so every test gets its own RunningDiva.
     */
    @Rule
    public RunningDiva run = new RunningDiva();

    @Test
    public void anArticlesVideoRoutedWithNobodyLoggedInPlays() throws Exception {
        // Single quotes become double quotes here before the JSON is handed to the rule. The video
        // entry has id 81, empty rights, and settings under RunningDiva.CDN.
        run.content("articles.json", ("[" + Host.article(1, "soccer", "Free highlights", ",'video':{'id':81,'duration':95,'rights':[],'diva_settings':"
                + "{'video_id':'v81','configuration_default':'" + RunningDiva.CDN + "settings.xml'}}") + "]").replace('\'', '"'));
        // ARG_REF_ID 1 matches the served article's id, and ARG_IS_VIDEO opens the article in its
        // video form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.ARG_REF_ID, 1L).putExtra(NewsDetailActivity.ARG_IS_VIDEO, true);
        final NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Host.runUntil(() -> Host.shows(article, "Free highlights"));
        article.findViewById(R.id.news_detail_image).performClick();
        // Waiting uses the peek call, which leaves the intent queued, so getNextStartedActivity on
        // the next line can still take it.
        Host.runUntil(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent launcher = shadowOf(article).getNextStartedActivity();
        assertNull(launcher.getStringExtra(DivaLauncher.EXTRA_CS2));

        // the extras that DivaLauncher.startDiva hands on to Diva once the check has passed
        run.videoId = launcher.getStringExtra(DivaLauncher.EXTRA_VIDEO_ID);
        // Each key is copied as a string, and a key the launcher lacks is copied as null.
        for (String key : new String[] {DivaLauncher.EXTRA_CS1, DivaLauncher.EXTRA_CS2, DivaLauncher.EXTRA_CS3, DivaLauncher.EXTRA_CS4,
                DivaLauncher.EXTRA_CS5, DivaLauncher.EXTRA_CS6, Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS})
            run.extras.putString(key, launcher.getExtras().getString(key));
        // The mode-match flag comes from the launcher and counts as false when the launcher does
        // not carry it.
        Diva diva = run.start(3, false, launcher.getBooleanExtra(Diva.EXTRA_MODE_MATCH, false), "");
        assertNotNull(RunningDiva.waitFor(diva, "Pause"));
    }
}
