package nl.jalrezo.data.db.model.nflmatch;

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
import nl.jalrezo.data.db.nfl.NflMatchSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for one NFL match. It is saved through a batch of ContentProviderOperations that
 * can also carry related objects.
 */
@JsonPathObject()
public class NflMatch extends NflMatchSkeleton implements DatabaseModel {

    private static final String TAG = "NflMatch";
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        this.mSaveColumns = saveColumns;
    }

    @Override
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static NflMatch fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NflMatch.class);
    }

    /**
     * Add all ContentProviderOperation for this object to the input list. This
     * is used when saving this and other related objects together in a batch
     * operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> itemMap,
                                       ArrayList<ContentProviderOperation> list) {
        return addAllContentOperations(itemMap, list, null, 0, null);
    }

    /**
     * Add all ContentProviderOperation for this object to the input list. This
     * is used when saving this and other related objects together in a batch
     * operation.
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> itemMap, ArrayList<ContentProviderOperation> list,
                                       List<String> filter) {
        return addAllContentOperations(itemMap, list, null, 0, filter);
    }

    /**
     * Add all ContentProviderOperation for this object to the input list. This
     * is used when saving this and other related objects together in a batch
     * operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> itemMap, ArrayList<ContentProviderOperation> list,
                                       String backRefKey, int backRefIndex, List<String> filter) {
        // itemMap stops an object from being added twice to one batch. An object already present
        // gets no new operation, and its earlier index is returned.
        Integer objIndex = itemMap.get(this);
        if (objIndex == null) {
            if (mSaveColumns != null) {
                if (filter == null) {
                    filter = mSaveColumns;
                } else {
                    // A copy of the caller's filter list is extended with mSaveColumns, so the
                    // caller's list does not grow across calls.
                    filter = new ArrayList<>(filter);
                    filter.addAll(mSaveColumns);
                }
            }
            // The operation's position in the batch is the list size before adding. It indexes the
            // matching ContentProviderResult and can be used as a back-reference index.
            objIndex = list.size();
            NflMatchContentValues cv = getContentValues(filter);
            ContentProviderOperation.Builder op;
            // _id 0 means the row has not been stored yet, so the operation is an insert. Any
            // other value updates the row with that _id.
            if (this._id == 0) {
                op = ContentProviderOperation.newInsert(NflMatchColumns.CONTENT_URI).withValues(cv.values());
            } else {
                op = ContentProviderOperation.newUpdate(NflMatchColumns.CONTENT_URI).withValues(cv.values())
                        .withSelection(NflMatchColumns._ID + "=?", new String[]{String.valueOf(this._id)});
            }
            // Fills column backRefKey from the result of the operation at backRefIndex in the same
            // batch. This lets a row point to one inserted earlier in the batch.
            if (backRefKey != null) {
                op.withValueBackReference(backRefKey, backRefIndex);
            }
            list.add(op.build());
            itemMap.put(this, objIndex);
        }
        return objIndex;
    }

    /**
     * Saves this object to the database.
     */
    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Saves this object to the database.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> filter) {
        ContentProviderResult returnIt = null;
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> itemMap = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        // The list starts empty, so this object's operation is at index 0 and its result is
        // results[0].
        this.addAllContentOperations(itemMap, list, null, 0, filter);
        try {
            // The authority must match the one in NflMatchColumns.CONTENT_URI, or the batch is
            // sent to a different provider.
            ContentProviderResult[] results = contentResolver.applyBatch(
                    "nl.jalrezo.data.db.database", list);

            // Connect the objects back to the database supplied ids
            for (DatabaseModel item : itemMap.keySet()) {
                int index = itemMap.get(item);
                // Only inserts return a uri; updates return a count. So only newly inserted
                // objects get their database id set here.
                if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            returnIt = results[0];
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }
        // Stays null when applyBatch throws a RemoteException or an OperationApplicationException.
        return returnIt;
    }

    /**
     * Saves this object to the database asynchronously.
     *
     * @param contentResolver the content resolver.
     * @param callback        the callback which is called after the save operation. Null if no callback is needed.
     */
    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Saves this object to the database asynchronously.
     *
     * @param contentResolver the content resolver.
     * @param filter          the columns to save.
     * @param callback        the callback which is called after the save operation. Null if no callback is needed.
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> filter, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's Looper, so the callback runs on the
        // caller's thread. That thread must have a Looper whenever a callback is passed.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());

        // The save itself runs on the handler returned by FoxDbProvider.getDbHandler(), not on the
        // calling thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, filter);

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
     * This provides them contract information from an instance of this row. This
     * needs to be public because this can be called from controller classes to
     * perform CPO operations.
     */
    @Override
    public final NflMatchContentValues getContentValues() {
        return new NflMatchContentValues(this);
    }

    /**
     * This provides them contract information from an instance of this row. This
     * needs to be public because this can be called from controller classes to
     * perform CPO operations.
     */
    public final NflMatchContentValues getContentValues(List<String> filter) {
        return new NflMatchContentValues(this, filter);
    }

    /**
     * This provides them contract information from this object. This needs to
     * be public because this can be called from controller classes to perform
     * CPO operations.
     */
    @Override
    public final Uri getContentUri() {
        return NflMatchColumns.CONTENT_URI;
    }

    /**
     * This provides them contract information from a new instance of this row.
     * This needs to be public because this can be called from controller
     * classes to perform CPO operations.
     */
    @Override
    public final NflMatchSelection newSelectionInstance() {
        return new NflMatchSelection();
    }

    /**
     * This provides them contract information from this object. This needs to
     * be public because this can be called from controller classes to perform
     * CPO operations.
     */
    @Override
    public final NflMatchSelection getUniqueSelection() {
        // Builds the full content values only so that the match id can be read from them.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Selects the row with the same match id as the given values.
     */
    public final NflMatchSelection getUniqueSelection(ContentValues values) {
        NflMatchSelection uniqueSelection = new NflMatchSelection();
        // Rows are matched on the match id column, not on _id. The values must contain ID, because
        // a missing value cannot be unboxed into the long argument.
        uniqueSelection.id(values.getAsLong(NflMatchColumns.ID));
        return uniqueSelection;

    }

    public static List<NflMatch> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<NflMatch> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<NflMatch> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    public static List<NflMatch> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        // Any exception is printed and yields a null list rather than an empty one.
        List<NflMatch> result = null;
        NflMatchCursor itemCursor = null;
        try {
            NflMatchSelection where = new NflMatchSelection();
            itemCursor = new NflMatchCursor(contentResolver.query(
                    NflMatchColumns.CONTENT_URI, NflMatchColumns.FULL_PROJECTION, where.sel(),
                    where.args(), sortOrder));
            result = itemCursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (itemCursor != null)
                itemCursor.close();
        }
        return result;
    }

    public static NflMatch getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    public static NflMatch getByDbId(ContentResolver contentResolver, long id, int recursionDepth) {
        NflMatchSelection selection = new NflMatchSelection();
        selection._id(id);
        NflMatchCursor cursor = selection.query(contentResolver, NflMatchColumns.FULL_PROJECTION);
        try {
            // A CursorIndexOutOfBoundsException, as from an empty result, yields null. The cursor
            // is still closed in the finally block.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static NflMatch getById(ContentResolver contentResolver, long id) {
        return getById(contentResolver, id, 1);
    }

    public static NflMatch getById(ContentResolver contentResolver, long id, int recursionDepth) {
        NflMatch returnIt = null;
        NflMatchCursor itemCursor = null;
        try {
            NflMatchSelection where = new NflMatchSelection();
            where.id(id);
            itemCursor = new NflMatchCursor(contentResolver.query(
                    NflMatchColumns.CONTENT_URI, NflMatchColumns.FULL_PROJECTION, where.sel(),
                    where.args(), null));
            // An empty result leaves returnIt null.
            if (itemCursor.moveToFirst()) {
                returnIt = itemCursor.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (itemCursor != null) {
                itemCursor.close();
            }
        }
        return returnIt;
    }

    /**
     * Update the underlying database with the is_favourite value - use this if you don't want to save all columns
     *
     * @param contentResolver the content resolver.
     * @return number of rows updated
     */
    public int updateIsFavourite(ContentResolver contentResolver) {
        // Only is_favourite is written. The row is found by match id, so every other column keeps
        // its stored value.
        NflMatchContentValues values = new NflMatchContentValues();
        values.putIsFavourite(this.isFavourite);
        return contentResolver.update(
                NflMatchColumns.CONTENT_URI,
                values.values(),
                getUniqueSelection().sel(),
                getUniqueSelection().args());
    }

}
