package nl.jalrezo.data.db.model.soccercompetition;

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
import nl.jalrezo.data.db.soccer.SoccerCompetitionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * A competition row that writes itself through the content provider as one batch and reads itself
 * back through cursors. A plain save() never writes push_enabled, sort_order or favourite. Those
 * change only through saveColumns or the update methods at the end of this class.
 */
@JsonPathObject
public class SoccerCompetition extends SoccerCompetitionSkeleton implements DatabaseModel {

    private static final String TAG = SoccerCompetition.class.getSimpleName();
    /**
     * Columns this instance always adds to a save. Null adds nothing. When the caller passes no
     * list, this list itself, not a copy, becomes the restriction.
     */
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

    public static SoccerCompetition fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerCompetition.class);
    }

    /**
     * @see #addAllContentOperations(HashMap, ArrayList, String, int, List)
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> backRefMap, ArrayList<ContentProviderOperation> operations) {
        // No back reference and no column restriction, so the object becomes a root operation.
        // Unless mSaveColumns is set, all values of the full save are written.
        return addAllContentOperations(backRefMap, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> backRefMap, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        return addAllContentOperations(backRefMap, operations, null, 0, saveColumns);
    }

    /**
     * Add this object to an {@link ArrayList<ContentProviderOperation>},
     * also back referencing a child object back to its parent object.
     * <p/>
     * This is initially intended to be called automatically by
     * an object referring to this from above, but could in theory
     * be called externally...
     * <p/>
     * Good luck with that!
     *
     * @param backRefMap
     *         {@link HashMap<DatabaseModel, Integer>} that tracks which
     *         objects were saved to back ref from
     * @param operations
     *         {@link ArrayList<ContentProviderOperation>} on which to add save operations
     * @param backRefKey
     *         {@link String} column used to back ref from at child to parent level
     * @param backRefPosition
     *         {@link Integer} back ref index
     * @param saveColumns
     *         Optional {@link List<String>} of columns to save. Must include a primary key column
     *
     * @return An {@link Integer} containing the position in the {@link
     * ArrayList<ContentProviderOperation>} of the added operation, usually used for the next level to back ref from
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> backRefMap, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> saveColumns) {
        // The map makes sure each object is queued only once per batch. An object already in it is
        // not added again. Its earlier position is returned, so children still back-reference the
        // right operation.
        Integer backRef = backRefMap.get(this);
        if (backRef == null) {
            // Merge in global save columns
            if (mSaveColumns != null) {
                // When the caller passes a list, mSaveColumns is appended into a copy of it, so the
                // caller's list, even a fixed-size one from Arrays.asList, is left as it is.
                // Duplicates do no harm, since values are picked with contains().
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            // Taken before add(), so it equals the index the new operation will get. With three
            // operations already queued, this one lands at 3, and both the map and the return
            // value say 3.
            backRef = operations.size();
            SoccerCompetitionContentValues values = getContentValues(saveColumns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 means the row was never stored, so the values leave _id out and the
            // provider assigns one. Any other _id becomes an update of exactly that row, never an
            // insert.
            if (_id == 0) {
                // An unset _id means we should generate an insert
                builder = ContentProviderOperation.newInsert(SoccerCompetitionColumns.CONTENT_URI).withValues(values.values());
            } else {
                // Else we should build an update statement based on the primary key
                builder = ContentProviderOperation.newUpdate(SoccerCompetitionColumns.CONTENT_URI).withValues(values.values()).withSelection(SoccerCompetitionColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }
            // The backRefKey column is filled at apply time from the result at backRefPosition, so
            // that operation must already be earlier in the list. For an insert, that result
            // carries the new row id.
            if (backRefKey != null) {
                builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());
            // Recorded only after the operation is in the list, so a map entry always points at a
            // real index.
            backRefMap.put(this, backRef);
        }
        return backRef;
    }

    /**
     * Save this object and any of its children recursively.
     *
     * @return A {@link ContentProviderResult} for the parent object being saved
     */
    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Save this object and any of its children recursively, but limited to a set of supplied
     * columns. If a local {@link #getSaveColumns()} has been set, it will be combined with the supplied
     * columns.
     *
     * @return A {@link ContentProviderResult} for the parent object being saved
     */
    public ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {
        ContentProviderResult result = null;
        onBeforeSave(resolver);
        HashMap<DatabaseModel, Integer> map = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The root is queued first into an empty list, so its operation sits at index 0 and has no
        // back reference.
        addAllContentOperations(map, operations, saveColumns);
        try {
            // The authority must equal the one in SoccerCompetitionColumns.CONTENT_URI. Results
            // come back in operation order, so the positions stored in the map index this array
            // directly.
            ContentProviderResult[] results = resolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Set the database ids of the saved objects from the returned uris
            for (DatabaseModel model : map.keySet()) {
                int pos = map.get(model);
                // Only inserts return a uri. Updates return a count with a null uri, so objects
                // that already had an _id keep it, and only newly inserted ones get their
                // generated id.
                if (results[pos] != null && results[pos].uri != null) {
                    model.setDbId(ContentUris.parseId(results[pos].uri));
                }
            }
            // Index 0 is this object's own operation, as queued above.
            result = results[0];
        } catch (RemoteException | OperationApplicationException ignored) {
        }
        // A failed batch (RemoteException or OperationApplicationException) is swallowed and gives
        // null, and no ids are set. Other runtime exceptions propagate.
        return result;
    }

    /**
     * @see #saveInBackground(android.content.ContentResolver, java.util.List,
     * nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback)
     */
    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    /**
     * Save this object and any of its children recursively, but limited to a set of supplied
     * columns on a background thread.
     *
     * @param resolver
     *         {@link ContentResolver} to use for storing the {@link SoccerCompetition} object on the database
     *         through the {@link ContentProvider}
     * @param saveColumns
     *         {@link List<String>} of columns to save
     * @param callback
     *         {@link nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback} to execute when the save has been called
     */
    public void saveInBackground(final ContentResolver resolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is tied to the caller's looper so the callback runs on the calling thread.
        // With a callback, this must be called from a thread that has a Looper. Without one, any
        // thread will do.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        // The save, including onBeforeSave, runs on the database handler's thread. Fields are read
        // there, after this method has already returned.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(resolver, saveColumns);
                if (handler != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // result is null when the batch failed.
                            callback.saved(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Get the {@link ContentValues} for this object.
     *
     * @return The content values for this object
     */
    @Override
    public final SoccerCompetitionContentValues getContentValues() {
        return new SoccerCompetitionContentValues(this);
    }

    /**
     * Get the {@link ContentValues} for this object limmited to a series of supplied columns
     *
     * @param columns
     *         The {@link List<String>} of columns to limit the ContentValues to
     *
     * @return The content values
     */
    public final SoccerCompetitionContentValues getContentValues(List<String> columns) {
        return new SoccerCompetitionContentValues(this, columns);
    }

    /**
     * @return The {@link Uri} for this table.
     */
    @Override
    public final Uri getContentUri() {
        return SoccerCompetitionColumns.CONTENT_URI;
    }

    /**
     * Create a new selection instance for this type of object.
     *
     * @return A new, empty selection instance
     */
    @Override
    public final SoccerCompetitionSelection newSelectionInstance() {
        return new SoccerCompetitionSelection();
    }

    /**
     * Get a selection instance for this object.
     *
     * @return A {@link SoccerCompetitionSelection} with a clause on the 'id' column matching
     * this object
     */
    @Override
    public final SoccerCompetitionSelection getUniqueSelection() {
        // Matches on the 'id' column, not on _id, so it also works for objects never saved
        // locally.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Create a selection instance from the supplied {@link ContentValues}.
     *
     * @param values
     *         {@link ContentValues} for the unique key of this object type
     *
     * @return A {@link SoccerCompetitionSelection} on the 'id' value of the supplied values
     */
    public final SoccerCompetitionSelection getUniqueSelection(ContentValues values) {
        SoccerCompetitionSelection selection = new SoccerCompetitionSelection();

        selection.id(values.getAsLong(SoccerCompetitionColumns.ID));

        return selection;
    }

    /**
     * Get all objects of this type from the database.
     * <p/>
     * Note: This is a possibly expensive operation, due to the recursion it performs to gather and allocate all of the
     * objects and their children within the object graph. It is possible to recursively build any database into a
     * single object, so be smart about where to use this.
     *
     * @param resolver
     *         {@link ContentResolver} to use for having the {@link SoccerCompetition} list query through the
     *         {@link ContentProvider} will apply default sort order
     *
     * @return A {@link List<SoccerCompetition>} with all top level instances of this object type
     *
     * @see #getAll(android.content.ContentResolver, String)
     */
    public static List<SoccerCompetition> getAll(ContentResolver resolver) {
        // Depth 1 and a null sort order are passed on.
        return getAll(resolver, 1, null);
    }

    /**
     * Get all objects of this type from the database, without a sort order.
     *
     * @param resolver
     *         {@link ContentResolver} to use for the query
     * @param recursionDepth
     *         {@link Integer} for how deep (recursively) to trace the built object graph
     *
     * @return A {@link List<SoccerCompetition>} with all top level instances of this object type
     */
    public static List<SoccerCompetition> getAll(ContentResolver resolver, int recursionDepth) {
        return getAll(resolver, recursionDepth, null);
    }

    /**
     * Get all objects of this type from the database.
     * <p/>
     * Note: This is a possibly expensive operation, due to the recursion it performs to gather and allocate all of the
     * objects and their children within the object graph. It is possible to recursively build any database into a
     * single object, so be smart about where to use this.
     *
     * @param resolver
     *         {@link ContentResolver} to use for having the {@link SoccerCompetition} list query through the
     *         {@link ContentProvider}
     * @param orderBy
     *         {@link String} containing the field to order by
     *
     * @return A {@link List<SoccerCompetition>} with all top level instances of this object type
     *
     * @see #getAll(android.content.ContentResolver)
     */
    public static List<SoccerCompetition> getAll(ContentResolver resolver, String orderBy) {
        return getAll(resolver, 1, orderBy);
    }

    /**
     * Get all objects of this type from the database.
     * <p/>
     * Note: This is a possibly expensive operation, due to the recursion it performs to gather and allocate all of the
     * objects and their children within the object graph. It is possible to recursively build any database into a
     * single object, so be smart about where to use this.
     *
     * @param resolver
     *         {@link ContentResolver} to use for having the {@link SoccerCompetition} list query through the
     *         {@link ContentProvider}
     * @param recursionDepth
     *         {@link Integer} for how deep (recursively) to trace the built object graph
     * @param defaultSort
     *         {@link String} containing the optional sort order to apply
     *
     * @return A {@link List<SoccerCompetition>} with all top level instances of this object type
     */
    public static List<SoccerCompetition> getAll(ContentResolver resolver, int recursionDepth, String defaultSort) {
        // Any exception, including a failed query, is printed, and the method returns null instead
        // of a list, so callers must check for null. The cursor is closed in every case.
        List<SoccerCompetition> out = null;
        SoccerCompetitionCursor cursor = null;
        try {
            SoccerCompetitionSelection selection = new SoccerCompetitionSelection();
            cursor = new SoccerCompetitionCursor(resolver.query(SoccerCompetitionColumns.CONTENT_URI,
                    SoccerCompetitionColumns.FULL_PROJECTION,
                    selection.sel(),
                    selection.args(),
                    defaultSort));
            out = cursor.getAll(resolver, false, recursionDepth);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return out;
    }

    /**
     * Get an instance of {@link SoccerCompetition} with the supplied database id.
     *
     * @param resolver
     *         {@link ContentResolver} to use for requesting the {@link SoccerCompetition} object from the
     *         {@link ContentProvider} with the instantiated object of type {@link SoccerCompetition}
     * @param dbId
     *         The {@link Long} database id to select by
     *
     * @return The {@link SoccerCompetition}
     */
    public static SoccerCompetition getByDbId(ContentResolver resolver, long dbId) {
        return getByDbId(resolver, dbId, 1);
    }

    /**
     * Get an instance of {@link SoccerCompetition} with the supplied database id.
     *
     * @param resolver
     *         {@link ContentResolver} to use for requesting the {@link SoccerCompetition} object from the
     *         {@link ContentProvider}
     * @param dbId
     *         The {@link Long} database id to select by
     * @param recursionDepth
     *         An {@link Integer} with the desired depth to instantiate objects recursively
     *
     * @return The {@link SoccerCompetition} with the requested _id
     */
    public static SoccerCompetition getByDbId(ContentResolver resolver, long dbId, int recursionDepth) {
        // Selects by _id.
        SoccerCompetitionSelection selection = new SoccerCompetitionSelection();
        selection._id(dbId);
        SoccerCompetitionCursor cursor = selection.query(resolver, SoccerCompetitionColumns.FULL_PROJECTION);
        try {
            // A missing row is expected to surface as CursorIndexOutOfBoundsException from
            // position 0. That case maps to null; other exceptions propagate.
            return cursor.get(resolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException cioobe) {
            // Handle missing object as per Android convention
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Get an instance of {@link SoccerCompetition} with the supplied primary key.
     *
     * @param resolver
     *         {@link ContentResolver} to use for requesting the {@link SoccerCompetition} object from the
     *         {@link ContentProvider}
     * @param id
     *         {@link java.lang.Long} cprimary key value
     *
     * @return The {@link SoccerCompetition} with the requested primary key
     */
    public static SoccerCompetition getById(ContentResolver resolver, long id) {
        return getById(resolver, id, 1);
    }

    /**
     * Get an instance of {@link SoccerCompetition} with the supplied primary key.
     *
     * @param resolver
     *         {@link ContentResolver} to use for requesting the {@link SoccerCompetition} object from the
     *         {@link ContentProvider}
     * @param id
     *         {@link java.lang.Long} primary key value
     * @param recursionDepth
     *         An {@link Integer} with the desired depth to instantiate objects recursively
     *
     * @return The {@link SoccerCompetition} with the requested primary key
     */
    public static SoccerCompetition getById(ContentResolver resolver, long id, int recursionDepth) {
        // Selects by the 'id' column and returns null when no row matches. Unlike getAll, query
        // exceptions reach the caller. The cursor is closed in all cases.
        SoccerCompetition retVal = null;
        SoccerCompetitionCursor c = null;
        try {
            SoccerCompetitionSelection selection = new SoccerCompetitionSelection();
            selection.id(id);
            c = new SoccerCompetitionCursor(resolver.query(SoccerCompetitionColumns.CONTENT_URI, SoccerCompetitionColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            if (c.moveToFirst()) {
                retVal = c.get(resolver, 0, recursionDepth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

    /**
     * Updates the field 'pushEnabled' for this object in the database given the supplied
     * {@link ContentResolver}.
     *
     * @param resolver
     *         {@link ContentResolver} to use for the update
     *
     * @return The number of database rows updated as an Integer
     */
    public int updatePushEnabled(ContentResolver resolver) {
        // Only push_enabled is written, for the row whose 'id' matches. A full save never writes
        // this column, so this method, or a save listing it in saveColumns, is how it reaches the
        // database. A return of 0 means no row has this id yet.
        SoccerCompetitionContentValues values = new SoccerCompetitionContentValues();
        values.putPushEnabled(pushEnabled);
        return resolver.update(SoccerCompetitionColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

    /**
     * Updates the field 'sortOrder' for this object in the database given the supplied
     * {@link ContentResolver}.
     *
     * @param resolver
     *         {@link ContentResolver} to use for the update
     *
     * @return The number of database rows updated as an Integer
     */
    public int updateSortOrder(ContentResolver resolver) {
        // Same pattern for sort_order: only this column is written, matched on 'id'.
        SoccerCompetitionContentValues values = new SoccerCompetitionContentValues();
        values.putSortOrder(sortOrder);
        return resolver.update(SoccerCompetitionColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

    /**
     * Updates the field 'favourite' for this object in the database given the supplied
     * {@link ContentResolver}.
     *
     * @param resolver
     *         {@link ContentResolver} to use for the update
     *
     * @return The number of database rows updated as an Integer
     */
    public int updateFavourite(ContentResolver resolver) {
        // Same pattern for favourite: only this column is written, matched on 'id'.
        SoccerCompetitionContentValues values = new SoccerCompetitionContentValues();
        values.putFavourite(favourite);
        return resolver.update(SoccerCompetitionColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }
}
