package nl.jalrezo.data.db.model.video;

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

import nl.jalrezo.data.db.content.VideoSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for a video row. Writes go through batched content provider operations and reads
 * go through VideoCursor.
 */
@JsonPathObject
public class Video extends VideoSkeleton implements DatabaseModel {

    private static final String TAG = "Video";

    /**
     * Columns this item always wants saved, merged into any list passed to
     * addAllContentOperations. When this and the passed list are both null, every column is
     * written.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
	mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
	return mSaveColumns;
    }
    
    public String toJson() {
	return GsonHelper.getInstance().toJson(this);
    }

    public static Video fromJson(String json) {
	return GsonHelper.getInstance().fromJson(json, Video.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> savedItems, ArrayList<ContentProviderOperation> operations) {
	return addAllContentOperations(savedItems, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> savedItems, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
	return addAllContentOperations(savedItems, operations, null, 0, saveColumns);
    }

    /**
     * Adds the operations to the operations list if this item hasn't already been added to the savedItems map.
     * <p/>
     * If a backRefKey is passed, a backwards reference (a reference to an operation already in the operations list) will
     * be added to this operation.
     *
     * @param savedItems      Mapping of already inserted databaseModels to their operation index.
     * @param operations      All content provider operations.
     * @param backRefKey      The key for a backRef in the operation, may be null.
     * @param backRefPosition The position of the parent operation backRef.
     * @param saveColumns     The columns to save for every item.
     * @return The position of the inserted content provider operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> savedItems, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> saveColumns) {
	// savedItems is keyed on this model, so an item reached twice in one batch gets one operation
	// and later callers receive the first position.
	Integer position = savedItems.get(this);
	if (position == null) {
	    if (mSaveColumns != null) {
		if (saveColumns == null) {
		    saveColumns = mSaveColumns;
		} else {
		    // When both lists are set, the item's own columns are appended to a copy of the list
		    // that was passed in.
		    saveColumns = new ArrayList<>(saveColumns);
		    saveColumns.addAll(mSaveColumns);
		}
	    }
	    // Read before adding, so it equals the index the new operation will get; with three
	    // operations queued it becomes 3.
	    position = operations.size();
	    VideoContentValues contentValues = getContentValues(saveColumns);
	    ContentProviderOperation.Builder builder;
	    // An _id of 0 means the row has no database id yet and gets an insert; otherwise the row
	    // with that _id is updated.
	    if (_id == 0) {
		builder = ContentProviderOperation.newInsert(VideoColumns.CONTENT_URI).withValues(contentValues.values());
	    } else {
		builder = ContentProviderOperation.newUpdate(VideoColumns.CONTENT_URI).withValues(contentValues.values()).withSelection
		        (VideoColumns._ID + "=?", new String[]{String.valueOf(_id)});
	    }

	    if (backRefKey != null) {
		// When the batch runs, the id produced by the operation at backRefPosition is written into
		// column backRefKey, so that operation must come earlier in the list.
		builder.withValueBackReference(backRefKey, backRefPosition);
	    }

	    operations.add(builder.build());
	    savedItems.put(this, position);
	}
	return position;
    }

    public ContentProviderResult save(ContentResolver resolver) {
	return save(resolver, null);
    }

    public ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {
	// onBeforeSave runs before the values are collected, so changes it makes are saved.
	onBeforeSave(resolver);

	HashMap<DatabaseModel, Integer> savedItems = new HashMap<>();
	ArrayList<ContentProviderOperation> operations = new ArrayList<>();

	addAllContentOperations(savedItems, operations, saveColumns);

	try {
	    // The authority must match the one in VideoColumns.CONTENT_URI.
	    ContentProviderResult[] results = resolver.applyBatch("nl.jalrezo.data.db.database", operations);

	    for (DatabaseModel dbModel : savedItems.keySet()) {
		int position = savedItems.get(dbModel);
		// Only inserts return a uri; update results carry a count, so db ids are set only for
		// newly inserted rows.
		if (results[position] != null && results[position].uri != null) {
		    dbModel.setDbId(ContentUris.parseId(results[position].uri));
		}
	    }

	    // This item's operation is always first, because it was added to an empty list.
	    return results[0];
	} catch (RemoteException | OperationApplicationException e) {
	    // A failed batch returns null and no db ids are set.
	    return null;
	}
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
	saveInBackground(resolver, null, callback);
    }

    public void saveInBackground(final ContentResolver resolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
	// With a callback, the calling thread must have a Looper; the callback runs there, not on the
	// database thread. Without a callback nothing is posted back.
	final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());
	FoxDbProvider.getDbHandler().post(new Runnable() {
	    @Override
	    public void run() {
		final ContentProviderResult result = (save(resolver, saveColumns));

		if (handler != null && callback != null) {
		    handler.post(new Runnable() {
			@Override
			public void run() {
			    callback.saved(result);
			}
		    });
		}
	    }
	});
    }

    @Override
    public final VideoContentValues getContentValues() {
	return new VideoContentValues(this);
    }

    public final VideoContentValues getContentValues(List<String> saveColumns) {
	return new VideoContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
	return VideoColumns.CONTENT_URI;
    }

    @Override
    public final VideoSelection newSelectionInstance() {
	return new VideoSelection();
    }

    @Override
    public final VideoSelection getUniqueSelection() {
	return getUniqueSelection(getContentValues().values());
    }

    public final VideoSelection getUniqueSelection(ContentValues values) {
	VideoSelection selection = new VideoSelection();
	// Uniqueness is by the id column, not _id. setValues always puts id, so the lookup has a
	// value.
	selection.id(values.getAsLong(VideoColumns.ID));
	return selection;
    }

    /**
     * Query all records and return a list of results.
     *
     * @param contentResolver The content resolver to query.
     * @return List of {@link Video} objects.
     */
    public static List<Video> getAll(ContentResolver contentResolver) {
	return getAll(contentResolver, 1);
    }

    /**
     * Query all records up to a certain depth and return a list of results.
     *
     * @param contentResolver The content resolver to query.
     * @param depth           The depth to which the relations should be traversed.
     * @return List of {@link Video} objects.
     */
    public static List<Video> getAll(ContentResolver contentResolver, int depth) {
	return getAll(contentResolver, depth, null);
    }

    /**
     * Query all records with a certain ordering and return a list of {@link Video} objects.
     *
     * @param contentResolver The content resolver to query.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null
     *                        will use the default sort order,
     *                        which may be unordered.
     * @return List of {@link Video} objects.
     */
    public static List<Video> getAll(ContentResolver contentResolver, String sortOrder) {
	return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Query all records with a certain ordering and return a list of {@link Video} objects.
     *
     * @param contentResolver The content resolver to query.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null
     *                        will use the default sort order,
     *                        which may be unordered.
     * @param depth           The depth to which the relations should be traversed.
     * @return List of {@link Video} objects.
     */
    public static List<Video> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
	VideoCursor cursor = null;
	List<Video> list = null;
	try {
	    VideoSelection selection = new VideoSelection();
	    cursor = new VideoCursor(contentResolver.query(VideoColumns.CONTENT_URI, VideoColumns.FULL_PROJECTION, selection.sel(), selection
	            .args(), sortOrder));
	    // depth limits how far related records are loaded.
	    list = cursor.getAll(contentResolver, false, depth);
	} catch (Exception e) {
	    // Any failure is printed and swallowed; the method then returns null, not an empty list.
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}

	return list;
    }

    /**
     * Query the database table by database id.
     *
     * @param contentResolver The content resolver to query.
     * @param _id             The {@code _id} column.
     * @return The Video item matching the query.
     */
    public static Video getByDbId(ContentResolver contentResolver, long _id) {
	return getByDbId(contentResolver, _id, 1);
    }

    /**
     * Query the database table by database id.
     *
     * @param contentResolver The content resolver to query.
     * @param _id             The {@code _id} column.
     * @param depth           The depth to which the relations should be traversed.
     * @return The Video item matching the query.
     */
    public static Video getByDbId(ContentResolver contentResolver, long _id, int depth) {
	VideoSelection selection = new VideoSelection();
	selection._id(_id);
	VideoCursor cursor = selection.query(contentResolver, VideoColumns.FULL_PROJECTION);
	try {
	    // An empty result surfaces as CursorIndexOutOfBoundsException and is returned as null.
	    return cursor.get(contentResolver, 0, depth);
	} catch (CursorIndexOutOfBoundsException e) {
	    return null;
	} finally {
	    cursor.close();
	}
    }

    /**
     * Query the database table with the supplied search key, which is the {@code Id} column in the database.
     *
     * @param contentResolver The content resolver to query.
     * @param searchKey       The {@code Id} column.
     * @return The {@link Video} item matching the query.
     */
    public static Video getById(ContentResolver contentResolver, long searchKey) {
	return getById(contentResolver, searchKey, 1);
    }

    /**
     * Query the database table with the supplied search key, which is the {@code Id} column in the database.
     *
     * @param contentResolver The content resolver to query.
     * @param searchKey       The {@code Id} column.
     * @param depth           The depth to which the relations should be traversed.
     * @return The {@link Video} item matching the query.
     */
    public static Video getById(ContentResolver contentResolver, long searchKey, int depth) {
	Video retVal = null;
	VideoCursor c = null;
	try {
	    VideoSelection selection = new VideoSelection();
	    selection.id(searchKey);
	    c = new VideoCursor(
		    contentResolver.query(VideoColumns.CONTENT_URI, VideoColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
	    // No matching row yields null. Other exceptions propagate after the cursor is closed.
	    if (c.moveToFirst()) {
		retVal = c.get(contentResolver, 0, depth);
	    }
	} finally {
	    if (c != null)
		c.close();
	}
	return retVal;
    }
}
