/*
 * Runs each sync request the system hands to the app and reports its progress as content-change
 * notifications. onPerformSync builds a status URI from the sync_id extra and notifies "started".
 * It then delegates the work to SyncHelper.doRequest with the sync_types value. If that throws one
 * of the caught exceptions, it notifies "error" with an encoded message, and it then notifies
 * "complete". It also removes the periodic sync once max_sync_time has passed since the last
 * launch.
 */
package nl.jalrezo.data.api.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nl.jalrezo.FoxApp;
import nl.jalrezo.data.db.FoxProvider;
import nl.jalrezo.util.Debug;
import nl.jalrezo.util.SyncHelper;

import retrofit.RetrofitError;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "FoxSyncAdapter";

    public SyncAdapter(Context context) {
        // The true argument is the autoInitialize flag of AbstractThreadedSyncAdapter.
        super(context, true);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                                          ContentProviderClient provider, SyncResult syncResult) {

        Debug.print("Sync started: " + extras.getInt("sync_types"));
        // Gives each sync its own observable URI. For example, sync_id 5 gives SYNC_STATUS_URI/5,
        // and each stage adds its own status query parameter.
        Uri syncResultUri = FoxProvider.SYNC_STATUS_URI.buildUpon().appendPath(String.valueOf(extras.getLong("sync_id"))).build();
        Uri start = syncResultUri.buildUpon().appendQueryParameter("status", "started").build();


        Context context = getContext();
        context.getContentResolver().notifyChange(start, null);

        int syncTypes = extras.getInt("sync_types");
        try {
            // A caught exception does not end the method: the error notice is sent, and the
            // periodic-sync check and the "complete" notice still follow.
            SyncHelper.doRequest(extras, provider, context, syncTypes, syncResult);
        } catch (OperationApplicationException | RemoteException | RetrofitError e) {
            String msg = "Unknown error occured";
            try {
                if(e != null) {
                    // The message is URL-encoded because it goes into a query parameter; UTF-8 is
                    // always available in Java, so the catch below is not expected to run.
                    msg = e.getLocalizedMessage() != null ? URLEncoder.encode(e.getLocalizedMessage(), "UTF-8") : msg;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            Uri end = syncResultUri.buildUpon().appendQueryParameter("status", "error").appendQueryParameter("message", msg).build();
            getContext().getContentResolver().notifyChange(end, null);
        }

        long lastUse = FoxApp.getSettingsManager().getLongValue(getContext(), "last_launch", 0);
        // Example: with max_sync_time 86400000 (one day) and last_launch at T, the first run after
        // T plus one day removes the periodic sync. When last_launch was never stored, it counts
        // as 0. The same extras are passed because removePeriodicSync matches on account,
        // authority and extras.
        if(extras.containsKey("max_sync_time") && System.currentTimeMillis() > extras.getLong("max_sync_time") + lastUse) {
            ContentResolver.removePeriodicSync(account, authority, extras);
        }

        Debug.print("Sync complete");
        getContext().getContentResolver().notifyChange(syncResultUri.buildUpon().appendQueryParameter("status", "complete").build(), null);
    }

    private void handleException(Exception e) {
        Log.e(TAG,  null, e);
    }
}
