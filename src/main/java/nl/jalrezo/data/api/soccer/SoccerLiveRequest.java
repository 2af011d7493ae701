/*
 * Rebuilds the local record of which matches are live. getAsync does this through a Retrofit
 * callback and syncLiveMatches does it as a blocking call. Both build one batch in the same order:
 * demote every match whose status is live to result, clear the live table, then write each match
 * from the response as live along with a SoccerLive row for its id. The batch goes to the content
 * resolver in a single applyBatch call. Only after that call succeeds are the live ids saved as
 * JSON under the "live_update_matches" setting, or as an empty string when none are live.
 * requestSync only schedules the work with SyncHelper under code 208.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.FoxApp;
import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerlive.SoccerLive;
import nl.jalrezo.data.db.model.soccerlive.SoccerLiveColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.util.SettingsManager;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

public class SoccerLiveRequest extends BaseRequest
{
    public static void requestSync()
    {
        SyncHelper.requestSync(new Bundle(), 208);
    }

    public static void getAsync(final Context context)
    {
        Log.d("zzz", "syncLiveMatches syncing!");
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        SoccerLiveService service = adapter.create(SoccerLiveService.class);
        service.getAsync(new Callback<List<SoccerMatch>>()
        {
            @Override
            public void success(List<SoccerMatch> soccerMatches, Response response)
            {
                Log.d("zzz", "syncLiveMatches syncing! - success");

                SettingsManager settingsManager = FoxApp.getSettingsManager();
                SoccerMatchSelection soccerMatchSelection = new SoccerMatchSelection();
                soccerMatchSelection
                        .status(SoccerMatchStatus.live);
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                HashMap<DatabaseModel, Integer> operationIndices = new HashMap<>();
                // This update comes first in the batch. A match still in the feed is set back to
                // live by a later operation, while one that dropped out stays as result.
                operations.add(ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI)
                        .withSelection(soccerMatchSelection.sel(), soccerMatchSelection.args())
                        .withValue("status", SoccerMatchStatus.result.name())
                        .build());

                String liveValue;
                if (soccerMatches != null && soccerMatches.size() > 0)
                {
                    List<Long> liveMatches = new ArrayList<>(soccerMatches.size());

                    List<SoccerMatch> list = new ArrayList<>();
                    // The live table is cleared before the loop adds rows, so afterwards it holds
                    // exactly the ids in this response.
                    operations.add(ContentProviderOperation.newDelete(SoccerLiveColumns.CONTENT_URI).build());

                    for (SoccerMatch soccerMatch : soccerMatches)
                    {
                        soccerMatch.status = SoccerMatchStatus.live;
                        list.add(soccerMatch);

                        liveMatches.add(soccerMatch.id);

                        // operationIndices is shared by every model in the batch. Only the columns
                        // from getLiveUpdateColumns are written for each match.
                        soccerMatch.addAllContentOperations(operationIndices, operations,
                                SoccerMatch.getLiveUpdateColumns()
                        );

                        SoccerLive soccerLive = new SoccerLive();
                        soccerLive.matchId = soccerMatch.id;
                        soccerLive.addAllContentOperations(operationIndices, operations);
                    }

                    // Gson turns ids 12 and 34 into the string "[12,34]".
                    liveValue = GsonHelper.getInstance().toJson(liveMatches);
                }
                else
                {
                    // With no live matches the table is still cleared, and the setting is set to
                    // an empty string below.
                    operations.add(ContentProviderOperation.newDelete(SoccerLiveColumns.CONTENT_URI).build());
                    liveValue = "";
                }

                try
                {
                    context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", operations);
                    // The setting is written only after applyBatch returns, so when the batch
                    // throws, the setting keeps its previous value.
                    settingsManager.setStringValue(context, "live_update_matches", liveValue);
                }
                catch (RemoteException | OperationApplicationException e)
                {
                    // In the async path a failed batch is only logged, and nothing reaches the
                    // caller.
                    Log.e("zzz", "syncLiveMatches apply failed", e);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // A failed request only logs; neither the database nor the setting is touched.
                Log.d("zzz", "syncLiveMatches syncing! - failure");
            }
        });
    }

    public static void syncLiveMatches(Context context) throws RemoteException, OperationApplicationException
    {
        SettingsManager settingsManager = FoxApp.getSettingsManager();
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        SoccerLiveService service = adapter.create(SoccerLiveService.class);

        Response response = service.get();
        Log.d("zzz", "syncLiveMatches syncing!");
        // Any status other than 200 returns without building or applying a batch.
        if (response.getStatus() == 200)
        {
            Log.d("zzz", "syncLiveMatches ok");
            SoccerMatchSelection soccerMatchSelection = new SoccerMatchSelection();
            soccerMatchSelection
                    .status(SoccerMatchStatus.live);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            HashMap<DatabaseModel, Integer> operationIndices = new HashMap<>();
            operations.add(ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI)
                    .withSelection(soccerMatchSelection.sel(), soccerMatchSelection.args())
                    .withValue("status", SoccerMatchStatus.result.name())
                    .build());

            // The body is read only after the demote operation has been queued, but nothing is
            // applied until applyBatch below.
            SoccerMatch[] soccerMatches = getBodyAs(response, SoccerMatch[].class);
            String liveValue;
            if (soccerMatches != null && soccerMatches.length > 0)
            {
                List<Long> liveMatches = new ArrayList<>(soccerMatches.length);

                List<SoccerMatch> list = new ArrayList<>();
                operations.add(ContentProviderOperation.newDelete(SoccerLiveColumns.CONTENT_URI).build());

                for (SoccerMatch soccerMatch : soccerMatches)
                {
                    soccerMatch.status = SoccerMatchStatus.live;
                    list.add(soccerMatch);

                    liveMatches.add(soccerMatch.id);

                    soccerMatch.addAllContentOperations(operationIndices, operations,
                            SoccerMatch.getLiveUpdateColumns()
                    );

                    SoccerLive soccerLive = new SoccerLive();
                    soccerLive.matchId = soccerMatch.id;
                    soccerLive.addAllContentOperations(operationIndices, operations);
                }

                liveValue = GsonHelper.getInstance().toJson(liveMatches);
            }
            else
            {
                operations.add(ContentProviderOperation.newDelete(SoccerLiveColumns.CONTENT_URI).build());
                liveValue = "";
            }

            try
            {
                context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", operations);
                settingsManager.setStringValue(context, "live_update_matches", liveValue);
            }
            catch (RemoteException | OperationApplicationException e)
            {
                // Batch failures reach the caller, and the setting stays unchanged.
                throw e;
            }
        }
    }

    interface SoccerLiveService
    {
        @GET("/soccer/live")
        Response get();

        /**
         * Same endpoint as get, but the body arrives as a list in a Retrofit callback instead of
         * being read with getBodyAs.
         */
        @GET("/soccer/live")
        void getAsync(Callback<List<SoccerMatch>> callback);
    }
}
