package nl.jalrezo.data.db.model.tennisstandinggroup;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionSelection;
import nl.jalrezo.data.db.tennis.TennisStandingGroupSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for the tennis_standing_group table. It adds JSON conversion, batch saving
 * through the content provider and loading of child positions on top of the skeleton fields.
 */
@JsonPathObject
public class TennisStandingGroup extends TennisStandingGroupSkeleton implements DatabaseModel {

    private static final String TAG = TennisStandingGroup.class.getSimpleName();
    /**
     * Columns set through setSaveColumns(). They are merged into whatever column list a save uses.
     * Null means this object adds no restriction of its own.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /**
     * Creates JSON from this object.
     *
     * @return JSON of TennisStandingGroup
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Generates TennisStandingGroup object from json
     *
     * @param json json string of TennisStandingGroup
     * @return Generated {@link nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup}
     */
    public static TennisStandingGroup fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, TennisStandingGroup.class);
    }

    /**
     * Adds this item and all children to the operations list.
     *
     * @param objects    The map of already added objects. The key is the DatabaseModel object and
     *                   the value is the index of the item in the operations list.
     * @param operations The list of operations to be executed.
     * @return The index of this item in the operations list.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> objects,
                                       ArrayList<ContentProviderOperation> operations) {
        // This is a top-level save: there is no back reference and no column restriction from the
        // caller.
        return addAllContentOperations(objects, operations, null, 0, null);
    }

    /**
     * Adds this item and all children to the operations list.
     *
     * @param objects     The map of already added objects. The key is the DatabaseModel object and
     *                    the value is the index of the item in the operations list.
     * @param operations  The list of operations to be executed.
     * @param saveColumns The columns to be saved.
     * @return The index of this item in the operations list.
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> objects,
                                       ArrayList<ContentProviderOperation> operations,
                                       List<String> saveColumns) {
        return addAllContentOperations(objects, operations, null, 0, saveColumns);
    }

    /**
     * Adds this item and all children to the operations list.
     *
     * @param objects             The map of already added objects. The key is the DatabaseModel
     *                            object and the value is the index of the item in the operations
     *                            list.
     * @param operations          The list of operations to be executed.
     * @param backrefColumn       The column to add the back reference to, or null.
     * @param backrefIndex        The back reference index.
     * @param saveColumns         The list of columns to be saved or null for all.
     * @return The index of this item in the operations list.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> objects,
                                       ArrayList<ContentProviderOperation> operations,
                                       String backrefColumn, int backrefIndex,
                                       List<String> saveColumns) {
        // The objects map doubles as a visited set. An item that is already in it is not added
        // again; its existing operation index is returned instead, which keeps shared or
        // back-linked objects from being written twice.
        Integer index = objects.get(this);
        if (index == null) {
            // If the caller passes null, mSaveColumns is used as is. Otherwise mSaveColumns is
            // appended to a copy of the caller's list, which may leave duplicate names in the copy.
            if(mSaveColumns != null){
                if(saveColumns == null){
                    saveColumns = mSaveColumns;
                } else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            // The index is read before the add, so it equals this operation's position in the
            // batch. Children use it as their back-reference target.
            index = operations.size();
            TennisStandingGroupContentValues contentValues = getContentValues(saveColumns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 means the row was never stored, so it is inserted. Any other value
            // updates the existing row matched by _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(getContentUri())
                        .withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(getContentUri())
                        .withValues(contentValues.values())
                        .withSelection("_id=?", new String[]{String.valueOf(_id)});
            }
            // At apply time the column is filled from the result at backrefIndex, which is the
            // parent's inserted row id.
            if (backrefColumn != null) {
                builder.withValueBackReference(backrefColumn, backrefIndex);
            }
            operations.add(builder.build());
            // The index is recorded before the children are visited. A position that leads back to
            // this group then gets this index instead of recursing again.
            objects.put(this, index);

            if (positions != null) {
                for (TennisStandingPosition item : positions) {
                    // Children are added after the parent, so their back-reference index always
                    // points to an earlier operation. A null column list saves all of each child's
                    // columns.
                    if (_id == 0) {
                        item.addAllContentOperations(objects, operations, "group__id", index, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(objects, operations, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(TennisStandingPositionColumns.CONTENT_URI)
                                .withValue("group__id", _id);
                        if (item._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        operations.add(childBuilder.build());
                    }
                    item.group = this;
                }
            }

        }
        return index;
    }

    /**
     * Gets the positions of this item.
     *
     * @param contentResolver The content resolver to use.
     * @return The list of positions.
     */
    public List<TennisStandingPosition> getPositions(@Nullable ContentResolver contentResolver) {
        return getPositions(contentResolver, 0);
    }

    /**
     * Gets the positions of this item.
     *
     * @param contentResolver The content resolver to use.
     * @param recursionDepth  The amount of levels to call getAll() recursively.
     * @return The list of positions.
     */
    public List<TennisStandingPosition> getPositions(@Nullable ContentResolver contentResolver,
                                                     int recursionDepth) {
        // The positions are loaded lazily: once the list is non-null it is returned without
        // querying. With the default depth of 0, recursionDepth - 1 is -1, so the positions' own
        // children are not loaded.
        if (positions == null) {
            positions = new TennisStandingPositionSelection().group(_id).query(contentResolver,
                    TennisStandingPositionColumns.FULL_PROJECTION).getAll(contentResolver, true, recursionDepth - 1);
            }
        return positions;
    }

    /**
     * Saves this object to the database using the content resolver.
     *
     * @param contentResolver The content resolver to use.
     * @return The first result of the batch operation if successful.
     */
    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Saves this object to the database using the content resolver.
     *
     * @param contentResolver The content resolver to use.
     * @param saveColumns     The columns to be saved.
     * @return The first result of the batch operation if successful.
     */
    public ContentProviderResult save(ContentResolver contentResolver,
                                      List<String> saveColumns) {
        // Stays null if the batch throws.
        ContentProviderResult retVal = null;
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> objects = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // This object is added first, so its operation sits at index 0 and results[0] is its
        // result.
        addAllContentOperations(objects, operations, null, 0, saveColumns);
        // RemoteException and OperationApplicationException are logged. The caller only sees a
        // null return.
        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Generated ids are written back only for results that carry a uri, which inserts
            // return. Update results carry a count instead, so updated objects keep their _id.
            for (DatabaseModel item : objects.keySet()) {
                int i = objects.get(item);
                if (results[i] != null && results[i].uri != null) {
                    item.setDbId(ContentUris.parseId(results[i].uri));
                }
            }
            retVal = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "Failed to save TennisStandingGroup", e);
        }
        return retVal;
    }

    /**
     * Saves this object to the database using the content resolver in a separate thread.
     *
     * @param contentResolver The content resolver to use.
     * @param callback        An optional SaveCallback to retrieve the result when done.
     */
    public void saveInBackground(ContentResolver contentResolver,
                                 @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Saves this object to the database using the content resolver in a separate thread.
     *
     * @param contentResolver The content resolver to use.
     * @param saveColumns     The columns to be saved.
     * @param callback        An optional SaveCallback to retrieve the result when done.
     */
    public void saveInBackground(final ContentResolver contentResolver,
                                 final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The callback is posted back to the calling thread's looper. When a callback is given,
        // the caller must therefore be on a thread with a Looper, because Handler rejects a null
        // looper.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        // The save itself runs on the shared database handler thread, queued behind any earlier
        // posted work.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, saveColumns);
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
    public final TennisStandingGroupContentValues getContentValues() {
        return new TennisStandingGroupContentValues(this);
    }

    public final TennisStandingGroupContentValues getContentValues(List<String> saveColumns) {
        return new TennisStandingGroupContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return TennisStandingGroupColumns.CONTENT_URI;
    }

    @Override
    public final TennisStandingGroupSelection newSelectionInstance() {
        return new TennisStandingGroupSelection();
    }

    @Override
    public final TennisStandingGroupSelection getUniqueSelection() {
        // Uniqueness is decided by the "id" column from the content values, not by the local _id.
        return getUniqueSelection(getContentValues().values());
    }

    public final TennisStandingGroupSelection getUniqueSelection(ContentValues values) {
        TennisStandingGroupSelection selection = new TennisStandingGroupSelection();
        selection.id(values.getAsLong(TennisStandingGroupColumns.ID));
        return selection;
    }


    /**
     * Gets all items in the database.
     *
     * @param contentResolver The content resolver to use.
     * @return A list with all items in the database, or null on error.
     */
    public static List<TennisStandingGroup> getAll(ContentResolver contentResolver) {
        // A depth of 1 loads each group's direct positions but not anything nested below them.
        return getAll(contentResolver, 1);
    }


    /**
     * Gets all items in the database.
     *
     * @param contentResolver The content resolver to use.
     * @param recursionDepth  The amount of levels to call getAll() recursively.
     * @return A list with all items in the database, or null on error.
     */
    public static List<TennisStandingGroup> getAll(ContentResolver contentResolver,
                                                               int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    /**
     * Gets all items in the database.
     *
     * @param contentResolver The content resolver to use.
     * @param orderBy         Order by clause in the form "col1 DESC, col2 ASC". Use null for no
     *                        order.
     * @return A list with all items in the database, or null on error.
     */
    public static List<TennisStandingGroup> getAll(ContentResolver contentResolver,
                                                               String orderBy) {
        return getAll(contentResolver, 1, orderBy);
    }


    /**
     * Gets all items in the database.
     *
     * @param contentResolver The content resolver to use.
     * @param recursionDepth  The amount of levels to call getAll() recursively.
     * @param orderBy         Order by clause in the form "col1 DESC, col2 ASC". Use null for no
     *                        order.
     * @return A list with all items in the database, or null on error.
     */
    public static List<TennisStandingGroup> getAll(ContentResolver contentResolver,
                                                               int recursionDepth, String orderBy) {
        // Any exception is printed and leads to null, whereas a query with no rows yields an empty
        // list. The cursor is closed in both cases.
        ArrayList<TennisStandingGroup> retVal = null;
        TennisStandingGroupCursor cursor = null;
        try {
            TennisStandingGroupSelection selection = new TennisStandingGroupSelection();
            cursor = new TennisStandingGroupCursor(contentResolver.query(
                            TennisStandingGroupColumns.CONTENT_URI, TennisStandingGroupColumns.FULL_PROJECTION,
                            selection.sel(), selection.args(),
                            orderBy)
            );
            retVal = cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }

    /**
     * Get the TennisStandingGroup based on item {@code _id}.
     *
     * @param contentResolver The content resolver to use.
     * @param dbId            The {@code _id} value.
     * @return The TennisStandingGroup or null if the item was not found.
     */
    public static TennisStandingGroup getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Get the TennisStandingGroup based on item {@code _id}.
     *
     * @param contentResolver The content resolver to use.
     * @param dbId            The {@code _id} value.
     * @param recursionDepth  The amount of levels to call getAll() recursively.
     * @return The TennisStandingGroup or null if the item was not found.
     */
    public static TennisStandingGroup getByDbId(
            ContentResolver contentResolver, long dbId, int recursionDepth) {
        TennisStandingGroupSelection selection = new TennisStandingGroupSelection();
        selection._id(dbId);
        TennisStandingGroupCursor cursor = selection.query(contentResolver,
                TennisStandingGroupColumns.FULL_PROJECTION);
        try {
            // Only the first matching row is used. The cursor's get returns null when that row
            // does not exist.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException ignore) {
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Get the TennisStandingGroup based on a {@code searchKey}.
     *
     * @param contentResolver The content resolver to use.
     * @param searchKey       The value of the {@code searchKey} to search for.
     * @return The TennisStandingGroup or null if the item was not found.
     */
    public static TennisStandingGroup getById(
            ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Get the TennisStandingGroup based on a {@code searchKey}.
     *
     * @param contentResolver The content resolver to use.
     * @param searchKey       The value of the {@code searchKey} to search for.
     * @param recursionDepth  The amount of levels to call getAll() recursively.
     * @return The TennisStandingGroup or null if the item was not found.
     */
    public static TennisStandingGroup getById(
            ContentResolver contentResolver, long searchKey, int recursionDepth) {
        // Matches on the "id" column. If several rows share that id, only the first one is
        // returned.
        TennisStandingGroup retVal = null;
        TennisStandingGroupCursor c = null;
        try {
            TennisStandingGroupSelection selection = new TennisStandingGroupSelection();
            selection.id(searchKey);
            c = new TennisStandingGroupCursor(
                    contentResolver.query(TennisStandingGroupColumns.CONTENT_URI,
                            TennisStandingGroupColumns.FULL_PROJECTION,
                            selection.sel(), selection.args(), null
                    ));

            if (c.moveToFirst()) {
                retVal = c.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

}
