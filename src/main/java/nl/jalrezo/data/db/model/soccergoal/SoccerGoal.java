/*
 * Maps one soccer goal row to and from the content provider. It turns the goal and its linked
 * match into a batch of insert or update operations, applies them, and reads goals back through
 * SoccerGoalCursor. addAllContentOperations builds the batch and shares an item-to-index map with
 * SoccerMatch, so each model is queued once and later operations can back-reference earlier
 * results. save runs that batch synchronously and copies new row ids from the results into the
 * models, while saveInBackground runs save on the database handler thread and reports back on the
 * caller's looper. The static getters query by local row id (_id) or remote id (id) and can also
 * load the match.
 */
package nl.jalrezo.data.db.model.soccergoal;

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
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.soccer.SoccerGoalSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerGoal extends SoccerGoalSkeleton implements DatabaseModel {

    private static final String TAG = SoccerGoal.class.getSimpleName();
    /**
     * Local row id of the linked match as read from the match__id column; getMatch uses it to load
     * the match lazily, and 0 means no link is known.
     */
    public long matchDbId;
    /**
     * Columns that are always written in addition to the ones passed to addAllContentOperations;
     * when both are null, every column is written.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static SoccerGoal fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerGoal.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
                                   ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
                                   ArrayList<ContentProviderOperation> operations,
                                   List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
                                   ArrayList<ContentProviderOperation> operations,
                                   String backRefKey, int backRefPosition,
                                   List<String> columns) {
        // The map records which models are already queued and at which operation index, so a model
        // reached twice, for example through a cycle of references, is queued once and its earlier
        // index is returned.
        Integer operationIndex = items.get(this);
        if (operationIndex == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // This adds to a copy of the caller's list, so a fixed-size list, such as one
                    // from SoccerGoalColumns.getColumns, can be passed here together with save
                    // columns.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // This is the index this goal's operation will have in the batch; it is stored in the
            // map so later operations and save can find its result.
            operationIndex = operations.size();
            SoccerGoalContentValues contentValues = getContentValues(columns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 marks an unsaved goal, so it is inserted; otherwise the existing row
            // with that _id is updated.
            if (_id == 0) {
                builder = ContentProviderOperation
                        .newInsert(SoccerGoalColumns.CONTENT_URI)
                        .withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation
                        .newUpdate(SoccerGoalColumns.CONTENT_URI)
                        .withValues(contentValues.values())
                        .withSelection(SoccerGoalColumns._ID+"=?", new String[]{String.valueOf(this._id)});
            }
            // When a caller passes a key, that column is filled from the result of the operation
            // at backRefPosition, such as a row id that an earlier insert produced.
            if (backRefKey != null) {
               builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());
            // The goal is registered before recursing into the match, so a path that leads back to
            // this goal stops at the check above.
            items.put(this, operationIndex);

            if (match != null) {
                // The match is queued after the goal and returns its own operation index, which
                // can point to an earlier operation if the match was already queued.
                int itemOperationIndex = match.addAllContentOperations(items,operations);
                // An unsaved match has no id yet, so the content values above wrote match__id as
                // null; this extra update comes after the match insert and fills the column from
                // that insert's result.
                if (match._id == 0) {
                    builder = ContentProviderOperation.newUpdate(SoccerGoalColumns.CONTENT_URI);
                    if (this._id == 0) {
                        // For an unsaved goal, the single selection argument starts empty and is
                        // filled from the goal's own insert result at operationIndex, so the
                        // update reaches the newly inserted row.
                        builder.withSelection(SoccerGoalColumns._ID+"=?", new String[1])
                               .withSelectionBackReference(0, operationIndex);
                    } else {
                        builder.withSelection(SoccerGoalColumns._ID+"=?", new String[]{String.valueOf(this._id)});
                    }
                    builder.withValueBackReference(SoccerGoalColumns.MATCH__ID, itemOperationIndex);
                    operations.add(builder.build());
                }
            }
        }
        // Returns this goal's operation index, whether it was just added or found in the map.
        return operationIndex;
    }

    /**
     * Loads the match by its row id only when no match is loaded yet, a match row id is set and a
     * resolver is given; the result is kept in the field, so later calls skip the query.
     */
    public SoccerMatch getMatch(@Nullable ContentResolver contentResolver) {
        if (this.match == null && this.matchDbId != 0 && contentResolver != null) {
            this.match = SoccerMatch.getByDbId(contentResolver, this.matchDbId);
        }
        return this.match;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Runs synchronously: builds a fresh batch in which this goal is operation 0 and applies it in
     * one applyBatch call.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(items, operations, columns);
        ContentProviderResult result = null;
        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Only insert results carry a uri, so only models that were inserted get their new row
            // id here; updated models keep theirs.
            for (DatabaseModel item : items.keySet()) {
                int index = items.get(item);
                if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            // This goal's operation was added first to an empty list, so index 0 holds its result.
            result = results[0];
        } catch (RemoteException | OperationApplicationException ignore) {
        }
        // Null when applyBatch throws RemoteException or OperationApplicationException; the
        // models' ids are then left unchanged.
        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver,null,callback);
    }

    public void saveInBackground(final ContentResolver contentResolver,
                                 final List<String> columns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {

        // The callback is delivered on the calling thread's Looper, so a caller that passes a
        // callback must be on a thread that has one.
        final Handler handler;
        if (callback == null) {
            handler = null;
        } else {
            handler = new Handler(Looper.myLooper());
        }

        // save runs on the database handler thread rather than the caller's; without a callback,
        // nothing is posted back.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, columns);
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

    public final SoccerGoalContentValues getContentValues() {
        return new SoccerGoalContentValues(this);
    }

    public final SoccerGoalContentValues getContentValues(List<String> columns) {
        return new SoccerGoalContentValues(this,columns);
    }

    public final Uri getContentUri() {
        return SoccerGoalColumns.CONTENT_URI;
    }

    public final SoccerGoalSelection newSelectionInstance() {
        return new SoccerGoalSelection();
    }

    public final SoccerGoalSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Identifies the goal by its remote id column (id), not by the local _id.
     */
    public final SoccerGoalSelection getUniqueSelection(ContentValues values) {
        SoccerGoalSelection selection = new SoccerGoalSelection();
        selection.id(values.getAsLong(SoccerGoalColumns.ID));
        return selection;
    }

    public static List<SoccerGoal> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerGoal> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<SoccerGoal> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every goal row in the given order, where null leaves the order to the provider. Any
     * exception is printed and null is returned instead of a list. A recursionDepth above 0 also
     * loads each goal's match, with a depth one lower.
     */
    public static List<SoccerGoal> getAll(ContentResolver contentResolver,
                                      int recursionDepth, String sortOrder) {
        SoccerGoalCursor cursor = null;
        List<SoccerGoal> all = null;
        try {
            SoccerGoalSelection selection = new SoccerGoalSelection();
            cursor = new SoccerGoalCursor(contentResolver.query(SoccerGoalColumns.CONTENT_URI,
                    SoccerGoalColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            all = cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return all;
    }

    public static SoccerGoal getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    /**
     * Looks up by local row id (_id) and returns null when no row matches.
     */
    public static SoccerGoal getByDbId(ContentResolver contentResolver, long id, int recursionDepth) {
        SoccerGoalSelection selection = new SoccerGoalSelection();
        selection._id(id);
        SoccerGoalCursor cursor = selection.query(contentResolver,
                SoccerGoalColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver,0,recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static SoccerGoal getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Looks up by remote id (id) and returns the first matching row, or null when none matches.
     */
    public static SoccerGoal getById(ContentResolver contentResolver, long searchKey, int recursionDepth) {
        SoccerGoal retVal = null;
        SoccerGoalCursor c = null;

        try {
            SoccerGoalSelection selection = new SoccerGoalSelection();
            selection.id(searchKey);

            c = new SoccerGoalCursor(contentResolver.query(SoccerGoalColumns.CONTENT_URI,
                    SoccerGoalColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));

            if (c.moveToFirst()) {
                retVal = c.get(contentResolver,0,recursionDepth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return retVal;
    }

}
