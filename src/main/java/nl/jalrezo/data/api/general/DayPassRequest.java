/*
 * Wraps two asynchronous calls on the day pass endpoint: one fetches a user's passes and one
 * activates a single pass. Each method builds a fresh Retrofit adapter through
 * BaseRequest.getAdapter and creates the DayPassService proxy. It then hands the caller's
 * DayPassCallback straight to that proxy, so results and errors reach the caller only through the
 * callback.
 */
package nl.jalrezo.data.api.general;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.model.content.DayPass;

import retrofit.Callback;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Request and handling for day passes operations.
 */
public class DayPassRequest extends BaseRequest {

    /**
     * Request day pass info for specific user.
     */
    public static void get(@NonNull Context context, String userId, DayPassCallback callback) {
        // The naming policy maps snake_case JSON keys onto camelCase fields of DayPass, so a JSON
        // key pass_id fills a field named passId.
        DayPassService service = getAdapter(context, "https://mapi.matchday.example/api/mobile/", "v1", new GsonConverter(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .create(DayPassService.class);
        service.getDayPassService(userId, callback);
    }

    /**
     * Activate the day pass for specific user
     */
    public static void activate(@NonNull Context context, String userId, String dayPassId, DayPassCallback callback) {
        DayPassService service = getAdapter(context, "https://mapi.matchday.example/api/mobile/", "v1")
                .create(DayPassService.class);
        // The POST body is an empty string, and the pass id and user id travel only in the path.
        // No converter is passed here, so the response is read with the adapter's default
        // conversion.
        service.activateDayPass(dayPassId, userId, "", callback);
    }

    public interface DayPassCallback extends Callback<DayPass[]> {
    }

    interface DayPassService {
        @GET("/daypasses/{user}")
        void getDayPassService(@Path("user") String userId, Callback<DayPass[]> callback);

        @POST("/daypass/activate/{pass_id}/{user}")
        void activateDayPass(@Path("pass_id") String dayPassId, @Path("user") String userId, @Body String empty, Callback<DayPass[]> callback);
    }
}
