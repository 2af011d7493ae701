/*
 * Loads soccer standing groups off the main thread through an AsyncTaskLoader and hands back the
 * open cursor, plus model objects built from it when asked to. loadInBackground queries through
 * the stored selection. deliverResult, onCanceled and onReset share the job of closing each cursor
 * this loader produced once it is replaced, discarded or the loader is reset. The
 * ForceLoadContentObserver registered on each cursor reports content changes to the loader, which
 * then reloads or marks itself changed for the next start.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

public class SoccerStandingGroupLoader
        extends AsyncTaskLoader<SoccerStandingGroupLoader.Result>
{
    /**
     * Pairs the cursor with the optional object list; the list is null when object creation is
     * off, and the cursor stays open for the caller to read.
     */
    public static class Result {
        private final List<SoccerStandingGroup>  mItems;
        private final SoccerStandingGroupCursor  mCursor;

        public Result(List<SoccerStandingGroup> items, SoccerStandingGroupCursor cursor) {
            mItems  = items;
            mCursor = cursor;
        }

        public List<SoccerStandingGroup> getItems() {
            return mItems;
        }

        public SoccerStandingGroupCursor getCursor() {
            return mCursor;
        }
    }

    final ForceLoadContentObserver mObserver  = new ForceLoadContentObserver();
    final Uri                      mUri;
    final boolean                  mCreateObjects;
    final String[]                 mProjection;
    final SoccerStandingGroupSelection mSelection;
    final String                   mSortOrder;
    final int                      mRecursionDepth;
    Result                         mResult;


    @Override
    public Result loadInBackground() {
        Result result;

        // Sort order and projection come from the loader's fields, while the URI and the WHERE
        // clause come from the selection object.
        final SoccerStandingGroupCursor cursor = mSelection.query(getContext()
                .getContentResolver(),
                mProjection,
                mSortOrder);

        if (cursor != null) {
            // Registering the observer lets a later change to the queried rows trigger a reload.
            cursor.registerContentObserver(mObserver);
            List<SoccerStandingGroup> items = null;

            // With createObjects false, only the cursor is returned; otherwise getAll is called
            // with false and the stored recursion depth.
            if (mCreateObjects)
                items = cursor.getAll(getContext().getContentResolver(),
                        false,
                        mRecursionDepth);

            result = new Result(items, cursor);
        }
        else {
            result = null;
        }
        return result;
    }

    @Override
    public void deliverResult(Result data) {
        // A result that arrives after reset has no receiver, so its cursor is closed at once
        // instead of being cached.
        if (isReset()) {
            if (data != null) {
                data.mCursor.close();
            }
            return;
        }
        Result oldResult = mResult;
        mResult = data;

        if (isStarted())
            super.deliverResult(data);

        // The previous cursor is closed only after the new result is delivered, and only if it is
        // a different cursor that is still open, so redelivering the same result does not close
        // the cursor the client is reading.
        if (oldResult != null && (data == null || oldResult.getCursor() != data.getCursor()) &&
                !oldResult.getCursor()
                          .isClosed())
            oldResult.getCursor()
                     .close();
    }

    public SoccerStandingGroupLoader(Context context,
                                     Uri uri,
                                     String[] projection,
                                     SoccerStandingGroupSelection selection,
                                     String sortOrder,
                                     int recursionDepth)
    {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public SoccerStandingGroupLoader(Context context,
                                     Uri uri,
                                     String[] projection,
                                     SoccerStandingGroupSelection selection,
                                     String sortOrder,
                                     int recursionDepth,
                                     boolean createObjects)
    {
        super(context);
        mUri             = uri;
        mProjection      = projection;
        mSelection       = selection;
        mSortOrder       = sortOrder;
        mRecursionDepth  = recursionDepth;
        mCreateObjects   = createObjects;
    }


    @Override
    protected void onStartLoading() {
        if (mResult != null)
            deliverResult(mResult);
        // A cached result is shown at once, and a fresh load still runs if content changed while
        // stopped or if nothing is cached yet.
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
        if (data != null && !data.mCursor.isClosed()) {
            data.getCursor()
                .close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mResult != null && !mResult.mCursor.isClosed()) {
            mResult.getCursor().close();
        }

        mResult = null;
    }
}
