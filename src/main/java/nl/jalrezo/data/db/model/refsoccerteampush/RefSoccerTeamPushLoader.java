package nl.jalrezo.data.db.model.refsoccerteampush;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

/**
 * Loads {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects.
 * Objects will be created in background.
 */
public class RefSoccerTeamPushLoader extends AsyncTaskLoader<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushLoader.Result> {

    /**
     * The last delivered result. The loader owns its cursor and closes it when the result is
     * replaced or the loader is reset.
     */
    Result mResult;
    /**
     * Registered on each loaded cursor, so later changes to the queried data trigger a reload.
     */
    final Loader<Result>.ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    final Uri mUri;
	final String[] mProjection;
	final nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection mSelection;
	final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;

    /**
     * Result container class for the {@link RefSoccerTeamPushLoader}.
     */
    public static class Result {

        private final List<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> mItems;
        private final RefSoccerTeamPushCursor mCursor;

        public Result(List<RefSoccerTeamPush> items, RefSoccerTeamPushCursor cursor) {
            mItems = items;
            mCursor = cursor;
        }

        /**
         * Get the list of new items.
         * @return {@link java.util.List} of {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects.
         */
        public List<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> getItems() {
            return mItems;
        }

        /**
         * Get the Cursor object for this data.
         * @return a {@link RefSoccerTeamPushCursor} object.
         */
        public RefSoccerTeamPushCursor getCursor() {
            return mCursor;
        }

    }

    /**
     * Create a new RefSoccerTeamPushLoader.
     * Objects will be created in background.
     * @param context The current context, usually retrieved by a call to getActivity().getApplicationContext()
     * @param uri The {@link android.net.Uri} as created by the selection.
	 * @param projection The list of columns to put into the cursor. If null all columns are included.
	 * @param selection The {@link RefSoccerTeamPushSelection} to create a cursor
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
	 */
	public RefSoccerTeamPushLoader(Context context, Uri uri, String[] projection, nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection selection, String sortOrder, int recursionDepth){
        // Builds objects in the background by default.
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    /**
     * Create a new RefSoccerTeamPushLoader.
     * @param context The current context, usually retrieved by a call to getActivity().getApplicationContext()
     * @param uri The {@link android.net.Uri} as created by the selection.
	 * @param projection The list of columns to put into the cursor. If null all columns are included.
	 * @param selection The {@link RefSoccerTeamPushSelection} to create a cursor
	 * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself)
	 * @param recursionDepth Defines the recursion depth. A depth of 0 means only the current objects,
     * a depth of 1 means the current objects with all of their direct relations and a depth of 2
     * means the current objects with all of their direct relations and the relations of all of their
     * direct relations.
     * @param createObjects Defines whether objects must be created during loading.
     */
    public RefSoccerTeamPushLoader(Context context, Uri uri, String[] projection, nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection selection, String sortOrder, int recursionDepth, boolean createObjects){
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
        Result result = null;
        // Runs on a background thread and needs a non-null mSelection. The query uses the
        // selection's own uri and conditions.
        RefSoccerTeamPushCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
            List<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> items = null;
            // When this is false, items stays null and callers must read rows through getCursor.
            if(mCreateObjects) {
                // Passes false so the cursor stays open; the Result hands it on to the client.
                items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
            }
            result = new Result(items, cursor);
        }
        return result;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(Result data) {
        // A result that arrives after reset has no receiver, so its cursor is closed here to avoid
        // leaking it.
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (data != null) {
                data.mCursor.close();
            }
            return;
        }
        // The swap happens before delivery so mResult always holds what the client was last given.
        Result oldResult = mResult;
        mResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // the old cursor if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor)) {
            if(!oldResult.mCursor.isClosed()) {
                oldResult.mCursor.close();
            }
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // Redelivers the cached result at once when the loader restarts.
        if (mResult != null) {
            deliverResult(mResult);
        }
        // Reloads when the content changed while stopped, or when nothing has been loaded yet.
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
    public void onCanceled(Result data) {
        // A cancelled result never reaches deliverResult, so its cursor has to be closed here.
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

        // The cached cursor is closed and cleared so the next start runs a fresh load.
        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.mCursor.close();
        }
        mResult = null;
    }

}
