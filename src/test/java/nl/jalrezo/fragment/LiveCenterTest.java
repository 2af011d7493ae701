/*
 * Builds EPG content around the moment the class loads and opens the live centre on MainActivity.
 * Channel 1 has a live slot and a next slot. Channel 2 has a stream with premium rights, and
 * tapping its row is expected to show a fragment tagged "dialog". Channel 3 has free rights and
 * only a default video id, and tapping its row is expected to start DivaLauncher with that id.
 */
package nl.jalrezo.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrovo.diva.presentation.DivaLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.data.api.general.EpgRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;


@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class LiveCenterTest {

    /**
     * The value is in seconds and is computed once when the class loads, so the content built in
     * serve and the sync range below share it.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    @BeforeClass
    public static void serve() throws Exception {
        // Each slot is placed relative to NOW. The live slots run from NOW - 1800 to NOW + 1800,
        // and the next slot on channel 1 runs from NOW + 1800 to NOW + 3600.
        BackendApp.sContent = ScoresContent.content("epg", "[{\"id\":1,\"stream_name\":\"Sports 1\","
                + "\"slots\":[{\"slot_id\":101,\"episode\":\"Ajax - PSV\",\"onairtime\":" + (NOW - 1800) + ",\"onairstop\":" + (NOW + 1800)
                + ",\"epg_date\":" + (NOW - 1800) + ",\"live\":true},"
                + "{\"slot_id\":102,\"episode\":\"Studio\",\"onairtime\":" + (NOW + 1800) + ",\"onairstop\":" + (NOW + 3600)
                + ",\"epg_date\":" + (NOW + 1800) + ",\"live\":false}]},"
                + "{\"id\":2,\"stream_name\":\"Sports 2\",\"stream\":{\"stream_start\":" + (NOW - 1800) + ",\"stream_end\":" + (NOW + 1800) + ",\"screen_capture\":\"http://img.example/c.jpg\",\"diva_settings\":{\"video_id\":\"ch2\",\"video_id_enhanced\":\"ch2e\",\"configuration_default\":\"http://diva.example/s.xml\",\"configuration_enhanced\":\"http://diva.example/e.xml\"},\"playlist\":\"http://video.example/2.m3u8\",\"stream_rights\":[\"premium\"]},"
                + "\"slots\":[{\"slot_id\":201,\"episode\":\"Feyenoord - AZ\",\"onairtime\":" + (NOW - 1800) + ",\"onairstop\":" + (NOW + 1800)
                + ",\"epg_date\":" + (NOW - 1800) + ",\"live\":true}]},"
                + "{\"id\":3,\"stream_name\":\"Sports 3\",\"stream\":{\"diva_settings\":{\"video_id\":\"ch3\",\"configuration_default\":\"http://diva.example/s.xml\"},\"stream_rights\":[\"free\"]},"
                + "\"slots\":[{\"slot_id\":301,\"episode\":\"Heracles - NEC\",\"onairtime\":" + (NOW - 1800) + ",\"onairstop\":" + (NOW + 1800)
                + ",\"epg_date\":" + (NOW - 1800) + ",\"live\":true}]}]");
    }

    @Test
    public void channelsShowWhatIsOnNowAndNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The guide's sync holds the next slot, also when it starts after midnight (UTC).
        EpgRequest.requestEpgSync(NOW - 86400, NOW + 86400, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("menu_item_res", R.string.menu_livecenter)).setup().get();

        View list = activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        ScoresContent.waitForText(list, "Ajax - PSV");
        ScoresContent.waitForText(list, "Studio");
        // Channel 2's stream needs premium rights and no user is signed in in this test. The tap
        // is expected to show the "dialog" fragment rather than start a player.
        ScoresContent.row(ScoresContent.waitForText(list, "Feyenoord - AZ")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aTapOnAFreeChannelPlaysItsStream() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("menu_item_res", R.string.menu_livecenter)).setup().get();
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        ScoresContent.waitForText(list, "Ajax - PSV");
        ((RecyclerView) list).scrollToPosition(2);
        ScoresContent.row(ScoresContent.waitForText(list, "Heracles - NEC")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(DivaLauncher.class.getName(), player.getComponent().getClassName());
        // "ch3" is channel 3's diva_settings video_id.
        assertEquals("ch3", player.getStringExtra(DivaLauncher.EXTRA_VIDEO_ID));
    }
}
