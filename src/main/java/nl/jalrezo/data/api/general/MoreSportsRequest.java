/*
 * Fetches the list of sports from the more sports endpoint and stores it through BatchJob when the
 * call succeeds. The callback keeps the caller's context so it can reach the content resolver. A
 * null result or a failed request writes nothing.
 */
package nl.jalrezo.data.api.general;

import android.content.Context;

import java.util.Arrays;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.sport.Sport;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

/**
 * Request and handling for more sports info.
 */
public class MoreSportsRequest extends BaseRequest {

    /**
     * Request the more sports info.
     */
    public static void get(Context context) {
        MoreSportsService service = getAdapter(context, "https://mapi.matchday.example/", "v1").create(MoreSportsService.class);
        service.getMoreSports(new MoreSportsCallback(context));
    }

    interface MoreSportsService {
        @GET("/moresports")
        void getMoreSports(Callback<Sport[]> callback);
    }

    private static class MoreSportsCallback implements Callback<Sport[]> {
        private Context context;

        public MoreSportsCallback(Context context) {
            this.context = context;
        }

        @Override
        public void success(Sport[] sports, Response response) {
            // Unlike the pub and menu requests, this batch runs directly inside the callback
            // instead of being posted to the database handler.
            if(context != null && sports != null)
                BatchJob.execute(context.getContentResolver(), Arrays.asList(sports), null);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    }
}
