/*
 * Shows one news article identified by a numeric reference id, taken from the launch extras or,
 * for ACTION_VIEW deep links, from the last all-digit path segment of the URI. onCreate resolves
 * that id, starts loader 3 to read the article row from the content provider, and, if the id is
 * positive, requests a server sync whose completion reruns loader 3. When a row arrives it is
 * passed to the hosted NewsDetailFragment. On the first row the activity also starts an
 * app-indexing view action and sends a tracking view. If the article has related channels, loader
 * 108 loads them for the fragment. onStop ends the indexing action and disconnects the client.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.Normalizer;

import nl.jalrezo.R;
import nl.jalrezo.data.api.content.ArticlesRequest;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.channel.ChannelCursor;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.fragment.home.NewsDetailFragment;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.TrackerManager;

/**
 * Activity for displaying a news article.
 * 
 * @see NewsDetailFragment
 */
public class NewsDetailActivity extends DetailActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Extra key for the article id; it is read as a long, and its default of 0 means no id.
     */
    public static final String ARG_REF_ID = "reference_id";
    public static final String ARG_IS_VIDEO = "is_video";

    /**
     * Starts without transition views and with the video flag off.
     */
    public static void start(Context context, long id) {
        start(context, id, null, null, false);
    }

    /**
     * Only the id and the video flag are put into the intent, as extras that onCreate reads back.
     */
    public static void start(Context context,
                             long id,
                             ImageView transitionView,
                             View videoIcon,
                             boolean isVideo) {
        final Intent intent = new Intent(context, NewsDetailActivity.class);

        intent.putExtra(ARG_REF_ID, id);
        intent.putExtra(ARG_IS_VIDEO, isVideo);

        context.startActivity(intent);
    }

    /**
     * Reference id of the article being shown; 0 when no id was found.
     */
    private long       mRefId;
    private boolean    mVideoArticle;
    /**
     * Last article delivered by loader 3; it stays null until the first row arrives, which is how
     * onLoadFinished tells the first load from later reloads.
     */
    private Article    mArticle;
    /**
     * Keeps this instance from asking for the sync more than once.
     */
    private boolean    mArticleRefreshed = false;
    private GoogleApiClient mGoogleClient;

    /**
     * Base URLs to which createIndexingAction appends "<id>/<title tag>".
     */
    static final String INDEXING_WEB_URL = "http://foxsports.nl/nieuws/artikel/";
    static final String INDEXING_APP_URI = "android-app://nl.jalrezo/http/foxsports.nl/nieuws/artikel/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateWithLayout(savedInstanceState, R.layout.activity_news_detail);

        mGoogleClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Called directly so that an id from a deep link is written into getIntent()'s extras
        // before the extras are read below; it must run first.
        onNewIntent(getIntent());
        //make sure the support fragment is initialized
        getSupportFragmentManager().executePendingTransactions();

        // With no extra and no numeric path segment, this is 0, so no sync is requested and loader
        // 3 looks up id 0.
        mRefId = getIntent().getLongExtra(ARG_REF_ID, 0);
        mVideoArticle = getIntent().getBooleanExtra(ARG_IS_VIDEO, false);

        getSupportLoaderManager().initLoader(3, null, this);

        if (mRefId > 0 && !mArticleRefreshed) {
            ArticlesRequest.requestArticleSync(mRefId, new SyncHelper.Callback() {
                @Override
                public void syncStarted() {

                }

                @Override
                public void syncComplete() {
                    // After the sync, the query must run again to pick up the stored row;
                    // restartLoader reruns an existing loader, and initLoader is used if none
                    // exists.
                    if (getSupportLoaderManager().getLoader(3) == null) {
                        getSupportLoaderManager().initLoader(3, null, NewsDetailActivity.this);
                    } else {
                        getSupportLoaderManager().restartLoader(3, null, NewsDetailActivity.this);
                    }
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onAttachedToObserver(ContentObserver mSyncStatusObserver) {

                }
            });

            mArticleRefreshed = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        final String action = intent.getAction();
        final String data = intent.getDataString();

        // Only VIEW intents with a data URI are parsed; other intents are left as they are.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String uriPath = data;
            //search uri path for last non empty path -> that might be the article ID

            if (uriPath.endsWith("/")) {
                uriPath = uriPath.substring(0, uriPath.length() - 1);
            }

            String[] pathSegments = uriPath.split("/");
            // Scans from the last segment backwards and takes the first non-empty all-digit one,
            // e.g. for ".../artikel/12345/some-title/" the segment "some-title" fails and 12345 is
            // stored.
            for (int i = pathSegments.length -1; i >= 0; i--) {
                String seg = pathSegments[i];
                // The regex also matches an empty string, so the length check is needed. A run of
                // digits too long for a long makes Long.valueOf throw.
                if (seg.length() > 0 && seg.matches("^[0-9]*$")) {


                    // Written into the intent passed in; when called from onCreate, that is
                    // getIntent(), which onCreate then reads.
                    intent.putExtra(ARG_REF_ID, Long.valueOf(seg));

                    break;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connected here. It is disconnected in onStop only when an article has been loaded.
        if (mGoogleClient != null) {
            mGoogleClient.connect();
        }
    }

    public long getRefId() {
        return mRefId;
    }

    public boolean isVideoArticle() {
        return mVideoArticle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // trackArticle ignores a null article, so nothing is sent before the first load;
        // onLoadFinished sends the first view, and later resumes send it again.
        trackArticle(mArticle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleClient != null && mArticle != null) {
            // Rebuilds the same action that onLoadFinished started, from mArticle and mRefId, so
            // that the started action can be ended.
            AppIndex.AppIndexApi.end(mGoogleClient, createIndexingAction(mArticle));
            mGoogleClient.disconnect();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(3);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_item_share:
                // Until the article has loaded, Share does nothing but still counts as handled.
                if (mArticle != null) {
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mArticle.title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.article_share_format, mArticle.sociallink));
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.article_share_description)));

                    TrackerManager.sendEvent(this, "social", "share article",
                            TrackerManager.convertToTag(mArticle.title));
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        if (id == 3) {
            ArticleSelection sel = new ArticleSelection();
            sel.id(mRefId);

            loader = new CursorLoader(getApplicationContext(),
                    ArticleColumns.CONTENT_URI,
                    null,
                    sel.sel(),
                    sel.args(),
                    null);
        } else if (id == 108) {
            final ChannelSelection s = new ChannelSelection();
            s.id(args.getLongArray("channel_ids"));

            loader = new CursorLoader(getApplicationContext(),
                    ChannelColumns.CONTENT_URI,
                    null, s.sel(), s.args(), null);
        }

        return loader;
    }

    @NonNull
    private Action createIndexingAction(Article a) {
        // NFD splits accented letters into a base letter plus a combining mark, and removing
        // non-ASCII drops the marks, so "Café Één" becomes "Cafe-Een" before convertToTag.
        final String normalizedArticleTitle = Normalizer.normalize(a.title, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .replaceAll(" ", "-");
        // Uses mRefId rather than a field of the article, and both URIs get the same path after
        // different prefixes.
        final String articlePath = mRefId + "/" + TrackerManager.convertToTag(normalizedArticleTitle);

        return Action.newAction(
                Action.TYPE_VIEW,
                a.title,
                Uri.parse(INDEXING_WEB_URL + articlePath),
                Uri.parse(INDEXING_APP_URI + articlePath)
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 3) {
            // An empty cursor, such as one before the sync has stored the article, is ignored; the
            // sync callback reruns this loader later.
            if (data.moveToFirst()) {
                final ArticleCursor cursor = new ArticleCursor(data);
                final Article article = cursor.get(getContentResolver(), 0, true, 0);

                // Only the first delivered row starts indexing and tracking; rows from later
                // reruns just replace mArticle.
                if (mArticle == null) {
                    AppIndex.AppIndexApi.start(mGoogleClient, createIndexingAction(article));
                    //need to track on article
                    trackArticle(article);
                }

                mArticle = article;

                // Mark as video article when the article has a video.
                if (!mVideoArticle && mArticle.video != null) {
                    mVideoArticle = true;
                }

                if (mArticle.relatedChannels != null) {
                    long[] channelIds = new long[mArticle.relatedChannels.size()];
                    for (int i = 0; i < mArticle.relatedChannels.size(); ++i) {
                        channelIds[i] = mArticle.relatedChannels.get(i).id;
                    }

                    Bundle args = new Bundle();
                    args.putLongArray("channel_ids", channelIds);

                    // initLoader keeps an existing loader along with its old args, so
                    // restartLoader is needed on reloads for the new channel ids to take effect.
                    if (getSupportLoaderManager().getLoader(108) == null) {
                        getSupportLoaderManager().initLoader(108, args, this);
                    } else {
                        getSupportLoaderManager().restartLoader(108, args, this);
                    }
                }
                // Runs on every delivered row, so the fragment also gets the article after a sync.
                refreshContent();
            }
        } else if (loader.getId() == 108) {
            // Keyed by the channel id cast to int; a later channel with the same int key replaces
            // an earlier one.
            final SparseArray<Channel> channelList = new SparseArray<>();

            final ChannelCursor cursor = new ChannelCursor(data);
            // An empty cursor still sends an empty array to the fragment.
            if (cursor.moveToFirst()) {
                do {
                    final Channel c = cursor.get();
                    channelList.put((int) c.id, c);
                }
                while (cursor.moveToNext());
            }

            updateFavoriteChannels(channelList);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void trackArticle(Article a) {
        // No view is sent without an article or title; the screen name is "news/" followed by the
        // title tag.
        if (a != null && a.title != null) {
            TrackerManager.sendView(this, String.format("news/%s",
                    TrackerManager.convertToTag(a.title)));
        }
    }

    private void refreshContent() {
        // Looked up by container id; if the fragment is missing or of another type, nothing
        // happens.
        final Fragment detailFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_news_details);

        if (detailFragment instanceof NewsDetailFragment) {
            ((NewsDetailFragment) detailFragment).refreshContent(mArticle);
        }
    }

    public void updateFavoriteChannels(final SparseArray<Channel> channelList) {
        final Fragment detailFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_news_details);

        if (detailFragment instanceof NewsDetailFragment) {
            ((NewsDetailFragment) detailFragment).setFavoriteChannels(channelList);
        }
    }
}
