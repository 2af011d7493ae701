/*
 * A database model for one standing position row, built on MlbStandingPositionSkeleton, that saves
 * itself through the content provider and loads rows back from it. Saving first builds a list of
 * ContentProviderOperations: an insert or update for this row, then the operations of the linked
 * MlbStandingGroup, then, when the group is new, an update that links this row to the group's
 * future id. The batch goes to the resolver under the provider authority, and the ids of inserted
 * rows are written back to their models. The group is held both as an object and as a db id, and
 * getStanding_group loads the object from that id when needed. saveInBackground runs the same save
 * on the provider's db handler and reports back on the calling thread's looper.
 */
package nl.jalrezo.data.db.model.mlbstandingposition;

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
import nl.jalrezo.data.db.mlb.MlbStandingPositionSkeleton;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Class reflecting a MlbStandingPosition record in the database
 */
@JsonPathObject
public class MlbStandingPosition extends MlbStandingPositionSkeleton implements DatabaseModel {
    private static final String TAG = "MlbStandingPosition";

    /**
     * When set, these columns are merged with the caller's saveColumns list on the next save.
     */
    private List<String> mSaveColumns;

    /**
     * Linked group; when it is set, saving also saves it and links this row to it.
     */
    public MlbStandingGroup standing_group;
    /**
     * Db id of the linked group; getStanding_group uses it to load the group when the object is
     * not set.
     */
    public long standing_groupDbId;

    @Override
    public void setSaveColumns(List<String> columns) {
        this.mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static MlbStandingPosition fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, MlbStandingPosition.class);
    }

    /**
     * Top-level entry point: no parent relation, with 0 passed as the back-reference index.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> oldOps, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(oldOps, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> oldOps, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        return addAllContentOperations(oldOps, operations, null, 0, saveColumns);
    }

    /**
     * Adds the queries needed to insert/update this MlbStandingPosition and all related objects into the operations list.
     * @param oldOps: a HashMap with all previously handled db items, keys are objects of type DatabaseModel and the values are int (operation indexes)
     * @param operations: the existing operations list
     * @param parentRelation: relation to parent object (used for 1:1 between objects)
     * @param currentOperation: current operation index (required for properly back referencing parents)
     * @return the int index of this objects insert/update operation
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> oldOps, ArrayList<ContentProviderOperation> operations, String parentRelation, int currentOperation, List<String> saveColumns) {
        ContentProviderOperation.Builder mOp;
        int returnOperation;

        // oldOps maps every model already queued in this batch to the index of its operation, so a
        // model reached twice, for example through a group that points back to its positions,
        // reuses its first index instead of adding a second insert.
        Integer mycurrent = oldOps.get(this);
        if (mycurrent == null) {

            // When the caller passes a list, this object's columns are appended to a copy of that
            // list, so the caller's list is left as it is.
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Index that the operation added below will get; with 3 operations already queued it
            // is 3, and later back references point at it.
            mycurrent = operations.size();	// Current position in pending operations

            MlbStandingPositionContentValues myValues = getContentValues(saveColumns);
            // An _id of 0 means the row has not been stored yet, so it is inserted; otherwise the
            // existing row is updated by its _id.
            if (_id == 0) {
                mOp = ContentProviderOperation.newInsert(MlbStandingPositionColumns.CONTENT_URI).withValues(myValues.values());
            } else {
                mOp = ContentProviderOperation.newUpdate(MlbStandingPositionColumns.CONTENT_URI).withValues(myValues.values()).withSelection(MlbStandingPositionColumns._ID + "=?", new String[] { String.valueOf(_id)});
            }

            // The parent's key column is filled at apply time from the result of the parent's
            // operation at currentOperation.
            if (parentRelation != null) {
                mOp.withValueBackReference(parentRelation, currentOperation);
            }

            operations.add(mOp.build());
            // The model is registered before the group is visited, so a path that leads back to
            // this object finds its index and stops.
            oldOps.put(this, mycurrent);

            // Inserts
            if (standing_group != null){
                // The group's operations are appended after this row's, and ret is the index of
                // the group's own insert or update.
                int ret = standing_group.addAllContentOperations(oldOps, operations);
                // A new group has no id until the batch runs, so a second update writes
                // standing_group__id from the result of the group's insert.
                if (standing_group._id == 0) {
                    mOp = ContentProviderOperation.newUpdate(MlbStandingPositionColumns.CONTENT_URI);
                    if (_id == 0) {
                        // When this row is new as well, its id is also unknown, so selection
                        // argument 0 is left empty and is filled at apply time from the result of
                        // this row's insert at index mycurrent.
                        mOp.withSelection(MlbStandingPositionColumns._ID + "=?", new String[1]).withSelectionBackReference(0, mycurrent);
                    } else {
                        mOp.withSelection(MlbStandingPositionColumns._ID + "=?", new String[] { String.valueOf(_id)});
                    }
                    mOp.withValueBackReference(MlbStandingPositionColumns.STANDING_GROUP__ID, ret);
                    operations.add(mOp.build());
                }
            }

            returnOperation = mycurrent;
        } else {
            returnOperation = mycurrent;
        }
        return returnOperation;
    }

    /**
     * Loads the group at most once; it stays null when no object is set, when the stored id is 0
     * or when no resolver is given.
     */
    public MlbStandingGroup getStanding_group(@Nullable ContentResolver resolver) {
        if (standing_group == null && standing_groupDbId != 0 && resolver != null) {
            standing_group = MlbStandingGroup.getByDbId(resolver, standing_groupDbId);
        }
        return standing_group;
    }

    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    public ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {
        onBeforeSave(resolver);
        HashMap<DatabaseModel, Integer> mTempOps = new HashMap<>();
        ArrayList<ContentProviderOperation> mOps = new ArrayList<>();
        // mTempOps ends up holding every model that was queued, which lets the ids be written back
        // after the batch runs.
        addAllContentOperations(mTempOps, mOps, saveColumns);
        try {
            ContentProviderResult[] mResults = resolver.applyBatch("nl.jalrezo.data.db.database", mOps);
            for (DatabaseModel obSave : mTempOps.keySet()) {
                int index = mTempOps.get(obSave);
                // Only results that carry a URI, which inserts do, give a new id; parseId takes it
                // from the last path segment of that URI.
                if (mResults[index] != null && mResults[index].uri != null) {
                    obSave.setDbId(ContentUris.parseId(mResults[index].uri));
                }
            }
            // The batch began with an empty list, so result 0 belongs to this object's own insert
            // or update.
            return mResults[0];
        } catch (RemoteException | OperationApplicationException e) {
            // On failure the error is logged and null is returned; the ids of the models are left
            // unchanged.
            Log.e(TAG, "Failed to save MlbStandingPosition", e);
        }
        return null;
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the looper of the thread calling saveInBackground, so the
        // callback runs there and not on the db thread.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the provider's db handler and takes the same path as a direct save,
                // including the id write-back.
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
    public final MlbStandingPositionContentValues getContentValues() {
        return new MlbStandingPositionContentValues(this);
    }

    /**
     * Only the given columns are put into the values; null is passed through from save when no
     * column list was given.
     */
    public final MlbStandingPositionContentValues getContentValues(List<String> columns) {
        return new MlbStandingPositionContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return MlbStandingPositionColumns.CONTENT_URI;
    }

    @Override
    public final MlbStandingPositionSelection newSelectionInstance() {
        return new MlbStandingPositionSelection();
    }

    @Override
    public final MlbStandingPositionSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final MlbStandingPositionSelection getUniqueSelection(ContentValues values) {
        MlbStandingPositionSelection selection = new MlbStandingPositionSelection();

        return selection;
    }



    /**
     * Depth 1 is used when no depth is given.
     */
    public static List<MlbStandingPosition> getAll(ContentResolver resolver) {
        return getAll(resolver, 1);
    }

    public static List<MlbStandingPosition> getAll(ContentResolver resolver, int depth) {
        return getAll(resolver, depth, null);
    }

    public static List<MlbStandingPosition> getAll(ContentResolver resolver, String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }
    /**
     * Get all MlbStandingPosition items from the database
     * @param resolver: The ContentResolver
     * @param depth: the depth for this query
     * @return ArrayList of MlbStandingPosition items
     */
    public static List<MlbStandingPosition> getAll(ContentResolver resolver, int depth, String sortOrder) {
        // Stays null when the query or reading the rows throws, because the exception is only
        // printed.
        List<MlbStandingPosition> results = null;
        MlbStandingPositionCursor cursor = null;
        try {
            MlbStandingPositionSelection selection = new MlbStandingPositionSelection();
            cursor = new MlbStandingPositionCursor(resolver.query(MlbStandingPositionColumns.CONTENT_URI, MlbStandingPositionColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            results = cursor.getAll(resolver, false, depth);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Get a MlbStandingPosition item from the database by its db id
     * @param resolver: The ContentResolver
     * @param id: db id
     * @return MlbStandingPosition item
     */
    public static MlbStandingPosition getByDbId(ContentResolver resolver, long id) {
        return getByDbId(resolver, id, 1);
    }

    /**
     * Get a MlbStandingPosition item from the database by its db id
     * @param resolver: The ContentResolver
     * @param id: db id
     * @param depth: depth
     * @return MlbStandingPosition item
     */
    public static MlbStandingPosition getByDbId(ContentResolver resolver, long id, int depth) {
        MlbStandingPositionSelection selection = new MlbStandingPositionSelection();
        // The query matches only the row whose _id equals the given id.
        selection._id(id);
        MlbStandingPositionCursor cursor = selection.query(resolver, MlbStandingPositionColumns.FULL_PROJECTION);
        try {
            // A CursorIndexOutOfBoundsException from reading row 0 is turned into a null result.
            return cursor.get(resolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException ex) {
            return null;
        } finally {
            // The cursor is closed on every path, the null return included.
            cursor.close();
        }
    }
}
