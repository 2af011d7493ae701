/*
 * No-op implementation of SyncHelper.Callback that adds a cancellation flag. Subclasses override
 * only the events they need, and cancel() just sets the flag for callers to poll with
 * isCancelled(); it stops nothing itself.
 */
package nl.jalrezo.util;

import android.database.ContentObserver;

public class SimpleSyncCallback implements SyncHelper.Callback {

    private boolean mCancelled = false;

    @Override
    public void syncStarted() {
        //Default implementation
    }

    @Override
    public void syncComplete() {
        //Default implementation
    }

    @Override
    public void onError(String error) {
        //Default implementation
    }

    @Override
    public void onAttachedToObserver(ContentObserver observer) {
        //Default implementation
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
