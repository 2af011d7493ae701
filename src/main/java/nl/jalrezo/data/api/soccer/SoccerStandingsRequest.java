/*
 * Syncs standing groups for a competition, optionally limited to one season. Both requestSync
 * overloads schedule code 206. sync reads the ids back, picks the endpoint, and then replaces the
 * stored groups for that competition and season pair in one batch through the caller's
 * ContentProviderClient. Groups stored under another season are left alone.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupColumns;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupSelection;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class SoccerStandingsRequest extends BaseRequest
{
    public static void requestSync(long competitionId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("competitionId", competitionId);
        SyncHelper.requestSync(bundle, 206);
    }

    /**
     * Adds seasonId to the bundle. Without it, sync reads the season as 0 and uses the
     * competition-only endpoint.
     */
    public static void requestSync(long competitionId, long seasonId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("competitionId", competitionId);
        bundle.putLong("seasonId", seasonId);
        SyncHelper.requestSync(bundle, 206);
    }

    @WorkerThread
    public static void sync(@NonNull Context context, ContentProviderClient client, Bundle data)
            throws RemoteException, OperationApplicationException
    {
        long competitionId = data.getLong("competitionId");
        long seasonId = data.getLong("seasonId");
        Response response;
        RestAdapter adapter;
        // A seasonId of 0, whether explicit or from a missing key, selects the competition-only
        // endpoint. The groups are then deleted and stored under season 0.
        if (seasonId == 0)
        {
            adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
            StandingsService service = adapter.create(StandingsService.class);
            response = service.get(competitionId);
        }
        else
        {
            adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
            StandingsService service = adapter.create(StandingsService.class);
            response = service.get(competitionId, seasonId);
        }

        if (response.getStatus() == 200)
        {
            SoccerStandingGroup[] standingGroups = getBodyAs(response, SoccerStandingGroup[].class);
            // An empty array still runs the delete, so the stored groups for this pair are
            // cleared. A null body writes nothing.
            if (standingGroups != null)
            {
                HashMap<DatabaseModel, Integer> operationIndices = new HashMap<>();
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                SoccerStandingGroupSelection groupSelection = new SoccerStandingGroupSelection();
                groupSelection
                        .competitionId(competitionId)
                        .and()
                        .seasonId(seasonId)
                ;
                // The delete is queued before the inserts in the same batch, so old rows for this
                // pair are replaced rather than duplicated.
                operations.add(ContentProviderOperation.newDelete(SoccerStandingGroupColumns.CONTENT_URI)
                        .withSelection(groupSelection.sel(), groupSelection.args())
                        .build());
                for (SoccerStandingGroup soccerStandingGroup : standingGroups)
                {
                    // The ids are overwritten with the request values so the next sync's delete
                    // selection matches these rows.
                    soccerStandingGroup.seasonId = seasonId;
                    soccerStandingGroup.competitionId = competitionId;
                    soccerStandingGroup.addAllContentOperations(operationIndices, operations);
                }

                // The batch goes through the caller's provider client, not the content resolver,
                // and its exceptions are passed on to the caller.
                client.applyBatch(operations);
            }
        }
    }

    interface StandingsService
    {
        @GET("/soccer/standings/{competition}")
        Response get(@Path("competition") long competitionId);

        @GET("/soccer/standings/{competition}/{season}")
        Response get(@Path("competition") long competitionId, @Path("season") long seasonId);
    }
}
