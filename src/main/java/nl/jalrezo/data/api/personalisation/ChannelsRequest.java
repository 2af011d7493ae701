/*
 * Keeps the local channel list and the user's favourite channels in step with the server. Syncs
 * are queued through SyncHelper: code 101 for the full channel list, and code 102 with a "user"
 * extra for favourites. The two sync overloads run the requests; one rebuilds channels and groups
 * in a single provider batch, the other rewrites the favourite flags. toggle adds or removes one
 * favourite asynchronously and reports the outcome through ToggleCallback.
 */
package nl.jalrezo.data.api.personalisation;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.channel.ChannelContentValues;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupColumns;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupSelection;
import nl.jalrezo.listener.ChannelToggleCallback;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public class ChannelsRequest extends BaseRequest {

    /**
     * Queues code 101 without extras; requestSyncByUser can queue the same code ahead of its own
     * user sync.
     */
    public static void requestSyncAll(SyncHelper.Callback callback) {
        SyncHelper.requestSync(null, callback, 101);
    }

    public static void requestSyncByUser(String userId) {
        requestSyncByUser(userId, false);
    }

    /**
     * With addFetchAll, the full channel sync is requested first, then the favourites sync with
     * the user id under "user"; neither request passes a callback.
     */
    public static void requestSyncByUser(String userId, boolean addFetchAll) {
        if (addFetchAll) {
            SyncHelper.requestSync(101);
        }
        Bundle extras = new Bundle();
        extras.putString("user", userId);
        SyncHelper.requestSync(extras, 102);
    }

    /**
     * Uses the personalization base URL. Adding sends a POST with an empty string body and
     * removing sends a DELETE; both return at once, and the result arrives later through
     * ToggleCallback.
     */
    public static void toggle(@NonNull Context context, long channelId, String userId, boolean toggleOn, ChannelToggleCallback callback) {
        ChannelsService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/personalization/", "v1").create(ChannelsService.class);
        if (toggleOn) {
            client.add(channelId, userId, "", new ToggleCallback(channelId, true, callback));
        } else {
            client.delete(channelId, userId, new ToggleCallback(channelId, false, callback));
        }
    }

    public static void sync(@NonNull Context context, ContentProviderClient provider) throws RemoteException, OperationApplicationException {
        ChannelsService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/", "v1").create(ChannelsService.class);
        Response response = client.all();

        if (response.getStatus() == 200) {
            try {
                AllChannels allChannels = getBodyAs(response, AllChannels.class);
                // A null body or null groups leaves both tables untouched, so nothing is deleted.
                if (allChannels != null && allChannels.groups != null) {
                    ChannelGroup[] channelGroups = allChannels.groups;

                    HashMap<DatabaseModel, Integer> idxMap = new HashMap<>();
                    ArrayList<ContentProviderOperation> batch = new ArrayList<>();

                    ArrayList<Long> channelIdsList = new ArrayList<>();
                    long[] channelGroupIds = new long[channelGroups.length];

                    // Each group queues its own operations into the shared batch, and its id plus
                    // the ids of its channels are collected for the clean-up deletes below.
                    for (int i = 0; i < channelGroups.length; i++) {
                        ChannelGroup channelGroup = channelGroups[i];
                        channelGroup.addAllContentOperations(idxMap, batch);
                        if (channelGroup.channels != null && channelGroup.channels.size() > 0) {
                            for (Channel channel : channelGroup.channels) {
                                channelIdsList.add(channel.id);
                            }
                        }
                        channelGroupIds[i] = channelGroup.id;
                    }

                    long[] channelIds = new long[channelIdsList.size()];
                    for (int i = 0; i < channelIdsList.size(); i++) {
                        channelIds[i] = channelIdsList.get(i).longValue();
                    }

                    // Remove channels and groups that are no longer returned by the server
                    ChannelSelection chanSel = new ChannelSelection().idNot(channelIds);
                    // Both deletes sit after the groups' operations in the same batch. With these
                    // selections, a channel not listed under any group in this response is
                    // removed, so a group with a null or empty channel list loses its stored
                    // channels.
                    batch.add(ContentProviderOperation.newDelete(ChannelColumns.CONTENT_URI).withSelection(chanSel.sel(), chanSel.args()).build());
                    ChannelGroupSelection groupSel = new ChannelGroupSelection().idNot(channelGroupIds);
                    batch.add(ContentProviderOperation.newDelete(ChannelGroupColumns.CONTENT_URI).withSelection(groupSel.sel(), groupSel.args()).build());

                    provider.applyBatch(batch);
                }
            } catch (RemoteException | OperationApplicationException e) {
                throw e;
            }
        }
    }

    /**
     * Runs only when the extras carry "user"; the response lists that user's favourite channel
     * ids.
     */
    public static void sync(@NonNull Context context, ContentProviderClient provider, Bundle extras) {
        if (extras.containsKey("user")) {
            String userId = extras.getString("user");

            ChannelsService client = getAdapter(context, "http://api.sportsapp.example/api/mobile/personalization/", "v1").create(ChannelsService.class);
            Response response = client.userChannels(userId);

            if (response.getStatus() == 200) {
                UserChannels userChannels = getBodyAs(response, UserChannels.class);
                if (userChannels == null) {
                    return;
                }
                // The flag is first reset with a null selection, then set for the returned ids.
                // For example, stored favourites {1, 2} and a response of [2, 5] leave 2 and 5
                // flagged, where those rows exist; an empty id list leaves none flagged.
                new ChannelContentValues().putIsFavourite(false).update(context.getContentResolver(), null);
                ChannelSelection sel = new ChannelSelection();
                if (userChannels.channels != null && userChannels.channels.length > 0) {
                    sel.addEquals("id", userChannels.channels);
                    new ChannelContentValues().putIsFavourite(true).update(context.getContentResolver(), sel);
                }
            }
        }
    }

    /**
     * Carries the channel id and the requested state into the async result, so the listener learns
     * which toggle finished.
     */
    private static class ToggleCallback implements Callback<String> {

        private long channelId;
        private boolean togglingOn;
        private ChannelToggleCallback mCallback;

        private ToggleCallback(long channelId, boolean togglingOn, ChannelToggleCallback callback) {
            this.channelId = channelId;
            this.togglingOn = togglingOn;
            this.mCallback = callback;
        }

        @Override
        public void success(String s, Response response) {
            mCallback.toggleComplete(channelId, togglingOn, false);
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the listener receives the opposite of the requested state, which is the
            // state before the toggle, with the error flag set.
            mCallback.toggleComplete(channelId, !togglingOn, true);
        }
    }

    /**
     * Body shapes for getBodyAs: the full list arrives as an object holding a groups array, and
     * the favourites as an object holding a channels array of ids.
     */
    private static class AllChannels {
        ChannelGroup[] groups;
    }

    private static class UserChannels {
        Long[] channels;
    }

    /**
     * The methods that return Response run synchronously on the caller's thread, while add and
     * delete return void and deliver their result to the ToggleCallback.
     */
    interface ChannelsService {

        @GET("/channels")
        Response all();

        @GET("/channels/user/{user_id}")
        Response userChannels(@Path("user_id") String userId);

        @POST("/channel/{channel_id}/user/{user_id}")
        void add(@Path("channel_id") long channelId, @Path("user_id") String userId, @Body String body, ToggleCallback callback);

        @DELETE("/channel/{channel_id}/user/{user_id}")
        void delete(@Path("channel_id") long channelId, @Path("user_id") String userId, ToggleCallback callback);
    }
}
