package nl.jalrezo.data.db.model.soccerteam;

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
import nl.jalrezo.data.db.soccer.SoccerTeamSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for a soccer team. Saves go through one content provider batch; reads go through
 * SoccerTeamCursor.
 */
@JsonPathObject
public class SoccerTeam extends SoccerTeamSkeleton implements DatabaseModel {

    private static final String TAG = SoccerTeam.class.getSimpleName();

    /**
     * Columns this object limits its saves to. Null leaves the choice to the caller, and when both
     * are null every column is written.
     */
    private List<String> mSaveColumns;

    public SoccerTeam() {
        super();
    }

    @Override
    public void setSaveColumns(final List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /**
     * Serialize this SoccerTeam to json string
     *
     * @return JSON string
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Deserialize this json string to a SoccerTeam class
     *
     * @param json
     * @return SoccerTeam class
     */
    public static SoccerTeam fromJson(final String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerTeam.class);
    }

    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items,
                                       final ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items,
                                       final ArrayList<ContentProviderOperation> operations,
                                       final List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Queues this object's insert or update and returns its index in operations. An object already
     * in items is not queued again and its earlier index is returned, so a model reached twice in
     * one batch gives one operation. Back-references and the result mapping in save depend on this
     * index.
     */
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items,
                                       final ArrayList<ContentProviderOperation> operations,
                                       final String backRefKey, final int backRefPosition,
                                       final List<String> columns) {
        Integer opPos = items.get(this);
        if (opPos == null) {
            List<String> rawSaveColumns = columns;
            // The caller's columns plus mSaveColumns, or only mSaveColumns when the caller passes
            // null. Adding goes into a copy, so the caller's list is left as it is.
            if (this.mSaveColumns != null) {
                if (columns == null) {
                    rawSaveColumns = mSaveColumns;
                } else {
                    rawSaveColumns = new ArrayList<>(rawSaveColumns);
                    rawSaveColumns.addAll(mSaveColumns);
                }
            }
            // Read before the add, so it equals this operation's index and the index of its result
            // from applyBatch.
            opPos = operations.size();
            SoccerTeamContentValues contentValues = this.getContentValues(rawSaveColumns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 means the row does not exist yet, so it is inserted. Any other _id
            // updates the row with that _id.
            if (this._id == 0) {
                builder = ContentProviderOperation.newInsert(SoccerTeamColumns.CONTENT_URI).
                        withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(SoccerTeamColumns.CONTENT_URI).
                        withValues(contentValues.values()).
                        withSelection(SoccerTeamColumns._ID + "=?", new String[]{String.valueOf(this._id)});
            }

            // Fills column backRefKey with the id produced by the operation at backRefPosition,
            // such as a row inserted earlier in the same batch.
            if (backRefKey != null) {
                builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());
            items.put(this, opPos);
        }
        return opPos;
    }

    public ContentProviderResult save(final ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Builds a batch for this object and applies it in one call. The operation list starts empty,
     * so this object's result is always at index 0. Returns null when the batch fails.
     */
    public ContentProviderResult save(final ContentResolver contentResolver, final List<String> columns) {
        ContentProviderResult result = null;
        // Runs before the operations are built, so changes made here are saved.
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> objectOpsMap = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(objectOpsMap, operations, columns);
        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Insert results carry a row uri, and its last segment is written back as the object's
            // database id. Update results have no uri and leave the object unchanged.
            for (DatabaseModel object : objectOpsMap.keySet()) {
                int position = objectOpsMap.get(object);
                if (results[position] != null && results[position].uri != null) {
                    object.setDbId(ContentUris.parseId(results[position].uri));
                }
            }
            //return the result of adding this(itself)
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
        }

        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver,
                                 final @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Runs save on the database handler thread. A callback is posted to the looper of the calling
     * thread. It receives null when the save failed.
     */
    public void saveInBackground(final ContentResolver contentResolver,
                                 final List<String> columns,
                                 final @Nullable AbstractSkeleton.SaveCallback callback) {
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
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
     * Return the content values for this item.
     */
    @Override
    public final SoccerTeamContentValues getContentValues() {
        return new SoccerTeamContentValues(this);
    }

    /**
     * Return the content values for this item.
     */
    public final SoccerTeamContentValues getContentValues(List<String> columns) {
        return new SoccerTeamContentValues(this, columns);
    }

    /**
     * Return the content uri for this item. This can be used to insert an item in the database.
     */
    @Override
    public final Uri getContentUri() {
        return SoccerTeamColumns.CONTENT_URI;
    }

    /**
     * Return a new selection for this item. This can be used to update or delete item in the database.
     */
    @Override
    public final SoccerTeamSelection newSelectionInstance() {
        return new SoccerTeamSelection();
    }

    /**
     * Return a selection on the unique ID of this item.
     */
    @Override
    public final SoccerTeamSelection getUniqueSelection() {
        ContentValues cv = getContentValues().values();
        return getUniqueSelection(cv);
    }

    /**
     * Return a selection on the unique ID contained in this set of ContentValues.
     */
    public final SoccerTeamSelection getUniqueSelection(ContentValues cv) {
        // Matches on the id column, not on the local _id.
        SoccerTeamSelection sel = new SoccerTeamSelection();
        sel.id(cv.getAsLong(SoccerTeamColumns.ID));
        return sel;
    }

    /** @see #getAll(ContentResolver, int) */
    public static List<SoccerTeam> getAll(final ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    /**
     * Get all objects for this Database Model
     *
     * @return The objects.
     */
    public static List<SoccerTeam> getAll(final ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    /** @see #getAll(ContentResolver, int, String) */
    public static List<SoccerTeam> getAll(final ContentResolver contentResolver, String orderBy) {
        return getAll(contentResolver, 1, orderBy);
    }

    /**
     * Get all objects for this Database Model
     *
     * @return The objects, or null on failure.
     */
    public static List<SoccerTeam> getAll(final ContentResolver contentResolver, int recursionDepth, String orderBy) {
        // Returns null, not an empty list, when the query or the reading fails. The cursor is
        // closed either way.
        SoccerTeamCursor c = null;
        ArrayList<SoccerTeam> retVal = null;
        try {
            SoccerTeamSelection where = new SoccerTeamSelection();

            c = new SoccerTeamCursor(contentResolver.query(SoccerTeamColumns.CONTENT_URI,
                    SoccerTeamColumns.FULL_PROJECTION,
                    where.sel(), where.args(),
                    orderBy));

            retVal = c.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

    /** @see #getByDbId(ContentResolver, long, int) */
    public static SoccerTeam getByDbId(final ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Get the object that matches the unique identifier, if available.
     * If the object with the specified id doesn't exist, null will be returned.
     *
     * @param contentResolver The contentResolver from the current context.
     * @param dbId            The Database ID
     * @return The found object or null.
     */
    public static SoccerTeam getByDbId(final ContentResolver contentResolver, long dbId, int recursionDepth) {
        // Looks up by local _id. A missing row gives null, and the cursor is always closed.
        SoccerTeamSelection where = new SoccerTeamSelection();

        where._id(dbId);
        SoccerTeamCursor sc = where.query(contentResolver, SoccerTeamColumns.FULL_PROJECTION);
        SoccerTeam retVal;
        try {
            retVal = sc.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            retVal = null;
        } finally {
            sc.close();
        }
        return retVal;
    }

    /** @see #getById(ContentResolver, long, int) */
    public static SoccerTeam getById(final ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Get the object that matches the unique identifier, if available.
     * If the object with the specified id doesn't exist, null will be returned.
     *
     * @param contentResolver The contentResolver from the current context.
     * @param searchKey       The ID of the object that we are looking for.
     * @param recursionDepth  The depth until which subclasses will be initialized.
     * @return The found object or null.
     */
    public static SoccerTeam getById(final ContentResolver contentResolver, long searchKey, int recursionDepth) {
        SoccerTeam retVal = null;
        SoccerTeamCursor c = null;
        try {
            // Matches the id column, not _id. Unlike getAll, query exceptions are not caught here.
            // An empty result gives null.
            SoccerTeamSelection where = new SoccerTeamSelection();

            where.id(searchKey);
            c = new SoccerTeamCursor(contentResolver.query(
                    SoccerTeamColumns.CONTENT_URI,
                    SoccerTeamColumns.FULL_PROJECTION,
                    where.sel(),
                    where.args(),
                    null));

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
