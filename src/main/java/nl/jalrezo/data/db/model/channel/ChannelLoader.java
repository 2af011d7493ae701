/*
 * Loads channels off the main thread for the support Loader framework. It hands back the open
 * cursor and, optionally, Channel objects built from it. A content observer watches the cursor so
 * a data change triggers a reload. The loader owns each cursor it produces: deliverResult closes
 * the one it replaces, and cancellation and reset close any cursor that will no longer be
 * delivered.
 */
package nl.jalrezo.data.db.model.channel;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class ChannelLoader extends AsyncTaskLoader<ChannelLoader.Result>  {

    public static class Result {
        private final List<Channel> mItems;
        private final ChannelCursor mCursor;

        public Result(List<Channel> items, ChannelCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        public List<Channel> getItems () {
            return mItems;
        }

        public ChannelCursor getCursor() {
            return mCursor;
        }
    }


    /**
     * Registered on each loaded cursor; a change notification makes the loader reload, or remember
     * the change until it is started again.
     */
    final Loader<Result>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();

    final Uri mUri;
    final String[] mProjection;
    final ChannelSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    Result mResult;

    public ChannelLoader(Context context, Uri uri, String[] projection, ChannelSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public ChannelLoader(Context context, Uri uri, String[] projection, ChannelSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mRecursionDepth = recursionDepth;
        mCreateObjects = createObjects;
    }

    @Override
    public Result loadInBackground() {
        // mSelection must be non-null here; the projection and sort order are passed on to the
        // query as given.
        ChannelCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);

        Result result = null;
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
            List<Channel> items = null;
            if (mCreateObjects) {
                // close is false because the cursor travels on inside the Result and this loader
                // closes it later.
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            result = new Result(items, cursor);
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        // A result that arrives after reset is not kept, so its cursor is closed here.
        if(isReset()) {
            if(data != null) {
                data.mCursor.close();
            }
            return;
        }

        Result oldResult = mResult;
        mResult = data;

        if(isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new result has been delivered, and only when it
        // is a different cursor, so clients switch to the new one before the old one closes.
        if(oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
            oldResult.mCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if(mResult != null){
            deliverResult(mResult);
        }
        // Reloads when the observer reported a change while stopped, or when nothing is cached
        // yet.
        if(takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Result data) {
        if(data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels any load in progress before closing and dropping the cached cursor.
        onStopLoading();
        if(mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }
        mResult = null;
    }
}
