/*
 * Checks that an article sync made by the app's own request code reaches the local Backend through
 * the app's proxy setting and is stored by the content provider. The class setup gives BackendApp
 * one articles file before the application starts. The test then syncs article 42 through a
 * provider client and reads its title back through the ContentResolver, as a screen would.
 */
package nl.jalrezo.data.api;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.jalrezo.BackendApp;
import nl.jalrezo.ScoresContent;
import nl.jalrezo.data.api.content.ArticlesRequest;
import nl.jalrezo.data.db.model.article.ArticleColumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's proxy setting (the debug library's EasyProxy host and port, read by DebugUtils at the
 * app's start) leads a request of the app's own code, the article sync, to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class BackendProxyTest {

    @BeforeClass
    public static void serve() throws Exception {
        // This runs in @BeforeClass so the content is in place before the application named in
        // @Config starts. The one article's id, 42, is the id the test syncs and queries.
        BackendApp.sContent = ScoresContent.content("articles", "[{\"id\":42,\"date\":1797465600,\"title\":\"Through the proxy\"}]");
    }

    @Test
    public void proxySettingLeadsArticleSyncToBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        // The sync is told which article to fetch through the "id" long in the arguments Bundle.
        args.putLong("id", 42);
        ContentProviderClient provider = app.getContentResolver().acquireContentProviderClient(ArticleColumns.CONTENT_URI);
        ArticlesRequest.syncArticle(app, provider, args);

        // The projection and selection are qualified with the table name, and the argument "42"
        // matches the id passed to syncArticle.
        Cursor article = app.getContentResolver().query(ArticleColumns.CONTENT_URI, new String[]{ArticleColumns.TABLE_NAME + "." + ArticleColumns.TITLE},
                ArticleColumns.TABLE_NAME + "." + ArticleColumns.ID + "=?", new String[]{"42"}, null);
        // If the sync stored nothing, moveToFirst returns false and the test fails here, before
        // getString is reached.
        assertTrue(article.moveToFirst());
        assertEquals("Through the proxy", article.getString(0));
    }
}
