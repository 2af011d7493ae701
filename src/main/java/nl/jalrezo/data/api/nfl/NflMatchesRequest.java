/*
 * Queues and runs the NFL match sync. requestSyncMatches stores the week value under "from" and
 * requests SyncHelper code 15. syncMatches reads it back on a worker thread, calls the matches
 * endpoint with it as the date path segment, and on HTTP 200 hands the parsed matches to BatchJob.
 */
package nl.jalrezo.data.api.nfl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;

import java.util.Arrays;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.nflmatch.NflMatchColumns;
import nl.jalrezo.util.SyncHelper;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class NflMatchesRequest extends BaseRequest {

    public static void requestSyncMatches(long week, SyncHelper.Callback callback) {
        Bundle extras = new Bundle();
        extras.putLong("from", week);
        SyncHelper.requestSync(extras, callback, 15);
    }

    @WorkerThread
    public static void syncMatches(Context context, ContentProviderClient provider, Bundle extras) throws RemoteException, OperationApplicationException {
        long from = extras.getLong("from");

        MatchesService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/", "v1").create(MatchesService.class);
        Response response = client.get(from);

        // The body is only parsed on status 200; other statuses, and a null or empty array, write
        // nothing.
        if (response.getStatus() == 200) {
            NflMatch[] matches = getBodyAs(response, NflMatch[].class);

            if (matches != null && matches.length > 0) {
                // Unlike the array-only BatchJob call, this overload also receives the column list
                // from NflMatchColumns.getColumnsExcluding.
                List<String> matchSaveColumns = NflMatchColumns.getColumnsExcluding();
                BatchJob.executeSync(provider, Arrays.asList(matches), matchSaveColumns);
            }
        }
    }

    interface MatchesService {
        @GET("/nfl/matches/{date}")
        Response get(@Path("date") long date);
    }
}
