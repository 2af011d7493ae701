/*
 * Replaces the stored NFL standings in one content-resolver batch. get downloads the leagues and,
 * on HTTP 200 with a non-empty array, queues a delete of all standing positions. It then copies
 * each league's name and id onto every position in its standing groups and appends each league's
 * operations. requestSync only queues this work via SyncHelper code 18.
 */
package nl.jalrezo.data.api.nfl;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionColumns;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;

public class NflStandingsRequest extends BaseRequest {

    public static void requestSync(SyncHelper.Callback callback) {
        Bundle extras = new Bundle();

        SyncHelper.requestSync(extras, callback, 18);
    }

    public static void get(Context context) throws RemoteException, OperationApplicationException {
        StandingsService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/", "v1").create(StandingsService.class);
        Response response = client.get();

        if (response.getStatus() == 200) {
            NflLeague[] leagues = getBodyAs(response, NflLeague[].class);
            if (leagues != null && leagues.length > 0) {
                final HashMap<DatabaseModel, Integer> idxMap = new HashMap<>(leagues.length);
                final ArrayList<ContentProviderOperation> batch = new ArrayList<>();

                // Clear all stored standing positions before inserting the new ones
                batch.add(ContentProviderOperation.newDelete(NflStandingPositionColumns.CONTENT_URI).build());

                // Runs after the delete was queued, so within one applyBatch the old positions are
                // removed before the new ones are inserted; placed the other way round, the delete
                // would also remove the fresh rows.
                for (NflLeague league : leagues) {
                    // Null standing-group or position lists are skipped, but the league's own
                    // operations are still added.
                    if (league.standings != null) {
                        for (NflStandingGroup standingGroup : league.standings) {
                            if (standingGroup.positions != null) {
                                for (NflStandingPosition position : standingGroup.positions) {
                                    // Set before addAllContentOperations runs for this league, so
                                    // the positions already carry the competition name and id when
                                    // its operations are built.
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
        @GET("/nfl/standings")
        Response get();
    }
}
