/*
 * Syncs tennis competitions and their matches from the feed into the content provider.
 * syncCompetitions replaces, as a group, the competitions flagged is_menu_item=1. syncMatches
 * replaces the is_menu_item=0 competitions, together with their nested matches, for a date range.
 * syncCompetitionMatches adds the matches of one competition from a start date. The two request
 * methods queue sync types 304 and 303 with the extras that the matching sync methods read. Each
 * sync method collects its provider operations into one list, with any delete first, and applies
 * that list in a single applyBatch call.
 */
package nl.jalrezo.data.api.tennis;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.FoxApp;
import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionColumns;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionSelection;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchColumns;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public class TennisCompetitionRequest extends BaseRequest {

    public static void syncCompetitions(@NonNull Context context, ContentProviderClient client) {
        // The value stored under this settings key is passed unchanged as the If-Modified-Since
        // header.
        String modifiedSince = FoxApp.getSettingsManager().getStringValue(context, "sync_modified_since_tennis_competitions", "");

        Response response = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1")
                .create(CompetitionService.class).competitions(modifiedSince);

        if(response.getStatus() == 200) {
            TennisCompetition[] tennisCompetitions = getBodyAs(response, TennisCompetition[].class);

            // The returned list must be mutable, because is_menu_item is appended to it before it
            // is passed to every competition's operations.
            List<String> keepColumns = TennisCompetitionColumns.getColumnsExcluding();
            keepColumns.add("is_menu_item");
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // delete existing menu competitions
            operations.add(ContentProviderOperation.newDelete(TennisCompetitionColumns.CONTENT_URI).withSelection("is_menu_item=?", new String[]{"1"}).build());

            // One map is shared by every addAllContentOperations call that feeds this operations
            // list, so it must live as long as the whole batch.
            HashMap<DatabaseModel, Integer> operationPositions = new HashMap<>();
            // With a null or empty response the batch, including the delete, is never applied, so
            // the existing menu competitions stay in place.
            if (tennisCompetitions != null && tennisCompetitions.length > 0) {
                for (TennisCompetition tennisCompetition : tennisCompetitions) {
                    // Every competition from this endpoint is flagged as a menu item, which
                    // matches the delete of is_menu_item=1 rows queued above.
                    tennisCompetition.isMenuItem = true;
                    tennisCompetition.addAllContentOperations(operationPositions, operations, keepColumns);
                }

                try {
                    // The delete is the first operation in the list, so the old menu rows are
                    // removed before the new ones are written. Exceptions from applyBatch are
                    // caught here and go no further.
                    client.applyBatch(operations);
                } catch (RemoteException | OperationApplicationException e) { }
            }
        }
    }

    public static void requestCompetitionMatchesSync(SyncHelper.Callback callback, long competitionId, long startDate) {
        Bundle extras = new Bundle();
        extras.putLong("startDate", startDate);
        extras.putLong("competitionId", competitionId);
        // These keys must match the ones syncCompetitionMatches reads; the callback is passed on
        // to SyncHelper with sync type 304.
        SyncHelper.requestSync(extras, callback, 304);
    }

    public static void requestMatchesSync(SyncHelper.Callback callback, long startDate, long endDate) {
        Bundle extras = new Bundle();
        extras.putLong("startDate", startDate);
        extras.putLong("endDate", endDate);
        // These keys must match the ones syncMatches reads; the request is queued as sync type
        // 303.
        SyncHelper.requestSync(extras, callback, 303);
    }

    public static void syncCompetitionMatches(@NonNull Context context, ContentProviderClient client, Bundle extras) {
        long startDate = extras.getLong("startDate");
        // When no competition id was given it defaults to -1, and that value goes into the request
        // path; a missing startDate reads as 0.
        long competitionId = extras.getLong("competitionId", -1);
        Response response = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1")
                .create(CompetitionService.class).competitionMatches(competitionId, startDate);

        if(response.getStatus() == 200) {
            TennisMatch[] tennisMatches = getBodyAs(response, TennisMatch[].class);

            HashMap<DatabaseModel, Integer> operationPositions = new HashMap<>();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            if (tennisMatches != null && tennisMatches.length > 0) {
                List<String> keepColumns = TennisMatchColumns.getColumnsExcluding();
                // Looks up the stored competition with this id so the fetched matches can be
                // linked to it.
                TennisCompetition tc = new TennisCompetitionSelection().id(competitionId).query(context.getContentResolver()).get(null, 0, true, 0);
                for (TennisMatch match : tennisMatches) {
                    // When no stored competition is found, each match keeps whatever competition
                    // value it had after parsing.
                    if(tc != null)
                        match.competition = tc;
                    // This method queues no delete, so matches already stored stay in place
                    // alongside the new operations.
                    match.addAllContentOperations(operationPositions, operations, keepColumns);
                }
                try {
                    client.applyBatch(operations);
                } catch (RemoteException | OperationApplicationException e) { }
            }
        }
    }

    public static void syncMatches(@NonNull Context context, ContentProviderClient client, Bundle extras) {
        long startDate = extras.getLong("startDate");
        long endDate = extras.getLong("endDate");
        // The start and end values go into the request path exactly as given.
        Response response = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(CompetitionService.class).matches(startDate, endDate);

        if(response.getStatus() == 200) {
            // This endpoint returns competitions with their matches nested inside, not a flat list
            // of matches.
            TennisCompetition[] tennisCompetitions = getBodyAs(response, TennisCompetition[].class);

            HashMap<DatabaseModel, Integer> operationPositions = new HashMap<>();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            if (tennisCompetitions != null && tennisCompetitions.length > 0) {
                // Matches and competitions each get their own column list from their own Columns
                // class.
                List<String> keepColumns = TennisMatchColumns.getColumnsExcluding();
                List<String> competitionKeepColumns = TennisCompetitionColumns.getColumnsExcluding();

                // Removes every non-menu competition first, so competitions missing from this
                // response are dropped; menu competitions (is_menu_item=1) are not touched. This
                // happens only when the response is not empty.
                operations.add(
                        ContentProviderOperation.newDelete(TennisCompetitionColumns.CONTENT_URI).withSelection(
                                    "is_menu_item=?", new String[]{"0"}
                        ).build()
                );

                for (TennisCompetition tennisCompetition : tennisCompetitions) {
                    // A competition's operations are added before those of its matches. For
                    // example, a competition with 4 matches adds its own operations and then those
                    // of the 4 matches.
                    tennisCompetition.addAllContentOperations(operationPositions, operations, competitionKeepColumns);

                    if(tennisCompetition.matches != null) {
                        for(TennisMatch match : tennisCompetition.matches) {
                            // Each match is pointed at its parent object, so the two can be
                            // related when the operations are built.
                            match.competition = tennisCompetition;
                            match.addAllContentOperations(operationPositions, operations, keepColumns);
                        }
                    }
                }
                try {
                    // As in the other methods, exceptions from applyBatch are caught here and go
                    // no further.
                    client.applyBatch(operations);
                } catch (RemoteException | OperationApplicationException e) { }
            }
        }
    }

    /* package */ interface CompetitionService {
        @GET("/tennis/competitions")
        Response competitions(@Header("If-Modified-Since") String modifiedSince);

        @GET("/tennis/competition/{competition_id}/matches/{start}")
        Response competitionMatches(@Path("competition_id") long competitionId, @Path("start") long start);

        @GET("/tennis/competition/matches/{start}/{end}")
        Response matches(@Path("start") long start, @Path("end") long end);
    }
}
