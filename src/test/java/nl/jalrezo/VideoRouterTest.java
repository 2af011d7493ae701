/*
 * Robolectric tests for video playback from a news article. The served content holds one free and
 * one premium video, and a tap on the article image starts playback. The tests check the log-in
 * dialog shown without rights, the choice between enhanced and default, and casting to a device
 * picked from the toolbar. The open helper builds the detail activity for an article id and waits
 * for its title; play also taps the image. Casting state sits in the VideoCastManager singleton
 * and the cast.devices system property, so disconnect resets both after each test.
 */
package nl.jalrezo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.renrovo.diva.presentation.DivaLauncher;
import com.renrovo.diva.presentation.RunningDiva;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nl.jalrezo.activity.AccountActivity;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.util.VideoRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class VideoRouterTest {

    /**
     * Format template for a video's settings, where %1$d is the video id. The positional index
     * lets one argument fill both ids, so String.format(DIVA, 81) yields the default id v81 and
     * the enhanced id v81-enh.
     */
    private static final String DIVA = "{'video_id':'v%1$d','configuration_default':'http://diva.sportsnews.example/settings.xml'},'stream':{'diva_settings':"
            + "{'video_id_enhanced':'v%1$d-enh','configuration_enhanced':'http://diva.sportsnews.example/settings-enhanced.xml'}}";

    @BeforeClass
    public static void content() throws Exception {
        // Article 1 is a 95 s video with an empty rights list. Article 2 is a 5400 s replay that
        // needs the premium right. The one served user holds free and premium, so once logged in
        // that user can play article 2.
        Host.serve("articles", "[" + Host.article(1, "soccer", "Free highlights", ",'video':{'id':81,'duration':95,'rights':[],'diva_settings':"
                + String.format(DIVA, 81) + "}") + "," + Host.article(2, "soccer", "Full match replay", ",'video':{'id':82,'duration':5400,'rights':['premium'],'diva_settings':"
                + String.format(DIVA, 82) + "}") + "]", "auth", "{'salt':'YOUR_SALT_HERE','secret':'YOUR_AUTH_SECRET'}",
                "users", "[{'id':'1001','email':'anna@example.com','password':'anna-pass','first_name':'Anna','last_name':'de Vries','rights':['free','premium']}]");
    }

    /**
     * Starts the detail activity in video mode for the given reference id and waits through
     * Host.runUntil for the title to show before returning it.
     */
    private NewsDetailActivity open(long id, final String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.ARG_REF_ID, id).putExtra(NewsDetailActivity.ARG_IS_VIDEO, true);
        final NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Host.runUntil(() -> Host.shows(article, title));
        return article;
    }

    /**
     * Same as open, then taps the article image and runs Host.runUntil with a condition that is
     * already true.
     */
    private NewsDetailActivity play(long id, final String title) throws Exception {
        NewsDetailActivity article = open(id, title);
        article.findViewById(R.id.news_detail_image).performClick();
        Host.runUntil(() -> true);
        return article;
    }

    @Test
    public void withoutRightsTheLogInDialogOpensAndAfterLogInThePendingVideoIsReplayed() throws Exception {
        // Nobody is logged in yet, so the premium replay brings up the dialog tagged "dialog",
        // which carries the log-in message.
        final NewsDetailActivity article = play(2, "Full match replay");
        DialogFragment dialog = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(article.getString(R.string.dialog_message_log_in),
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString());

        // The first dialog button starts the account screen for a result. The test logs in on that
        // screen and hands its result code and intent back to the article by hand, as a return
        // from the screen would.
        dialog.getDialog().findViewById(R.id.dialog_btn_1).performClick();
        Intent login = shadowOf(article).getNextStartedActivityForResult().intent;
        AccountActivity account = SignIn.logIn(login, "anna@example.com", "anna-pass");
        shadowOf(article).receiveResult(login, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        // the replay passes the rights check and offers the choice for the pending video
        Host.runUntil(() -> article.getSupportFragmentManager().findFragmentByTag("enhanced") != null);
        // The pending video is still the current one held by VideoRouter, so its default id is
        // v82, taken from the template.
        assertEquals("v82", VideoRouter.getCurrentVideoIntent().getDefaultVideoId());
    }

    @Test
    public void aFreeVideoOffersEnhancedOrDefaultAndHandsTheDefaultToThePlayer() throws Exception {
        NewsDetailActivity article = play(1, "Free highlights");
        DialogFragment choice = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("enhanced");
        // The second button of the enhanced choice picks the default stream, so the player intent
        // must carry v81 and not v81-enh.
        choice.getDialog().findViewById(R.id.dialog_btn_2).performClick();
        Host.runUntil(() -> true);
        Intent player = shadowOf(article).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        assertEquals("v81", player.getStringExtra(DivaLauncher.EXTRA_VIDEO_ID));
    }

    /** The toolbar's cast button, tapped: the dialog it opens. */
    private static AlertDialog castButton(NewsDetailActivity article) throws Exception {
        // The media route item's action view is the cast button. Its dialog is read as the latest
        // dialog and cast to AlertDialog, so any other dialog type here fails the cast.
        MenuItem item = ((Toolbar) article.findViewById(R.id.toolbar)).getMenu().findItem(R.id.media_route_menu_item);
        MenuItemCompat.getActionView(item).performClick();
        Host.runUntil(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aDeviceConnectedFromTheToolbarsCastButtonPlaysTheVideo() throws Exception {
        // The chooser is expected to list these two names. The row whose text equals "Living room"
        // is tapped below.
        System.setProperty("cast.devices", "Living room,Kitchen");
        NewsDetailActivity article = open(1, "Free highlights");
        AlertDialog chooser = castButton(article);
        for (TextView row : RunningDiva.texts(chooser.getWindow().getDecorView()))
            if (row.getText().toString().equals("Living room"))
                RunningDiva.tapItem(row);
        // Picking a device closes the chooser.
        assertFalse(chooser.isShowing());
        article.findViewById(R.id.news_detail_image).performClick();
        Host.runUntil(() -> true);
        // While a device is connected, the image tap starts no local activity. Instead the media
        // goes to the device with content id v81, and the mini controller shows both the title and
        // the device name.
        assertNull(shadowOf(article).getNextStartedActivity());
        assertEquals("v81", VideoCastManager.getInstance().getRemoteMediaInformation().getContentId());
        View bar = article.findViewById(R.id.mini_controller);
        assertTrue(Host.shows(bar, "Free highlights") && Host.shows(bar, "Living room"));
        // connected, the button offers to stop casting
        castButton(article).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> true);
        assertFalse(VideoCastManager.getInstance().isConnected());
    }

    @After
    public void disconnect() {
        // Selecting a null device disconnects the singleton between tests. Clearing the property
        // keeps the device list from reaching later tests.
        VideoCastManager.getInstance().onDeviceSelected(null);
        System.clearProperty("cast.devices");
    }
}
