/*
 * Queues and runs the NHL match sync over a date range. requestSyncMatches stores start and end
 * under "from" and "to" and requests SyncHelper code 16. syncMatches reads both back on a worker
 * thread and calls the matches endpoint with them as path segments. On HTTP 200 it saves the
 * returned league groups through BatchJob.
 */
package nl.jalrezo.data.api.nhl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;

import java.util.Arrays;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.jalrezo.util.SyncHelper;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class NhlMatchesRequest extends BaseRequest {

    public static void requestSyncMatches(long start, long end, SyncHelper.Callback callback) {
        Bundle extras = new Bundle();
        extras.putLong("from", start);
        extras.putLong("to", end);
        SyncHelper.requestSync(extras, callback, 16);
    }

    @WorkerThread
    public static void syncMatches(Context context, ContentProviderClient provider, Bundle extras) throws RemoteException, OperationApplicationException {
        long start = extras.getLong("from");
        // Bundle.getLong gives 0 for either key if it is missing.
        long end = extras.getLong("to");

        MatchesService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/", "v1").create(MatchesService.class);
        Response response = client.get(start, end);

        if (response.getStatus() == 200) {
            NhlLeagueMatches[] leagueMatches = getBodyAs(response, NhlLeagueMatches[].class);

            // A null or empty array, like any status other than 200, writes nothing.
            if (leagueMatches != null && leagueMatches.length > 0) {
                //filling leaguename
                for (NhlLeagueMatches leagueMatch : leagueMatches) {
                    // Each match is stamped with its league's name before BatchJob is called;
                    // BatchJob receives the league objects, not the matches themselves.
                    for (NhlMatch match : leagueMatch.matches) {
                        match.leagueName = leagueMatch.name;
                    }
                }
                BatchJob.executeSync(provider, Arrays.asList(leagueMatches));
            }
        }
    }

    interface MatchesService {
        @GET("/nhl/matches/{start}/{end}")
        Response get(@Path("start") long start, @Path("end") long end);
    }
}
