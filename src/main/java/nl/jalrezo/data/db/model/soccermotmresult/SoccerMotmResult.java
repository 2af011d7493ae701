/*
 * Turns one soccer_motm_result row object into content provider operations, saves it through a
 * batch, and reads rows back through typed selection and cursor classes. A save starts at
 * addAllContentOperations, which merges the object's own save columns with the caller's, builds
 * the values through SoccerMotmResultContentValues, and adds one insert or update to a shared
 * operation list. save then applies that list as one batch and writes new database ids back to the
 * inserted objects. saveInBackground runs the same save through the handler from FoxDbProvider and
 * hands the result back on the calling thread's looper.
 */
package nl.jalrezo.data.db.model.soccermotmresult;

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
import nl.jalrezo.data.db.personalisation.SoccerMotmResultSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerMotmResult extends SoccerMotmResultSkeleton implements DatabaseModel {

    private static final String TAG = "SoccerMotmResult";

    /**
     * Columns set on this object itself; the list is stored as passed, not copied, and null means
     * the object adds no columns of its own.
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
     * Both JSON directions go through the shared GsonHelper instance, so they follow whatever Gson
     * setup that helper holds.
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static SoccerMotmResult fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerMotmResult.class);
    }

    /**
     * Without a back reference key, the backRefValue of 0 is never used.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> inserts, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(inserts, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> inserts, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        return addAllContentOperations(inserts, operations, null, 0, saveColumns);
    }

    /**
     * Returns the index of this object's operation in the list. The inserts map is shared across
     * one batch, so an object already in it is not added twice; its earlier index is returned
     * instead.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> inserts, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefValue, List<String> saveColumns) {
        Integer position = inserts.get(this);
        if (position == null) {
            // Columns set on the object are merged with the caller's list. When the caller passes a
            // list, a copy of it is extended, so the caller's list is left as it is.
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // The index the new operation will have once it is appended below.
            position = operations.size();
            // A null column list here means every column is written.
            SoccerMotmResultContentValues values = getContentValues(saveColumns);

            ContentProviderOperation.Builder builder;
            // An id of 0 marks an object not yet stored, so it becomes an insert; any other id
            // becomes an update of exactly the row whose _id matches.
            if (_id == 0)
                builder = ContentProviderOperation.newInsert(SoccerMotmResultColumns.CONTENT_URI).withValues(values.values());
            else
                builder = ContentProviderOperation.newUpdate(SoccerMotmResultColumns.CONTENT_URI).withValues(values.values())
                        .withSelection(SoccerMotmResultColumns._ID + "=?", new String[]{String.valueOf(_id)});

            // The column named by backRefKey is filled at apply time from the result of the
            // operation at index backRefValue, for example the id of a parent row inserted earlier
            // in the same batch.
            if (backRefKey != null)
                builder = builder.withValueBackReference(backRefKey, backRefValue);

            operations.add(builder.build());
            // Registering the index lets save map each batch result back to the object that
            // produced it.
            inserts.put(this, position);
        }
        return position;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        // Runs before any values are read, so fields it changes end up in the saved row.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> inserts = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // The operation list starts empty, so this object's own operation lands at index 0.
        addAllContentOperations(inserts, operations, null, 0, saveColumns);

        try {
            // The batch authority is the same one used in SoccerMotmResultColumns.CONTENT_URI.
            ContentProviderResult[] result = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel databaseModel : inserts.keySet()) {
                int position = inserts.get(databaseModel);
                // Only inserts return a uri in their result; update results carry a count instead,
                // so updated objects keep the id they already had.
                if (result[position] != null && result[position].uri != null) {
                    databaseModel.setDbId(ContentUris.parseId(result[position].uri));
                }
            }

            // The result at index 0 belongs to this object's own operation.
            return result[0];
        } catch (RemoteException | OperationApplicationException ignored) {
        }

        // Reached only when applyBatch fails with a RemoteException or
        // OperationApplicationException, which are dropped here.
        return null;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the looper of the thread calling this method, so the callback
        // later runs back on that thread; with no callback, no handler is made.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // The save itself runs on the database handler, and the callback receives its
                // result, which may be null.
                final ContentProviderResult res = save(contentResolver, columns);
                if (handler != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(res);
                        }
                    });
                }
            }
        });
    }

    @Override
    public final SoccerMotmResultContentValues getContentValues() {
        return new SoccerMotmResultContentValues(this);
    }

    public final SoccerMotmResultContentValues getContentValues(List<String> saveColumns) {
        return new SoccerMotmResultContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerMotmResultColumns.CONTENT_URI;
    }

    @Override
    public final SoccerMotmResultSelection newSelectionInstance() {
        return new SoccerMotmResultSelection();
    }

    @Override
    public final SoccerMotmResultSelection getUniqueSelection() {
        // Builds the full values first, so the selection always has a match_id to read.
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerMotmResultSelection getUniqueSelection(ContentValues values) {
        SoccerMotmResultSelection selection = new SoccerMotmResultSelection();
        // Rows are matched by match_id alone, so the value must be present in the values passed
        // in.
        selection.matchId(values.getAsLong(SoccerMotmResultColumns.MATCH_ID));
        return selection;
    }

    public static List<SoccerMotmResult> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerMotmResult> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<SoccerMotmResult> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every column with a selection that has no conditions added. Any exception is printed
     * and turns into a null result, not an empty list.
     */
    public static List<SoccerMotmResult> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        SoccerMotmResultCursor cursor = null;
        try {
            SoccerMotmResultSelection selection = new SoccerMotmResultSelection();
            cursor = new SoccerMotmResultCursor(contentResolver.query(SoccerMotmResultColumns.CONTENT_URI,
                    SoccerMotmResultColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            return cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including after the list has been built.
            if (cursor != null)
                cursor.close();
        }
    }

    public static SoccerMotmResult getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    public static SoccerMotmResult getByDbId(ContentResolver contentResolver, long id, int recursionDepth) {
        SoccerMotmResultSelection selection = new SoccerMotmResultSelection();
        selection._id(id);
        SoccerMotmResultCursor cursor = selection.query(contentResolver, SoccerMotmResultColumns.FULL_PROJECTION);
        try {
            // Row 0 is the only row an _id match can give; when there is none, the cursor throws
            // and null is returned.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            // no row with this id
            return null;
        } finally {
            cursor.close();
        }
    }
}
