/*
 * Schedules and runs the MLB match sync. requestSyncMatches packs a start value into a Bundle and
 * hands it to SyncHelper with code 14. syncMatches later reads that value back on a worker thread,
 * fetches the matches through a Retrofit service and writes them with BatchJob.
 */
package nl.jalrezo.data.api.mlb;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.WorkerThread;

import java.util.Arrays;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.util.SyncHelper;

import retrofit.http.GET;
import retrofit.http.Path;

public class MlbMatchesRequest extends BaseRequest {

    public static void requestSyncMatches(long week, SyncHelper.Callback callback) {
        Bundle extras = new Bundle();
        // Always syncs from a fixed start date, regardless of the given value
        extras.putLong("from", 1433116800L);
        SyncHelper.requestSync(extras, callback, 14);
    }

    @WorkerThread
    public static void syncMatches(Context context, ContentProviderClient provider, Bundle extras) throws RemoteException, OperationApplicationException {
        // Reads the same "from" key that requestSyncMatches writes; Bundle.getLong returns 0 if
        // the key is absent.
        long from = extras.getLong("from");

        MatchesService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/", "v1").create(MatchesService.class);
        MlbMatch[] matches = client.getMatches(from);

        // Nothing is written for a null or empty array, so the stored rows stay as they are.
        if (matches != null && matches.length > 0) {
            BatchJob.executeSync(provider, Arrays.asList(matches));
        }
    }

    interface MatchesService {
        @GET("/mlb/matches/{date}")
        MlbMatch[] getMatches(@Path("date") long date);
    }
}
