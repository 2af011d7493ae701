package nl.jalrezo.data.db.model.nflstandingposition;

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
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.jalrezo.data.db.nfl.NflStandingPositionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for one nfl_standing_position row. The optional link to its NflStandingGroup is
 * stored in the standing_group__id column.
 */
@JsonPathObject
public class NflStandingPosition extends NflStandingPositionSkeleton implements DatabaseModel {
    @SuppressWarnings("unused")
    private static final String TAG = NflStandingPosition.class.getSimpleName();

    private List<String> mSaveColumns;
    /**
     * standing_group is the loaded object. standing_groupDbId is the raw id read from the cursor,
     * which getStanding_group uses to load the group on demand.
     */
    public NflStandingGroup standing_group;
    public long standing_groupDbId;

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

    public static NflStandingPosition fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NflStandingPosition.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedObjects, ArrayList<ContentProviderOperation> batchOperations) {
        return addAllContentOperations(insertedObjects, batchOperations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedObjects, ArrayList<ContentProviderOperation> batchOperations, List<String> columns) {
        return addAllContentOperations(insertedObjects, batchOperations, null, 0, columns);
    }

    /**
     * Appends the write for this row, and any needed for its group, to batchOperations and returns
     * the index of this row's own operation. insertedObjects maps each model to its operation
     * index, so a model reached twice is written only once.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedObjects, ArrayList<ContentProviderOperation> batchOperations, String backRefColumn, int backRefOffset, List<String> columns) {
        Integer myOffsetVal = insertedObjects.get(this);
        if (myOffsetVal != null) {
            // Already in batch
            return myOffsetVal;
        }

            // The object's own save columns are merged into the requested ones. When both are
            // null, every column is written.
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // Setting the myOffsetVal here, since it is the index in batchOperations
            myOffsetVal = batchOperations.size();
        NflStandingPositionContentValues myContentValues = getContentValues(columns);
        ContentProviderOperation.Builder op;
        // An _id of 0 means the row is not in the database yet, so it is inserted; otherwise the
        // existing row is updated by _id.
        if (_id == 0) {
            op = ContentProviderOperation.newInsert(NflStandingPositionColumns.CONTENT_URI)
                    .withValues(myContentValues.values());
        } else {
            op = ContentProviderOperation.newUpdate(NflStandingPositionColumns.CONTENT_URI)
                    .withValues(myContentValues.values())
                    .withSelection(BaseColumns._ID + "=?", new String[] { String.valueOf(_id) });
        }

        // Add the backColumn value if applicable
        if (backRefColumn != null) {
            // Fills backRefColumn from the result of the operation at backRefOffset, so a parent
            // inserted earlier in the same batch supplies its new id.
            op.withValueBackReference(backRefColumn, backRefOffset);
        }
        batchOperations.add(op.build());
        // This object is registered before the group is visited, so any path back to it returns
        // this offset instead of adding a second operation.
        insertedObjects.put(this, myOffsetVal);

        // Back reference for standing_group
        if (standing_group != null) {
            int standing_groupOffset = standing_group.addAllContentOperations(insertedObjects, batchOperations);
            // A new group has no id until its insert runs, so the content values wrote null and
            // this follow-up update sets the link from the batch result. Example with a new
            // position and a new group that adds one operation: ops[0] inserts the position,
            // ops[1] inserts the group, and ops[2] sets ops[0]'s row to ops[1]'s id.
            if (standing_group._id == 0) {
                op = ContentProviderOperation.newUpdate(NflStandingPositionColumns.CONTENT_URI);
                if (_id == 0) {
                    // The single placeholder argument is replaced by the id produced by this row's
                    // own insert at myOffsetVal.
                    op.withSelection(BaseColumns._ID + "=?", new String[1])
                            .withSelectionBackReference(0, myOffsetVal);
                } else {
                    op.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                }
                op.withValueBackReference(NflStandingPositionColumns.STANDING_GROUP__ID, standing_groupOffset);
                batchOperations.add(op.build());
            }
        }
        return myOffsetVal;
    }

    public NflStandingGroup getStanding_group(@Nullable ContentResolver resolver) {
        // Loads only once; later calls return the cached object. A null resolver or zero id
        // returns the field as it is.
        if (standing_group == null && standing_groupDbId != 0 && resolver != null) {
            standing_group = NflStandingGroup.getByDbId(resolver, standing_groupDbId);
        }
        return standing_group;
    }

    /**
     * Save this object and, if necessary, child objects to the database.
     * @param resolver The resolver used for saving
     * @return The result of the database operation
     */
    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Save given columns in this object and, if necessary, child objects to the database.
     * @param resolver The resolver used for saving
     * @param columns List of columns to save. Leave 'null' to save all columns
     * @return The result of the database operation
     */
    public ContentProviderResult save(ContentResolver resolver, List<String> columns) {
        // Call onBeforeSave
        onBeforeSave(resolver);
        HashMap<DatabaseModel, Integer> inserted = new HashMap<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // With a fresh map, this object's operation is always added first, at index 0.
        addAllContentOperations(inserted, ops, null, 0, columns);
        try {
            ContentProviderResult[] result = resolver.applyBatch("nl.jalrezo.data.db.database", ops);
            // Store the new database ids on the inserted objects
            for (DatabaseModel dbObject : inserted.keySet()) {
                // Get index of key
                int index = inserted.get(dbObject);
                // Only insert results carry a uri; rows that were updated keep their existing db
                // id.
                if (result[index] != null && result[index].uri != null) {
                    dbObject.setDbId(ContentUris.parseId(result[index].uri));
                }
            }
            // Index 0 is this object's own operation.
            return result[0];
        } catch (RemoteException e) {
            // On failure null is returned, and no ids are set on the objects.
            return null;
        } catch (OperationApplicationException e) {
            return null;
        }
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    public void saveInBackground(final ContentResolver resolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // Handler on the calling thread, used to deliver the callback
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        // The save runs on the database handler thread; the callback is posted back to the
        // caller's thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(resolver, columns);
                // Send the result to the callback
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
    public final NflStandingPositionContentValues getContentValues() {
        return new NflStandingPositionContentValues(this);
    }

    public final NflStandingPositionContentValues getContentValues(List<String> columns) {
        return new NflStandingPositionContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return NflStandingPositionColumns.CONTENT_URI;
    }

    @Override
    public final NflStandingPositionSelection newSelectionInstance() {
        return new NflStandingPositionSelection();
    }

    /**
     * @return A selection for items of this type, built from the current content values.
     */
    @Override
    public final NflStandingPositionSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Provide a selection for items of this type. No unique columns are defined, so the selection is empty.
     * @param values Content values of the item
     * @return An empty selection for items of this type.
     */
    public final NflStandingPositionSelection getUniqueSelection(ContentValues values) {
        // No unique columns are defined, so the selection carries no condition.
        NflStandingPositionSelection where = new NflStandingPositionSelection();
        return where;
    }

    /**
     * Retrieve all instances of this type in the database.
     * @param resolver ContentResolver to query
     * @return A list of all instances
     */
    public static List<NflStandingPosition> getAll(ContentResolver resolver) {
        // Depth 1 loads the linked group but not objects nested inside it.
        return getAll(resolver, 1);
    }

    /**
     * Retrieve all instances of this type in the database.
     * @param resolver ContentResolver to query
     * @param depth In case of nested objects, how many levels to fetch
     * @return A list of all instances
     */
    public static List<NflStandingPosition> getAll(ContentResolver resolver, int depth) {
        return getAll(resolver, depth, null);
    }

    /**
     * Retrieve all instances of this type in the database.
     * @param resolver ContentResolver to query
     * @param sortOrder Override the default sort order
     * @return A list of all instances
     */
    public static List<NflStandingPosition> getAll(ContentResolver resolver, String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Retrieve all instances of this type in the database.
     * @param resolver ContentResolver to query
     * @param depth In case of nested objects, how many levels to fetch
     * @param sortOrder Override the default sort order
     * @return A list of all instances, or null if the query failed
     */
    public static List<NflStandingPosition> getAll(ContentResolver resolver, int depth, String sortOrder) {
        List<NflStandingPosition> items = null;
        NflStandingPositionCursor cursor = null;
        try {
            NflStandingPositionSelection where = new NflStandingPositionSelection();
            cursor = new NflStandingPositionCursor(resolver.query(NflStandingPositionColumns.CONTENT_URI, NflStandingPositionColumns.FULL_PROJECTION, where.sel(), where.args(), sortOrder));
            // Returns null if the query or reading fails; the cursor is closed in every case.
            items = cursor.getAll(resolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public static NflStandingPosition getByDbId(ContentResolver resolver, long id) {
        return getByDbId(resolver, id, 1);
    }

    public static NflStandingPosition getByDbId(ContentResolver resolver, long id, int depth) {
        NflStandingPosition item = null;
        NflStandingPositionSelection where = new NflStandingPositionSelection();
        where._id(id);
        NflStandingPositionCursor cursor = where.query(resolver, NflStandingPositionColumns.FULL_PROJECTION);
        try {
            // A missing row gives null, either through moveToPosition failing or through the
            // caught exception.
            item = cursor.get(resolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            // No such item in the database
        } finally {
            cursor.close();
        }
        return item;
    }


}
