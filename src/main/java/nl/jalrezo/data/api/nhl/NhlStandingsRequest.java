/*
 * Replaces the stored NHL standings in one content-resolver batch. get parses the standings
 * response into the same NhlLeagueMatches type that the match sync uses. On HTTP 200 with at least
 * one league, it queues a delete of all standing positions, copies each league's name and id onto
 * every position in its divisions, and appends each league's operations. requestSync only queues
 * this work via SyncHelper code 19.
 */
package nl.jalrezo.data.api.nhl;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionColumns;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;

public class NhlStandingsRequest extends BaseRequest {

    public static void requestSync(SyncHelper.Callback callback) {
        Bundle extras = new Bundle();

        SyncHelper.requestSync(extras, callback, 19);
    }

    public static void get(Context context) throws RemoteException, OperationApplicationException {
        StandingsService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/", "v1").create(StandingsService.class);
        Response response = client.get();

        if (response.getStatus() == 200) {
            NhlLeagueMatches[] leagues = getBodyAs(response, NhlLeagueMatches[].class);
            if (leagues != null && leagues.length > 0) {
                final HashMap<DatabaseModel, Integer> idxMap = new HashMap<>(leagues.length);
                final ArrayList<ContentProviderOperation> batch = new ArrayList<>();

                // Clear all stored standing positions before inserting the new ones
                batch.add(ContentProviderOperation.newDelete(NhlStandingPositionColumns.CONTENT_URI).build());

                // Runs after the delete was queued, so within the same applyBatch the old
                // positions are removed before the new ones are inserted.
                for (NhlLeagueMatches league : leagues) {
                    // Null division or position lists are skipped, but the league's own operations
                    // are still added.
                    if (league.divisions != null) {
                        for (NhlDivision division : league.divisions) {
                            if (division.positions != null) {
                                for (NhlStandingPosition position : division.positions) {
                                    // Set before addAllContentOperations runs for the league, so
                                    // the positions carry the competition name and id when its
                                    // operations are built.
                                    position.competitionName = league.name;
                                    position.competitionId = league.id;
                                }
                            }
                        }
                    }
                    league.addAllContentOperations(idxMap, batch, null);
                }

                context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", batch);
            }
        }
    }

    interface StandingsService {
        @GET("/nhl/standings")
        Response get();
    }
}
