/*
 * Fetches the teams of one competition and season, then stores them together with link rows that
 * tie each team to the competition. requestSync stores both ids in a Bundle under sync type 209.
 * syncTeams reads the ids back and calls the teams endpoint. On a 200 response it writes the teams
 * and then the link rows through BatchJob, in two calls.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class SoccerTeamsRequest extends BaseRequest {

    public static void requestSync(long competitionId, long seasonId) {
        Bundle extras = new Bundle();
        extras.putLong("competitionId", competitionId);
        extras.putLong("seasonId", seasonId);
        // The keys must match the ones syncTeams reads; the season is sent as the "seasonId" key.
        SyncHelper.requestSync(extras, 209);
    }

    public static void syncTeams(Context context, ContentProviderClient client, Bundle extras) throws RemoteException, OperationApplicationException {
        long competitionId = extras.getLong("competitionId");
        // A missing key reads as 0, which then becomes part of the request path.
        long season = extras.getLong("seasonId");

        Response response = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1")
                .create(TeamService.class)
                .get(competitionId, season);

        if(response.getStatus() == 200) {
            SoccerTeam[] teams = getBodyAs(response, SoccerTeam[].class);
            // When no teams were parsed, the method returns without writing anything.
            if (teams == null) {
                return;
            }
            List<DatabaseModel> refItems = new ArrayList<>();

            // Creates one RefSoccerTeamPush per team, pairing competitionId with team.id. For
            // example, 3 teams in competition 12 give 3 link rows, each with soccerCompetitionId
            // 12.
            for (SoccerTeam team : teams) {
                RefSoccerTeamPush teamPush = new RefSoccerTeamPush();
                teamPush.soccerCompetitionId = competitionId;
                teamPush.soccerTeamId = team.id;
                refItems.add(teamPush);
            }

            // The teams are written before the link rows that refer to their ids.
            BatchJob.executeSync(client, Arrays.asList(teams));
            BatchJob.executeSync(client, refItems);
        }
    }

    /* package */ interface TeamService {
        @GET("/soccer/teams/{competition}/{season}")
        Response get(@Path("competition") long competition, @Path("season") long season);
    }
}
