/*
 * Represents one soccer_live row, whose _id and matchId fields are inherited, and moves it between
 * the content provider, JSON and memory. Saving goes in two steps: addAllContentOperations appends
 * this object's insert or update to a shared batch list and records its position in a map, then
 * save applies the batch and writes new row ids back through setDbId. Reads go the other way,
 * through static getAll and getByDbId, which build a SoccerLiveSelection, query the provider and
 * turn rows into objects with SoccerLiveCursor. JSON conversion goes through the shared GsonHelper
 * instance.
 */
package nl.jalrezo.data.db.model.soccerlive;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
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
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.soccer.SoccerLiveSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

import static android.content.ContentProviderOperation.newInsert;
import static android.content.ContentProviderOperation.newUpdate;

@JsonPathObject
public class SoccerLive extends SoccerLiveSkeleton implements DatabaseModel {
	private static final String TAG = SoccerLive.class.getSimpleName();

	/**
	 * Column names this object adds to the column filter of every save; null adds nothing.
	 */
	private List<String> mSaveColumns;


	@Override
	public void setSaveColumns(List<String> mSaveColumns) {
		this.mSaveColumns = mSaveColumns;
	}

	public List<String> getSaveColumns() {
		return mSaveColumns;
	}

	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}
	
	public static SoccerLive fromJson(String json) {
		return GsonHelper.getInstance().fromJson(json, SoccerLive.class);
	}

	/**
	 * Appends this object's operation with no back-reference, filtering columns only by
	 * mSaveColumns.
	 */
	public int addAllContentOperations(
			HashMap<DatabaseModel, Integer> contentOperationMap,
			ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(contentOperationMap, operations, null, 0, null);
	}

	@Override
	public int addAllContentOperations(
			HashMap<DatabaseModel, Integer> contentOperationMap,
			ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
		return addAllContentOperations(contentOperationMap, operations, null, 0, saveColumns);
	}

	/**
	 * Returns the index of this object's operation in operations, which is also its index in the
	 * applyBatch result array. The map prevents duplicates: if this object is already a key, its
	 * earlier index is returned and nothing is added.
	 */
	public int addAllContentOperations(
			HashMap<DatabaseModel, Integer> contentOperationMap,
			ArrayList<ContentProviderOperation> operations, String backrefName,
			int backrefIndex, List<String> saveColumns) {
		// check whether this object has already been included in
		// content operations
		Integer operationLocation = contentOperationMap.get(this);
		if (operationLocation == null) {
			// Merging rule: caller list and mSaveColumns are combined, either one alone is used as
			// is, and if both are null the filter stays null so SoccerLiveContentValues writes
			// every column.
			if(mSaveColumns != null) {
				if(saveColumns == null) {
					saveColumns = mSaveColumns;
				}
				else{
					// A copy of the caller's list is extended, so the caller's list is left as it
					// is.
					saveColumns = new ArrayList<>(saveColumns);
					saveColumns.addAll(mSaveColumns);
				}
			}
			// The index is read before the add, so it is the new operation's position; with an
			// empty list it is 0.
			operationLocation = operations.size();
			SoccerLiveContentValues values = getContentValues(saveColumns);
			Builder builder = null;
			// An _id of 0 marks a row not yet stored, so it is inserted; otherwise the existing
			// row is updated by its _id.
			if(_id == 0) {
				builder = newInsert(SoccerLiveColumns.CONTENT_URI).withValues(values.values());
			}
			else{
				builder = newUpdate(SoccerLiveColumns.CONTENT_URI).withValues(values.values()).withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
			}
			// When the batch runs, the column named backrefName is filled from the result of the
			// earlier operation at backrefIndex.
			if (backrefName != null) {
				builder.withValueBackReference(backrefName, backrefIndex);
			}
			operations.add(builder.build());
			contentOperationMap.put(this, operationLocation);
		}
		return operationLocation;
	}

	public ContentProviderResult save(final ContentResolver contentResolver) {
		return save(contentResolver, null);
	}

	/**
	 * Calls onBeforeSave before any operation is built. Returns the result of operation 0, which
	 * is this object's own because the map starts empty, or null if applyBatch throws
	 * RemoteException or OperationApplicationException.
	 */
	public ContentProviderResult save(final ContentResolver contentResolver, List<String> saveColumns) {
		onBeforeSave(contentResolver);

		ContentProviderResult result = null;

		final HashMap<DatabaseModel, Integer> contentOperationMap = new HashMap<DatabaseModel, Integer>();
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();


		addAllContentOperations(contentOperationMap, operations, null, 0, saveColumns);

		try {
			// The authority string matches the one in SoccerLiveColumns.CONTENT_URI.
			final ContentProviderResult[] resultArray = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
			for (DatabaseModel object : contentOperationMap.keySet()) {
				final int batchResultIndex = contentOperationMap.get(object);
				// Only results carrying a URI, such as inserts, update ids; update results carry a
				// count and leave ids as they are. A URI ending in /42 sets the id to 42.
				if ((resultArray[batchResultIndex] != null) && (resultArray[batchResultIndex].uri != null)) {
					object.setDbId(ContentUris.parseId(resultArray[batchResultIndex].uri));
				}
			}

			result = resultArray[0];
		} catch (RemoteException e) {
		} catch (OperationApplicationException e) {
		}

		return result;
	}

	public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
		saveInBackground(contentResolver, null, callback);		
	}
	
	public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
		
		// The handler is bound to the calling thread's Looper so the callback runs back on that
		// thread; a caller that passes a callback must be on a thread with a Looper.
		final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());
		
		// The save itself runs on the handler from FoxDbProvider.getDbHandler(), so this method
		// returns before the save is done.
		FoxDbProvider.getDbHandler().post(new Runnable() {
			
			@Override
			public void run() {
				
				final ContentProviderResult result = save(contentResolver, saveColumns);
				
				if (handler != null && callback != null) {
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// result is null when the save failed.
							callback.saved(result);
						}
					});	
				}
			}
		});
		
	}

	@Override
	public final SoccerLiveContentValues getContentValues() {
		return new SoccerLiveContentValues(this);
	}
	
	public final SoccerLiveContentValues getContentValues(List<String> saveColumns) {
		return new SoccerLiveContentValues(this, saveColumns);
	}

	@Override
	public final Uri getContentUri() {
		return SoccerLiveColumns.CONTENT_URI;
	}

	@Override
	public final SoccerLiveSelection newSelectionInstance() {
		SoccerLiveSelection selection = new SoccerLiveSelection();
		return selection;
	}
	
	@Override
	public final SoccerLiveSelection getUniqueSelection() {
		return getUniqueSelection(getContentValues().values());
	}

	/**
	 * The row is identified by match_id alone. The no-argument overload always has that value,
	 * because full content values always include match_id.
	 */
	public final SoccerLiveSelection getUniqueSelection(ContentValues values) {
		SoccerLiveSelection selection = new SoccerLiveSelection();
		selection.matchId(values.getAsLong(SoccerLiveColumns.MATCH_ID));

		return selection;
	}

	public static List<SoccerLive> getAll(ContentResolver contentResolver) {
		return getAll(contentResolver, 1);
	}

	public static List<SoccerLive> getAll(ContentResolver contentResolver, int recursionDepth) {
		return getAll(contentResolver, recursionDepth, null);
	}

	public static List<SoccerLive> getAll(ContentResolver contentResolver, String order) {
		return getAll(contentResolver, 1, order);
	}

	/**
	 * Queries with a selection that has no conditions added and passes recursionDepth on to the
	 * cursor. Any exception prints its trace and returns null, so callers must tell null apart
	 * from an empty list. The cursor is closed in every case.
	 */
	public static List<SoccerLive> getAll(ContentResolver contentResolver, int recursionDepth, String order) {
		ArrayList<SoccerLive> result = null;

		SoccerLiveCursor liveCursor = null;
		try {
			SoccerLiveSelection selection = new SoccerLiveSelection();
			liveCursor = new SoccerLiveCursor(contentResolver.query(SoccerLiveColumns.CONTENT_URI, SoccerLiveColumns.FULL_PROJECTION, selection.sel(), selection.args(), order));

			result = liveCursor.getAll(contentResolver, false, recursionDepth);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (liveCursor != null) {
				liveCursor.close();
			}
		}

		return result;
	}

	public static SoccerLive getByDbId(ContentResolver contentResolver, long dbId) {
		return getByDbId(contentResolver, dbId, 1);
	}

	/**
	 * Selects on _id and reads row 0. Returns null when no row matches, because
	 * SoccerLiveCursor.get returns null when it cannot move to the row.
	 */
	public static SoccerLive getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
		SoccerLive object = null;
		
		SoccerLiveSelection selection = new SoccerLiveSelection();
		selection._id(dbId);

		SoccerLiveCursor cursor = selection.query(contentResolver, SoccerLiveColumns.FULL_PROJECTION);
		try{
			object = cursor.get(contentResolver, 0, recursionDepth);
		}
		catch(CursorIndexOutOfBoundsException exception) {

		}
		finally{
			cursor.close();
		}
		return object;
	}

}
