/*
 * Registers a GCM token with the push backend, creating a new subscription or updating an existing
 * one.
 */
package nl.jalrezo.gcm.api;

import android.content.Context;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.model.push.GcmRegistration;
import nl.jalrezo.data.model.push.GcmRegistrationPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Subscribes the device's GCM token with the push backend.
 */
public class GcmSubscribe extends BaseRequest {

    /**
     * The backend's answer arrives as a GcmRegistration, which carries the subscription id.
     */
    public interface SubscribeCallback extends Callback<GcmRegistration> {
    }

    /**
     * Without a subscription id a new subscription is made; with one, its token is replaced.
     */
    public static void subscribe(Context context, String regId, String subscriptionId, SubscribeCallback callback) {
        // A new service proxy is built on each call.
        SubscribeService service = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/push/", "v1")
                .create(SubscribeService.class);
        GcmRegistrationPayload payload = new GcmRegistrationPayload(regId);
        // Null and empty ids both create a new subscription by POST; any other id has its token
        // replaced by PUT.
        if (subscriptionId == null || subscriptionId.length() == 0) {
            service.subscribe(payload, callback);
        } else {
            service.update(subscriptionId, payload, callback);
        }
    }

    interface SubscribeService {
        @POST("/subscriptions")
        void subscribe(@Body GcmRegistrationPayload payload, Callback<GcmRegistration> callback);

        @PUT("/subscriptions/{id}")
        void update(@Path("id") String subscriptionId, @Body GcmRegistrationPayload payload,
                    Callback<GcmRegistration> callback);
    }
}
