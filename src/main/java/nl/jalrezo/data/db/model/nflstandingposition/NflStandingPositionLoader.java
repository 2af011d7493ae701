package nl.jalrezo.data.db.model.nflstandingposition;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * Convenience class for loading {@link NflStandingPosition} items together with their {@link NflStandingPositionCursor}.
 * Automatically handles content observers and database queries.
 */
public class NflStandingPositionLoader extends AsyncTaskLoader<NflStandingPositionLoader.Result> {
	public static class Result {
		private final List<NflStandingPosition> mItems;
		private final NflStandingPositionCursor mCursor;

		public Result(List<NflStandingPosition> items, NflStandingPositionCursor cursor){
			mItems = items;
			mCursor = cursor;
		} 

		public List<NflStandingPosition> getItems() {
			return mItems;
		}

		public NflStandingPositionCursor getCursor() {
			return mCursor;
		}
	}

	/**
	 * Registered on each loaded cursor. When the content changes, this observer triggers a reload.
	 */
	final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

	final String[] mProjection;
	final NflStandingPositionSelection mSelection;
	final String mSortOrder;
	final int mRecursionDepth;
	final boolean mCreateObjects;
	final Uri mUri;

	/**
	 * The last delivered result. The loader owns its cursor and closes it when the result is
	 * replaced or the loader is reset.
	 */
	Result mResult;

	@Override
	public Result loadInBackground() {
		Result retVal = null;
		// Runs on a background thread. If the provider returns no cursor, the result is null.
		NflStandingPositionCursor cursor = mSelection.query(this.getContext().getContentResolver(), mProjection, mSortOrder);
		if (cursor != null) { 
			cursor.registerContentObserver(mObserver);
			List<NflStandingPosition> items = null;
			// With createObjects false, items stays null and callers must read from the cursor.
			if (mCreateObjects) {
				items = cursor.getAll(this.getContext().getContentResolver(), false, mRecursionDepth);
			}
			retVal = new Result(items, cursor);
		}
		return retVal;
	}

	@Override
	public void deliverResult(Result data) {
		// Nobody will receive a result that arrives after a reset, so its cursor is closed here.
		if (isReset()) {
			// A result came in after the loader was reset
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

		// Close old result
		if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
			oldResult.mCursor.close();
		}
	}

	public NflStandingPositionLoader(Context context, Uri uri, String[] projection, NflStandingPositionSelection selection, String sortOrder, int recursionDepth) {
		this(context, uri, projection, selection, sortOrder, recursionDepth, true);
	}

	public NflStandingPositionLoader(Context context, Uri uri, String[] projection, NflStandingPositionSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
		super(context);

		mUri = uri;
		mProjection = projection;
		mSelection = selection;
		mSortOrder = sortOrder;
		mRecursionDepth = recursionDepth;
		mCreateObjects = createObjects;
	}

	/**
	 * Starts an asynchronous load of the data. When the result is ready the callbacks
	 * will be called on the UI thread. If a previous load has been completed and is still valid
	 * the result may be passed to the callbacks immediately.
	 *
	 * Must be called from the UI thread
	 */
	@Override
	protected void onStartLoading() {
		if (mResult != null) {
			deliverResult(mResult);
		}
		// Reload if the content changed while stopped, or if nothing has been loaded yet. Any
		// cached result has already been delivered above, so it shows in the meantime.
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
		// A cancelled load is never delivered, so its cursor would otherwise stay open.
		if (data != null && !data.mCursor.isClosed()) {
			data.mCursor.close();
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
}
