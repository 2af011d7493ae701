/*
 * Fetches the goal-scorer ranking for one competition and season and stores it with BatchJob.
 * requestTopScorersSync schedules this through SyncHelper under code 205, with the two ids that
 * syncTopScorers reads back. If either key is missing from the bundle it reads as 0.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.Arrays;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.soccerranking.SoccerRanking;
import nl.jalrezo.util.SyncHelper;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class SoccerRankingsRequest extends BaseRequest
{
    public static void requestTopScorersSync(long competitionId, long seasonId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("competitionId", competitionId);
        bundle.putLong("seasonId", seasonId);
        SyncHelper.requestSync(bundle, 205);
    }

    public static void syncTopScorers(@NonNull Context context, ContentProviderClient client, Bundle data)
            throws RemoteException, OperationApplicationException
    {
        long competitionId = data.getLong("competitionId");
        long seasonId = data.getLong("seasonId");
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        RankingsService service = adapter.create(RankingsService.class);
        Response response = service.get(competitionId, seasonId);

        if (response.getStatus() == 200)
        {
            // A status other than 200, or an unreadable body, writes nothing.
            SoccerRanking[] rankings = getBodyAs(response, SoccerRanking[].class);

            if (rankings != null)
            {
                // Rank comes from the order of the response and starts at 1, so the third entry
                // gets rank 3. Competition and season ids come from the request rather than the
                // body.
                for (int i = 0; i < rankings.length; i++)
                {
                    rankings[i].competitionId = competitionId;
                    rankings[i].seasonId = seasonId;
                    rankings[i].rank = i + 1;
                }

                // An empty array still reaches BatchJob, as an empty list.
                BatchJob.executeSync(client, Arrays.asList(rankings));
            }
        }
    }

    interface RankingsService
    {
        @GET("/soccer/ranking/{competition}/{season}/goals")
        Response get(@Path("competition") long competitionId, @Path("season") long seasonId);
    }
}
