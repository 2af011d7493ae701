package nl.jalrezo.data.db.model.soccerstadium;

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
import nl.jalrezo.data.db.soccer.SoccerStadiumSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * The data object of the 'soccer_stadium' (SoccerStadium) table.
 */
@JsonPathObject
public class SoccerStadium extends SoccerStadiumSkeleton implements DatabaseModel {

    private static final String TAG = "SoccerStadium";

    /**
     * Columns that every save of this object includes. Null means no columns are forced.
     */
    private List<String> mSaveColumns;

    /**
     * @see DatabaseModel#setSaveColumns(List)
     */
    @Override
    public void setSaveColumns(List<String> saveColumns) {
        this.mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static SoccerStadium fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerStadium.class);
    }

    /**
     * Add this object and all recursive references to the given list and hashmap.
     * @param operationMap      HashMap containing objects for which operations have already been
     *                          created. Objects are mapped to the index of the operation that
     *                          saves it (for back-references).
     * @param operations        List to which new operations will be added.
     * @return The index of the main operation for this entry in the 'operations' list.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationMap, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(operationMap, operations, null, 0, null);
    }

    /**
     * Add this object and all recursive references to the given list and hashmap.
     * @param operationMap      HashMap containing objects for which operations have already been
     *                          created. Objects are mapped to the index of the operation that
     *                          saves it (for back-references).
     * @param operations        List to which new operations will be added.
     * @param columns           The columns to save (will be added to the columns the object was
     *                          created.
     * @return The index of the main operation for this entry in the 'operations' list.
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationMap, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(operationMap, operations, null, 0, columns);
    }

    /**
     * Add this object and all recursive references to the given list and hashmap.
     *
     * @param operationMap       HashMap containing objects for which operations have already been
     *                           created. Objects are mapped to the index of the operation that
     *                           saves it (for back-references).
     * @param operations         List to which new operations will be added.
     * @param backRefKey         The key used with back-references.
     * @param backRefPosition    The position used with back-references.
     * @param columns            The columns to save (will be added to the columns the object was
     *                           created.
     * @return The index of the main operation for this entry in the 'operations' list.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationMap,
                                        ArrayList<ContentProviderOperation> operations,
                                        String backRefKey, int backRefPosition, List<String> columns) {
        // Each object gets at most one operation per batch. When the object is reached again
        // through another reference, its earlier index is returned and nothing is added.
        Integer operationIndex = operationMap.get(this);

        if (operationIndex == null) {
            // Add columns if it needs to be force-saved
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // This appends to a copy of the caller's list, so the list passed in is left as
                    // it is. When no list was passed, mSaveColumns itself is used and is not
                    // copied.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so it equals the position the new operation receives. With
            // three operations already queued, the index is 3.
            operationIndex = operations.size();

            SoccerStadiumContentValues values = getContentValues(columns);
            ContentProviderOperation.Builder op;

            // An _id of 0 means the row was never stored, so it is inserted. Any other value
            // updates the row with that _id.
            if (this._id == 0) {
                op = ContentProviderOperation.newInsert(SoccerStadiumColumns.CONTENT_URI).withValues(values.values());
            } else {
                op = ContentProviderOperation.newUpdate(SoccerStadiumColumns.CONTENT_URI).withValues(values.values()).withSelection("_id=?", new String[]{String.valueOf(_id)});
            }

            // Fills the backRefKey column with the id produced by the operation at backRefPosition
            // in this same batch.
            if (backRefKey != null) {
                op.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(op.build());

            operationMap.put(this, operationIndex);

        }
        return operationIndex;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Applies all operations for this object in one batch. Returns null when the batch throws
     * RemoteException or OperationApplicationException.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult result = null;

        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> operationMap = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        this.addAllContentOperations(operationMap, operations, null, 0, columns);

        try {
            // This authority has to match the one inside SoccerStadiumColumns.CONTENT_URI, or the
            // batch goes to a different provider.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);

            // Update ids for all saved objects
            for (DatabaseModel databaseModel: operationMap.keySet()) {
                int pos = operationMap.get(databaseModel);
                // Only insert results carry a uri with the new row id. Update results carry a
                // count instead, so only newly inserted objects get their id set.
                if (results[pos] != null && results[pos].uri != null) {
                    databaseModel.setDbId(ContentUris.parseId(results[pos].uri));
                }
            }

            // Index 0 is this object's own operation, because the operation list started empty.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) { }

        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, final @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, final @Nullable AbstractSkeleton.SaveCallback callback) {
        // The callback is posted back to the thread that called this method. When a callback is
        // given, that thread needs a Looper.
        final Handler handler = (callback == null ? null : new Handler(Looper.myLooper()));
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the database handler's thread, not on the caller's thread.
                final ContentProviderResult result = save(contentResolver, columns);

                if (handler != null && callback != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(result);
                        }
                    });
            }
        });
    }

    /**
     * Get a ContentValues object representing this object.
     * @return      A ContentValues object with the values of this object.
     */
    @Override
    public final SoccerStadiumContentValues getContentValues() {
        return new SoccerStadiumContentValues(this);
    }

    /**
     * Get a ContentValues object representing this object.
     * @param columns  List of column names to be stored in the returned ContentValues object.
     * @return      A ContentValues object with the values of this object.
     */
    public final SoccerStadiumContentValues getContentValues(List<String> columns) {
        return new SoccerStadiumContentValues(this, columns);
    }

    /**
     * Get the URI for this table object.
     * @return    The (content) URI for this table object.
     */
    @Override
    public final Uri getContentUri() {
        return SoccerStadiumColumns.CONTENT_URI;
    }

    /**
     * Get a new instance of the Selection class for this object.
     * @return      A new selection instance.
     */
    @Override
    public final SoccerStadiumSelection newSelectionInstance() {
        return new SoccerStadiumSelection();
    }

    /**
     * Get the Selection that would uniquely describe this object in the database.
     * @return      SoccerStadiumSelection that uniquely identifies this object.
     */
    @Override
    public final SoccerStadiumSelection getUniqueSelection() {
        ContentValues values = getContentValues().values();
        return getUniqueSelection(values);
    }

    /**
     * Get the Selection that would uniquely describe an object in the database with the given ContentValues.
     * @param values  ContentValues object to be uniquely identified.
     * @return        SoccerStadiumSelection that uniquely identifies the given values.
     */
    public final SoccerStadiumSelection getUniqueSelection(ContentValues values) {
        // Rows are identified by the 'id' column here, not by the local _id.
        SoccerStadiumSelection where = new SoccerStadiumSelection();

        where.id(values.getAsLong(SoccerStadiumColumns.ID));

        return where;
    }

    /**
     * Retrieve a list of all objects in the database.
     * @param contentResolver    contentResolver to be used.
     * @return                   List of SoccerStadium objects, with a default recursion depth of 1.
     */
    public static List<SoccerStadium> getAll(ContentResolver contentResolver) {
        return SoccerStadium.getAll(contentResolver, 1);
    }

    /**
     * Retrieve a list of all objects in the database.
     * @param contentResolver    contentResolver to be used.
     * @param recursionDepth     The recursion depth for this object.
     * @return                   List of SoccerStadium objects.
     */
    public static List<SoccerStadium> getAll(ContentResolver contentResolver, int recursionDepth) {
        return SoccerStadium.getAll(contentResolver, recursionDepth, null);
    }

    /**
     * Retrieve a list of all objects in the database.
     * @param contentResolver    contentResolver to be used.
     * @param order              The database column to order by (optionally including 'ASC' or 'DESC').
     * @return                   List of SoccerStadium objects, with a default recursion depth of 1.
     */
    public static List<SoccerStadium> getAll(ContentResolver contentResolver, String order) {
        return SoccerStadium.getAll(contentResolver, 1, order);
    }

    /**
     * Retrieve a list of all objects in the database.
     * @param contentResolver    contentResolver to be used.
     * @param recursionDepth     The recursion depth for this object.
     * @param order              The database column to order by (optionally including 'ASC' or 'DESC').
     * @return                   List of SoccerStadium objects.
     */
    public static List<SoccerStadium> getAll(ContentResolver contentResolver, int recursionDepth, String order) {
        SoccerStadiumCursor cur = null;
        List<SoccerStadium> list = null;
        try {
            SoccerStadiumSelection where = new SoccerStadiumSelection();
            // On any exception the stack trace is printed and null is returned rather than an
            // empty list. The cursor is closed in every case.
            cur = new SoccerStadiumCursor(contentResolver.query(SoccerStadiumColumns.CONTENT_URI, SoccerStadiumColumns.FULL_PROJECTION, where.sel(), where.args(), order));
            list = cur.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return list;
    }

    /**
     * Retrieve a specific row in the database using the database _id.
     * @param contentResolver    contentResolver to be used.
     * @param _id                column '_id' must be equal to the value of this parameter.
     * @return                   SoccerStadium object matching the given condition, with a default recursion depth of 1.
     */
    public static SoccerStadium getByDbId(ContentResolver contentResolver, long _id) {
        return SoccerStadium.getByDbId(contentResolver, _id, 1);
    }

    /**
     * Retrieve a specific row in the database using the database _id.
     * @param contentResolver    contentResolver to be used.
     * @param _id                The value of column '_id'.
     * @param recursionDepth     The recursion depth for this object.
     * @return                   SoccerStadium object matching the given condition.
     */
    public static SoccerStadium getByDbId(ContentResolver contentResolver, long _id, int recursionDepth) {
        SoccerStadiumSelection where = new SoccerStadiumSelection();
        where._id(_id);

        SoccerStadiumCursor cur = where.query(contentResolver, SoccerStadiumColumns.FULL_PROJECTION);

        try {
            // A CursorIndexOutOfBoundsException while reading position 0 is turned into a null
            // return. The cursor is closed either way.
            return cur.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cur.close();
        }
    }

    /**
     * Retrieve a specific row in the database using the row id.
     * @param contentResolver    contentResolver to be used.
     * @param id                 column 'id' must be equal to the value of this parameter.
     * @return                   SoccerStadium object matching the given condition, with a default recursion depth of 1.
     */
    public static SoccerStadium getById(ContentResolver contentResolver, long id) {
        return SoccerStadium.getById(contentResolver, id, 1);
    }

    /**
     * Retrieve a specific row in the database using the row id.
     * @param contentResolver    contentResolver to be used.
     * @param id                 The value of column 'id'.
     * @param recursionDepth     The recursion depth for this object.
     * @return                   SoccerStadium object matching the given condition.
     */
    public static SoccerStadium getById(ContentResolver contentResolver, long id, int recursionDepth) {
        SoccerStadium ret = null;
        SoccerStadiumCursor cur = null;
        try {
            SoccerStadiumSelection where = new SoccerStadiumSelection();
            where.id(id);
            cur = new SoccerStadiumCursor(contentResolver.query(SoccerStadiumColumns.CONTENT_URI, SoccerStadiumColumns.FULL_PROJECTION, where.sel(), where.args(), null));
            // Checks for a first row explicitly, so no match returns null.
            if (cur.moveToFirst()) {
                ret = cur.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return ret;
    }


}
