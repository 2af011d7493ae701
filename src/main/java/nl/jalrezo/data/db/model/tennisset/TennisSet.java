/*
 * Persists one tennis set score row through the app's content provider and reads rows back. Saving
 * goes from save to addAllContentOperations, which appends one operation to a batch and records
 * its index in a map: an insert when _id is 0, or an update by _id otherwise. save then applies
 * the batch under the provider authority and copies each new row id from the results back onto the
 * saved objects. saveInBackground runs the same save on the database handler's thread and posts
 * the result to the caller's looper. The static getAll and getByDbId methods query the table
 * through TennisSetSelection and TennisSetCursor and close the cursor when done.
 */
package nl.jalrezo.data.db.model.tennisset;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.tennis.TennisSetSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Scores of tennis sets
 * 
 */
@JsonPathObject
public class TennisSet extends TennisSetSkeleton implements DatabaseModel
{
	private static final String TAG = TennisSet.class.getSimpleName();

	/**
	 * Columns set on the object itself, which each save adds to any column list the caller passes;
	 * when both lists are null, every column is written.
	 */
	private List<String> mSaveColumns;

	@Override
	public void setSaveColumns( List<String> saveColumns )
	{
		mSaveColumns = saveColumns;
	}

	public List<String> getSaveColumns()
	{
		return mSaveColumns;
	}

	public String toJson()
	{
		return GsonHelper.getInstance().toJson( this );
	}

	public static TennisSet fromJson( String json )
	{
		return GsonHelper.getInstance().fromJson( json, TennisSet.class );
	}

	public int addAllContentOperations( HashMap<DatabaseModel, Integer> items,
			ArrayList<ContentProviderOperation> operations )
	{
		return addAllContentOperations( items, operations, null, 0, null );
	}

	@Override
	public int addAllContentOperations( HashMap<DatabaseModel, Integer> items,
			ArrayList<ContentProviderOperation> operations, List<String> saveColumns )
	{
		return addAllContentOperations( items, operations, null, 0, saveColumns );
	}

	public int addAllContentOperations( HashMap<DatabaseModel, Integer> items,
			ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefIndex,
			List<String> saveColumns )
	{
		// The map keeps the same object from being queued twice: if it already has a position,
		// that index is returned and no operation is added.
		Integer position = items.get( this );
		if( position == null )
		{
			// A caller list is copied before it is extended, so it may be fixed-size. With no
			// caller list, this object's list is used as is.
			if( mSaveColumns != null )
			{
				if( saveColumns == null )
					saveColumns = mSaveColumns;
				else
				{
					saveColumns = new ArrayList<>( saveColumns );
					saveColumns.addAll( mSaveColumns );
				}
			}

			// The new operation's index equals the current list size, which is also its index in
			// the batch results; for example, with two operations already queued this one gets
			// position 2.
			position = operations.size();

			TennisSetContentValues cv = getContentValues( saveColumns );

			ContentProviderOperation.Builder operation;
			// An _id of 0 marks a row not yet stored, so it is inserted; any other id updates the
			// row with that _id.
			if( _id == 0 )
			{
				operation = ContentProviderOperation.newInsert( TennisSetColumns.CONTENT_URI )
						.withValues( cv.values() );
			}
			else
			{
				operation = ContentProviderOperation.newUpdate( TennisSetColumns.CONTENT_URI )
						.withValues( cv.values() ).withSelection( TennisSetColumns._ID + "=?",
								new String[] { String.valueOf( _id ) } );

			}

			// Writes into column backRefKey the id produced by the earlier operation at
			// backRefIndex in the same batch.
			if( backRefKey != null )
				operation.withValueBackReference( backRefKey, backRefIndex );

			operations.add( operation.build() );
			// The position is recorded only after the operation is appended, so the stored index
			// points at it.
			items.put( this, position );
		}
		return position;
	}

	public ContentProviderResult save( ContentResolver contentResolver )
	{
		return save( contentResolver, null );
	}

	public ContentProviderResult save( ContentResolver contentResolver, List<String> saveColumns )
	{
		// Runs before the operations are built, so any values it sets are part of what is written.
		onBeforeSave( contentResolver );

		ContentProviderResult result = null;

		HashMap<DatabaseModel, Integer> contentItems = new HashMap<DatabaseModel, Integer>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		addAllContentOperations( contentItems, operations, null, 0, saveColumns );
		try
		{
			// Applies all queued operations as one batch under the provider authority; if this
			// throws, no ids are copied back.
			ContentProviderResult[] cpResults = contentResolver.applyBatch(
					"nl.jalrezo.data.db.database", operations );

			for( DatabaseModel contentItem : contentItems.keySet() )
			{
				int pos = contentItems.get( contentItem );

				// An insert result carries the new row's URI, whose last segment is the id. An
				// update result carries only a count and no URI, so updated objects keep their id.
				if( cpResults[pos] != null && cpResults[pos].uri != null )
				{
					long uid = ContentUris.parseId( cpResults[pos].uri );
					contentItem.setDbId( uid );
				}
			}
			// This object was queued first into an empty list, so index 0 holds its own result.
			result = cpResults[0];
		}
		catch( RemoteException | OperationApplicationException e )
		{
			// the result stays null when the batch fails
		}
		return result;
	}

	public void saveInBackground( final ContentResolver contentResolver,
			@Nullable final AbstractSkeleton.SaveCallback callback )
	{
		saveInBackground( contentResolver, null, callback );
	}

	public void saveInBackground( final ContentResolver contentResolver,
			final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback )
	{
		// The handler is bound to the calling thread's looper so that the callback runs there;
		// with no callback, nothing is posted back.
		final Handler handler = callback == null ? null : new Handler( Looper.myLooper() );
		FoxDbProvider.getDbHandler().post( new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the database handler's thread; a failed batch hands null to the
				// callback.
				final ContentProviderResult result = save( contentResolver, saveColumns );
				if( handler != null && callback != null )
				{
					handler.post( new Runnable()
					{
						@Override
						public void run()
						{
							callback.saved( result );
						}
					} );
				}
			}
		} );
	}

	@Override
	public final TennisSetContentValues getContentValues()
	{
		return new TennisSetContentValues( this );
	}

	public final TennisSetContentValues getContentValues( List<String> saveColumns )
	{
		return new TennisSetContentValues( this, saveColumns );
	}

	@Override
	public final Uri getContentUri()
	{
		return TennisSetColumns.CONTENT_URI;
	}

	@Override
	public final TennisSetSelection newSelectionInstance()
	{
		return new TennisSetSelection();
	}

	@Override
	public final TennisSetSelection getUniqueSelection()
	{
		return getUniqueSelection( getContentValues().values() );
	}

	public final TennisSetSelection getUniqueSelection( ContentValues cv )
	{
		TennisSetSelection selection = new TennisSetSelection();
		return selection;
	}

	/**
	 * Get all records saved
	 * 
	 * @param contentResolver
	 * @return All saved TennisSets
	 */
	public static List<TennisSet> getAll( ContentResolver contentResolver )
	{
		return getAll( contentResolver, 1 );
	}

	/**
	 * Get all records saved
	 * 
	 * @param contentResolver
	 * @param resultMapRecursiveDepth
	 * @return All saved TennisSets
	 */
	public static List<TennisSet> getAll( ContentResolver contentResolver,
			int resultMapRecursiveDepth )
	{
		return getAll( contentResolver, resultMapRecursiveDepth, null );
	}

	/**
	 * Get all records saved
	 * 
	 * @param contentResolver
	 * @param sortOrder
	 * @return All saved TennisSets
	 */
	public static List<TennisSet> getAll( ContentResolver contentResolver, String sortOrder )
	{
		return getAll( contentResolver, 1, sortOrder );
	}

	/**
	 * Get all records saved
	 * 
	 * @param contentResolver
	 * @param resultMapRecursiveDepth
	 * @param sortOrder
	 * @return All saved TennisSets, or null if the query failed
	 */
	public static List<TennisSet> getAll( ContentResolver contentResolver,
			int resultMapRecursiveDepth, String sortOrder )
	{
		TennisSetCursor cursor = null;
		List<TennisSet> items = null;
		try
		{
			TennisSetSelection selection = new TennisSetSelection();
			cursor = new TennisSetCursor( contentResolver.query( TennisSetColumns.CONTENT_URI,
					TennisSetColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder ) );
			// The cursor is not closed here because the finally block closes it on both success
			// and failure.
			items = cursor.getAll( contentResolver, false, resultMapRecursiveDepth );
		}
		catch( Exception e )
		{
			// Any exception, including a failed query, is printed and makes the method return null
			// rather than a partial list.
			e.printStackTrace();
		}
		finally
		{
			if( cursor != null )
			{
				cursor.close();
			}
		}
		return items;
	}

	/**
	 * Get a TennisSet based on the database ID.
	 * 
	 * @param contentResolver
	 * @param databaseId
	 * @return The matching TennisSet, or null if none was found
	 */
	public static TennisSet getByDbId( ContentResolver contentResolver, long databaseId )
	{
		return getByDbId( contentResolver, databaseId, 1 );
	}

	/**
	 * Get a TennisSet based on the database ID.
	 * 
	 * @param contentResolver
	 * @param databaseId
	 * @param resultMapRecursiveDepth
	 * @return The matching TennisSet, or null if none was found
	 */
	public static TennisSet getByDbId( ContentResolver contentResolver, long databaseId,
			int resultMapRecursiveDepth )
	{
		TennisSetSelection selection = new TennisSetSelection();
		// Restricts the query to the single row with this _id.
		selection._id( databaseId );
		TennisSetCursor cursor = selection.query( contentResolver, TennisSetColumns.FULL_PROJECTION );
		try
		{
			// Position 0 is the only matching row. get returns null when the cursor is empty, and
			// also when the row's _id reads as 0.
			return cursor.get( contentResolver, 0, resultMapRecursiveDepth );
		}
		catch( CursorIndexOutOfBoundsException e )
		{
			return null;
		}
		finally
		{
			// The cursor is closed on every return path, including the ones that return null.
			cursor.close();
		}
	}
}
