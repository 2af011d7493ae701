/*
 * Loads pubs around a map position, plus the list of pub types, and stores both in the local
 * database. One service proxy is created lazily and reused. At most one pub search callback is
 * tracked at a time, and starting a new search cancels the previous one so that a late reply to an
 * older search is not written. A successful pub reply replaces the stored pubs inside the given
 * map bounds with the received ones, in a single batch on the database handler thread.
 */
package nl.jalrezo.data.api.general;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.BatchJob;
import nl.jalrezo.data.db.model.pub.Pub;
import nl.jalrezo.data.db.model.pub.PubColumns;
import nl.jalrezo.data.db.model.pub.PubSelection;
import nl.jalrezo.data.db.model.pubtype.PubType;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

/**
 * Class responsible for all pub requests.
 */
public class PubLocatorRequest extends BaseRequest {

    private static final String TAG = "PubLocatorRequest";

    /**
     * Created on first use with the context of whichever call comes first, then reused for every
     * later request.
     */
    private static PubLocatorService sService;
    /**
     * Holds the callback of the latest fetchPubs call; cancel sets this back to null.
     */
    private static PubLocatorCallback sRunningCallback;

    private static PubLocatorService getService(@NonNull Context context) {
        if (sService == null) {
            sService = getAdapter(context, "https://mapi.matchday.example/api/mobile/", "v1").create(PubLocatorService.class);
        }
        return sService;
    }

    /**
     * Request pubs within a specific range, centered around a location.
     *
     * @param context       The context
     * @param latitude      latitude
     * @param longitude     longitude
     * @param radius        the radius of the circle around the locations
     * @param mapBounds     the bounds of the current map.
     */
    public static void fetchPubs(@NonNull Context context, double latitude, double longitude, int radius,
                                 LatLngBounds mapBounds) {

        // Cancelling first means that a reply to an earlier search arriving after this point is
        // ignored.
        clearCallback();
        sRunningCallback = new PubLocatorCallback(context, mapBounds);
        getService(context).getPubs(latitude, longitude, radius, sRunningCallback);
    }

    /**
     * Request pub types.
     *
     * @param context the context
     */
    public static void fetchPubTypes(@NonNull final Context context) {
        // Pub types are added without deleting the existing ones, and BatchJob runs on the
        // database handler thread.
        getService(context).getPubTypes(new Callback<PubType[]>() {
            @Override
            public void success(final PubType[] pubTypes, Response response) {
                if(context != null && pubTypes != null) {
                    FoxDbProvider.getDbHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BatchJob.execute(context.getContentResolver(), Arrays.asList(pubTypes), null);
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // No problem, discard the data
            }
        });
    }

    /**
     * Cancel the cancellable callback.
     */
    public static void clearCallback() {
        if (sRunningCallback != null)
            sRunningCallback.cancel();
    }

    private static class PubLocatorCallback implements Callback<Pub[]> {
        /**
         * Declared volatile because cancel and the posted runnable can run on different threads.
         */
        private volatile boolean mIsCancelled = false;
        private Context mContext;
        private final LatLngBounds mMapBounds;

        public PubLocatorCallback(Context context, LatLngBounds mapBounds) {
            mContext = context;
            mMapBounds = mapBounds;
        }

        @Override
        public void success(final Pub[] pubs, Response response) {
            // The flag is checked here and again before applyBatch, because a cancel can arrive
            // after the runnable is posted but before it runs.
            if (mContext != null && !mIsCancelled && pubs != null) {
                FoxDbProvider.getDbHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<DatabaseModel, Integer> items = new HashMap<>();
                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                        PubSelection deleteSelection = new PubSelection();
                        // With bounds, the delete covers the inclusive box between the south-west
                        // and north-east corners. For corners (52.0, 4.0) and (52.5, 5.0), pubs
                        // with latitude from 52.0 to 52.5 and longitude from 4.0 to 5.0 are
                        // removed. Without bounds, no range condition is added.
                        if (mMapBounds != null) {
                            deleteSelection.addGreaterThanOrEquals("latitude", mMapBounds.southwest.
                                    latitude);
                            deleteSelection.and().addLessThanOrEquals("latitude", mMapBounds.northeast.
                                    latitude);
                            deleteSelection.and().addGreaterThanOrEquals("longitude", mMapBounds.
                                    southwest.longitude);
                            deleteSelection.and().addLessThanOrEquals("longitude", mMapBounds.northeast.
                                    longitude);
                        }
                        // The delete is queued before the inserts, so when the batch is applied in
                        // order it clears the area before the received pubs are added.
                        operations.add(ContentProviderOperation.newDelete(PubColumns.CONTENT_URI)
                                .withSelection(deleteSelection.sel(), deleteSelection.args()).build());

                        for (Pub p : pubs) p.addAllContentOperations(items, operations);
                        // Errors from applying the batch are ignored, just as request failures
                        // are.
                        try {
                            if (!mIsCancelled)
                                mContext.getContentResolver().
                                        applyBatch("nl.jalrezo.data.db.database", operations);
                        } catch (RemoteException | OperationApplicationException ignored) {
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }

        /**
         * Marks this callback as cancelled and clears the static reference, whether or not this
         * callback is still the running one.
         */
        public void cancel() {
            mIsCancelled = true;
            PubLocatorRequest.sRunningCallback = null;
        }
    }

    // === SERVICE ===

    /**
     * Interface for pub locator requests.
     */
    public interface PubLocatorService {
        @GET("/publocator")
        void getPubs(@Query("lat") double latitude, @Query("lng") double longitude, @Query("r") int radius,
                     Callback<Pub[]> callback);

        /**
         * Only this call asks for text/html in its Accept header, yet its reply is still read as a
         * PubType array.
         */
        @Headers("Accept: text/html")
        @GET("/pubtypes")
        void getPubTypes(Callback<PubType[]> callback);
    }
}
