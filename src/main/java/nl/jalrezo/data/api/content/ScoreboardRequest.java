/*
 * Fetches soccer match lists from a remote scoreboard API through Retrofit and writes them into
 * the local content provider. Each request method only puts its arguments into a Bundle and queues
 * a sync through SyncHelper. The matching sync method, marked for worker threads, reads that
 * Bundle, calls the API synchronously and stops unless the status is 200. It then turns the parsed
 * SoccerMatch objects into ContentProviderOperations with addAllContentOperations, sharing one
 * reference map across the whole batch, and applies them in a single applyBatch call. Matches
 * whose id is in the current live-id list are written with the static column set and without
 * goals; all others get the full base columns.
 */
package nl.jalrezo.data.api.content;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchContentValues;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.Utils;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class ScoreboardRequest extends BaseRequest {
    private static final String TAG = "ScoreboardRequest";

    /**
     * Only queues the sync through SyncHelper; the download and the database writes happen in
     * syncTop when that sync runs.
     */
    public static void requestSyncTop(String qualifier) {
        SyncHelper.requestSync(10);
    }

    /**
     * Builds the Bundle for a periodic top-list sync from the same number that requestSyncTop
     * passes to SyncHelper.
     */
    public static Bundle getTopPeriodicSyncBundle() {
        return SyncHelper.getBundle(false, 10);
    }

    @WorkerThread
    public static void syncTop(@NonNull Context context, ContentProviderClient client, String qualifier) throws RemoteException, OperationApplicationException {
        Log.d(TAG, "syncTop() called with " + "context = [" + context + "], provider = [" + client + "], userToken = [" + qualifier + "]");

        // Retrofit does not accept a null path value, so a missing qualifier becomes an empty path
        // segment instead of making the call fail.
        qualifier = (qualifier == null) ? "" : qualifier;

        ScoreboardService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(ScoreboardService.class);

        Response response = s.getAll(qualifier);

        // Only a 200 response leads to database changes; any other status returns without writing
        // anything.
        if (response.getStatus() == 200) {
            // The top list comes wrapped in a JSON object, so getMatches is used here instead of
            // getBodyAs. It yields null when the "soccer_matches" array is missing or empty.
            SoccerMatch[] topMatches = getMatches(response);

            // Resolve references
            HashMap<DatabaseModel, Integer> referenceObjects        = new HashMap<>();
            ArrayList<ContentProviderOperation>  contentOperations  = new ArrayList<>();

            // The batch starts by clearing the featured flag on every match that currently has it.
            // After the batch, only the matches in this response are featured. With an empty or
            // missing list, the batch still runs and simply unfeatures every match.
            SoccerMatchSelection updateSel = new SoccerMatchSelection();
            updateSel.scoreboardFeatured(true);

            SoccerMatchContentValues updateValues = new SoccerMatchContentValues();
            updateValues.putScoreboardFeatured(false);

            contentOperations.add(ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI)
                    .withSelection(updateSel.sel(), updateSel.args())
                    .withValues(updateValues.values())
                    .build());

            if (topMatches != null && topMatches.length > 0) {
                // The base column lists get the flag column added, so addAllContentOperations also
                // writes scoreboard_featured. The add calls need these returned lists to be
                // modifiable.
                List<String> liveColumns = SoccerMatch.getBaseStaticColumns();
                List<String> matchColumns = SoccerMatch.getBaseColumns();

                liveColumns.add("scoreboard_featured");
                matchColumns.add("scoreboard_featured");

                // Ids of the matches currently live, used below to choose the smaller column set.
                final List<Long> liveMatchIds = Utils.getLiveIds(context);

                for (SoccerMatch match : topMatches) {
                    // Set before the operations are built, so every stored row carries featured =
                    // true.
                    match.scoreboardFeatured = true;
                    if (match.competition != null) {
                        // The competition is limited to its id column, so each match stores only
                        // its link to the competition and not the rest of the competition fields.
                        match.competition.setSaveColumns(Arrays.asList("id"));
                    }

                    // Live matches only store the static base columns and skip their goals
                    if (liveMatchIds.contains(match.id)) {
                        match.skipGoals(true);
                        match.addAllContentOperations(referenceObjects, contentOperations, liveColumns);
                    } else {
                        match.addAllContentOperations(referenceObjects, contentOperations, matchColumns);
                    }
                }
            }

            // The reset update and all match operations go to the provider in one call, in the
            // order they were added.
            client.applyBatch(contentOperations);
        }
    }

    /**
     * The match qualifier goes under the "user" key, which is the key syncMatch reads back.
     */
    public static void requestSyncMatch(String matchQualifier) {
        Bundle args = new Bundle();
        args.putString("user", matchQualifier);
        SyncHelper.requestSync(args, 11);
    }

    @WorkerThread
    public static void syncMatch(@NonNull Context context, ContentProviderClient client, Bundle args) {
        // Expects a Bundle built by requestSyncMatch, with the qualifier stored under "user".
        String qualifier = args.getString("user");

        ScoreboardService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(ScoreboardService.class);
        Response response = s.getMatch(qualifier);

        if (response.getStatus() == 200) {
            ScoreboardMatch match = getBodyAs(response, ScoreboardMatch.class);
        }
    }


    /**
     * The range bounds go under "from" and "to", the keys syncRange reads. The callback is passed
     * on to SyncHelper along with the Bundle.
     */
    public static void requestSyncRange(long from, long until, SyncHelper.Callback callback) {
        Bundle args = new Bundle();
        args.putLong("from", from);
        args.putLong("to", until);
        SyncHelper.requestSync(args, callback, 12);
    }

    /**
     * Uses the same keys as requestSyncRange, so a periodic range sync carries its bounds the same
     * way a one-off request does.
     */
    public static Bundle getRangePeriodicSyncBundle(long from, long until) {
        Bundle args = SyncHelper.getBundle(false, 12);
        args.putLong("from", from);
        args.putLong("to", until);
        return args;
    }

    @WorkerThread
    public static void syncRange(@NonNull Context context, ContentProviderClient client, Bundle args) throws RemoteException, OperationApplicationException {
        // Bundle.getLong returns 0 for a missing key, so a Bundle without bounds asks for the
        // range 0 to 0.
        long from = args.getLong("from");
        long to = args.getLong("to");

        ScoreboardService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(ScoreboardService.class);
        Response response = s.getRange(from, to);

        if (response.getStatus() == 200) {
            // Unlike the top list, the fixtures endpoint returns a bare JSON array, which
            // getBodyAs parses straight into SoccerMatch objects.
            SoccerMatch[] soccerMatches = getBodyAs(response, SoccerMatch[].class);

            // Resolve references
            HashMap<DatabaseModel, Integer> referenceObjects = new HashMap<>();
            ArrayList<ContentProviderOperation> contentOperations = new ArrayList<>();

            if (soccerMatches != null && soccerMatches.length > 0) {

                final List<Long> liveMatchIds = Utils.getLiveIds(context);
                List<String> liveColumns = SoccerMatch.getBaseStaticColumns();
                List<String> matchColumns = SoccerMatch.getBaseColumns();

                // These matches are flagged with scoreboard_match instead of scoreboard_featured,
                // so the two lists are tracked by separate columns.
                matchColumns.add("scoreboard_match");
                liveColumns.add("scoreboard_match");

                for (SoccerMatch soccerMatch : soccerMatches) {
                    soccerMatch.scoreboardMatch = true;
                    // Statistics are dropped from each match before its operations are built.
                    soccerMatch.statistics = null;

                    if (soccerMatch.competition != null) {
                        soccerMatch.competition.setSaveColumns(Arrays.asList("id"));
                    }

                    if (liveMatchIds.contains(soccerMatch.id)) {
                        soccerMatch.skipGoals(true);
                        soccerMatch.addAllContentOperations(referenceObjects, contentOperations, liveColumns);
                    } else {
                        soccerMatch.addAllContentOperations(referenceObjects, contentOperations, matchColumns);
                    }
                }

                // There is no reset step here. Rows from earlier ranges keep their
                // scoreboard_match flag, and an empty response applies nothing at all.
                client.applyBatch(contentOperations);
            }
        }
    }


    /**
     * Each method returns a raw Response, so the call runs synchronously on the calling thread and
     * the caller parses the body itself.
     */
    interface ScoreboardService {
        @GET("/scoreboard/{user}")
        Response getAll(@Path("user") String user);

        @GET("/scoreboard/singlematch/{user}")
        Response getMatch(@Path("user") String user);

        @GET("/soccer/fixtures/{start}/{end}")
        Response getRange(@Path("start") long start, @Path("end") long end);
    }

    /**
     * Returns null when the response or its body is null, when the "soccer_matches" array is
     * missing or empty, or when the charset or the JSON cannot be handled. These errors are
     * printed rather than thrown.
     */
    public static SoccerMatch[] getMatches(Response response) {

        if (response == null) {
            return null;
        }

        TypedInput body = response.getBody();

        if (body == null) {
            return null;
        }

        // The cast requires the body to be a TypedByteArray; any other TypedInput throws a
        // ClassCastException.
        byte[] bodyBytes = ((TypedByteArray) body).getBytes();
        // The charset comes from the body's content type and falls back to utf-8 when none is
        // given.
        String charset = MimeUtil.parseCharset(body.mimeType(), "utf-8");

        try {
            String s = new String(bodyBytes, charset);
            JSONArray matchesJsonArray = new JSONObject(s).optJSONArray("soccer_matches");
            if (matchesJsonArray != null && matchesJsonArray.length() > 0) {
                // The array is turned back into text so the shared Gson instance from GsonHelper
                // can parse it as a SoccerMatch array.
                return GsonHelper.getInstance().fromJson(matchesJsonArray.toString(), SoccerMatch[].class);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return null;
    }

    /**
     * Target type for the single-match body: a type string plus the match itself.
     */
    private static class ScoreboardMatch {
        String type;
        SportsMatch match;
    }
}
