/*
 * Persists a soccer standing together with the group and club it refers to through one batch of
 * content provider operations, and loads standings back through SoccerStandingSelection and
 * SoccerStandingCursor. save builds the batch with addAllContentOperations, which adds this item's
 * insert or update first and then recurses into the related group and club, all sharing one map
 * from model to operation index so each model is written once. After applyBatch, the ids of
 * inserted rows are parsed from the result URIs and set on the models in that map.
 * saveInBackground runs save on the database handler thread and reports the result on the caller's
 * looper.
 */
package nl.jalrezo.data.db.model.soccerstanding;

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
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.jalrezo.data.db.soccer.SoccerStandingSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerStanding extends SoccerStandingSkeleton implements DatabaseModel {
    private static final String TAG = "SoccerStanding";

    // the columns to be saved with this item
    private List<String> mSaveColumns;

    // publicly available group objects
    public SoccerStandingGroup group;
    // an optional place to store the groupId and retrieve the group object on demand
    public long groupDbId;

    // an optional place to store the clubId and retrieve the club object on demand
    public long clubDbId;

    @Override
    public void setSaveColumns(List<String> columns) {
        // Columns set here are merged into the column list of each later addAllContentOperations
        // call; null leaves the caller's list unchanged.
        mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public SoccerStanding() {
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static SoccerStanding fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerStanding.class);
    }

    /**
     * Writes all columns with no back reference and returns the batch index of this model's
     * operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationIndexByBaseModel, ArrayList<ContentProviderOperation> batch) {
        return addAllContentOperations(operationIndexByBaseModel, batch, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationIndexByBaseModel, ArrayList<ContentProviderOperation> batch, List<String> columns) {
        return addAllContentOperations(operationIndexByBaseModel, batch, null, 0, columns);
    }

    /**
     * Returns the batch index of this model's own operation: a new one when the model is not yet
     * in operationIndexByBaseModel, otherwise the recorded index with nothing added, which also
     * stops related models that point back from recursing forever. When backReferenceColumnName is
     * set, that column takes the id produced by the operation at index backReferenceValue.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationIndexByBaseModel, ArrayList<ContentProviderOperation> batch,
            String backReferenceColumnName, int backReferenceValue, List<String> columns) {
        Integer operationToUpdateIdx = operationIndexByBaseModel.get(this);

        // only add operations for items that are not yet part of the batch
        if (operationToUpdateIdx == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // A copy of the caller's list is extended, so the caller's list is left as it
                    // is.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // Taken before the add, so it is exactly where the operation lands; with an empty
            // batch it is 0.
            operationToUpdateIdx = batch.size();
            SoccerStandingContentValues soccerStandingContentValues = getContentValues(columns);

            // create the op builder (insert or update)
            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a row with no database id yet, so it is inserted; otherwise the
            // existing row is updated by its _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(getContentUri()).withValues(soccerStandingContentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(getContentUri()).withValues(soccerStandingContentValues.values()).withSelection("_id=?", new String[]{String.valueOf(_id)});
            }

            // create operation back reference
            if (backReferenceColumnName != null)
                builder.withValueBackReference(backReferenceColumnName, backReferenceValue);

            batch.add(builder.build());
            // Recorded before recursing into group and club, so a path leading back to this model
            // finds it and reuses this index.
            operationIndexByBaseModel.put(this, operationToUpdateIdx);

            // Example with a new standing and a new group in an empty batch: standing insert at 0,
            // group insert at 1, then an update at 2 that writes the id from result 1 into
            // group__id of the row whose _id comes from result 0.
            if (group != null) {
                int operationIdx = group.addAllContentOperations(operationIndexByBaseModel, batch);
                // add an update operation to this ops batch child
                if (group._id == 0) {
                    // The group's new id is known only after its insert has run, so a separate
                    // update placed later in the batch writes it into group__id.
                    ContentProviderOperation.Builder updateBuilder = ContentProviderOperation.newUpdate(getContentUri());

                    // add the relation to the child
                    if (_id == 0) {
                        // A new row has no _id yet, so the empty selection argument 0 is filled
                        // with the id returned by this model's own insert at operationToUpdateIdx.
                        updateBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, operationToUpdateIdx);
                    } else {
                        updateBuilder.withSelection("_id=?", new String[] {String.valueOf(_id)});
                    }

                    // Sets group__id to the id produced by the group's operation at operationIdx.
                    updateBuilder.withValueBackReference(SoccerStandingColumns.GROUP__ID, operationIdx);
                    batch.add(updateBuilder.build());
                }
            }
            if (club != null) {
                int operationIdx = club.addAllContentOperations(operationIndexByBaseModel, batch);
                // add an update operation to this ops batch child
                if (club._id == 0) {
                    // Same pattern as for the group, writing the club's new id into club__id once
                    // the club's insert has run.
                    ContentProviderOperation.Builder updateBuilder = ContentProviderOperation.newUpdate(getContentUri());

                    // add the relation to the child
                    if (_id == 0) {
                        updateBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, operationToUpdateIdx);
                    }
                    else {
                        updateBuilder.withSelection("_id=?", new String[] {String.valueOf(_id)});
                    }

                    updateBuilder.withValueBackReference(SoccerStandingColumns.CLUB__ID, operationIdx);
                    batch.add(updateBuilder.build());
                }
            }
        }

        return operationToUpdateIdx;
    }

    /**
     * This getter is capable of:
     * - returning the object if it's already set
     * - retrieving the object based on the id
     */
    public SoccerStandingGroup getGroup(@Nullable ContentResolver resolver) {
        // try to retrieve the group based on resolver and dbId
        if (group == null && groupDbId != 0 && resolver != null) {
            // Loaded once and cached in group, so later calls return that object without another
            // query, whatever resolver they pass.
            group = SoccerStandingGroup.getByDbId(resolver, groupDbId);
        }

        return group;
    }

    /**
     * This getter is capable of:
     * - returning the object if it's already set
     * - retrieving the object based on the id
     */
    public SoccerTeam getClub(@Nullable ContentResolver resolver) {
        // try to retrieve the club based on resolver and dbId
        if (club == null && clubDbId != 0 && resolver != null) {
            // Loaded once and cached in club, so later calls return that object without another
            // query.
            club = SoccerTeam.getByDbId(resolver, clubDbId);
        }

        return club;
    }

    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * onBeforeSave runs before the batch is built, so changes it makes are saved too. Returns the
     * result of operation 0, which is this model's own insert or update because the batch starts
     * empty. If applyBatch throws RemoteException or OperationApplicationException, null is
     * returned and no ids are set.
     */
    public ContentProviderResult save(ContentResolver resolver, List<String> columns) {
        // call the onBeforeSave method that can be override by implementing children
        onBeforeSave(resolver);

        HashMap<DatabaseModel, Integer> operationIndexByBaseModel = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        addAllContentOperations(operationIndexByBaseModel, batch, null, 0, columns);
        ContentProviderResult result = null;
        try {
            ContentProviderResult[] results = resolver.applyBatch("nl.jalrezo.data.db.database", batch);
            // store the new database ids on the saved items
            for (DatabaseModel obj : operationIndexByBaseModel.keySet()) {
                int operationIdx = operationIndexByBaseModel.get(obj);
                if (results[operationIdx] != null && results[operationIdx].uri != null) {
                    obj.setDbId(ContentUris.parseId(results[operationIdx].uri));
                }
            }
            result = results[0];
        } catch (RemoteException re) {
        } catch (OperationApplicationException oae) {
        }

        return result;
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    public void saveInBackground(final ContentResolver resolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so the callback runs on that thread
        // once the save is done; without a callback no handler is made and the save still runs.
        final Handler handler = (callback != null ? new Handler(Looper.myLooper()) : null);

        // save runs on the thread behind FoxDbProvider.getDbHandler rather than on the caller's
        // thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(resolver, columns);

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
    public final SoccerStandingContentValues getContentValues() {
        return new SoccerStandingContentValues(this);
    }

    /**
     * columns limits which values go into the operation and is passed to
     * SoccerStandingContentValues as given, null included.
     */
    public final SoccerStandingContentValues getContentValues(List<String> columns) {
        return new SoccerStandingContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerStandingColumns.CONTENT_URI;
    }

    @Override
    public final SoccerStandingSelection newSelectionInstance() {
        return new SoccerStandingSelection();
    }

    @Override
    public final SoccerStandingSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerStandingSelection getUniqueSelection(ContentValues values) {
        SoccerStandingSelection selection = new SoccerStandingSelection();
        return selection;
    }

    /**
     * Helper to retrieve ALL items from the database.
     * WARNING: no limit is being set on the query!
     */
    public static List<SoccerStanding> getAll(ContentResolver resolver, String order) { return getAll(resolver, 1, order); }
    public static List<SoccerStanding> getAll(ContentResolver resolver) { return getAll(resolver, 1); }
    public static List<SoccerStanding> getAll(ContentResolver resolver, int depth) { return getAll(resolver, depth, null); }
    /**
     * Reads every row, since the new selection holds no conditions, ordered by sortOrder as given
     * and reading related items up to depth. Any exception is printed and null is returned, which
     * differs from the empty list returned when there are no rows; the cursor is closed in both
     * cases.
     */
    public static List<SoccerStanding> getAll(ContentResolver resolver, int depth, String sortOrder) {
        List<SoccerStanding> entities = null;
        SoccerStandingCursor cursor = null;
        try {
            SoccerStandingSelection selection = new SoccerStandingSelection();
            cursor = new SoccerStandingCursor(resolver.query(SoccerStandingColumns.CONTENT_URI, SoccerStandingColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            entities = cursor.getAll(resolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return entities;
    }

    /**
     * Helper to retrieve an item from the database
     */
    public static SoccerStanding getByDbId(ContentResolver resolver, long dbId) { return getByDbId(resolver, dbId, 1); }
    /**
     * Queries the row whose _id is dbId and reads position 0; a CursorIndexOutOfBoundsException
     * there becomes null, and the cursor is closed in every case.
     */
    public static SoccerStanding getByDbId(ContentResolver resolver, long dbId, int depth) {
        SoccerStandingSelection selection = new SoccerStandingSelection();
        selection._id(dbId);
        SoccerStandingCursor cursor = selection.query(resolver, SoccerStandingColumns.FULL_PROJECTION);
        SoccerStanding entity = null;
        try {
            entity = cursor.get(resolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            entity = null;
        } finally {
            cursor.close();
        }
        return entity;
    }
}
