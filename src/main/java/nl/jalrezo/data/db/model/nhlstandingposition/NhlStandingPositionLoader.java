/*
 * Runs a standing-position query off the main thread for the support Loader framework. The query
 * goes through the selection, and the observer is registered on the cursor so that a data change
 * forces a reload. When object creation is on, the rows become objects with their divisions
 * resolved to the given depth. Each Result carries its cursor still open, and deliverResult,
 * onCanceled and onReset close any cursor that is no longer the current result.
 */
package nl.jalrezo.data.db.model.nhlstandingposition;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.util.List;

public class NhlStandingPositionLoader extends AsyncTaskLoader<NhlStandingPositionLoader.Result>
{
	/**
	 * The framework's observer calls onContentChanged, which reloads while the loader is started
	 * or flags the change for takeContentChanged otherwise.
	 */
	final Loader<Result>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();

	final Uri mUri;
	final String[] mProjection;
	final NhlStandingPositionSelection mSelection;
	final String mSortOrder;
	final boolean mCreateObjects;
	final int mRecursionDepth;

	Result mResult;

	@Override
	public Result loadInBackground()
	{
		// mSelection must be non-null, and the query uses the selection's own URI.
		NhlStandingPositionCursor c = mSelection.query( getContext().getContentResolver(), mProjection, mSortOrder);
		Result result = null;
		if (c != null)
		{
			c.registerContentObserver( mObserver );
			// The cursor is passed with close set to false because the Result keeps it open for
			// the caller.
			final List<NhlStandingPosition> items = mCreateObjects ? c.getAll( getContext().getContentResolver(), false, mRecursionDepth) : null;
			result = new Result( items, c );
		}
		return result;
	}

	@Override
	public void deliverResult( Result data )
	{
		// A result that arrives after reset is thrown away, and its cursor is closed so it does
		// not leak.
		if (isReset())
		{
			if (data != null)
				data.mCursor.close();
			return;
		}

		Result oldResult = mResult;
		mResult = data;

		if (isStarted())
			super.deliverResult( data );

		// The old cursor is closed only after the new result is delivered, so the consumer never
		// holds a closed cursor. It is not closed when the same cursor is delivered again.
		if (oldResult != null && (data == null || oldResult.mCursor != data.mCursor) && !oldResult.mCursor.isClosed())
			oldResult.mCursor.close();
	}

	public NhlStandingPositionLoader( Context context, Uri uri, String[] projection, NhlStandingPositionSelection selection, String sortOrder, int recursionDepth )
	{
		// Object creation defaults to true.
		this( context, uri, projection, selection, sortOrder, recursionDepth, true );
	}

	public NhlStandingPositionLoader( Context context, Uri uri, String[] projection, NhlStandingPositionSelection selection, String sortOrder, int recursionDepth, boolean createObjects )
	{
		super( context );

		mUri = uri;
		mProjection = projection;
		mSelection = selection;
		mSortOrder = sortOrder;
		mRecursionDepth = recursionDepth;
		mCreateObjects = createObjects;
	}

	@Override
	protected void onStartLoading()
	{
		if (mResult != null)
			deliverResult( mResult );

		// The cached result is shown first, and a new load starts only if there is no result yet
		// or the content changed while the loader was stopped.
		if (takeContentChanged() || mResult == null)
			forceLoad();
	}

	@Override
	protected void onStopLoading()
	{
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}

	@Override
	public void onCanceled( Result data )
	{
		// A load that was cancelled still produced an open cursor, and nothing else will close it.
		if (data != null && !data.mCursor.isClosed())
			data.mCursor.close();
	}

	@Override
	protected void onReset()
	{
		super.onReset();

		// Ensure the loader is stopped
		onStopLoading();

		// After reset the cached result is closed and cleared, so a later start runs a fresh load.
		if (mResult != null && !mResult.mCursor.isClosed())
		{
			mResult.mCursor.close();
		}
		mResult = null;
	}

	/**
	 * getItems returns null when the loader was built with createObjects set to false, and only
	 * the cursor is usable then.
	 */
	public static class Result
	{
		private final List<NhlStandingPosition> mItems;
		private final NhlStandingPositionCursor mCursor;

		public Result(List<NhlStandingPosition> items, NhlStandingPositionCursor cursor )
		{
			mItems = items;
			mCursor = cursor;
		}

		public List<NhlStandingPosition> getItems()
		{
			return mItems;
		}

		public NhlStandingPositionCursor getCursor()
		{
			return mCursor;
		}
	}
}
