/*
 * Collects the device's push wishes and sends them to the push backend. saveSubscriptions reads
 * the ids of favourite soccer matches and of teams with push enabled from the content provider
 * into a GcmPayload, then PUTs it under the device's subscription id. It returns without sending
 * when the stored subscription id is empty.
 */
package nl.jalrezo.gcm.api;

import android.content.Context;
import android.database.Cursor;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushColumns;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.model.push.GcmPayload;
import nl.jalrezo.gcm.GcmHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Sends what the device wants pushes for: the favourite soccer matches and the teams with push
 * on. Nothing is sent before the device has a subscription.
 */
public class GcmSettings extends BaseRequest {

    public static void saveSubscriptions(Context context) {
        String subscriptionId = GcmHelper.getSubscriptionId(context);
        // getSubscriptionId must return non-null here; an empty id means the device is not
        // subscribed yet.
        if (subscriptionId.length() == 0) {
            return;
        }

        GcmPayload payload = new GcmPayload();
        payload.setJson(new GcmPayload.GcmSettingsModel());

        SoccerMatchSelection matches = new SoccerMatchSelection().isFavourite(true);
        // Only the id column is projected, so getLong(0) reads it.
        Cursor cursor = context.getContentResolver().query(SoccerMatchColumns.CONTENT_URI,
                new String[]{SoccerMatchColumns.TABLE_NAME + "." + SoccerMatchColumns.ID}, matches.sel(), matches.args(), null);
        // A null cursor adds no ids; each cursor is closed once it has been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                payload.getJson().getMatch().add(cursor.getLong(0));
            }
            cursor.close();
        }

        RefSoccerTeamPushSelection teams = new RefSoccerTeamPushSelection().pushEnabled(true);
        cursor = context.getContentResolver().query(RefSoccerTeamPushColumns.CONTENT_URI,
                new String[]{RefSoccerTeamPushColumns.TABLE_NAME + "." + RefSoccerTeamPushColumns.SOCCER_TEAM_ID}, teams.sel(), teams.args(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                payload.getJson().getTeam().add(cursor.getLong(0));
            }
            cursor.close();
        }

        // The call is asynchronous and both outcomes are ignored; each call builds and sends the
        // full lists again.
        getAdapter(context, "https://mapi.sportsapp.example/api/mobile/push/", "v1")
                .create(SettingsService.class)
                .save(subscriptionId, payload, new Callback<Response>() {
                    @Override
                    public void success(Response o, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    interface SettingsService {
        /**
         * The subscription id fills {id} in the path, and the payload is sent as the request body.
         */
        @PUT("/subscriptions/{id}/settings")
        void save(@Path("id") String subscriptionId, @Body GcmPayload payload, Callback<Response> callback);
    }
}
