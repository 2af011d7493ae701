package nl.jalrezo;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.renrovo.diva.presentation.DivaLauncher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.AccountActivity;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.util.VideoRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class VideoRouterTest {

    private static final String DIVA = "{'video_id':'v%1$d','configuration_default':'http://diva.sportsnews.example/settings.xml'},'stream':{'diva_settings':"
            + "{'video_id_enhanced':'v%1$d-enh','configuration_enhanced':'http://diva.sportsnews.example/settings-enhanced.xml'}}";

    @BeforeClass
    public static void content() throws Exception {
        Host.serve("articles", "[" + Host.article(1, "soccer", "Free highlights", ",'video':{'id':81,'duration':95,'rights':[],'diva_settings':"
                + String.format(DIVA, 81) + "}") + "," + Host.article(2, "soccer", "Full match replay", ",'video':{'id':82,'duration':5400,'rights':['premium'],'diva_settings':"
                + String.format(DIVA, 82) + "}") + "]", "auth", "{'salt':'YOUR_SALT_HERE','secret':'YOUR_AUTH_SECRET'}",
                "users", "[{'id':'1001','email':'anna@example.com','password':'anna-pass','first_name':'Anna','last_name':'de Vries','rights':['free','premium']}]");
    }

    private NewsDetailActivity play(long id, final String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.ARG_REF_ID, id).putExtra(NewsDetailActivity.ARG_IS_VIDEO, true);
        final NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Host.runUntil(() -> Host.shows(article, title));
        article.findViewById(R.id.news_detail_image).performClick();
        Host.runUntil(() -> true);
        return article;
    }

    @Test
    public void withoutRightsTheLogInDialogOpensAndAfterLogInThePendingVideoIsReplayed() throws Exception {
        final NewsDetailActivity article = play(2, "Full match replay");
        DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(article.getString(R.string.dialog_message_log_in),
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString());

        dialog.getDialog().findViewById(R.id.dialog_btn_1).performClick();
        Intent login = shadowOf(article).getNextStartedActivityForResult().intent;
        AccountActivity account = SignIn.logIn(login, "anna@example.com", "anna-pass");
        shadowOf(article).receiveResult(login, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        // the replay passes the rights check and offers the choice for the pending video
        Host.runUntil(() -> article.getSupportFragmentManager().findFragmentByTag("enhanced") != null);
        assertEquals("v82", VideoRouter.getCurrentVideoIntent().getDefaultVideoId());
    }

    @Test
    public void aFreeVideoOffersEnhancedOrDefaultAndHandsTheDefaultToThePlayer() throws Exception {
        NewsDetailActivity article = play(1, "Free highlights");
        DialogFragment choice = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("enhanced");
        choice.getDialog().findViewById(R.id.dialog_btn_2).performClick();
        Host.runUntil(() -> true);
        Intent player = shadowOf(article).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("v81", player.getStringExtra(DivaLauncher.EXTRA_VIDEO_ID));
    }

    @Test
    public void withACastSessionConnectedTheVideoGoesToTheCastDevice() throws Exception {
        // the user picked a device in the cast route chooser
        VideoCastManager.getInstance().onDeviceSelected(new CastDevice("Living room"));
        NewsDetailActivity article = play(1, "Free highlights");
        assertNull(shadowOf(article).getNextStartedActivity());
        assertEquals("v81", VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
        View bar = article.findViewById(R.id.mini_controller);
        assertTrue(Host.shows(bar, "Free highlights") && Host.shows(bar, "Living room"));
    }

    @After
    public void disconnect() {
        VideoCastManager.getInstance().onDeviceSelected(null);
    }
}
