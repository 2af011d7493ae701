/*
 * Saves and loads rows of the user_info table through the content provider. Saving builds one
 * insert or update ContentProviderOperation from UserInfoContentValues, limited to the requested
 * and model-level save columns, applies it as a batch and writes the new database id back into the
 * model. saveInBackground runs the same save on the handler from FoxDbProvider and hands the
 * result back to the calling thread through a callback. The static getters query the table with
 * UserInfoSelection and turn rows into models through UserInfoCursor, returning null when loading
 * fails. JSON conversion in both directions goes through the shared GsonHelper instance.
 */
package nl.jalrezo.data.db.model.userinfo;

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

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.personalisation.UserInfoSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * A default model for the {@code user_info} table.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
@JsonPathObject
public class UserInfo extends UserInfoSkeleton implements DatabaseModel {

    private static final String TAG = "UserInfo";

    // Columns set on the model itself; addAllContentOperations adds them to any columns the caller
    // passes, and null means the model sets no limit of its own.
    private List<String> mSaveColumns;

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

    public static UserInfo fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, UserInfo.class);
    }

    /**
     * Get a {@code ContentProviderOperation} for this item. It adds it to the list with content provider operations
     * @param items Items already added, mapped to the index of their operation
     * @param operations A list with content provider operations
     * @return The current index in the list with operations. This index can be used for making back references
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    // Adds at most one operation per model: the items map records the index each model got, so a
    // model reached a second time returns its earlier index. With an empty operations list the
    // first model gets index 0, which later operations can use as a back reference to pick up the
    // inserted id.
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String parentColumn, int parentOperation, List<String> columns) {
        Integer currentOperationIndex = items.get(this);
        if (currentOperationIndex == null) {
            // Save columns set on the model are combined with any passed in. If both are present,
            // they are appended to a copy of the caller's list.
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // Copying also lets a fixed-size list from UserInfoColumns.getColumns be
                    // passed in without addAll failing on it.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            currentOperationIndex = operations.size();
            UserInfoContentValues contentValues = getContentValues(columns);
            ContentProviderOperation.Builder builder;
            // An id of 0 marks a row that is not stored yet, so it is inserted; any other id
            // updates the existing row matched by _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(UserInfoColumns.CONTENT_URI)
                        .withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(UserInfoColumns.CONTENT_URI)
                        .withValues(contentValues.values())
                        .withSelection(UserInfoColumns._ID + "=?", new String[] {String.valueOf(_id)});
            }
            // With a parent given, parentColumn is filled at apply time from the result of
            // operation parentOperation, so that operation must come earlier in the same batch.
            if (parentColumn != null) {
                builder.withValueBackReference(parentColumn, parentOperation);
            }
            operations.add(builder.build());
            // Recorded after adding, so the stored index is the position of this operation in the
            // list.
            items.put(this, currentOperationIndex);
        }
        return currentOperationIndex;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        // Runs before any operation is built, so changes it makes to the model end up in the saved
        // values.
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> itemIndexes = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(itemIndexes, operations, null, 0, columns);
        ContentProviderResult result = null;

        try {
            // The authority passed here is the same one used in UserInfoColumns.CONTENT_URI.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel databaseModel : itemIndexes.keySet()) {
                int index = itemIndexes.get(databaseModel);
                // Only results that carry a uri, as inserts do, give a new id; an update result
                // carries a count instead, so the model's id stays as it was.
                if (results[index] != null && results[index].uri != null) {
                    databaseModel.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            // The first result belongs to this model, since it was added to an empty list at index
            // 0.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            // A failed batch is only logged; the method then returns null, so callers must handle
            // a null result.
            Log.e(TAG, "Saving user info failed", e);
        }
        return result;
    }

    /**
     * Asynchronous save method
     * @param contentResolver ContentResolver object
     * @param callback Optional callback object
     */
    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        final Handler myHandler;
        if (callback == null) {
            myHandler = null;
        } else {
            // The handler is bound to the calling thread's looper so the callback runs back on
            // that thread; passing a callback therefore needs a calling thread that has a Looper.
            myHandler = new Handler(Looper.myLooper());
        }
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // The save itself, onBeforeSave included, runs on the database handler's thread
                // and not on the caller's.
                final ContentProviderResult result = UserInfo.this.save(contentResolver, columns);
                if (myHandler != null && callback != null) {
                    myHandler.post(new Runnable() {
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
    public final UserInfoContentValues getContentValues() {
        return new UserInfoContentValues(this);
    }

    public final UserInfoContentValues getContentValues(List<String> columns) {
        return new UserInfoContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return UserInfoColumns.CONTENT_URI;
    }

    @Override
    public final UserInfoSelection newSelectionInstance() {
        return new UserInfoSelection();
    }

    @Override
    public final UserInfoSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final UserInfoSelection getUniqueSelection(ContentValues contentValues) {
        UserInfoSelection selection = new UserInfoSelection();
        // Do nothing for _ID columns
        return selection;
    }

    public static List<UserInfo> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<UserInfo> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<UserInfo> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    public static List<UserInfo> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        UserInfoCursor cursor = null;
        List<UserInfo> list = null;
        try {
            UserInfoSelection where = new UserInfoSelection();
            // An empty selection has no conditions, so every row of user_info is read with all
            // columns.
            cursor = new UserInfoCursor(contentResolver.query(UserInfoColumns.CONTENT_URI, UserInfoColumns.FULL_PROJECTION, where.sel(), where.args(), sortOrder));
            list = cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed here in every case, because cursor.getAll is called with close set to false.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static UserInfo getByDbId(ContentResolver contentResolver, long _id) {
        return getByDbId(contentResolver, _id, 1);
    }

    public static UserInfo getByDbId(ContentResolver contentResolver, long _id, int recursionDepth) {
        UserInfoSelection where = new UserInfoSelection();
        where._id(_id);
        UserInfoCursor cursor = where.query(contentResolver, UserInfoColumns.FULL_PROJECTION);
        try {
            // Reads the first row, the only one an _id match can return; when nothing matches the
            // cursor yields null.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

}
