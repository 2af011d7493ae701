package nl.jalrezo.data.db.model.soccercompetition;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

/**
 * Queries competitions on a worker thread and hands out the open cursor with the result. The
 * loader owns that cursor and closes it when it is replaced, cancelled or reset.
 */
public class SoccerCompetitionLoader extends AsyncTaskLoader<SoccerCompetitionLoader.Result> {

    Result mResult;
    /**
     * Registered on each loaded cursor, so a change to the underlying data forces a new load.
     */
    final Loader<Result>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();
    final Uri mUri;
    final String[] mProjection;
    final SoccerCompetitionSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    /**
     * Result of the query, contains the Items list and the cursor.
     */
    public static class Result {
        private final List<SoccerCompetition> mItems;
        private final SoccerCompetitionCursor mCursor;

        public Result(List<SoccerCompetition> items, SoccerCompetitionCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        public List<SoccerCompetition> getItems() {
            return mItems;
        }

        public SoccerCompetitionCursor getCursor() {
            return mCursor;
        }
    }

    public SoccerCompetitionLoader(Context context, Uri uri, String[] projection, SoccerCompetitionSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public SoccerCompetitionLoader(Context context, Uri uri, String[] projection, SoccerCompetitionSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSortOrder = sortOrder;
        mRecursionDepth = recursionDepth;
        mCreateObjects = createObjects;
    }

    /**
     * Runs on a worker thread, loading in our data. Loads the Items list and the cursor from the given URI.
     */
    @Override
    public Result loadInBackground() {

        // mSelection must not be null. If the resolver returns no cursor, the result is null.
        SoccerCompetitionCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
        if (cursor != null) {
            // Reload when the underlying data changes
            cursor.registerContentObserver(mObserver);

            List<SoccerCompetition> items = null;

            // With createObjects false, items stays null and callers read the cursor instead.
            // getAll runs with close false because the cursor is handed out in the Result.
            if(mCreateObjects) {
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
                return new Result(items, cursor);
            } else {
                return new Result(items, cursor);
            }
        }
        return null;
    }

    /**
     * Called when there is new data to deliver to the client. The super class will take care of delivering it; the implementation here just adds a little more logic.
     */
    @Override
    public void deliverResult(Result data) {
        // A result that arrives after reset is not kept, so its cursor is closed at once.
        if (isReset()) {
            if (data != null) {
                data.mCursor.close();
            }

            return;
        }

        // The old cursor is closed only after the new result has been delivered, so the client has
        // already moved to the new cursor. It is not closed when both results share the same
        // cursor.
        Result oldResult = mResult;
        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
            oldResult.mCursor.close();
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // A cached result is delivered again at once. A new load is forced only if content changed
        // while stopped or nothing has loaded yet.
        if (mResult != null) {
            deliverResult(mResult);
        }

        if (takeContentChanged() || mResult == null) {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(Result
                                   data) {
        // A cancelled result is never delivered, so its cursor would otherwise stay open.
        if (data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }
    }

    /**
     * Handles a request to completely reset the Loader.
     */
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
}
