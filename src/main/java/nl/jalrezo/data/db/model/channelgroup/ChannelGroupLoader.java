package nl.jalrezo.data.db.model.channelgroup;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

/**
 * Loads groups in the background and hands out the open cursor in Result. The loader owns that
 * cursor and closes it when it is replaced, cancelled or reset.
 */
public class ChannelGroupLoader extends AsyncTaskLoader<ChannelGroupLoader.Result> {

    /**
     * Registered on each loaded cursor so a change to the queried content forces a new load.
     */
    final Loader<Result>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    final Uri mUri;
    final String[] mProjection;
    final ChannelGroupSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;
    Result mResult;

    @Override
    public Result loadInBackground() {
        ChannelGroupCursor cursor = mSelection.query(getContext().getContentResolver(),
                mProjection, mSortOrder);
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
        }
        Result result = null;
        if (cursor != null) {
            List<ChannelGroup> items = null;
            if (mCreateObjects) {
                // close is false because the cursor stays open inside Result.
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            result = new Result(items, cursor);
        }
        // Null when the resolver returns no cursor.
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        // A load finishing after reset is discarded and its cursor closed.
        if (isReset()) {
            // An async query came in while the loader is reset
            if (data != null) {
                data.mCursor.close();
            }
            return;
        }
        Result oldResult = mResult;
        mResult = data;

        // When stopped, the result is only stored; onStartLoading delivers it later.
        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new result is delivered, and not if it is the
        // same cursor.
        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor)) {
            if (!oldResult.mCursor.isClosed()) {
                oldResult.mCursor.close();
            }
        }
    }

    /**
     * Creates a loader that also builds the item objects.
     */
    public ChannelGroupLoader(Context context, Uri uri, String[] projection, ChannelGroupSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    /**
     * Creates a loader for the given selection; {@code createObjects} decides whether item objects are built
     * from the cursor.
     */
    public ChannelGroupLoader(Context context, Uri uri, String[] projection, ChannelGroupSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mRecursionDepth = recursionDepth;
        mCreateObjects = createObjects;
    }

    /**
     * Starts an asynchronous load of the channel group data. If a previous load has been completed
     * the result is delivered immediately.
     * <p/>
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        // Cached result is redelivered at once; a new load runs if content changed while stopped
        // or nothing was loaded yet.
        if (mResult != null) {
            deliverResult(mResult);
        }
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
        // A cancelled result is never delivered, so its cursor is closed here.
        if (data != null) {
            if (!data.mCursor.isClosed()) {
                data.mCursor.close();
            }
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

    /**
     * mItems is null when the loader was built with createObjects false; only the cursor is filled
     * then.
     */
    public static class Result {
        private final List<ChannelGroup> mItems;
        private final ChannelGroupCursor mCursor;

        public Result(List<ChannelGroup> items, ChannelGroupCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        public List<ChannelGroup> getItems() {
            return mItems;
        }

        public ChannelGroupCursor getCursor() {
            return mCursor;
        }
    }
}
