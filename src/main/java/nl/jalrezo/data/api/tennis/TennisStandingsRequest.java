/*
 * Replaces the stored tennis standings with those from the feed. On a 200 response that parses to
 * an array, it builds one batch. The batch first deletes every standing position row, then adds
 * the operations of each group. It is applied through the ContentResolver under the authority
 * "nl.jalrezo.data.db.database", and provider exceptions are thrown to the caller.
 */
package nl.jalrezo.data.api.tennis;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;

public class TennisStandingsRequest extends BaseRequest {
    public static void sync(@NonNull Context context) throws RemoteException, OperationApplicationException {
        Response response = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1")
                .create(StandingsService.class).get();

        if(response.getStatus() == 200) {
            TennisStandingGroup[] groups = getBodyAs(response, TennisStandingGroup[].class);

            // A null body leaves the table untouched. An empty array still clears it, because the
            // delete is added whatever the length.
            if(groups != null) {
                // The map starts sized to the number of groups and is shared by every group's
                // addAllContentOperations call.
                HashMap<DatabaseModel, Integer> operationPositions = new HashMap<>(groups.length);
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                // clear table
                operations.add(
                        ContentProviderOperation.newDelete(TennisStandingPositionColumns.CONTENT_URI)
                                .build()
                );

                for(TennisStandingGroup group : groups) {
                    // null is passed as the column list here, where the other syncs pass a list.
                    group.addAllContentOperations(operationPositions, operations, null);
                }

                // There is no ContentProviderClient here, so the batch goes through the
                // ContentResolver with the authority string. RemoteException and
                // OperationApplicationException propagate to the caller.
                context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", operations);
            }
        }
    }

    /* package */ interface StandingsService {
        @GET("/tennis/standings")
        Response get();
    }
}
