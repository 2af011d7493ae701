/*
 * Runs a SoccerRankingSelection query off the main thread and hands the resulting cursor to the
 * loader's client as a Result, optionally with a list of SoccerRanking objects built from that
 * cursor. loadInBackground produces each Result. deliverResult caches it in mResult and closes the
 * cursor it replaces. The start, stop, cancel and reset callbacks decide when a new load runs and
 * when cached cursors get closed. A ForceLoadContentObserver registered on each cursor makes
 * content changes trigger a reload.
 */
package nl.jalrezo.data.db.model.soccerranking;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class SoccerRankingLoader extends AsyncTaskLoader<SoccerRankingLoader.Result> {
    /**
     * Registered on every loaded cursor; a change notification forces a new load while the loader
     * is started, or is remembered until the next onStartLoading.
     */
    final Loader.ForceLoadContentObserver mObserver;
    final Uri mUri;
    final String[] mProjection;
    final SoccerRankingSelection mSelection;
    final String mSortOrder;
    final int mRecursionDepth;
    final boolean mCreateObjects;
    Result mResult;

    @Override
    public SoccerRankingLoader.Result loadInBackground() {
        SoccerRankingCursor cursor = this.mSelection.query(this.getContext().getContentResolver(), this.mProjection, this.mSortOrder);
        Result result;
        if(cursor != null) {
            cursor.registerContentObserver(this.mObserver);
            List<SoccerRanking> items = null;
            // When object creation is off, Result.getItems() returns null and only the cursor is
            // usable.
            if(this.mCreateObjects) {
                items = cursor.getAll(this.getContext().getContentResolver(), false, this.mRecursionDepth);
            }

            result = new Result(items, cursor);
        } else {
            result = null;
        }

        return result;
    }

    public void deliverResult(SoccerRankingLoader.Result data) {
        if(this.isReset()) {
            if(data != null) {
                data.mCursor.close();
            }

        } else {
            Result oldResult = this.mResult;
            this.mResult = data;
            if(this.isStarted()) {
                super.deliverResult(data);
            }

            // The new result is delivered before the old cursor is closed, so the client never
            // holds a closed cursor; the identity check stops a re-delivered cached result, as
            // from onStartLoading, from closing its own cursor.
            if(oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
                oldResult.mCursor.close();
            }

        }
    }

    public SoccerRankingLoader(Context context, Uri uri, String[] projection, SoccerRankingSelection selection, String sortOrder, int recursionDepth) {
        this(context, uri, projection, selection, sortOrder, recursionDepth, true);
    }

    public SoccerRankingLoader(Context context, Uri uri, String[] projection, SoccerRankingSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
        super(context);
        this.mObserver = new Loader.ForceLoadContentObserver();
        this.mUri = uri;
        this.mProjection = projection;
        this.mSelection = selection;
        this.mSortOrder = sortOrder;
        this.mRecursionDepth = recursionDepth;
        this.mCreateObjects = createObjects;
    }

    protected void onStartLoading() {
        if(this.mResult != null) {
            this.deliverResult(this.mResult);
        }

        // Loads when a content change was flagged while the loader was stopped, or on the first
        // start when nothing is cached yet.
        if(this.takeContentChanged() || this.mResult == null) {
            this.forceLoad();
        }
    }

    protected void onStopLoading() {
        this.cancelLoad();
    }

    public void onCanceled(SoccerRankingLoader.Result data) {
        if(data != null && !data.mCursor.isClosed()) {
            data.mCursor.close();
        }

    }

    protected void onReset() {
        super.onReset();
        this.onStopLoading();
        if(this.mResult != null && !this.mResult.mCursor.isClosed()) {
            this.mResult.mCursor.close();
        }

        this.mResult = null;
    }

    public static class Result {
        private final List<SoccerRanking> mItems;
        private final SoccerRankingCursor mCursor;

        public Result(List<SoccerRanking> items, SoccerRankingCursor cursor) {
            this.mItems = items;
            this.mCursor = cursor;
        }

        public List<SoccerRanking> getItems() {
            return this.mItems;
        }

        public SoccerRankingCursor getCursor() {
            return this.mCursor;
        }
    }
}
