/*
 * Serves a channel catalogue whose default channel list holds only channel 1, plus one article for
 * each of two channels. It then checks that the home tab's timeline shows the channel 1 article
 * but not the channel 2 one. The HomeFragment is searched for again on each waiting round, and its
 * list is kept for the final assertion.
 */
package nl.jalrezo;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.jalrezo.activity.MainActivity;
import nl.jalrezo.adapter.pager.HomePagerAdapter;
import nl.jalrezo.fragment.home.HomeFragment;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class HomeTimelineTest {

    @BeforeClass
    public static void content() throws Exception {
        // There is one group with two soccer channels, ids 1 and 2. Each article is tagged through
        // channel_ids with exactly one of them.
        Host.serve("channels", "{'default_channels':[1],'groups':[{'id':1,'name':'Soccer','icon_url':'http://img.sportsnews.example/g/1.png','sort_order':0,"
                        + "'channels':[{'id':1,'name':'League One','type':'soccer_competition','icon_url':'http://img.sportsnews.example/c/1.png','content_id':10,'locked':false,'sort_order':0},"
                        + "{'id':2,'name':'Cup','type':'soccer_competition','icon_url':'http://img.sportsnews.example/c/2.png','content_id':20,'locked':false,'sort_order':1}]}]}",
                "articles", "[" + Host.article(1, "soccer", "League One kicks off", ",'channel_ids':[1]") + ","
                        + Host.article(2, "soccer", "Cup draw made", ",'channel_ids':[2]") + "]");
    }

    @Test
    public void homeTabShowsTheTimelineOfTheDefaultChannels() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.home_fragment_pager)).setCurrentItem(HomePagerAdapter.POS_HOME);
        // A one-element array lets the lambda store the list it finds, since lambdas may only
        // capture effectively final locals.
        final View[] timeline = new View[1];
        Host.runUntil(() -> {
            // The child fragments are scanned anew on every round, so a HomeFragment added after
            // earlier rounds is still picked up.
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    timeline[0] = ((HomeFragment) f).getList();
                }
            }
            // The null check comes first because Host.shows reads the root view's visibility.
            return timeline[0] != null && Host.shows(timeline[0], "League One kicks off");
        });
        // The absence of the channel 2 article is checked only once, at the moment the channel 1
        // article first shows.
        assertFalse(Host.shows(timeline[0], "Cup draw made"));
    }
}
