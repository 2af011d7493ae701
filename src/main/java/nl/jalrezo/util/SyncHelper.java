/*
 * Runs data syncs identified by an integer type, either on demand or through Android's sync
 * framework. init creates a single background HandlerThread that requestSync posts work to, so
 * on-demand syncs run one at a time in posting order. Each one acquires a client for the app's
 * database provider and calls doRequest. doRequest routes the type to the matching API request
 * class, and requestSync reports start, completion or error to an optional Callback on the
 * caller's thread. getBundle and initPeriodicSyncs build the extras and schedules used with
 * ContentResolver.
 */
package nl.jalrezo.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.gson.Gson;

import nl.jalrezo.data.api.content.ArticlesRequest;
import nl.jalrezo.data.api.content.ScoreboardRequest;
import nl.jalrezo.data.api.content.VideosRequest;
import nl.jalrezo.data.api.general.EpgRequest;
import nl.jalrezo.data.api.general.MenuInfoRequest;
import nl.jalrezo.data.api.mlb.MlbMatchesRequest;
import nl.jalrezo.data.api.mlb.MlbStandingsRequest;
import nl.jalrezo.data.api.nfl.NflMatchesRequest;
import nl.jalrezo.data.api.nfl.NflStandingsRequest;
import nl.jalrezo.data.api.nhl.NhlMatchesRequest;
import nl.jalrezo.data.api.nhl.NhlStandingsRequest;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.data.api.personalisation.FavoritesRequest;
import nl.jalrezo.data.api.personalisation.TimelineRequest;
import nl.jalrezo.data.api.soccer.SoccerCompetitionRequest;
import nl.jalrezo.data.api.soccer.SoccerFixturesRequest;
import nl.jalrezo.data.api.soccer.SoccerLiveRequest;
import nl.jalrezo.data.api.soccer.SoccerMatchRequest;
import nl.jalrezo.data.api.soccer.SoccerRankingsRequest;
import nl.jalrezo.data.api.soccer.SoccerStandingsRequest;
import nl.jalrezo.data.api.soccer.SoccerStatisticsRequest;
import nl.jalrezo.data.api.soccer.SoccerTeamsRequest;
import nl.jalrezo.data.api.tennis.TennisCompetitionRequest;
import nl.jalrezo.data.api.tennis.TennisStandingsRequest;

import retrofit.RetrofitError;

public class SyncHelper {
    private static final String TAG = "SyncHelper";

    public static final String ARG_SYNC_TYPES = "sync_types";
    public static final String ARG_SYNC_ID = "sync_id";

    /**
     * Must run before any requestSync call; otherwise sHandler and sContext are null and posting
     * fails. Calling it again starts another thread and replaces the handler.
     */
    public static void init(Context ctx) {
        sContext = ctx.getApplicationContext();
        HandlerThread foxThread = new HandlerThread("FoxApi", Process.THREAD_PRIORITY_BACKGROUND);
        foxThread.start();
        sHandler = new Handler(foxThread.getLooper());
    }

    public static void requestSync(int types) {
        requestSync(null, types);
    }

    public static void requestSync(Bundle extras, int types) {
        requestSync(extras, null, types);
    }

    /**
     * The caller's thread must have a Looper, because the callback Handler is created here and
     * binds to it. Every callback therefore runs on the calling thread, not on the worker.
     */
    public static void requestSync(Bundle bundle, final Callback callback, final int syncTypes) {
        final Bundle extras = bundle;
        final Handler callbackHandler = new Handler();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.syncStarted();
                        }
                    });
                }
                ContentProviderClient client = null;
                try {
                    // Returns null when no provider is registered for the authority; doRequest
                    // then receives a null client.
                    client = sContext.getContentResolver()
                            .acquireContentProviderClient("nl.jalrezo.data.db.database");
                    // Passes no SyncResult, so the scoreboard retry delay set in doRequest applies
                    // only to framework-driven syncs.
                    doRequest(extras, client, sContext, syncTypes, null);
                    if (callback != null) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.syncComplete();
                            }
                        });
                    }
                } catch (RemoteException | OperationApplicationException | RetrofitError e) {
                    Log.e(TAG, "error: " + e.getLocalizedMessage());
                    if (callback != null) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("");
                            }
                        });

                    }
                } finally {
                    // Released in finally so the provider connection is freed on success and on
                    // every caught or uncaught failure.
                    if (client != null) {
                        client.release();
                    }
                }
            }
        });
    }

    private static long sSyncCounter = 1;


    @NonNull
    public static Bundle getBundle(boolean forced, int syncTypes) {
        // A forced bundle carries the expedited and manual flags, which let a ContentResolver sync
        // skip backoff and run ahead of others; ARG_SYNC_TYPES then selects the doRequest branch.
        Bundle result = forced ? getDefaultForceBundle() : new Bundle();
        result.putInt(ARG_SYNC_TYPES, syncTypes);
        return result;
    }

    public static Bundle getDefaultForceBundle() {
        Bundle args = new Bundle();
        args.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        args.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        return args;
    }

    /**
     * Enables automatic sync for the current account and adds the periodic EPG sync
     */
    public static void initPeriodicSyncs() {
        // Does nothing when no account exists, so it must be called again once an account is
        // available.
        if (AccountHelper.getAccount() != null) {
            Log.d(TAG, "Adding periodic syncs for account" + AccountHelper.getAccount().name);
            ContentResolver.setSyncAutomatically(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", true);

            long epg_poll = 24 * 60 * 60; // Every day
            // Type 1 is routed to EpgRequest.sync in doRequest; the poll period is given in
            // seconds, here 86400.
            addPeriodicSync(1, epg_poll, 1209600000L);
        }
    }

    private static void addPeriodicSync(int type, long pollFrequencyEpg, long continueFor) {
        // Uses a non-forced bundle because ContentResolver.addPeriodicSync rejects extras that
        // contain the expedited or manual flags. Re-adding with identical extras replaces the
        // schedule instead of duplicating it.
        Bundle args = SyncHelper.getBundle(false, type);
        if (continueFor > 0) // if max continueFor is given, add it to args
            args.putLong("max_sync_time", continueFor);
        ContentResolver.addPeriodicSync(AccountHelper.getAccount(), "nl.jalrezo.data.db.database", args, pollFrequencyEpg);
    }

    private static Gson sGson = new Gson();
    private static Context sContext;
    private static Handler sHandler;

    private SyncHelper() {
    }

    /**
     * Blocks on network and database work, so it must run off the main thread. Types are matched
     * exactly, not as bit flags; an unknown type does nothing.
     */
    @WorkerThread
    public static void doRequest(Bundle extras, ContentProviderClient provider, Context ctx, int syncTypes, @Nullable SyncResult syncResult) throws RemoteException, OperationApplicationException {
        switch (syncTypes) {
            case 1:
                Debug.print("syncing epg");
                EpgRequest.sync(ctx, provider, extras);
                break;
            case 2:
                Debug.print("syncing articles home");
                ArticlesRequest.syncHomeArticles(ctx, provider);
                break;
            case 3:
                Debug.print("syncing articles tennis");
                ArticlesRequest.syncTennisArticles(ctx, provider);
                break;
            case 4:
                Debug.print("syncing articles soccer");
                ArticlesRequest.syncSoccerArticles(ctx, provider);
                break;
            case 5:
                Debug.print("syncing articles other");
                ArticlesRequest.syncOtherArticles(ctx, provider);
                break;
            case 6:
                Debug.print("syncing articles soccer competition");
                ArticlesRequest.syncSoccerCompetition(ctx, provider, extras);
                break;
            case 7:
                Debug.print("syncing articles tennis competition");
                ArticlesRequest.syncTennisCompetition(ctx, provider, extras);
                break;
            case 8:
                ArticlesRequest.syncArticle(ctx, provider, extras);
                break;
            case 10:
                Debug.print("syncing scoreboard all");
                // This case passes the account password instead of the extras.
                ScoreboardRequest.syncTop(ctx, provider, AccountHelper.getPassword());
                if (syncResult != null)
                    syncResult.delayUntil = 30; // 30s

                break;
            case 11:
                Debug.print("syncing scoreboard match");
                ScoreboardRequest.syncMatch(ctx, provider, extras);
                break;
            case 12:
                Debug.print("syncing scoreboard range");
                ScoreboardRequest.syncRange(ctx, provider, extras);
                break;
            case 13:
                Debug.print("syncing tennis range");
                TennisCompetitionRequest.syncMatches(ctx, provider, extras);
                break;
            case 14:
                Debug.print("syncing mlb range");
                MlbMatchesRequest.syncMatches(ctx, provider, extras);
                break;
            case 15:
                Debug.print("syncing nfl range");
                NflMatchesRequest.syncMatches(ctx, provider, extras);
                break;
            case 16:
                Debug.print("syncing nhl range");
                NhlMatchesRequest.syncMatches(ctx, provider, extras);
                break;
            case 17:
                Debug.print("syncing mlb standings");
                MlbStandingsRequest.get(ctx);
                break;
            case 18:
                Debug.print("syncing nfl standings");
                NflStandingsRequest.get(ctx);
                break;
            case 19:
                Debug.print("syncing nhl standings");
                NhlStandingsRequest.get(ctx);
                break;
            case 30:
                Debug.print("syncing videos");
                VideosRequest.syncVideos(ctx, provider, extras);
                break;
            case 31:
            case 33:
                // Reads extras directly, so these types and 304 need a non-null Bundle;
                // requestSync(int) passes null and would throw here.
                Debug.print("syncing videos: " + extras.getString("list_type"));
                VideosRequest.syncVideosList(ctx, provider, extras);
                break;
            case 32:
                Debug.print("Syncing Video category");
                VideosRequest.syncVideosCategory(ctx, provider, extras);
                break;
            case 101:
                ChannelsRequest.sync(ctx, provider);
                break;
            case 102:
                // Same request class as 101, but this overload also receives the extras.
                ChannelsRequest.sync(ctx, provider, extras);
                break;
            case 103:
                FavoritesRequest.sync(ctx, provider, extras);
                break;
            case 104:
                TimelineRequest.syncTimeline(ctx, provider, extras);
                break;
            case 105:
                TimelineRequest.syncChannels(ctx, provider, extras);
                break;
            case 201:
                SoccerCompetitionRequest.sync(ctx, provider);
                break;
            case 202:
                SoccerFixturesRequest.syncCompetition(ctx, provider, extras);
                break;
            case 203:
                SoccerFixturesRequest.syncCompetitionRound(ctx, provider, extras);
                break;
            case 204:
                SoccerMatchRequest.sync(ctx, extras);
                break;
            case 205:
                SoccerRankingsRequest.syncTopScorers(ctx, provider, extras);
                break;
            case 206:
                SoccerStandingsRequest.sync(ctx, provider, extras);
                break;
            case 207:
                SoccerStatisticsRequest.sync(ctx, provider, extras);
                break;
            case 208:
                SoccerLiveRequest.syncLiveMatches(ctx);
                break;
            case 209:
                SoccerTeamsRequest.syncTeams(ctx, provider, extras);
                break;
            case 301:
                Debug.print("syncing tennis standings");
                TennisStandingsRequest.sync(ctx);
                break;
            case 302:
                Debug.print("syncing tennis competitions");
                TennisCompetitionRequest.syncCompetitions(ctx, provider);
                break;
            case 303:
                Debug.print("syncing tennis matches");
                // Same call as type 13, so both types run the same sync.
                TennisCompetitionRequest.syncMatches(ctx, provider, extras);
                break;
            case 304:
                Debug.print("syncing tennis matches - competition " + extras.getLong("competitionId", -1));
                TennisCompetitionRequest.syncCompetitionMatches(ctx, provider, extras);
                break;
            case 310:
                Debug.print("syncing menu");
                MenuInfoRequest.get(ctx, provider);
                break;
            default:
                break;
        }
    }

    /**
     * requestSync calls the first three methods on the thread that requested the sync, in the
     * order syncStarted, then syncComplete or onError.
     */
    public interface Callback {
        void syncStarted();

        void syncComplete();

        void onError(String error);

        void onAttachedToObserver(ContentObserver observer);
    }
}
