package nl.fenralix.debug.skeleton;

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

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;
import nl.fenralix.debug.database.DebugDbProvider;
import nl.fenralix.debug.database.helpers.GsonHelper;

/**
 * Database-backed CallHistory record that can save itself through a content provider batch and
 * load rows back through CallHistoryCursor.
 */
@JsonPathObject
public class CallHistory extends CallHistorySkeleton implements DatabaseModel {
    private static final String TAG = CallHistory.class.getSimpleName();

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

    public static CallHistory fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, CallHistory.class);
    }

    /**
     * No back reference and no extra columns.
     */
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items, final ArrayList<ContentProviderOperation> operations) {
        return this.addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items, final ArrayList<ContentProviderOperation> operations, List<String> extraColumns) {
        return this.addAllContentOperations(items, operations, null, 0, extraColumns);
    }

    /**
     * Adds the operation for this record unless the items map already has it, and returns its
     * index in operations. Other operations can use that index as a back reference. A repeated
     * call returns the earlier index and adds nothing.
     */
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items, final ArrayList<ContentProviderOperation> operations, String backRef, int backRefPosition, List<String> extra) {
        Integer position = items.get(this);
        if (position == null) {
            if (mSaveColumns != null) {
                if (extra == null) {
                    extra = mSaveColumns;
                } else {
                    // A copy of the passed list is extended with this record's save columns.
                    extra = new ArrayList<>(extra);
                    extra.addAll(mSaveColumns);
                }
            }

            // The index is taken before the add, so it equals the position of the operation
            // appended below.
            position = operations.size();

            CallHistoryContentValues values = this.getContentValues(extra);
            ContentProviderOperation.Builder builder;

            // A zero _id means the row was never stored and is inserted; otherwise the existing
            // row is updated by _id.
            if (this._id == 0) {
                builder = ContentProviderOperation.newInsert(CallHistoryColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(CallHistoryColumns.CONTENT_URI).withValues(values.values()).withSelection(CallHistoryColumns._ID + "=?", new String[]{String.valueOf(this._id)});
            }

            // Column backRef is filled with the result of the operation at backRefPosition. For an
            // insert that is the new row id.
            if (backRef != null) {
                builder.withValueBackReference(backRef, backRefPosition);
            }

            operations.add(builder.build());
            // Recorded only after the add, so the map never points past the end of operations.
            items.put(this, position);
        }

        return position;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return this.save(contentResolver, null);
    }

    /**
     * Saves the record into the database
     *
     * @param contentResolver the ContentResolver to be used
     * @return The resulting ContentProviderResult
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> extra) {
        // Stays null if applying the batch throws.
        ContentProviderResult result = null;
        // Runs before the operations are built, so changes made by the hook are saved.
        this.onBeforeSave(contentResolver);

        final HashMap<DatabaseModel, Integer> items = new HashMap<>();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        this.addAllContentOperations(items, operations, null, 0, extra);

        try {
            final ContentProviderResult[] results = contentResolver.applyBatch("nl.fenralix.debug.database", operations);
            ContentProviderResult itemResult;

            // Only results that carry a uri, that is inserts, yield an id. Update results hold a
            // count and leave the record's id unchanged.
            for (final DatabaseModel item : items.keySet()) {
                final int position = items.get(item);
                itemResult = results[position];

                if (itemResult != null && itemResult.uri != null) {
                    item.setDbId(ContentUris.parseId(itemResult.uri));
                }
            }

            // This record's operation is always at index 0 because it went first into an empty
            // list.
            result = results[0];
        } catch (RemoteException | OperationApplicationException error) {
        }

        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        this.saveInBackground(contentResolver, null, callback);
    }

    /**
     * Save the current object in the background to the database.
     *
     * @param callback The object which is responsible for notifies the success or failure of the operation
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> extra, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // A Handler is created only when there is a callback, so only then must the calling thread
        // have a Looper.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());

        DebugDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // The save runs on the database handler thread; the callback is posted back to the
                // calling thread.
                final ContentProviderResult result = save(contentResolver, extra);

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
     * Gets all the model contents in a {@link CallHistoryContentValues} object
     *
     * @return The {CallHistoryContentValues} for the current object
     */
    @Override
    public final CallHistoryContentValues getContentValues() {
        return new CallHistoryContentValues(this);
    }

    public final CallHistoryContentValues getContentValues(List<String> extra) {
        return new CallHistoryContentValues(this, extra);
    }

    /**
     * Get the Content {@link Uri} for the current DatabaseSkeletonModel
     *
     * @return The Uri to be used for table access
     */
    @Override
    public final Uri getContentUri() {
        return CallHistoryColumns.CONTENT_URI;
    }

    /**
     * Gets a new instance of a {@link CallHistorySelection} object
     *
     * @return The {CallHistorySelection} object
     */
    @Override
    public final CallHistorySelection newSelectionInstance() {
        return new CallHistorySelection();
    }

    /**
     * Gets a new instance of a {@link CallHistorySelection} object, which uniquely identifies the current
     * DatabaseSkeletonModel object.
     *
     * @return The {CallHistorySelection} object
     */
    @Override
    public final CallHistorySelection getUniqueSelection() {
        // Built from the current field values, so it reflects unsaved changes.
        return this.getUniqueSelection(this.getContentValues().values());
    }

    /**
     * Gets a new instance of a {@link CallHistorySelection} object, which uniquely identifies a DatabaseSkeletonModel
     * object with the values from the given ContentValues object.
     *
     * @return The {CallHistorySelection} object
     */
    public final CallHistorySelection getUniqueSelection(ContentValues values) {
        CallHistorySelection selection = new CallHistorySelection();

        return selection;
    }

    /**
     * Gets all {@link CallHistory} entries in the database recursive to depth 1
     *
     * @param resolver The ContentResolver to be used
     * @return A List containing all CallHistory instances in the database
     */
    public static List<CallHistory> getAll(ContentResolver resolver) {
        return getAll(resolver, 1);
    }

    /**
     * Gets all {@link CallHistory} entries in the database recursive up to the given depth
     *
     * @param resolver The ContentResolver to be used
     * @param depth    The recursive getAll depth
     * @return A List containing all CallHistory instances in the database
     */
    public static List<CallHistory> getAll(ContentResolver resolver, int depth) {
        return getAll(resolver, depth, null);
    }

    /**
     * Gets all {@link CallHistory} entries in the database and returns them sorted according to the given SQL Order
     *
     * @param resolver The ContentResolver to be used
     * @param sortOrder The order by clause in SQL Format
     * @return A List containing all CallHistory instances in the database
     */
    public static List<CallHistory> getAll(ContentResolver resolver, String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Gets all {@link CallHistory} entries in the database up to the given depth and returns them sorted according to the given sort order.
     *
     * @param resolver  The ContentResolver to be used
     * @param depth     The getAll recursion depth
     * @param sortOrder The order by clause in SQL Format
     * @return A List containing all CallHistory instances in the database
     */
    public static List<CallHistory> getAll(ContentResolver resolver, int depth, String sortOrder) {
        // Returns null rather than an empty list when the query or reading fails; the exception is
        // only printed.
        List<CallHistory> results = null;
        CallHistoryCursor cursor = null;
        try {
            final CallHistorySelection selection = new CallHistorySelection();
            // A selection with no conditions matches every row.
            cursor = new CallHistoryCursor(resolver.query(CallHistoryColumns.CONTENT_URI, CallHistoryColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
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
     * Gets an {@link CallHistory} entry from the database based on the database record id with
     * auto-resolving objects up to recursion depth 1.
     *
     * @param resolver The ContentResolver to be used
     * @param id       The database record id
     */
    public static CallHistory getByDbId(ContentResolver resolver, long id) {
        return getByDbId(resolver, id, 1);
    }

    /**
     * Gets an {@link CallHistory} entry from the database based on the database record id with
     * auto-resolving objects up to the given recursion depth.
     *
     * @param resolver The ContentResolver to be used
     * @param id       The database record id
     * @param depth    The recursive getAll depth
     */
    public static CallHistory getByDbId(ContentResolver resolver, long id, int depth) {
        final CallHistorySelection selection = new CallHistorySelection();
        selection._id(id);
        final CallHistoryCursor cursor = selection.query(resolver, CallHistoryColumns.FULL_PROJECTION);

        try {
            // Reads the first row only. An empty result throws CursorIndexOutOfBoundsException,
            // which is turned into a null return.
            return cursor.get(resolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException ex) {
            // Can happen when there are no results
        } finally {
            cursor.close();
        }

        return null;
    }
}
