/*
 * Reports one view of a video article to the remote API. It sends an asynchronous POST whose body
 * is an empty string and hands the reply, parsed into CountResponse, to CountCallback.
 */
package nl.jalrezo.data.api.content;

import android.content.Context;
import android.support.annotation.NonNull;

import nl.jalrezo.data.api.BaseRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class WatchCountRequest extends BaseRequest {

    public static void increment(@NonNull Context applicationContext, long articleId) {
        WatchedCountService service = getAdapter(applicationContext, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(WatchedCountService.class);

        // The empty string fills the @Body parameter that the interface declares for this POST.
        service.increment(articleId, "", new CountCallback());
    }

    interface WatchedCountService {
        /**
         * The article id is placed in the path; the call returns at once and the result arrives
         * through the callback.
         */
        @POST("/video/{article_id}/view")
        void increment(@Path("article_id") long id, @Body String string, Callback<CountResponse> callback);
    }

    /**
     * Target type for the reply; the count field is filled from the reply's JSON.
     */
    private static class CountResponse {
        int count;
    }

    private static class CountCallback implements Callback<CountResponse> {

        @Override
        public void success(CountResponse countResponse, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {

        }
    }
}
