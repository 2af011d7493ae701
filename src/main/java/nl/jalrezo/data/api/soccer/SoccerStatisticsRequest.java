/*
 * Queues and performs a sync of one soccer match's statistics. requestSync puts the match id into
 * a Bundle and passes it to SyncHelper under sync type 207. sync later reads that id back, fetches
 * the statistics over HTTP and, when the status is 200, parses the body into a
 * SoccerMatchStatistics model.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatistics;
import nl.jalrezo.util.SyncHelper;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class SoccerStatisticsRequest extends BaseRequest {

    public static void requestSync(long matchId){
        Bundle extras = new Bundle();
        extras.putLong("matchId", matchId);
        // The "matchId" key must be the same one that sync reads from the extras.
        SyncHelper.requestSync(extras, 207);
    }

    public static void sync(@NonNull Context context, ContentProviderClient client, Bundle extras) {
        // Bundle.getLong returns 0 when the key is absent, so extras without an id request match
        // 0.
        long matchId = extras.getLong("matchId");

        Response response = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1")
                .create(StatisticsService.class).get(matchId);

        // Any status other than 200 is skipped without raising an error.
        if(response.getStatus() == 200) {
            SoccerMatchStatistics statistics = getBodyAs(response, SoccerMatchStatistics.class);
        }
    }

    /* package */ interface StatisticsService {
        @GET("/soccer/match/statistics/{match_id}")
        Response get(@Path("match_id") long matchId);
    }
}
