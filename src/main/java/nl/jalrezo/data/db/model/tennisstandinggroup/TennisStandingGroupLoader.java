package nl.jalrezo.data.db.model.tennisstandinggroup;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

/**
 * Loads tennis standing groups and keeps the cursor open for the caller. Each Result owns its
 * cursor. The cursor is closed when the result is replaced, canceled or reset, so callers must not
 * close it themselves.
 */
public class TennisStandingGroupLoader extends AsyncTaskLoader<TennisStandingGroupLoader.Result> {
    final Uri mUri;
    final String[] mProjection;
    final TennisStandingGroupSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    @Override
    public Result loadInBackground() {
        TennisStandingGroupCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
        if (cursor != null) {
            // The observer makes a change to the queried content trigger a new load while the
            // loader is started.
            cursor.registerContentObserver(mObserver);
            List<TennisStandingGroup> items = null;
            if (mCreateObjects) {
                // When createObjects is false, items stays null and only the cursor is delivered.
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            return new Result(items, cursor);
        }
        // This is null when the provider returned no cursor. All cleanup paths check for a null
        // result.
        return null;
    }

    // Our internal observer
    final Loader<Result>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();

    // Cache the result so we can clean it up when necessary
    Result mResult;

    @Override
    public void deliverResult(Result data) {
        // After a reset nothing is cached any more, so a late result's cursor is closed here.
        if (isReset()) {
            // The loader was reset, so the delivered cursor is no longer needed.
            if (data != null) {
                data.mCursor.close();
            }
        } else {
            Result oldResult = mResult;
            mResult = data;

            if (isStarted()) {
                super.deliverResult(data);
            }

            // Release the resources from the old result if needed
            if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
                oldResult.mCursor.close();
            }
        }
    }

    public TennisStandingGroupLoader(Context context, Uri uri, String[] projection, TennisStandingGroupSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public TennisStandingGroupLoader(Context context, Uri uri, String[] projection, TennisStandingGroupSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
        super(context);

        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mRecursionDepth = recursionDepth;
        mCreateObjects = createObjects;
    }

    /**
     * Starts an asynchronous load of the tennis standing group data. A cached result is
     * delivered immediately; a new load is forced when the content changed or nothing is cached.
     * <p/>
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }
        // takeContentChanged also clears the flag, so one change leads to exactly one reload.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Result data) {
        // A canceled result is never delivered, so its cursor would otherwise stay open.
        if (data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }
        mResult = null;

    }

    public static class Result {
        private final List<TennisStandingGroup> mItems;
        private final TennisStandingGroupCursor mCursor;

        public Result(List<TennisStandingGroup> items, TennisStandingGroupCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        public List<TennisStandingGroup> getItems() {
            return mItems;
        }

        public TennisStandingGroupCursor getCursor() {
            return mCursor;
        }
    }
}
