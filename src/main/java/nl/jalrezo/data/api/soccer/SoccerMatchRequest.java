/*
 * Fetches one match in detail and writes the match, its lineup players and its substitutions in a
 * single applyBatch. Player operations are queued first, then the match itself, then a delete of
 * that match's old substitutions and inserts for the new ones. The delete and the inserts refer to
 * the match through back references to the index of the match operation. requestSync and
 * getPeriodicBundle put matchId in a Bundle under code 204, and sync reads it back.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitution;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionColumns;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.Utils;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class SoccerMatchRequest extends BaseRequest
{
    public static void requestSync(long matchId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("matchId", matchId);
        SyncHelper.requestSync(bundle, 204);
    }

    public static Bundle getPeriodicBundle(long matchId)
    {
        Bundle bundle = SyncHelper.getBundle(false, 204);
        bundle.putLong("matchId", matchId);
        return bundle;
    }

    public static void sync(@NonNull Context context, Bundle data) throws RemoteException, OperationApplicationException
    {
        long matchId = data.getLong("matchId");
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        MatchService service = adapter.create(MatchService.class);
        Response response = service.get(matchId);

        // A status other than 200, or a body that cannot be read as a match, returns without
        // touching the database.
        if (response.getStatus() == 200)
        {
            SoccerMatch soccerMatch = getBodyAs(response, SoccerMatch.class);

            if (soccerMatch != null)
            {
                HashMap<DatabaseModel, Integer> operationIndices = new HashMap<>();
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                // Players from both lineups are queued before the match operation. Starting
                // positions whose player is null are skipped.
                if (soccerMatch.lineupHome != null)
                {
                    if (soccerMatch.lineupHome.players != null)
                    {
                        for (SoccerLineupPositions lineupPosition : soccerMatch.lineupHome.players)
                        {
                            if (lineupPosition.player != null)
                            {
                                lineupPosition.player.addAllContentOperations(operationIndices, operations);
                            }
                        }
                    }
                    if (soccerMatch.lineupHome.reservePlayers != null)
                    {
                        for (SoccerPlayer player : soccerMatch.lineupHome.reservePlayers)
                        {
                            player.addAllContentOperations(operationIndices, operations);
                        }
                    }
                }

                if (soccerMatch.lineupAway != null)
                {
                    if (soccerMatch.lineupAway.players != null)
                    {
                        for (SoccerLineupPositions lineupPosition : soccerMatch.lineupAway.players)
                        {
                            if (lineupPosition.player != null)
                            {
                                lineupPosition.player.addAllContentOperations(operationIndices, operations);
                            }
                        }
                    }
                    if (soccerMatch.lineupAway.reservePlayers != null)
                    {
                        for (SoccerPlayer player : soccerMatch.lineupAway.reservePlayers)
                        {
                            player.addAllContentOperations(operationIndices, operations);
                        }
                    }
                }

                soccerMatch.replaceGoals(true);
                soccerMatch.replaceCards(true);
                // Substitutions are detached so the match's own operations leave them out. They
                // are written further down, linked to the match by its operation index.
                List<SoccerSubstitution> subs = soccerMatch.substitutions;
                soccerMatch.substitutions = null;

                List<String> columns = SoccerMatch.competitionColumns();
                // Without a competition object, the three competition columns are removed so their
                // stored values are left as they are.
                if (soccerMatch.competition == null)
                {
                    columns.remove("competition_id");
                    columns.remove("competition_name");
                    columns.remove("competition__id");
                }

                List<Long> liveIds = Utils.getLiveIds(context);
                // A match in the live list keeps its stored minute, formatted minute, scores and
                // status, and its goals are skipped.
                if (liveIds.contains(soccerMatch.id))
                {
                    columns.remove("minute");
                    columns.remove("formatted_minute");
                    columns.remove("score_home");
                    columns.remove("score_away");
                    columns.remove("status");
                    soccerMatch.skipGoals(true);
                }

                // index is the position of the match operation in the batch. The substitution
                // delete and inserts use it as their back reference.
                int index = soccerMatch.addAllContentOperations(operationIndices, operations, columns);

                // The single selection argument starts empty. At apply time,
                // withSelectionBackReference fills argument 0 with the value resolved from the
                // result of operation index.
                operations.add(ContentProviderOperation.newDelete(SoccerSubstitutionColumns.CONTENT_URI)
                        .withSelection("match__id=?", new String[1])
                        .withSelectionBackReference(0, index)
                        .build());

                if (subs != null)
                {
                    for (SoccerSubstitution soccerSubstitution : subs)
                    {
                        // Each substitution gets match__id from the same match operation, through
                        // the back reference at index.
                        soccerSubstitution.addAllContentOperations(operationIndices, operations, "match__id", index, null);
                    }
                }

                try
                {
                    // applyBatch receives the whole list at once. Its exceptions are passed on to
                    // the caller.
                    context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", operations);
                }
                catch (RemoteException | OperationApplicationException e)
                {
                    throw e;
                }
            }
        }
    }

    interface MatchService
    {
        @GET("/soccer/match/{match_id}")
        Response get(@Path("match_id") long matchId);
    }
}
