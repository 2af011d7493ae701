package nl.jalrezo.data.db.model.tennisstandingposition;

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
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.jalrezo.data.db.tennis.TennisStandingPositionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Standing position model. It is stored through one batch of content operations that also covers
 * the joined group and player.
 */
@JsonPathObject
public class TennisStandingPosition extends TennisStandingPositionSkeleton implements DatabaseModel {
    private static final String TAG = "TennisStandingPosition";
    public long groupDbId;
    private List<String> mSaveColumns;
    public TennisStandingGroup group;
    public long playerDbId;

    @Override
    public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        // serialize object
        return GsonHelper.getInstance().toJson(this);
    }

    public static TennisStandingPosition fromJson(String jsonString) {
        // deserialize object
        return GsonHelper.getInstance().fromJson(jsonString, TennisStandingPosition.class);
    }

    /**
     * Add the content operations for this object and its joined objects
     *
     * @param items Map with added items
     * @param operations Operations list
     * @return Index of this object's operation
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        // This overload and the one below start a top-level save with no back reference to a
        // parent operation.
        return addAllContentOperations(items, operations, null, 0, null);
    }

    /**
     * Add the content operations for this object and its joined objects
     *
     * @param items Map with added items
     * @param operations Operations list
     * @param columns Column list for which are saved in the database
     * @return Index of this object's operation
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Add the content operations for this object and its joined objects
     *
     * @param items Map with added items
     * @param operations Operations list
     * @return Index of this object's operation
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> columns) {
        DatabaseModel dbModel = this;
        // The items map records objects that already have an operation. A reference cycle, such as
        // a group pointing back to its positions, stops here and reuses the existing index.
        Integer retVal = items.get(dbModel);
        if (retVal != null) {
            return retVal;
        }

        // When both lists are given, mSaveColumns is appended to a copy of the caller's list, so
        // the caller's list stays as it is.
        if (mSaveColumns != null) {
            if (columns == null) {
                columns = mSaveColumns;
            } else {
                columns = new ArrayList<String>(columns);
                columns.addAll(mSaveColumns);
            }
        }
        // Create operation
        retVal = operations.size();
        TennisStandingPositionContentValues contentValues = getContentValues(columns);

        ContentProviderOperation.Builder builder;
        // An _id of 0 means the row is not stored yet, so it is inserted. Otherwise the existing
        // row is updated by its _id.
        if (_id == 0) {
            builder = ContentProviderOperation.newInsert(TennisStandingPositionColumns.CONTENT_URI).withValues(contentValues.values());
        } else {
            builder = ContentProviderOperation.newUpdate(TennisStandingPositionColumns.CONTENT_URI).withValues(contentValues.values()).withSelection("_id=?", new String[] { String.valueOf(_id) });
        }
        // The key column is filled from the result of the operation at backRefPosition, that is,
        // from the parent's new row id.
        if (backRefKey != null) {
            builder.withValueBackReference(backRefKey, backRefPosition);
        }
        operations.add(builder.build());

        // Insert into map
        items.put(dbModel, retVal);

        int mergeCol;
        if (group != null) {
            mergeCol = group.addAllContentOperations(items, operations);
            // A new group's row id is only known once the batch runs. A follow-up update copies it
            // into group__id. For example, this row is operation 0 and the group insert is
            // operation 1. Operation 2 then sets group__id from result 1 on the row whose _id
            // comes from result 0.
            if (group._id == 0) {
                builder = ContentProviderOperation.newUpdate(TennisStandingPositionColumns.CONTENT_URI);
                if (_id == 0) {
                    // The empty argument is a placeholder. The selection back reference fills it
                    // with this row's inserted id.
                    builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, retVal);
                } else {
                    builder.withSelection("_id=?", new String[] { String.valueOf(_id) });
                }

                builder.withValueBackReference("group__id", mergeCol);
                operations.add(builder.build());
            }
        }
        // The player is handled the same way as the group, with its new id written to player__id.
        if (player != null) {
            mergeCol = player.addAllContentOperations(items, operations);
            if (player._id == 0) {
                builder = ContentProviderOperation.newUpdate(TennisStandingPositionColumns.CONTENT_URI);
                if (_id == 0) {
                    builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, retVal);
                } else {
                    builder.withSelection("_id=?", new String[] { String.valueOf(_id) });
                }

                builder.withValueBackReference("player__id", mergeCol);
                operations.add(builder.build());
            }
        }
        return retVal;
    }

    /**
     * Retrieve the joined group object
     *
     * @param contentResolver ContentResolver object
     * @return Joined TennisStandingGroup
     * @see nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition#group
     */
    public TennisStandingGroup getGroup(@Nullable ContentResolver contentResolver) {
        // This loads lazily. A lookup happens only when nothing is loaded yet, an id is known and
        // a resolver is given. Otherwise the current value, possibly null, is returned.
        if (group == null && groupDbId != 0 && contentResolver != null) {
            group = TennisStandingGroup.getByDbId(contentResolver, groupDbId);
        }
        return group;
    }

    /**
     * Retrieve the joined player object
     *
     * @param contentResolver ContentResolver object
     * @return Joined TennisPlayer
     * @see nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition#player
     */
    public TennisPlayer getPlayer(@Nullable ContentResolver contentResolver) {
        if (player == null && playerDbId != 0 && contentResolver != null) {
            player = TennisPlayer.getByDbId(contentResolver, playerDbId);
        }
        return player;
    }

    /**
     * Store this object including all children
     *
     * @param contentResolver ContentResolver object
     * @return the result of storing this object
     */
    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Store this object including all children
     *
     * @param contentResolver Content Resolver used to execute the content operations
     * @param columns List of columns which are saved in the database
     * @return the result of storing this object
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        // onBeforeSave runs before any operation is built, so its changes are saved too.
        this.onBeforeSave(contentResolver);

        // Find all objects which belong to this object
        HashMap<DatabaseModel, Integer> items = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        addAllContentOperations(items, operations, null, 0, columns);

        ContentProviderResult retVal = null;
        try {
            // Apply operations
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // For inserts, the result URI carries the new row id and it is written back to the
            // object. Update results have no URI, so those ids stay the same.
            for (DatabaseModel item : items.keySet()) {
                // Find each item in the operations and set the new id
                int index = items.get(item);
                if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }

            // The first operation stores this object, return its result
            retVal = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "Saving the content operations failed", e);
        }
        return retVal;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {

        // The handler is bound to the calling thread's looper, so the callback runs back on the
        // caller's thread. When a callback is given, that thread must have a Looper.
        final Handler handler = (callback == null ? null : new Handler(Looper.myLooper()));
        // The save itself runs on the database handler's thread, not on the caller's thread.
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


    /**
     * Get the {@code tennis_standing_position} ContentValues.
     */
    @Override
    public final TennisStandingPositionContentValues getContentValues() {
        return new TennisStandingPositionContentValues(this);
    }

    /**
     * Get the {@code tennis_standing_position} ContentValues.
     */
    public final TennisStandingPositionContentValues getContentValues(List<String> columns) {
        return new TennisStandingPositionContentValues(this, columns);
    }

    /**
     * Get the {@code tennis_standing_position} ContentUri.
     */
    @Override
    public final Uri getContentUri() {
        return TennisStandingPositionColumns.CONTENT_URI;
    }

    /**
     * Get a {@code tennis_standing_position} selection.
     */
    @Override
    public final TennisStandingPositionSelection newSelectionInstance() {
        return new TennisStandingPositionSelection();
    }

    /**
     * Get the selection which uniquely identifies this {@code tennis_standing_position}
     */
    @Override
    public final TennisStandingPositionSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Get the selection which uniquely identifies the given {@code tennis_standing_position}
     * @param values ContentValues to be inserted into the Database
     */
    public final TennisStandingPositionSelection getUniqueSelection(ContentValues values) {
        // A row is identified by its id column, taken from the full content values.
        TennisStandingPositionSelection where = new TennisStandingPositionSelection();
        where.id(values.getAsLong("id"));
        return where;
    }

    /**
     * Get all {@code tennis_standing_position} items with a recursion depth of 1.
     *
     * @param contentResolver ContentResolver, used to resolve the joined objects
     * @return All {@code tennis_standing_position} items
     */
    public static List<TennisStandingPosition> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    /**
     * Get all {@code tennis_standing_position} items.
     *
     * @param contentResolver ContentResolver, used to resolve the joined objects
     * @param recursionDepth The recursion depth to use when creating each {@code tennis_standing_position} object.
     * @return All {@code tennis_standing_position} items
     */
    public static List<TennisStandingPosition> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    /**
     * Get all {@code tennis_standing_position} items with a recursion depth of 1.
     *
     * @param contentResolver ContentResolver, used to resolve the joined objects
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
     * @return All {@code tennis_standing_position} items
     */
    public static List<TennisStandingPosition> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Get all {@code tennis_standing_position} items.
     * @param contentResolver ContentResolver, used to resolve the joined objects
     * @param recursionDepth The recursion depth to use when creating each {@code tennis_standing_position} object.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
     * @return All {@code tennis_standing_position} items, or null when the query failed
     */
    public static List<TennisStandingPosition> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        TennisStandingPositionCursor c = null;
        try {
            TennisStandingPositionSelection selection = new TennisStandingPositionSelection();
            // The selection is empty, so every row is returned in the given sort order.
            c = new TennisStandingPositionCursor(contentResolver.query(TennisStandingPositionColumns.CONTENT_URI,TennisStandingPositionColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            // Any exception gives null instead of a list. The finally block always closes the
            // cursor.
            return c.getAll(contentResolver, false, recursionDepth);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(c != null) {
                c.close();
            }
        }
    }

    /**
     * Gets a {@code tennis_standing_position} item based on the given database id
     * @param contentResolver ContentResolver, used to resolve the joined objects
     * @return {@code tennis_standing_position} item with a recursion depth of 1
     */
    public static TennisStandingPosition getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Gets a {@code tennis_standing_position} item based on the given database id
     * @param contentResolver ContentResolver, used to resolve the joined objects
     * @param recursionDepth The recursion depth to use when creating the {@code tennis_standing_position} object.
     * @return {@code tennis_standing_position} item
     */
    public static TennisStandingPosition getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
        TennisStandingPositionSelection where = new TennisStandingPositionSelection();
        where._id(dbId);

        TennisStandingPositionCursor c = where.query(contentResolver, TennisStandingPositionColumns.FULL_PROJECTION);
        try {
            // An empty result makes reading row 0 throw, and that is turned into null.
            return c.get(contentResolver, 0, recursionDepth);
        } catch(CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            c.close();
        }
    }


    /**
     * Gets a {@code tennis_standing_position} item based on its {@code id} field, with a recursion depth of 1
     */
    public static TennisStandingPosition getById(ContentResolver contentResolver, long id) {
        return getById(contentResolver, id, 1);
    }

    /**
     * Gets a {@code tennis_standing_position} item based on its {@code id} field
     */
    public static TennisStandingPosition getById(ContentResolver contentResolver, long id, int recursionDepth) {
        TennisStandingPosition retVal = null;

        TennisStandingPositionCursor c = null;
        try {
            TennisStandingPositionSelection where = new TennisStandingPositionSelection();
            where.id(id);
            c = new TennisStandingPositionCursor(contentResolver.query(TennisStandingPositionColumns.CONTENT_URI,TennisStandingPositionColumns.FULL_PROJECTION, where.sel(), where.args(), null));
            // moveToFirst guards against an empty result. With no matching row, null is returned.
            if(c.moveToFirst()) {
                retVal = c.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return retVal;
    }

}
