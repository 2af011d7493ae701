/*
 * Stores a sport row through a content provider and reads it back. addAllContentOperations appends
 * one insert or update operation to a shared list and records its index in a map keyed by model,
 * so one batch can hold many models. save builds that batch, applies it in a single applyBatch
 * call and writes ids parsed from returned URIs back into each model. saveInBackground runs save
 * on the database handler's thread and posts the callback to the caller's looper. The static
 * getters query with a SportSelection, turn rows into Sport objects through SportCursor and close
 * the cursor in a finally block.
 */
package nl.jalrezo.data.db.model.sport;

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
import android.util.Log;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.content.SportSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class Sport extends SportSkeleton implements DatabaseModel {

    /**
     * tags
     */
    private static final String TAG = "Sport";

    /**
     * Column restriction set on this instance; null means the model adds no restriction, and a
     * non-null list is merged with any list passed to addAllContentOperations.
     */
    private List<String> mSaveColumns;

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

    public static Sport fromJson(String data) {
        return GsonHelper.getInstance().fromJson(data, Sport.class);
    }

    /**
     * Adds no back-reference and no caller column restriction, so only mSaveColumns, if set,
     * limits the values.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> results, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(results, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> results, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        return addAllContentOperations(results, operations, null, 0, saveColumns);
    }

    /**
     * The results map and operations list must be shared by every model in one batch, because the
     * stored index is a position in operations and is used later to find that model's result;
     * returns that index.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> results, ArrayList<ContentProviderOperation> operations, String backRefColumn, int backRefIndex, List<String> saveColumns) {

        // A model already in the map returns its earlier index, so it gets exactly one operation
        // per batch even if it is reached twice.
        Integer insertedAt = results.get(this);
        if (insertedAt == null) {
            ContentProviderOperation.Builder builder;

            //if the user provided a column restriction, use it to restrict this operation
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // The caller's list is copied before the model's columns are added, so the
                    // argument is not changed; for example a caller list [name] and model list
                    // [icon] give [name, icon] for this operation only.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // The index is read before the add below, so it equals the position of the operation
            // appended here; with an empty list it is 0.
            insertedAt = operations.size();
            SportContentValues values = getContentValues(saveColumns);
            // An _id of 0 means the row is not stored yet, so it is inserted; any other _id
            // updates the row whose _id column matches.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(getContentUri()).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(getContentUri()).withValues(values.values()).withSelection(SportColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }
            // Fills backRefColumn from the result of the operation at backRefIndex in the same
            // batch, which lets a child row point at a parent inserted earlier in that batch.
            if (backRefColumn != null) {
                builder.withValueBackReference(backRefColumn, backRefIndex);
            }
            operations.add(builder.build());
            results.put(this, insertedAt);
        }
        return insertedAt;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Runs onBeforeSave, then applies the whole batch in one call. results[0] is this model's own
     * result because it is added first.
     */
    public ContentProviderResult save(ContentResolver cr, List<String> saveColumns) {
        ContentProviderResult result = null;
        onBeforeSave(cr);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        addAllContentOperations(items, ops, null, 0, saveColumns);
        try {
            // The returned results array is parallel to ops, so each index stored in items selects
            // that model's result.
            ContentProviderResult[] results = cr.applyBatch("nl.jalrezo.data.db.database", ops);

            for (DatabaseModel m : items.keySet()) {
                int pos = items.get(m);
                // Insert results carry the new row URI while update results carry only a count, so
                // only inserted models get an id; for example a URI ending in /sport/7 gives 7.
                if (results[pos] != null && results[pos].uri != null) {
                    m.setDbId(ContentUris.parseId(results[pos].uri));
                }
            }
            // This model is always the first operation added to the empty list, so results[0] is
            // its own result.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            // On failure the error is logged, null is returned and no model ids are changed.
            Log.e(TAG, "Saving sport failed", e);
        }
        return result;
    }


    public void saveInBackground(final ContentResolver cr, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(cr, null, callback);
    }

    public void saveInBackground(final ContentResolver cr, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so when a callback is given this
        // must be called from a thread that has a looper.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the database handler's thread; result is null when save failed, and that
                // null is passed to the callback.
                final ContentProviderResult result = save(cr, saveColumns);
                if (null != handler && null != callback) {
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
    public final SportContentValues getContentValues() {
        return new SportContentValues(this);
    }

    public final SportContentValues getContentValues(List<String> saveColumns) {
        return new SportContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return SportColumns.CONTENT_URI;
    }

    @Override
    public final SportSelection newSelectionInstance() {
        return new SportSelection();
    }

    @Override
    public final SportSelection getUniqueSelection() {
        // Builds the match from the full content values, which always contain the id column, so
        // the unique key is id and not _id.
        return getUniqueSelection(getContentValues().values());
    }

    public final SportSelection getUniqueSelection(ContentValues values) {
        SportSelection selection = new SportSelection();
        // Matches on the id column rather than the row _id.
        selection.id(values.getAsLong(SportColumns.ID));
        return selection;
    }

    /**
     * Deserialize all entries stored in the connected database.
     *
     * @param contentResolver the ContentResolver object that connects this app to the database.
     * @return List with all sports stored in database.
     */
    public static List<Sport> getAll(ContentResolver contentResolver) {
        // Uses deserialization level 1 and the provider's default order.
        return getAll(contentResolver, 1);
    }

    public static List<Sport> getAll(ContentResolver contentResolver, int level) {
        return getAll(contentResolver, level, null);
    }


    public static List<Sport> getAll(ContentResolver contentResolver, String order) {
        return getAll(contentResolver, 1, order);
    }

    /**
     * Deserialize all entries stored in the connected database. Additionally, a custom sort order is used to order the sports.
     *
     * @param contentResolver connected to the database.
     * @param order           custom ORDER BY clause.
     * @return List with all (sorted) sports stored in database, or null on failure.
     */
    public static List<Sport> getAll(ContentResolver contentResolver, int level, String order) {
        List<Sport> sports = null;
        SportCursor cursor = null;
        try {
            SportSelection where = new SportSelection();
            // The selection has no conditions added, so every row is requested; a null order
            // leaves sorting to the provider.
            cursor = new SportCursor(contentResolver.query(SportColumns.CONTENT_URI, SportColumns.FULL_PROJECTION, where.sel(), where.args(), order));
            sports = cursor.getAll(contentResolver, false, level);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return sports;
    }

    public static Sport getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    public static Sport getByDbId(ContentResolver contentResolver, long id, int level) {
        SportSelection where = new SportSelection();
        where._id(id);
        // Matches on the row _id, unlike getById which matches the id column.
        SportCursor cursor = where.query(contentResolver, SportColumns.FULL_PROJECTION);

        // retrieve sport from database
        Sport sport = null;
        try {
            // SportCursor.get returns null when position 0 cannot be reached, and an index
            // exception is also swallowed, so a missing row yields null.
            sport = cursor.get(contentResolver, 0, level);
        } catch (CursorIndexOutOfBoundsException e) {
        } finally {
            cursor.close();
        }
        return sport;
    }

    public static Sport getById(ContentResolver contentResolver, long id) {
        return getById(contentResolver, id, 1);
    }

    /**
     * Deserialize a specific sport form the database.
     *
     * @param contentResolver the ContentResolver object that connects this app to the database.
     * @param id              sportId of the requested sport.
     * @return Sport object associated with the given sportId.
     */
    public static Sport getById(ContentResolver contentResolver, long id, int level) {
        Sport sport = null;
        SportCursor cursor = null;
        try {
            SportSelection where = new SportSelection();
            where.id(id);
            cursor = new SportCursor(contentResolver.query(SportColumns.CONTENT_URI, SportColumns.FULL_PROJECTION, where.sel(), where.args(), null));
            // An empty result leaves moveToFirst false and returns null; unlike getAll, exceptions
            // here are not caught and reach the caller, but the cursor is still closed.
            if (cursor.moveToFirst())
                sport = cursor.get(contentResolver, 0, level);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sport;
    }
}
