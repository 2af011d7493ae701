/*
 * Gives the system sync manager a binder to a single SyncAdapter shared by all instances of this
 * service.
 */
package nl.jalrezo.data.api.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system's sync manager the one SyncAdapter of the provider nl.jalrezo.data.db.database.
 */
public class SyncService extends Service {

    private static final Object sLock = new Object();
    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        synchronized (sLock) {
            // The lock and the static field make sure one adapter is ever built.
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onBind runs after onCreate, so the adapter already exists.
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
