/*
 * Loads SoccerMatch rows on a background thread for the support-library Loader framework and hands
 * them to the callbacks as a Result. A Result holds the open cursor and, optionally, the built
 * objects. loadInBackground queries through the selection and registers mObserver on the cursor,
 * so a content change triggers a reload. deliverResult, onCanceled and onReset between them close
 * each cursor that is replaced, cancelled, or left over after a reset.
 */
package nl.jalrezo.data.db.model.soccermatch;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class SoccerMatchLoader extends AsyncTaskLoader<SoccerMatchLoader.Result> {
    final Loader<Result>.ForceLoadContentObserver mObserver;

    final Uri mUri;
    final String[] mProjection;
    final SoccerMatchSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    Result mResult;

    @Override
    public SoccerMatchLoader.Result loadInBackground() {
        // A null cursor makes the load return null. mResult then stays null, so the next
        // onStartLoading forces another load.
        SoccerMatchCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
            List<SoccerMatch> data = null;
            // With createObjects false, only the cursor is returned and getItems() gives null.
            // mRecursionDepth is passed through to getAll.
            if (mCreateObjects) {
                data = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            return new Result(data, cursor);
        }
        return null;

    }

    @Override
    public void deliverResult(SoccerMatchLoader.Result data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            if (data != null) {
                data.mCursor.close();
            }
            return;
        }
        Result oldResult = mResult;
        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new result has been delivered. A cursor that
        // came back unchanged is not closed.
        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
            oldResult.mCursor.close();
        }
    }

    public SoccerMatchLoader(Context context, Uri uri, String[] projection, SoccerMatchSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    /**
     * The shorter constructor passes true for createObjects.
     */
    public SoccerMatchLoader(Context context, Uri uri, String[] projection, SoccerMatchSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
        super(context);
        mObserver = new ForceLoadContentObserver();
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mRecursionDepth = recursionDepth;
        mCreateObjects = createObjects;
    }

    /**
     * Starts an asynchronous load of the SoccerMatches list data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     */
    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }
        // A cached result is shown at once. A reload is forced only when content changed while the
        // loader was stopped, or when nothing is cached yet.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(SoccerMatchLoader.Result data) {
        // Results built by loadInBackground always carry a non-null cursor, which is why mCursor
        // is used here and in onReset without a null check.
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
        private final SoccerMatchCursor mCursor;
        private final List<SoccerMatch> mItems;

        public Result(List<SoccerMatch> data, SoccerMatchCursor cursor) {
            mItems = data;
            mCursor = cursor;
        }

        public List<SoccerMatch> getItems() {
            return mItems;
        }

        public SoccerMatchCursor getCursor() {
            return mCursor;
        }
    }
}
