/*
 * Loads EpgChannel rows off the main thread through an EpgChannelSelection and returns the cursor,
 * plus EpgChannel objects when createObjects is set. A ForceLoadContentObserver registered on each
 * cursor starts a new load when the content changes. The loader owns the cursor of the current
 * Result. It closes a replaced cursor after the new result is delivered, and it closes the cursors
 * of cancelled loads, of results that arrive after a reset, and of the held result on reset.
 */
package nl.jalrezo.data.db.model.epgchannel;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class EpgChannelLoader extends AsyncTaskLoader<EpgChannelLoader.Result> {
	final Loader<Result>.ForceLoadContentObserver mObserver;

	final String[] mProjection;
	final String mSortOrder;
	final boolean mCreateObjects;
	final EpgChannelSelection mSelection;
	final int mRecursionDepth;

	/**
	 * Pairs the open cursor with the objects built from it; items is null when objects were not
	 * requested.
	 */
	public static class Result {
		private final List<EpgChannel> mItems;
		private final EpgChannelCursor mCursor;

		public Result(List<EpgChannel> items, EpgChannelCursor cursor){
			mItems = items;
			mCursor = cursor;
		}

		public List<EpgChannel> getItems(){
			return mItems;
		}

		public EpgChannelCursor getCursor() {
			return mCursor;
		}
	}

	Result mResult;
	final Uri mUri;

	@Override
	public Result loadInBackground() {
		// A null cursor from the query produces a null Result.
		EpgChannelCursor cursor = mSelection.query(getContext().getContentResolver(), mProjection, mSortOrder);
		if (cursor != null) {
			cursor.registerContentObserver(mObserver);
			List<EpgChannel> items = null;
			if (mCreateObjects) {
				items = cursor.getAll(getContext().getContentResolver(), false, mRecursionDepth);
			}
			return new Result(items, cursor);
		}
		return null;
	}

	@Override
	public void deliverResult(Result data) {
		// After a reset no one will receive this result, so its cursor is closed here.
		if (isReset()) {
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

		// The old cursor is closed only after the new result has been delivered, and only when it
		// is a different cursor, so redelivering the same result keeps its cursor open.
		if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed()) {
			oldResult.mCursor.close();
		}
	}

	public EpgChannelLoader(Context context, Uri uri, String[] projection, EpgChannelSelection selection, String sortOrder, int recursionDepth) {
		this(context, uri, projection, selection, sortOrder, recursionDepth, true);
	}

	public EpgChannelLoader(Context context, Uri uri, String[] projection, EpgChannelSelection selection, String sortOrder, int recursionDepth, boolean createObjects) {
		super(context);
		mObserver = new ForceLoadContentObserver();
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
		// A cached result is redelivered at once, then a reload starts if the observer flagged a
		// change or nothing is cached yet.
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
		if (data != null && !data.mCursor.isClosed()) {
			data.mCursor.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();

		onStopLoading();

		if (mResult != null && !mResult.mCursor.isClosed()) {
			mResult.mCursor.close();
		}
		mResult = null;
	}
 }
