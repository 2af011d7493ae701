/*
 * Loader that runs the selection query off the main thread and hands back the cursor, with the
 * parsed teams when requested. The Result owns its cursor: the loader closes cursors it replaces,
 * those from cancelled loads, and the current one on reset. A content observer on each cursor
 * marks the data as changed, and the next start then reloads it.
 */
package nl.jalrezo.data.db.model.soccerteam;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class SoccerTeamLoader extends AsyncTaskLoader<SoccerTeamLoader.Result> {
    final int mRecursionDepth;
    /**
     * When false, Result.getItems is null and only the cursor is filled.
     */
    final boolean mCreateObjects;

    public static class Result {
        private final List<SoccerTeam> mItems;
        private final SoccerTeamCursor mCursor;

        public Result(List<SoccerTeam> items, SoccerTeamCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        public List<SoccerTeam> getItems() {
            return mItems;
        }

        public SoccerTeamCursor getCursor() {
            return mCursor;
        }
    }

    Result mResult;
    final Loader<Result>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();

    final Uri mUri;
    final String[] mProjection;
    final SoccerTeamSelection mSelection;
    final String mSortOrder;

    @Override
    public Result loadInBackground() {
        Result result = null;
        // When the query yields no cursor, the result is null and nothing is registered.
        SoccerTeamCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
        if (cursor != null) {
            // The observer is registered before the result is handed out, so a change that arrives
            // while the client holds this data still triggers a reload.
            cursor.registerContentObserver(mObserver);
            List<SoccerTeam> items = null;
            if (mCreateObjects) {
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            result = new Result(items, cursor);
        }

        return result;
    }

    @Override
    public void deliverResult(Result data) {
        // After a reset no client will receive this data, so its cursor is closed here instead of
        // being leaked.
        if (isReset()) {
            if (data != null) {
                data.mCursor.close();
            }
            return;
        }
        Result oldResult = this.mResult;
        this.mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new data is delivered, so the client has
        // switched before it loses the old rows. onStartLoading passes the cached Result again, so
        // old and new share one cursor; the identity check keeps that live cursor open.
        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor)
                && !oldResult.mCursor.isClosed()) {
            oldResult.mCursor.close();
        }
    }

    public SoccerTeamLoader(Context context, Uri uri, String[] projection,
                            SoccerTeamSelection selection, String sortOrder,
                            int recursionDepth) {
        // Objects are parsed by default.
        this(context, uri, projection,
                selection, sortOrder, recursionDepth, true);
    }

    public SoccerTeamLoader(Context context, Uri uri, String[] projection,
                            SoccerTeamSelection selection, String sortOrder,
                            int recursionDepth, boolean createObjects) {
        super(context);
        this.mUri = uri;
        this.mProjection = projection;
        this.mSelection = selection;
        this.mSortOrder = sortOrder;
        this.mRecursionDepth = recursionDepth;
        this.mCreateObjects = createObjects;
    }

    @Override
    protected void onStartLoading() {
        // Deliver any previously loaded data immediately.
        if (mResult != null) {
            deliverResult(mResult);
        }
        if (takeContentChanged() || mResult == null) {
            // Reload when the content observer reported a change or there is no data yet.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Result data) {
        // A cancelled load's result is never delivered, so the loader still owns its cursor and
        // must close it.
        if (data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }
    }

    @Override
    protected void onReset() {
        // Stopping first cancels any pending load, and its cursor is then closed through
        // onCanceled.
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }
        mResult = null;
    }
}
