package nl.jalrezo.data.db.model.nhlmatch;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Queries matches on a background thread and keeps the cursor open inside the Result. The loader
 * owns that cursor and closes it when it is replaced, cancelled or reset.
 */
public class NhlMatchLoader extends AsyncTaskLoader<NhlMatchLoader.Result> {

	final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

	Result mResult;

	final Uri mUri;
	final String[] mProjection;
	final String mSortOrder;
	final NhlMatchSelection mSelection;
	final int mRecursionDepth;
	final boolean mCreateObjects;

	public static class Result {

		private final List<NhlMatch> mItems;
		private final NhlMatchCursor mCursor;

		public Result(List<NhlMatch> items, NhlMatchCursor cursor) {
			this.mItems = items;
			this.mCursor = cursor;
		}

		public List<NhlMatch> getItems() {
			return mItems;
		}

		public NhlMatchCursor getCursor() {
			return mCursor;
		}

	}

	@Override
	public Result loadInBackground() {
		NhlMatchCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
		Result result = null;
		if (cursor != null) {
			// The observer forces a reload whenever the queried content changes.
			cursor.registerContentObserver(mObserver);

			List<NhlMatch> items = null;
			// When createObjects is false, items stay null and callers work from the cursor alone.
			if (mCreateObjects) {
				// The cursor is not closed because it is handed on inside the Result.
				items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
			}
			
			// A Result is only built with a non-null cursor. The close calls elsewhere in this
			// class rely on that.
			result = new Result(items, cursor);
		}

		return result;
	}

	@Override
	public void deliverResult(Result data) {
		if (isReset()) {
			// A result came in after the loader was reset.
			// We don't need the result.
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

		if (oldResult != null) {
			// The old cursor is closed only after the new result has been delivered, and only if
			// it is a different instance. This keeps consumers from holding a closed cursor.
			if (data == null || oldResult.mCursor != data.mCursor) {
				if (!oldResult.mCursor.isClosed()) {
					oldResult.mCursor.close();
				}
			}
		}
	}
	
	public NhlMatchLoader(Context context, Uri uri, String[] projection, NhlMatchSelection selection, String sortOrder, int recursionDepth) {
		this(context, uri, projection, selection, sortOrder, recursionDepth, true);
	}
	
	public NhlMatchLoader(Context context, Uri uri, String[] projection, NhlMatchSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
		super(context);
		this.mUri = uri;
		this.mProjection = projection;
		this.mSelection = selection;
		this.mSortOrder = sortOrder;
		this.mRecursionDepth = recursionDepth;
		this.mCreateObjects = createObjects;
	}

	/**
	 * Starts an asynchronous load of the match data. When the result is
	 * ready the callbacks will be called on the UI thread. If a previous load
	 * has been completed and is still valid the result may be passed to the
	 * callbacks immediately.
	 * 
	 * Must be called from the UI thread
	 */
	@Override
	protected void onStartLoading() {
		if (mResult != null) {
			deliverResult(mResult);
		}
		// A reload runs if the content changed while stopped or if nothing is cached yet.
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
	public void onCanceled(Result result) {
		// A cancelled load is never delivered, so its cursor would stay open unless it is closed
		// here.
		if (result != null) {
			if (!result.mCursor.isClosed()) {
				result.mCursor.close();
			}
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		
		// Ensure the loader is stopped
		onStopLoading();

		if (mResult != null) {
			if (!mResult.mCursor.isClosed()) {
				mResult.mCursor.close();
			}
		}
		mResult = null;
	}
}
