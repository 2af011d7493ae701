/*
 * Loads NFL match rows for a support-library loader on a background thread. The rows come back as
 * a Result that wraps the cursor and, if requested, a list of built NflMatch objects.
 * loadInBackground runs the query through the supplied NflMatchSelection and registers mObserver
 * on the cursor, so that later content changes trigger a reload. deliverResult, onCanceled and
 * onReset share the job of closing cursors: each cursor is closed once it is replaced, discarded
 * after a cancel, or dropped on reset. onStartLoading hands back a cached Result at once and
 * starts a new load only when there is none or the content has changed.
 */
package nl.jalrezo.data.db.model.nflmatch;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class NflMatchLoader extends AsyncTaskLoader<NflMatchLoader.Result> {
    final Uri mUri;
    final String[] mProjection;
    final NflMatchSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    /**
     * Last Result handed to deliverResult while the loader was not reset; its cursor stays open
     * while it is cached here.
     */
    Result mResult;

    /**
     * ForceLoadContentObserver calls onContentChanged, which reloads at once if the loader is
     * started and otherwise records the change for takeContentChanged.
     */
    final Loader<Result>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();

    /**
     * Result built by loadInBackground always holds a non-null cursor, but items is null when the
     * loader was created with createObjects false.
     */
    public static class Result {
        private final List<NflMatch> mItems;
        private final NflMatchCursor mCursor;

        public Result(List<NflMatch> items, NflMatchCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        public List<NflMatch> getItems() {
            return mItems;
        }

        public NflMatchCursor getCursor() {
            return mCursor;
        }
    }

    @Override
    public Result loadInBackground() {
        // A null cursor from the resolver makes this method return null and register no observer.
        NflMatchCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
        Result result = null;
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
            List<NflMatch> items = null;
            if (mCreateObjects) {
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            result = new Result(items, cursor);
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        // After a reset nothing will consume the result, so its cursor is closed straight away.
        if (isReset()) {
            if (data != null) {
                data.mCursor.close();
            }
        } else {
            Result oldResult = mResult;
            mResult = data;

            if (isStarted()) {
                super.deliverResult(data);
            }

            // Old cursor is closed only after the new result has gone out, so consumers switch
            // first; it is left open when onStartLoading redelivers the same cached Result.
            if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
                oldResult.mCursor.close();
            }
        }
    }

    public NflMatchLoader(Context context, Uri uri, String[] projection, NflMatchSelection selection,
                          String sortOrder, int recursionDepth) {
        // This constructor always builds objects; pass false to the longer one to receive only the
        // cursor.
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public NflMatchLoader(Context context, Uri uri, String[] projection, NflMatchSelection selection,
                          String sortOrder, int recursionDepth, boolean createObjects) {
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
        if (mResult != null) {
            deliverResult(mResult);
        }

        // takeContentChanged also clears the flag recorded while the loader was stopped.
        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Result data) {
        // A result that finished after cancelLoad is never delivered, so its cursor is closed
        // here.
        if (data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Any running load is cancelled first, then the cached cursor is closed and forgotten.
        onStopLoading();

        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }
        mResult = null;
    }
}
