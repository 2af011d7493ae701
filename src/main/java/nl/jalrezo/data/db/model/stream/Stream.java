/*
 * Keeps one stream record in step with the stream table behind the content provider authority
 * "nl.jalrezo.data.db.database", and converts it to and from JSON through the shared Gson
 * instance. Saving is done by building ContentProviderOperations. addAllContentOperations chooses
 * an insert or an update from _id and records the index of each model's operation in a shared
 * saveMap. save applies the batch and writes ids from the returned URIs back through setDbId.
 * saveInBackground runs save on the provider's database handler. The static getAll and getByDbId
 * query with the full projection and turn the rows into Stream objects through StreamCursor.
 */
package nl.jalrezo.data.db.model.stream;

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
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.content.StreamSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class Stream extends StreamSkeleton implements DatabaseModel {
	private static final String TAG = "Stream";
	/**
	 * Extra column names merged into every save's column list; null adds no restriction of its
	 * own.
	 */
	private List<String> mSaveColumns;

	@Override
	public void setSaveColumns(@Nullable List<String> saveColumns) {
		mSaveColumns = saveColumns;
	}

	public List<String> getSaveColumns(){
		return mSaveColumns;
	}

	public String toJson() {
		Gson gson = GsonHelper.getInstance();
		return gson.toJson(this);
	}
	public static Stream fromJson(String value) {
		Gson gson = GsonHelper.getInstance();
		return gson.fromJson(value, Stream.class);
	}

	public int addAllContentOperations(HashMap<DatabaseModel,Integer> saveMap, ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(saveMap, operations, null, 0, null);
	}

	@Override
	public int addAllContentOperations(HashMap<DatabaseModel,Integer> saveMap, ArrayList<ContentProviderOperation> operations, List<String> columns) {
		return addAllContentOperations(saveMap, operations, null, 0, columns);
	}

	/**
	 * Returns the index in operations of this model's operation. saveMap is keyed by the model, so
	 * a second call within the same batch reuses the recorded index instead of adding a duplicate.
	 * For example, with three operations already queued, this adds one at index 3 and returns 3,
	 * and a repeat call returns 3 without adding anything.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel,Integer> saveMap, ArrayList<ContentProviderOperation> operations, String backReferenceColumn, int backReferenceIndex, List<String> columns) {
		Integer result = saveMap.get(this);
		if (result == null) {
			
			// With no columns given, mSaveColumns alone decides what is written. With both null,
			// every column is written. A given list is copied and mSaveColumns appended to the
			// copy.
			if(mSaveColumns != null) {
				if(columns == null) {
					columns = mSaveColumns;
				} else {
					columns = new ArrayList<>(columns);
					columns.addAll(mSaveColumns);
				}
			}

			// Read before the add, so it equals the index the new operation will occupy.
			result = operations.size();
			StreamContentValues values = getContentValues(columns);
			ContentProviderOperation.Builder builder;
			// An _id of 0 marks a record that has no row yet, so it is inserted and the database
			// assigns the id; any other value updates the row whose _ID matches.
			if (_id == 0) {
				builder = ContentProviderOperation.newInsert(StreamColumns.CONTENT_URI).withValues(values.values());
			} else {
				builder = ContentProviderOperation.newUpdate(StreamColumns.CONTENT_URI).withValues(values.values()).withSelection(StreamColumns._ID + "=?", new String[] { String.valueOf(_id) });
			}
			// The back reference fills backReferenceColumn with the id produced by the earlier
			// operation at backReferenceIndex in the same batch, so a child row can point at a
			// parent inserted moments before.
			if (backReferenceColumn != null)
				builder.withValueBackReference(backReferenceColumn, backReferenceIndex);
			operations.add(builder.build());
			saveMap.put(this, result);
		}
		return result;
	}

	public ContentProviderResult save(ContentResolver resolver) {
		return this.save(resolver,null);
	}

	/**
	 * Runs onBeforeSave first, then applies a batch made only of this model's operations. Returns
	 * the result of this model's own operation, or null after a RemoteException or
	 * OperationApplicationException, which are logged.
	 */
	public ContentProviderResult save(ContentResolver resolver, List<String> columns) {
		onBeforeSave(resolver);
		HashMap<DatabaseModel,Integer> saveMap = new HashMap<>();
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		addAllContentOperations(saveMap, ops, null, 0, columns);
		try {
			ContentProviderResult[] results = resolver.applyBatch("nl.jalrezo.data.db.database", ops);
			for (DatabaseModel dbModel : saveMap.keySet()) {
				int index = saveMap.get(dbModel);
				// Only inserts return a URI (updates return a count), so only newly inserted
				// models get an id. For example, a URI ending in /stream/42 gives setDbId(42).
				if (null != results[index] && null != results[index].uri) {
					dbModel.setDbId(ContentUris.parseId(results[index].uri));
				}
			}
			// ops started empty, so this model's own operation is at index 0.
			return results[0];
		} catch (RemoteException e) {
			Log.e(TAG, "Saving stream failed", e);
		} catch (OperationApplicationException e) {
			Log.e(TAG, "Saving stream failed", e);
		}
		return null;
	}

	public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
		this.saveInBackground(resolver,null,callback);
	}

	public void saveInBackground(final ContentResolver resolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {

		// The Handler is created on the calling thread before the work is posted, so the callback
		// runs back on that thread's looper. A caller that passes a callback therefore needs a
		// Looper on its thread.
		final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

		FoxDbProvider.getDbHandler().post(new Runnable() {
			@Override
			public void run() {
				final ContentProviderResult result = save(resolver,columns);
				if(handler!=null && callback!=null){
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
	
	public final StreamContentValues getContentValues(List<String> columns) {
		return new StreamContentValues(this, columns);
	}

	@Override
	public final StreamContentValues getContentValues() {
		return new StreamContentValues(this);
	}

	@Override
	public final Uri getContentUri() {
		return StreamColumns.CONTENT_URI;
	}

	@Override
	public final StreamSelection newSelectionInstance() {
		return new StreamSelection();
	}

	@Override
	public final StreamSelection getUniqueSelection() {
		ContentValues values = getContentValues().values();
		return getUniqueSelection(values);
	}

	public final StreamSelection getUniqueSelection(ContentValues values) {
		StreamSelection selection = new StreamSelection();
		return selection;
	}

	public static List<Stream> getAll(ContentResolver resolver) {
		return getAll(resolver, 1);
	}
	
	public static List<Stream> getAll(ContentResolver resolver, int recurseDepth) {
		return getAll(resolver, recurseDepth, null);
	}

	public static List<Stream> getAll(ContentResolver resolver, String orderBy) {
		return getAll(resolver, 1, orderBy);
	}

	/**
	 * Queries every row with an empty selection, in orderBy order or the provider's default order
	 * when orderBy is null. The cursor is closed in the finally block. Any exception is printed
	 * and turned into a null return, so callers must tell null apart from an empty list.
	 */
	public static List<Stream> getAll(ContentResolver resolver, int recurseDepth, String orderBy) {
		StreamCursor cursor = null;
		try {
			StreamSelection selection = new StreamSelection();
			cursor = new StreamCursor(resolver.query(StreamColumns.CONTENT_URI, StreamColumns.FULL_PROJECTION, selection.sel(), selection.args(),
					orderBy));
			return cursor.getAll(resolver, false, recurseDepth);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	public static Stream getByDbId(ContentResolver resolver, long id) {
		return getByDbId(resolver, id, 1);
	}

	/**
	 * Reads position 0 of a query filtered on _id. StreamCursor.get returns null when the cursor
	 * has no row there, so an unknown id yields null.
	 */
	public static Stream getByDbId(ContentResolver resolver, long id, int recurseDepth) {
		StreamSelection selection = new StreamSelection();
		selection._id(id);
		StreamCursor cursor = selection.query(resolver, StreamColumns.FULL_PROJECTION);
		try {
			return cursor.get(resolver,0, recurseDepth);
		} catch (CursorIndexOutOfBoundsException e) {
			return null;
		} finally {
			cursor.close();
		}
	}
}
