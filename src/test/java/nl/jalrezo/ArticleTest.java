package nl.jalrezo;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import nl.jalrezo.activity.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class ArticleTest {

    @BeforeClass
    public static void content() throws Exception {
        // Article 1 lists article 2 as related and has a poll with 3 Yes and 1 No votes; article 2
        // has no extras.
        Host.serve("articles", "[" + Host.article(1, "soccer", "Coach signs new deal",
                ",'related_ids':[2],'poll':{'id':7,'title':'Good move?','status':'open','answers':[{'id':71,'answer':'Yes','votes':3},{'id':72,'answer':'No','votes':1}]}")
                + "," + Host.article(2, "soccer", "Captain stays too", "") + "]");
    }

    @Test
    public void articleShowsBodyRelatedAndPollTakesAVoteAndShares() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.ARG_REF_ID, 1L);
        final NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The article, the related title and the poll load asynchronously, so the test waits until
        // all three show.
        Host.runUntil(() -> Host.shows(article, "Coach signs new deal") && Host.shows(article, "Captain stays too")
                && Host.shows(article, "Good move?"));

        // vote "No": the stand-in counts it, and the poll shows the new share, 2 of 5
        LinearLayout answers = (LinearLayout) article.findViewById(R.id.poll_answers_container);
        ((CheckBox) answers.getChildAt(1).findViewById(R.id.answer)).setChecked(true);
        // Answer 1 is "No", checked before the click sends the vote.
        article.findViewById(R.id.vote).performClick();
        Host.runUntil(() -> Host.shows(article, "Thanks for voting"));
        // After the vote No has 1 + 1 = 2 of 5 votes, which is 40%.
        assertTrue(Host.shows(article, "40%"));

        article.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_share));
        Intent chooser = shadowOf(article).getNextStartedActivity();
        // Share starts a chooser; the share intent itself travels as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read this article: http://www.sportsnews.example/a/1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
