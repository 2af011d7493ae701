/*
 * Loads MlbMatch rows on a background thread through an MlbMatchSelection, wrapping the cursor,
 * and optionally a built list of matches, in a Result. The loader owns each cursor it produces: it
 * registers a content observer on the cursor so changes trigger a reload, and it closes cursors
 * that are replaced, cancelled or left over after a reset.
 */
package nl.jalrezo.data.db.model.mlbmatch;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public class MlbMatchLoader extends AsyncTaskLoader<MlbMatchLoader.Result> {

    /**
     * Last delivered result, cached so onStartLoading can hand it back without querying again.
     */
    Result mResult;
    /**
     * Registered on every new cursor; a change to the underlying data marks the loader's content
     * as changed and forces a new load.
     */
    final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    final Uri mUri;
    final String[] mProjection;
    final MlbMatchSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    /**
     * Pairs the open cursor with the list built from it. The list is null when the loader was
     * built with createObjects false.
     */
    public static class Result {
        private final List<MlbMatch> mItems;
        private final MlbMatchCursor mCursor;

        public Result(List<MlbMatch> items, MlbMatchCursor cursor) {
            this.mItems = items;
            this.mCursor = cursor;
        }

        public List<MlbMatch> getItems() {
            return mItems;
        }

        public MlbMatchCursor getCursor() {
            return mCursor;
        }
    }

    @Override
    public Result loadInBackground() {
        // A null cursor from the query yields a null result, with no observer registered.
        MlbMatchCursor cursor = mSelection
                .query(getContext().getContentResolver(), mProjection, mSortOrder);
        Result result = null;
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
            List<MlbMatch> items = null;
            // Builds the whole list on the background thread, passing mRecursionDepth through to
            // getAll.
            if (mCreateObjects) items = cursor
                    .getAll(getContext().getContentResolver(), false, mRecursionDepth);
            result = new Result(items, cursor);
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        // After a reset no client will take the result, so its cursor is closed here to avoid
        // leaking it.
        if (isReset()) {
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

        // Closes the old cursor only after the new result has been handed out, and only if it is a
        // different cursor; redelivering the cached result passes the same cursor and must not
        // close it.
        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor)
                && !oldResult.mCursor.isClosed()) {
            oldResult.mCursor.close();
        }
    }

    public MlbMatchLoader(Context context, Uri uri, String[] projection,
            MlbMatchSelection selection, String sortOrder, int recursionDepth) {
        // Defaults createObjects to true, so the loader also builds the list of matches.
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public MlbMatchLoader(Context context, Uri uri, String[] projection,
            MlbMatchSelection selection, String sortOrder, int recursionDepth,
            boolean createObjects) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mRecursionDepth = recursionDepth;
        mCreateObjects = createObjects;
    }

    @Override
    protected void onStartLoading() {
        // Returns the cached result at once, then reloads only if the data changed while stopped
        // or nothing is cached yet.
        if (mResult != null) {
            deliverResult(mResult);
        }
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
    public void onCanceled(Result data) {
        // A cancelled result was never delivered, so its cursor is closed here.
        if (data == null || data.mCursor.isClosed()) {
            return;
        }
        data.mCursor.close();
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        // After this, mResult is null, so the next onStartLoading forces a fresh load.
        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }
        mResult = null;
    }
}
