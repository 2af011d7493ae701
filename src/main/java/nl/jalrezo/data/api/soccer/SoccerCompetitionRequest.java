/*
 * Downloads the soccer competition list and stores it in the local database through BatchJob. The
 * national and international groups are merged into one ordered list, and each row's position in
 * that list becomes its sort order, so national entries always sort before international ones.
 * sync blocks until it finishes and uses a ContentProviderClient supplied by the caller. Nothing
 * is written when the HTTP status is not 200, when the body cannot be read into the response
 * model, or when both groups are missing or empty.
 */
package nl.jalrezo.data.api.soccer;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.C;
import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;

public class SoccerCompetitionRequest extends BaseRequest
{
    public static void sync(@NonNull Context context, ContentProviderClient client) throws RemoteException,
            OperationApplicationException
    {
        RestAdapter adapter = getAdapter(context, "http://mapi.sportsdata.example/api/mobile/", "v1");
        CompetitionService service = adapter.create(CompetitionService.class);
        Response response = service.get();

        if (response.getStatus() == 200)
        {
            CompetitionResponseModel model = getBodyAs(response, CompetitionResponseModel.class);
            if (model != null)
            {
                // One list collects both groups so that the sort order continues from the national
                // entries into the international ones.
                List<SoccerCompetition> soccerCompetitions = new ArrayList<>();
                if (model.national != null && model.national.length > 0)
                {
                    for (SoccerCompetition soccerCompetition : model.national)
                    {
                        // sortOrder is the list size before this add, so values run 0, 1, 2 and so
                        // on. The same is true in the international loop: with three national
                        // entries, the first international entry gets 3.
                        soccerCompetition.sortOrder = soccerCompetitions.size();
                        // pushEnabled is set from whether this competition id is contained in
                        // C.sPushEnabledCompetitions.
                        soccerCompetition.pushEnabled = C.sPushEnabledCompetitions.contains(
                                soccerCompetition.id);
                        soccerCompetitions.add(soccerCompetition);
                    }
                }
                if (model.international != null && model.international.length > 0)
                {
                    for (SoccerCompetition soccerCompetition : model.international)
                    {
                        soccerCompetition.sortOrder = soccerCompetitions.size();
                        soccerCompetition.pushEnabled = C.sPushEnabledCompetitions.contains(
                                soccerCompetition.id);
                        soccerCompetitions.add(soccerCompetition);
                    }
                }

                if (soccerCompetitions.size() != 0)
                {
                    // Both fields set locally above are appended so BatchJob writes them along
                    // with the columns returned by getColumnsExcluding.
                    List<String> columns = SoccerCompetitionColumns.getColumnsExcluding();
                    columns.add("sort_order");
                    columns.add("push_enabled");
                    BatchJob.executeSync(client, soccerCompetitions, columns);
                }
            }
        }
    }

    interface CompetitionService
    {
        @GET("/soccer/competitions")
        Response get();
    }

    /**
     * Shape of the body as read by getBodyAs: two arrays, and either one may be absent.
     */
    private static class CompetitionResponseModel
    {
        SoccerCompetition[] national;
        SoccerCompetition[] international;
    }
}
