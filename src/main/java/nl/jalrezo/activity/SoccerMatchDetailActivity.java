/*
 * Shows one soccer match by id, taken from an extra or, for a view intent, from the last path
 * segment of its URL. onCreate adds a phone or tablet detail fragment and starts a cursor loader
 * on the match row; each load stores the match, rebuilds the options menu and pushes the match to
 * the fragment. While resumed it posts a one-off sync to the API handler and registers a periodic
 * sync for the match, removing both on pause. The first loaded match also starts a Google
 * app-indexing view action, which onStop ends.
 */
package nl.jalrezo.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.data.api.soccer.SoccerMatchRequest;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.fragment.sports.soccer.BaseSoccerMatchDetailFragment;
import nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailFragment;
import nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailLargeFragment;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.ViewManager;

import retrofit.RetrofitError;

public class SoccerMatchDetailActivity extends DetailActivity {

    private static final String TAG = "SoccerMatchDetailAct";

    /**
     * The match id is appended to both prefixes in createIndexingAction.
     */
    static final String INDEXING_APP_URI = "android-app://nl.jalrezo/http/foxsports.nl/voetbal/wedstrijd/";
    static final String INDEXING_WEB_URL = "http://foxsports.nl/voetbal/wedstrijd/";

    private static final String ARG_MATCH_ID = "arg_match_id";

    private long mMatchId;
    /**
     * Null until the loader returns a row; the options menu and the favourite icon depend on it.
     */
    private SoccerMatch mMatch;

    /**
     * The queued sync runnable, kept so a newer sync or onPause can remove it from the handler.
     */
    private Runnable mMatchCallback;
    /**
     * Kept so onPause can remove the periodic sync with the same extras it was added with.
     */
    private Bundle mPeriodicSyncBundle;

    private GoogleApiClient mGoogleClient;

    private class BaseLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(SoccerMatchDetailActivity.this, SoccerMatchColumns.CONTENT_URI,
                    null, "soccer_match.id=?",
                    new String[]{String.valueOf(mMatchId)}, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            Log.d(TAG, "onLoadFinished ");
            // An empty cursor, such as before the first sync stores the match, leaves mMatch and
            // the screen as they were.
            if (data.moveToFirst()){
                Log.d(TAG, "onLoadFinished moveToFirst");
                SoccerMatchCursor cursor = new SoccerMatchCursor(data);
                SoccerMatch match = cursor.get();
                // Indexing starts only for the first match loaded; later reloads of the row do not
                // start it again.
                if (mMatch == null) {
                    AppIndex.AppIndexApi.start(mGoogleClient, createIndexingAction(match));
                }
                mMatch = match;
                // The menu is rebuilt because whether it is inflated, and which star it shows,
                // depend on mMatch.
                invalidateOptionsMenu();
                refreshContent();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    public static void start(Context context, long matchId) {
        Intent intent = new Intent(context, SoccerMatchDetailActivity.class);
        intent.putExtra(ARG_MATCH_ID, matchId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateWithLayout(savedInstanceState, R.layout.activity_soccer_match);
        mGoogleClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Parses a deep-link id into the extra on the launch intent, so it must run before that
        // extra is read on the next line.
        onNewIntent(getIntent());
        mMatchId = getIntent().getLongExtra(ARG_MATCH_ID, 0);
        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_soccer_match_detail,
                            ViewManager.isTablet(this) ?
                                    SoccerMatchDetailLargeFragment.create(mMatchId) :
                                    SoccerMatchDetailFragment.create(mMatchId))
                    .commit();
        }

        // initLoader reuses a loader with this id if one already exists, so a recreated activity
        // gets its data back without a new query.
        getSupportLoaderManager().initLoader(306, null, new BaseLoaderCallback());
    }


    @Override
    protected void onNewIntent(Intent intent) {

        String action = intent.getAction();
        String url = intent.getDataString();
        // A data string ending in "/12345/" loses the trailing slash and yields "12345". An empty
        // last segment, or one that is not a number, leaves the extra as it was.
        if (Intent.ACTION_VIEW.equals(action) && url != null) {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            String uuidStr = url.substring(url.lastIndexOf("/") + 1);

            if (uuidStr.length() > 0) {
                try {
                    intent.putExtra(ARG_MATCH_ID, Long.valueOf(uuidStr));
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    private void syncData() {
        showProgressBar();
        // queue async to prevent blocking UI
        Handler api = FoxApp.getApiHandler();
        // Removing a still pending earlier run keeps repeated resumes from queuing more than one
        // sync.
        if (mMatchCallback != null) {
            api.removeCallbacks(mMatchCallback);
        }

        // A RetrofitError or a failed store is swallowed; the finally block still hides the progress bar.
        mMatchCallback = new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putLong("matchId", mMatchId);
                    SoccerMatchRequest.sync(SoccerMatchDetailActivity.this, bundle);
                } catch (RetrofitError | RemoteException | OperationApplicationException re) {
                } finally {
                    hideProgressBar();
                }
                mMatchCallback = null;
            }
        };
        // Posted at the front so this match sync runs before other work already queued on the API
        // handler.
        api.postAtFrontOfQueue(mMatchCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mGoogleClient != null) {
            mGoogleClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncData();
        // The bundle is kept for onPause; 30 is the poll interval in seconds for this account and
        // authority.
        mPeriodicSyncBundle = SoccerMatchRequest.getPeriodicBundle(mMatchId);
        ContentResolver.addPeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", mPeriodicSyncBundle, 30l);
    }

    @Override
    protected void onPause() {
        // Removing the periodic sync and any queued one-off sync stops updates while the screen is
        // not resumed.
        if (mPeriodicSyncBundle != null) {
            ContentResolver.removePeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", mPeriodicSyncBundle);
            mPeriodicSyncBundle = null;
        }
        if (mMatchCallback != null) {
            FoxApp.getApiHandler().removeCallbacks(mMatchCallback);
            mMatchCallback = null;
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ending pairs with the start done on the first load, and runs only when a match has
        // loaded.
        if (mGoogleClient != null && mMatch != null) {
            AppIndex.AppIndexApi.end(mGoogleClient, createIndexingAction(mMatch));
            mGoogleClient.disconnect();
        }
    }

    @NonNull
    private Action createIndexingAction(SoccerMatch match) {
        // The title joins the home and away team names with " - ", and with mMatchId 12345 both
        // URIs end in /12345; the id comes from mMatchId, not from the match.
        return Action.newAction(
                Action.TYPE_VIEW,
                match.teamHomeName + " - " + match.teamAwayName,
                Uri.parse(INDEXING_WEB_URL + mMatchId),
                Uri.parse(INDEXING_APP_URI + mMatchId)
        );
    }

    private void refreshContent() {
        Log.d(TAG, "refreshContent " + mMatch);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_soccer_match_detail);

        // Only a fragment that extends BaseSoccerMatchDetailFragment receives the match; a missing
        // fragment is skipped.
        if (fragment instanceof BaseSoccerMatchDetailFragment) {
            Log.d(TAG, "refreshContent updating fragment " + mMatch);
            ((BaseSoccerMatchDetailFragment) fragment).updateMatch(mMatch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The favourite menu appears only once a match has loaded and its status is not result.
        if (mMatch != null && mMatch.status != SoccerMatchStatus.result) {
            getMenuInflater().inflate(R.menu.soccer_match_details, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is absent when the menu was not inflated, so the null check skips it.
        MenuItem favMenuItem = menu.findItem(R.id.menu_item_favourite);
        if (favMenuItem != null) {
            applyFavIcon(favMenuItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_item_favourite:
                if (mMatch != null){
                    // The flag is flipped on the in-memory match before FavoriteManager gets it,
                    // and the icon is redrawn from the new value; before the first load the tap
                    // does nothing but is still consumed.
                    mMatch.isFavourite = !mMatch.isFavourite;
                    FavoriteManager.toggleSoccerMatch(this, mMatch);
                    applyFavIcon(item);
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Shows a full star for a favourite and an empty one otherwise; with no match loaded the item
     * is hidden.
     */
    private void applyFavIcon(MenuItem item) {
        if (item != null) {
            if (mMatch != null) {
                item.setVisible(true);
                if (mMatch.isFavourite) {
                    item.setIcon(R.drawable.icn_nav_star_full);
                } else {
                    item.setIcon(R.drawable.icn_nav_star_empty);
                }
            } else {
                item.setVisible(false);
            }
        }
    }

    public SoccerMatch getMatch() {
        return mMatch;
    }

    public long getMatchId() {
        return mMatchId;
    }
}
