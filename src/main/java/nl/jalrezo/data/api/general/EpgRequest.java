package nl.jalrezo.data.api.general;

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
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgslot.EpgSlotColumns;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Fetches the programme guide for a date range and replaces the stored EPG slots of that range
 * with it; without a range (the daily sync) it fetches and replaces the whole guide.
 */
public class EpgRequest extends BaseRequest {

    /**
     * Requests a synchronization of Epg.
     *
     * @param fromDate The starting date of the epg range
     * @param toDate The end date of the epg range
     * @param callback The callback to notify.
     */
    public static void requestEpgSync(long fromDate, long toDate, SyncHelper.Callback callback) {
        Bundle args = new Bundle();
        args.putLong("from", fromDate);
        args.putLong("to", toDate);
        // The "from" and "to" keys must match the ones read back in sync.
        SyncHelper.requestSync(args, callback, 1);
    }

    /**
     * Synchronizes the EPG data.
     *
     * @param context        The context.
     * @param provider       The content provider client to persist the data in.
     * @param args           The arguments holding the epg range.
     */
    public static void sync(@NonNull Context context, ContentProviderClient provider, Bundle args) throws RemoteException,
            OperationApplicationException {
        EpgService service = getAdapter(context, "https://mapi.matchday.example/api/mobile/", "v1").create(EpgService.class);
        // This is a blocking call that runs on the calling thread. Any status other than 200
        // leaves the stored slots as they are.
        Response response = service.get(args.getLong("from"), args.getLong("to"));
        if (response.getStatus() == 200) {
            EpgChannel[] channels = getBodyAs(response, EpgChannel[].class);
            // A null or empty channel list also skips the delete, so an empty answer never wipes
            // the table.
            if (channels != null && channels.length > 0) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                HashMap<DatabaseModel, Integer> itemsToInsert = new HashMap<>();

                /* Empty EpgSlot table before processing the rest; a sync for a range empties the slots airing in it. */
                ContentProviderOperation.Builder delete = ContentProviderOperation.newDelete(EpgSlotColumns.CONTENT_URI);
                if (args.getLong("to") > 0)
                    delete.withSelection(EpgSlotColumns.ONAIRSTOP + ">? AND " + EpgSlotColumns.ONAIRTIME + "<?",
                            new String[]{String.valueOf(args.getLong("from")), String.valueOf(args.getLong("to"))});
                operations.add(delete.build());

                // The delete queued above runs first in the same batch, so slots are replaced
                // rather than merged.
                for (EpgChannel channel : channels)
                    channel.addAllContentOperations(itemsToInsert, operations);
                // Batch errors are not caught here; they propagate to the sync caller.
                provider.applyBatch(operations);
            }
        }
    }

    /**
     * Interface for EPG requests.
     */
    interface EpgService {
        /**
         * Both dates go into the path as epoch milliseconds.
         */
        @GET("/epg/{start_date}/{end_date}")
        Response get(@Path("start_date") long fromDateInMillis, @Path("end_date") long toDateInMillis);
    }
}
