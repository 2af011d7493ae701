package nl.jalrezo.data.db.model.refsoccerteampush;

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
import nl.jalrezo.data.db.ref.RefSoccerTeamPushSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for the ref_soccer_team_push table. It is saved through batched ContentProvider
 * operations and its fields are read and written via the skeleton.
 */
@JsonPathObject
public class RefSoccerTeamPush extends RefSoccerTeamPushSkeleton implements DatabaseModel {
    @SuppressWarnings("unused")
    private static final String TAG = RefSoccerTeamPush.class.getSimpleName();

    //If not null, it specifies which columns should be saved
    private List<String> mSaveColumns;

    /**
     * Replaces any previous list. null means every column is saved.
     */
    public void setSaveColumns(List<String> mSaveColumns) {
        this.mSaveColumns = mSaveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static RefSoccerTeamPush fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, RefSoccerTeamPush.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationMap, ArrayList<ContentProviderOperation> operationList) {
        return addAllContentOperations(operationMap, operationList, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationMap, ArrayList<ContentProviderOperation> operationList, List<String> columns) {
        return addAllContentOperations(operationMap, operationList, null, 0, columns);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationMap, ArrayList<ContentProviderOperation> operationList,
                                       String reverseReference, int reverseReferenceIndex, List<String> columns) {
        // operationMap doubles as a visited set, so a model reached more than once in one batch
        // produces only one operation, and its existing position is returned.
        Integer pos = operationMap.get(this);
        // We only need to save to the database once.
        if (pos == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // This adds to a copy of the caller's list, so the caller's list is left as it
                    // is; duplicates may appear in the copy.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // Get the position at which this operation will be added
            int operationPosition = operationList.size();
            RefSoccerTeamPushContentValues values = getContentValues(columns);
            ContentProviderOperation.Builder op;
            // An _id of 0 marks an unsaved row. Any other value is treated as already stored and
            // updated by primary key.
            if (_id == 0) {
                // This will be a new database object
                op = ContentProviderOperation.newInsert(getContentUri()).withValues(values.values());
            } else {
                // This database object already exists in the database, so update an existing entry in the database.
                op = ContentProviderOperation.newUpdate(getContentUri()).withValues(values.values())
                        .withSelection(RefSoccerTeamPushColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }
            // If the reverseReference is not null, set the inserted id to reverseReference (used for back-references)
            if (reverseReference != null) {
                // Fills the reverseReference column with the ID produced by the operation at
                // reverseReferenceIndex. That operation must already be earlier in operationList.
                op.withValueBackReference(reverseReference, reverseReferenceIndex);
            }
            operationList.add(op.build());
            operationMap.put(this, operationPosition);
            pos = operationPosition;
        }
        return pos;
    }

    /**
     * Saves the item in the database.
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider}
     * @return The {@link android.content.ContentProviderResult} for this item's operation, or <code>null</code> if saving failed.
     * If the item was an insert, the Uri of the inserted object can be found in this result as well.
     */
    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        // Execute any pre-processing that needs to be done before saving
        onBeforeSave(contentResolver);
        ContentProviderResult result = null;
        // A fresh map means this object's own operation is always at index 0.
        HashMap<DatabaseModel, Integer> operationMap = new HashMap<>();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        // Add all the content operations and store the operationMap for processing the results later
        addAllContentOperations(operationMap, operationList, saveColumns);

        try {
            // Execute all content operations in one batch
            ContentProviderResult[] resultArray = contentResolver.applyBatch("nl.jalrezo.data.db.database", operationList);
            // Retrieve the results for all operations and assign them to the associated model objects
            for (DatabaseModel model : operationMap.keySet()) {
                Integer pos = operationMap.get(model);
                // Only results that carry a URI, which are inserts, assign a new database ID.
                // Update results leave the model's ID unchanged.
                if (resultArray[pos] != null && resultArray[pos].uri != null) {
                    // parseId reads the last path segment of the URI. For example,
                    // ".../ref_soccer_team_push/12" sets the ID to 12.
                    model.setDbId(ContentUris.parseId(resultArray[pos].uri));
                }
            }
            // Index 0 is this object's own operation, because it was added first to an empty list.
            result = resultArray[0];
        } catch (RemoteException | OperationApplicationException e) {
            // Don't care about these exceptions so just catch them and go on with the execution
        }

        // This is null when the batch threw, and in that case no model IDs were assigned.
        return result;
    }

    /**
     * Saves the item in the database on a background thread.
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider}
     * @param callback        Callback when the processing has finished. The save value in the {@link nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback} will either
     *                        be the {@link android.content.ContentProviderResult} for this item's operation, or <code>null</code> if saving failed.
     *                        If the item was an insert, the Uri of the inserted object can be found in this result as well.
     */
    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // Looper.myLooper() is the calling thread's looper. When a callback is given, the caller
        // must therefore be on a thread with a looper, and the callback runs back on that thread.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        // The save runs on the shared database handler thread, so background saves run one after
        // another.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, saveColumns);

                // With no callback, the result is discarded and no handler was created.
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

    /**
     * Gets the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushContentValues} for the values of the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     *
     * @return The ContentValues for the values in {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     */
    @Override
    public final RefSoccerTeamPushContentValues getContentValues() {
        return new RefSoccerTeamPushContentValues(this);
    }

    /**
     * Gets the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushContentValues} for the given values of the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     *
     * @return The ContentValues for the given values in {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     */
    public final RefSoccerTeamPushContentValues getContentValues(List<String> columns) {
        return new RefSoccerTeamPushContentValues(this, columns);
    }

    /**
     * Gets the {@link Uri} for the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} in the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushColumns}
     *
     * @return The {@link Uri} for the table where the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} data is stored
     */
    @Override
    public final Uri getContentUri() {
        return RefSoccerTeamPushColumns.CONTENT_URI;
    }

    /**
     * Gets an instance of the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection} for the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush}
     *
     * @return The instance of this to use for queries
     */
    @Override
    public final RefSoccerTeamPushSelection newSelectionInstance() {
        return new RefSoccerTeamPushSelection();
    }

    /**
     * Gets the unique {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection} for the corresponding {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} object.
     * Calls {@link RefSoccerTeamPush#getUniqueSelection(android.content.ContentValues) getUniqueSelection(ContentValues)}
     * with the default contentValues.
     *
     * @return An empty selection, as there are no unique fields for this object.
     */
    @Override
    public final RefSoccerTeamPushSelection getUniqueSelection() {
        // Builds the values from every field, although the selection built from them adds no
        // filters.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Gets the unique {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection} for the corresponding {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} object.
     *
     * @param val The {@link android.content.ContentValues} to use for finding unique fields.
     * @return An empty selection, as there are no unique fields for this object.
     */
    public final RefSoccerTeamPushSelection getUniqueSelection(ContentValues val) {
        // The returned selection adds no filters, because this table defines no unique fields.
        RefSoccerTeamPushSelection where = new RefSoccerTeamPushSelection();

        return where;
    }

    /**
     * Get all the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects in the database
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider})
     * @return All the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} stored in the database
     */
    public static List<RefSoccerTeamPush> getAll(ContentResolver contentResolver) {
        // Depth 1 is the default for all overloads that take no depth.
        return getAll(contentResolver, 1);
    }

    /**
     * Get all the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects in the database
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider})
     * @param recursionDepth  How deep the result tree should be retrieved.
     * @return All the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} stored in the database
     */
    public static List<RefSoccerTeamPush> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    /**
     * Get all the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects in the database
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider})
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY
     *                        itself). Passing null will use the default sort order, which may be unordered.
     * @return All the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} stored in the database
     */
    public static List<RefSoccerTeamPush> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Get all the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} objects in the database
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider})
     * @param recursionDepth  How deep the result tree should be retrieved.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY
     *                        itself). Passing null will use the default sort order, which may be unordered.
     * @return All the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} stored in the database, or null on failure
     */
    public static List<RefSoccerTeamPush> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        RefSoccerTeamPushCursor cur = null;
        List<RefSoccerTeamPush> result = null;
        try {
            RefSoccerTeamPushSelection where = new RefSoccerTeamPushSelection();
            // The empty selection adds no filters, so every row of the table is queried.
            cur = new RefSoccerTeamPushCursor(contentResolver.query(RefSoccerTeamPushColumns.CONTENT_URI, RefSoccerTeamPushColumns.FULL_PROJECTION, where.sel(), where.args(), sortOrder));
            result = cur.getAll(contentResolver, false, recursionDepth);
            return result;
        } catch (Exception any) {
            // Any exception, including a failed query, is logged and returns whatever result held
            // then, which is null unless the read itself succeeded.
            any.printStackTrace();
            return result;
        } finally {
            // The cursor is closed on every path, including the error path.
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Gets the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} for the given dbId
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider})
     * @param dbId            The db ID for this object. Usually a primary key.
     * @return The object that has the given dbId, null if there is no such object
     */
    public static RefSoccerTeamPush getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Gets the {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} for the given dbId
     *
     * @param contentResolver The {@link android.content.ContentResolver} to use (for a {@link android.content.ContentProvider})
     * @param dbId            The db ID for this object. Usually a primary key.
     * @param recursionDepth  How deep the result tree should be retrieved.
     * @return The object that has the given dbId, null if there is no such object
     */
    public static RefSoccerTeamPush getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
        RefSoccerTeamPushSelection where = new RefSoccerTeamPushSelection();
        where._id(dbId);
        RefSoccerTeamPushCursor c = where.query(contentResolver, RefSoccerTeamPushColumns.FULL_PROJECTION);
        try {
            // Position 0 is the only possible match by primary key. A missing row raises
            // CursorIndexOutOfBoundsException, which is turned into null below.
            return c.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Writes only the push_enabled column, for this object's row by _id, and returns the number of
     * rows the provider reports as updated.
     */
    public int updatePushEnabled(ContentResolver contentResolver) {
        RefSoccerTeamPushContentValues contentValues = new RefSoccerTeamPushContentValues();
        contentValues.putPushEnabled(pushEnabled);
        RefSoccerTeamPushSelection where = getUniqueSelection();
        where._id(_id);
        return contentValues.update(contentResolver, where);
    }
}
