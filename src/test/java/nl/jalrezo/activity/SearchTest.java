/*
 * Exercises the search screen from query to article and back. The test submits a query through the
 * keyboard's search action, opens a result, returns to the recent searches where the query is
 * listed, and clears the history. Steps that wait for background work poll the content view for
 * text.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.R;
import nl.jalrezo.ScoresContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SearchTest {

    @Test
    public void searchShowsResultsKeepsTheQueryAndOpensTheArticle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText("feyenoord");
        // Has the same effect as pressing the search key on the soft keyboard, which submits the
        // typed query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        ((View) ScoresContent.waitForText(search.findViewById(R.id.content_frame), "Feyenoord blijft steken op 0-0 tegen AZ").getParent()).performClick();
        // The article's intent is only recorded, so the search screen stays in front for the steps
        // below.
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());

        // Back at the recent searches, the query is listed.
        search.findViewById(R.id.search_clear).performClick();
        // The query is listed as typed, in lowercase, which tells it apart from the result's
        // title.
        ScoresContent.waitForText(search.findViewById(R.id.content_frame), "feyenoord");

        // Clearing the history empties the list.
        search.findViewById(R.id.search_clear_history).performClick();
        // Polls up to 10 seconds, running the main looper every 20 ms, until no view shows the
        // query.
        for (long end = System.currentTimeMillis() + 10000; ScoresContent.find(search.findViewById(R.id.content_frame), "feyenoord") != null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ScoresContent.find(search.findViewById(R.id.content_frame), "feyenoord"));
    }
}
