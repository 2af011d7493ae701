/*
 * Schedules and runs fixture syncs for a competition, either for its default fixtures or for one
 * season round. The request helpers and bundle builders put competitionId, seasonId and
 * roundNumber into a Bundle and pass it to SyncHelper with code 202 or 203. The sync methods later
 * read the same keys back, so the key names must match on both sides. Both sync methods fetch the
 * matches and split them on whether the match id is in Utils.getLiveIds. Live matches have their
 * goals skipped and are written with a different column set from the other matches.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.Utils;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class SoccerFixturesRequest extends BaseRequest
{
    /**
     * Only competitionId is set here. Code 202 is shared with both periodic bundle builders, while
     * requestRoundSync uses 203.
     */
    public static void requestSync(long competitionId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("competitionId", competitionId);
        SyncHelper.requestSync(bundle, 202);
    }

    public static Bundle getPeriodicCompetitionSyncBundle(long competitionId)
    {
        // Starts from SyncHelper's base bundle rather than an empty one, then adds the id that the
        // sync reads back.
        Bundle bundle = SyncHelper.getBundle(false, 202);
        bundle.putLong("competitionId", competitionId);
        return bundle;
    }

    public static Bundle getPeriodicCompetitionRoundSyncBundle(long competitionId, long seasonId, int roundNumber)
    {
        Bundle bundle = SyncHelper.getBundle(false, 202);
        bundle.putLong("competitionId", competitionId);
        bundle.putLong("seasonId", seasonId);
        bundle.putInt("roundNumber", roundNumber);
        return bundle;
    }

    /**
     * This is the only request method here that passes a caller callback on to SyncHelper.
     */
    public static void requestRoundSync(SyncHelper.Callback callback, long competitionId, long seasonId, int roundNumber)
    {
        Bundle data = new Bundle();
        data.putLong("competitionId", competitionId);
        data.putLong("seasonId", seasonId);
        data.putInt("roundNumber", roundNumber);
        SyncHelper.requestSync(data, callback, 203);
    }

    public static void syncCompetitionRound(@NonNull Context context, ContentProviderClient provider, Bundle data)
            throws RemoteException, OperationApplicationException
    {
        // A key missing from the Bundle reads as 0, so a bundle without a season or round requests
        // season 0 and round 0.
        long competitionId = data.getLong("competitionId");
        long seasonId = data.getLong("seasonId");
        int roundNumber = data.getInt("roundNumber");
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        FixturesService service = adapter.create(FixturesService.class);
        Response response = service.get(competitionId, seasonId, roundNumber);

        if (response.getStatus() == 200)
        {
            SoccerMatch[] soccerMatches = getBodyAs(response, SoccerMatch[].class);
            if (soccerMatches != null && soccerMatches.length > 0)
            {
                List<Long> liveIds = Utils.getLiveIds(context);
                List<SoccerMatch> list = new ArrayList<>();
                List<SoccerMatch> livelist = new ArrayList<>();
                for (SoccerMatch soccerMatch : soccerMatches)
                {
                    // Every match is tagged with the requested round, which overwrites any round
                    // value read from the body.
                    soccerMatch.round = roundNumber;
                    if (soccerMatch.competition != null)
                    {
                        // The nested competition is limited to its id column, so saving the match
                        // stores only the competition id.
                        soccerMatch.competition.setSaveColumns(Arrays.asList("id"));
                    }
                    // Live matches go into a separate list with goals skipped. In that list they
                    // are written with getBaseStaticColumns instead of getBaseColumns.
                    if (liveIds.contains(soccerMatch.id))
                    {
                        soccerMatch.skipGoals(true);
                        livelist.add(soccerMatch);
                    }
                    else
                    {
                        list.add(soccerMatch);
                    }
                }

                // The two batches are separate calls, so the live batch runs only if the first one
                // did not throw.
                BatchJob.executeSync(provider, list, SoccerMatch.getBaseColumns());
                BatchJob.executeSync(provider, livelist, SoccerMatch.getBaseStaticColumns());
            }
        }
    }

    public static void syncCompetition(@NonNull Context context, ContentProviderClient provider, Bundle data)
            throws RemoteException, OperationApplicationException
    {
        // Unlike the round sync, no round is stamped on the matches. The endpoint used here has
        // its season segment fixed at 0.
        long competitionId = data.getLong("competitionId");
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        FixturesService service = adapter.create(FixturesService.class);
        Response response = service.get(competitionId);

        if (response.getStatus() == 200)
        {
            SoccerMatch[] soccerMatches = getBodyAs(response, SoccerMatch[].class);
            if (soccerMatches != null && soccerMatches.length > 0)
            {
                // The partitioning below matches syncCompetitionRound step for step, so a change
                // to one usually needs the same change in the other.
                List<Long> liveIds = Utils.getLiveIds(context);
                List<SoccerMatch> list = new ArrayList<>();
                List<SoccerMatch> livelist = new ArrayList<>();
                for (SoccerMatch soccerMatch : soccerMatches)
                {
                    if (soccerMatch.competition != null)
                    {
                        soccerMatch.competition.setSaveColumns(Arrays.asList("id"));
                    }
                    if (liveIds.contains(soccerMatch.id))
                    {
                        soccerMatch.skipGoals(true);
                        livelist.add(soccerMatch);
                        Log.d("zzz", "syncCompetition live!");
                    }
                    else
                    {
                        list.add(soccerMatch);
                    }
                }

                BatchJob.executeSync(provider, list, SoccerMatch.getBaseColumns());
                BatchJob.executeSync(provider, livelist, SoccerMatch.getBaseStaticColumns());
            }
        }
    }

    interface FixturesService
    {
        /**
         * The season segment is fixed at 0 in the path, and no round number follows "round".
         */
        @GET("/soccer/fixtures/{competition}/0/round")
        Response get(@Path("competition") long competitionId);

        @GET("/soccer/fixtures/{competition}/{season}/round/{round}")
        Response get(@Path("competition") long competitionId, @Path("season") long seasonId, @Path("round") int roundNumber);
    }
}
