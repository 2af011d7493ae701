/*
 * Tests channel following for logged-in users. In the first test a channel is followed from its
 * detail screen; in the second, a user who unfollowed his only channel must have no favourite
 * channel after the next sync. The requests finish asynchronously, so both tests poll in loops
 * capped at 10 s, idling the main looper in each round. The first test reads the followed list
 * back from the personalisation URL; the second queries the channel content provider.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.SignIn;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.SimpleSyncCallback;
import nl.jalrezo.util.SyncHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class ChannelsTest {

    @Test
    public void channelsAreListedAndAChannelIsFollowed() throws Exception {
        SignIn.logIn("anna@example.com", "anna-pass");
        Context app = RuntimeEnvironment.getApplication();
        ChannelsAdminActivity admin = Robolectric.buildActivity(ChannelsAdminActivity.class,
                new Intent(app, ChannelsAdminActivity.class)).setup().get();
        ScoresContent.waitForText(admin.findViewById(R.id.list), "Voetbal");

        // What a tap on a channel row does.
        admin.openChannel(3);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        ScoresContent.waitForText(detail.findViewById(R.id.channel_tab_container), "Tennis en meer");
        detail.findViewById(R.id.channel_toggle).performClick();

        // The user's channel URL ends in whatever AccountHelper.getPassword returns for the
        // logged-in user.
        String url = "http://api.sportsapp.example/api/mobile/personalization/v1/channels/user/" + AccountHelper.getPassword();
        String followed = "";
        // Polls every 50 ms for up to 10 s until the body contains "3". Each round idles the main
        // looper first, so queued callbacks of the follow request can run.
        for (long end = System.currentTimeMillis() + 10000; !followed.contains("3") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            try (InputStream in = new URL(url).openStream()) {
                // The \A delimiter makes next() return the whole response as one token.
                followed = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        }
        // Spaces are stripped so the check does not depend on JSON formatting; channel 3 must now
        // sit after 1 and 2.
        assertEquals("{\"channels\":[1,2,3]}", followed.replace(" ", ""));
    }

    @Test
    public void aUserWhoFollowsNoChannelHasNoFavouriteChannel() throws Exception {
        SignIn.logIn("bram@example.com", "bram-pass");
        // bram unfollows his only channel, as the channel screen's toggle does
        final boolean[] done = new boolean[2];
        // The false argument asks to unfollow channel 3. The callback sets its flag whether or not
        // an error is passed.
        ChannelsRequest.toggle(RuntimeEnvironment.getApplication(), 3, AccountHelper.getPassword(), false, (id, on, error) -> done[0] = true);
        for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // logging in again syncs his channels; a request queued after those tells when they are done
        SignIn.logIn("bram@example.com", "bram-pass");
        SyncHelper.requestSync(null, new SimpleSyncCallback() {
            @Override public void syncComplete() {
                done[1] = true;
            }
        }, 0);
        for (long end = System.currentTimeMillis() + 10000; !done[1] && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        try (Cursor favourites = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ChannelColumns.CONTENT_URI, null, "is_favourite=1", null, null)) {
            // Zero rows with is_favourite=1 means the resync did not bring back the unfollowed
            // channel as a favourite.
            assertEquals(0, favourites.getCount());
        }
    }
}
