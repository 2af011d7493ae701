package nl.jalrezo.data.db.model.mlbmatch;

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
import nl.jalrezo.data.db.mlb.MlbMatchSkeleton;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Match model that can save itself, and its league, in a single provider batch.
 */
@JsonPathObject
public class MlbMatch extends MlbMatchSkeleton implements DatabaseModel {

    private final static String TAG = MlbMatch.class.getSimpleName();

    /**
     * Local row id of the league. 0 means none, and getLeague then does no lookup.
     */
    public long leagueDbId;

    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }

    @Override
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static MlbMatch fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, MlbMatch.class);
    }

    /*** Skeleton methods ***/

    /**
     * Adds the operations to save item and all it's children.
     * @param items HashMap containing all of the already saved items, used to avoid duplicate saving.
     * @param contentProviderOperations ArrayList containing all the ContentProviderOperations.
     * @return ContentProviderOperation index.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
            ArrayList<ContentProviderOperation> contentProviderOperations) {
        return addAllContentOperations(items, contentProviderOperations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
            ArrayList<ContentProviderOperation> contentProviderOperations, List<String> saveColumns) {
        return addAllContentOperations(items, contentProviderOperations, null, 0, saveColumns);
    }

    /**
     * Adds the operations to save item and all it's children.
     * @param items HashMap containing all of the already saved items, used to avoid duplicate saving.
     * @param contentProviderOperations ArrayList containing all the ContentProviderOperations.
     * @param backRefKey ContentProviderOperation to do the backreference on.
     * @param backRefValueIndex ContentProviderOperation index to do the backreference on.
     * @return ContentProviderOperation index.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
            ArrayList<ContentProviderOperation> contentProviderOperations, String backRefKey,
            int backRefValueIndex, List<String> saveColumns) {

        // Keyed by model. A model reached a second time returns its earlier index instead of
        // adding duplicate operations.
        Integer index = items.get(this);

        if (index == null) {

            if(mSaveColumns != null) {
                if(saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // A copy of the caller's list is extended with this item's columns.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so it is this operation's position in the batch and can be
            // used for back references.
            index = contentProviderOperations.size();
            MlbMatchContentValues values = getContentValues(saveColumns);

            ContentProviderOperation.Builder cpo;
            // _id 0 means the row is not stored yet, so it is inserted. Otherwise the existing row
            // is updated by _id.
            if (_id == 0) {
                cpo = ContentProviderOperation.newInsert(MlbMatchColumns.CONTENT_URI)
                        .withValues(values.values());
            } else {
                cpo = ContentProviderOperation.newUpdate(MlbMatchColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection("_id=?", new String[]{ String.valueOf( _id )});
            }

            // Fills backRefKey with the id produced by the operation at backRefValueIndex.
            if (backRefKey != null) {
                cpo.withValueBackReference(backRefKey, backRefValueIndex);
            }
            contentProviderOperations.add(cpo.build());
            // Recorded before the children are visited, so a child that leads back to this match
            // reuses the index instead of recursing.
            items.put(this, index);

            // Add operations for children.
            if (league != null) {
                int sIndex = league.addAllContentOperations(items, contentProviderOperations);
                // A new league has no id when the match operation is built. A later update
                // therefore sets league__id from the league's insert result. For example: match
                // insert at 0, league at 1, and this update at 2 reads result 1.
                if (league._id == 0) {
                    cpo = ContentProviderOperation.newUpdate(MlbMatchColumns.CONTENT_URI);
                    if (_id != 0) {
                        cpo.withSelection("_id=?", new String[]{ String.valueOf( _id ) });
                    } else {
                        // For a new match, selection argument 0 is taken from the result of the
                        // match's own insert at index.
                        cpo.withSelection("_id=?", new String[1]).withSelectionBackReference(
                                0, index);
                    }
                    cpo.withValueBackReference("league__id", sIndex);
                    contentProviderOperations.add(cpo.build());
                }
            }
        }

        return index;
    }

    /**
     * Retrieve the league for this item.
     * This method will try to retrieve a reference to the league from the database.
     *
     * @param contentResolver Used to get the object from the database.
     * @return {@code League} or null if object is not in the database.
     */
    public MlbLeague getLeague(@Nullable ContentResolver contentResolver) {
        // Loaded lazily and cached. The lookup only runs when nothing is loaded yet, an id is
        // known and a resolver is given.
        if (league == null && leagueDbId != 0 && contentResolver != null) {
            league = MlbLeague
                    .getByDbId(contentResolver, leagueDbId);
        }

        return league;
    }

    /**
     * Save the object and all it's children.
     * <p/>
     * <b>This method shouldn't be run on the main thread!</b>
     *
     * @param contentResolver Used to update the database in the provider.
     * @return The inserted or updated item in the database.
     */
    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        ContentProviderResult contentProviderResult = null;

        // Runs before the operations are built, so its changes are part of the batch.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> items = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        addAllContentOperations(items, cpo, null, 0, saveColumns);

        try {
            // Apply all the batch operations, and retrieve the ContentProviderResults which will
            // be used to assign database ids to the content.
            ContentProviderResult[] results = contentResolver
                    .applyBatch("nl.jalrezo.data.db.database", cpo);

            // Assign database ids to content that was inserted into the database, which is
            // needed to make a shallow save possible.
            for (DatabaseModel item : items.keySet()) {
                int index = items.get(item);
                // Only inserts return a uri. Storing the parsed id makes the next save an update
                // instead of a second insert.
                if(results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }

            // Finally assign the result of this function to Match
            contentProviderResult = results[0];
        } catch (RemoteException e) {
            Log.e(TAG, "Saving the match batch failed", e);
        } catch (OperationApplicationException e) {
            Log.e(TAG, "Saving the match batch failed", e);
        }

        // Null when the batch throws. In that case no ids are assigned.
        return contentProviderResult;
    }

    public void saveInBackground(final ContentResolver contentResolver,
            @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver,
            final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {

        // Create a handler for the onSuccess callback method, the callback should be executed on
        // the same thread where it was initiated.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());

        // The handler is bound to the calling thread's looper before posting, so that thread must
        // have a looper when a callback is given. The save itself runs on the database handler
        // thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult contentProviderResult = save(contentResolver, saveColumns);

                if (handler != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(contentProviderResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a defaultcontentvalues on this class.
     */
    @Override
    public final MlbMatchContentValues getContentValues() {
        return new MlbMatchContentValues(this);
    }

    public final MlbMatchContentValues getContentValues(List<String> saveColumns) {
        return new MlbMatchContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return MlbMatchColumns.CONTENT_URI;
    }

    /**
     * Returns a new selection instance.
     */
    @Override
    public final MlbMatchSelection newSelectionInstance() {
        return new MlbMatchSelection();
    }

    /**
     * Returns a selection with only the ID column from the item. The ID column is used to identify
     * if the selection returns an existing item from the database.
     *
     * @return A selection with only the ID column.
     */
    @Override
    public final MlbMatchSelection getUniqueSelection() {
        // Uses the "id" column, not "_id", so it also matches a row for an item that was never
        // saved locally.
        return getUniqueSelection(getContentValues().values());
    }

    public final MlbMatchSelection getUniqueSelection(ContentValues cv) {
        MlbMatchSelection selection = new MlbMatchSelection();
        // Unboxes the value, so "id" must be present in the content values.
        selection.id(cv.getAsLong("id"));
        return selection;
    }

    /**
     * Returns a list of all items of this type retrieved from the database.
     *
     * @param contentResolver Used to query the database.
     * @return List of all items of this type, or null if the query failed.
     */
    public static List<MlbMatch> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    /**
     * Returns a list of all items of this type retrieved from the database.
     *
     * @param contentResolver Used to query the database.
     * @param childDepth The amount of children that should also be retrieved form the database.
     * @return List of all items of this type, or null if the query failed.
     */
    public static List<MlbMatch> getAll(ContentResolver contentResolver, int childDepth) {
        return getAll(contentResolver, childDepth, null);
    }

    /**
     * Returns a list of all items of this type retrieved from the database.
     *
     * @param contentResolver Used to query the database.
     * @param sortOrder Used to indicate the order in which the items should be returned.
     * @return List of all items of this type, or null if the query failed.
     */
    public static List<MlbMatch> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Returns a list of all items of this type retrieved from the database.
     *
     * @param contentResolver Used to query the database.
     * @param childDepth The amount of children that should also be retrieved form the database.
     * @param sortOrder Used to indicate the order in which the items should be returned.
     * @return List of all items of this type, or null if the query failed.
     */
    public static List<MlbMatch> getAll(ContentResolver contentResolver, int childDepth,
            String sortOrder) {
        // Any failure is logged and yields null instead of an empty list.
        ArrayList<MlbMatch> list = null;
        MlbMatchCursor cursor = null;
        try {
            MlbMatchSelection where = new MlbMatchSelection();
            cursor = new MlbMatchCursor(contentResolver.query(MlbMatchColumns.CONTENT_URI,
                    MlbMatchColumns.FULL_PROJECTION, where.sel(), where.args(), sortOrder));
            list = cursor.getAll(contentResolver, false, childDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns an item retrieved from the database, identified by the id.
     *
     * @param contentResolver Used to query the database.
     * @param dbId The id of the item that should be retrieved from the database.
     * @return The complete item with all objects that belong to it, or null if item could not
     *         be found.
     */
    public static MlbMatch getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Returns an item retrieved from the database, identified by the id.
     *
     * @param contentResolver Used to query the database.
     * @param dbId The id of the item that should be retrieved from the database.
     * @param childDepth Amount of children that should also be retrieved with the item form the
     *        database.
     * @return The complete item with all objects that belong to it, or null if item could not
     *         be found.
     */
    public static MlbMatch getByDbId(ContentResolver contentResolver, long dbId, int childDepth) {
        MlbMatchSelection selection = new MlbMatchSelection();
        selection._id(dbId);
        MlbMatchCursor cursor = selection.query(contentResolver, MlbMatchColumns.FULL_PROJECTION);

        try {
            // An empty result surfaces as CursorIndexOutOfBoundsException, which is mapped to
            // null.
            return cursor.get(contentResolver, 0, childDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the item of this type retrieved from database, identified by the column "id".
     *
     * @param contentResolver Used to query the database.
     * @param searchKey The value of the unique id column that should be retrieved.
     * @return The item retrieved from database, or null if it can't be found.
     */
    public static MlbMatch getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Returns the item of this type retrieved from database, identified by the column "id".
     *
     * @param contentResolver Used to query the database.
     * @param searchKey The value of the unique id column that should be retrieved.
     * @param childDepth Amount of children that should also be retrieved with the item form the
     *        database.
     * @return The item retrieved from database, or null if it can't be found.
     */
    public static MlbMatch getById(ContentResolver contentResolver, long searchKey, int childDepth) {
        MlbMatch retVal = null;
        MlbMatchCursor c = null;
        try {
            MlbMatchSelection selection = new MlbMatchSelection();
            selection.id(searchKey);
            c = new MlbMatchCursor(contentResolver.query(MlbMatchColumns.CONTENT_URI, MlbMatchColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));

            // With no matching row, null is returned.
            if(c.moveToFirst()) {
                retVal = c.get(contentResolver, 0, childDepth);
            }


        } finally {
            if(c != null) c.close();
        }

        return retVal;
    }

    /*** Sugar methods ***/
    public int updateIsFavourite(ContentResolver contentResolver) {
        // Writes only is_favourite. The row is matched by "id", and every other column is left
        // untouched.
        MlbMatchContentValues cv = new MlbMatchContentValues();
        cv.putIsFavourite(isFavourite);

        return contentResolver.update(MlbMatchColumns.CONTENT_URI, cv.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

}
