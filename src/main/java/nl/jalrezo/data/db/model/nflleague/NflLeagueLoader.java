package nl.jalrezo.data.db.model.nflleague;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

/**
 * Loads NFL leagues on a background thread and delivers the cursor, plus the mapped league objects
 * when mCreateObjects is set. The loader owns every cursor it delivers and closes it once that
 * cursor is replaced, cancelled or reset.
 */
public class NflLeagueLoader extends AsyncTaskLoader<NflLeagueLoader.Result> {
    final Loader<Result>.ForceLoadContentObserver mObserver;

    Result mResult;
    final Uri mUri;

    final String[] mProjection;
    final NflLeagueSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;

    final boolean mCreateObjects;

    @Override
    public Result loadInBackground() {
        NflLeagueCursor cursor = mSelection.query(getContext().getContentResolver(),
                mProjection, mSortOrder);
        if (cursor != null) {
            // When the queried data changes, the observer marks this loader as changed. That
            // forces a new load while the loader is started, or on the next start.
            cursor.registerContentObserver(mObserver);

            List<NflLeague> items = null;
            if (mCreateObjects) {
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            return new Result(items, cursor);
        }
        // A null cursor from the provider becomes a null result. The close calls elsewhere
        // therefore only have to handle a null Result, never a Result without a cursor.
        return null;
    }

    @Override
    public void deliverResult(Result data) {
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (data != null) {
                // Nobody will receive this result, so its cursor has to be closed here.
                data.mCursor.close();
            }
            return;
        }
        Result oldResult = mResult;
        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old cursor is closed only after the new result has gone out, so the consumer never
        // holds a closed cursor. It is skipped when the same cursor is delivered again, as
        // onStartLoading does with mResult.
        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor)
                && !oldResult.mCursor.isClosed()) {
            oldResult.mCursor.close();
        }
    }

    /**
     * Creates a loader that also builds the league objects from the cursor.
     */
    public NflLeagueLoader(Context context, Uri uri, String[] projection,
            NflLeagueSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    /**
     * Creates a loader for the given selection. When {@code createObjects} is false
     * only the cursor is delivered and the item list is null.
     */
    public NflLeagueLoader(Context context, Uri uri, String[] projection,
            NflLeagueSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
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
     * Starts an asynchronous load of the list data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still
     * valid, the result may be passed to the callbacks immediately. The loader must be started
     * for this function to do anything.
     * <p>
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
        }
        // Reload if the data changed while the loader was stopped, or if nothing has been loaded
        // yet.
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
        // A cancelled result is never delivered, so its cursor is closed here instead.
        if (data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // Reset drops the cached result for good, so its cursor is closed before the reference is
        // cleared.
        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }

        mResult = null;
    }

    public static class Result {
        private final List<NflLeague> mItems;
        private final NflLeagueCursor mCursor;

        public Result(List<NflLeague> items, NflLeagueCursor cursor) {
            this.mItems = items;
            this.mCursor = cursor;
        }

        public List<NflLeague> getItems() {
            return mItems;
        }

        public NflLeagueCursor getCursor() {
            return mCursor;
        }
    }
}
