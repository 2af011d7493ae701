package nl.jalrezo.data.db.model.tenniscompetition;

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
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchColumns;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchCursor;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.jalrezo.data.db.tennis.TennisCompetitionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * A tennis competition that stores itself and its TennisMatch children in one content provider
 * batch.
 */
@JsonPathObject
@SuppressWarnings("unchecked")
public class TennisCompetition extends TennisCompetitionSkeleton implements DatabaseModel {
    @SuppressWarnings("hiding")
    private static final String TAG = "TennisCompetition";
    /**
     * Extra columns to save, merged into any restrictTo list on save. Null means no extra
     * restriction.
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
     * Serialize this item as a JSON string.
     *
     * @return String containing this object in JSON format.
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Populate an item from a JSON String.
     *
     * @param json {@link String} containing JSON formatted string.
     */
    public static TennisCompetition fromJson(final String json) {
        return GsonHelper.getInstance().fromJson(json, TennisCompetition.class);
    }

    /**
     * Top-level entry point: no parent back reference, and all columns are saved.
     */
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items, final ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items, final ArrayList<ContentProviderOperation> operations,
                                       List<String> restrictTo) {
        return addAllContentOperations(items, operations, null, 0, restrictTo);
    }

    /**
     * Add the items to a list of content operations for later sending.
     *
     * @param items           Map that keeps track of the already added items.
     * @param operations      The list to which this {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} and its children should be addded.
     * @param backRefKey      If != <code>null</code> it will be used as back reference to the parent.
     * @param backRefPosition The back reference position to the parent, used together with backRefKey.
     * @param restrictTo      A list of column names that should be stored or <code>null</code> if all columns should be saved.
     * @return The new back reference position.
     */
    public int addAllContentOperations(final HashMap<DatabaseModel, Integer> items, final ArrayList<ContentProviderOperation> operations,
                                       final String backRefKey, final int backRefPosition, List<String> restrictTo) {
        // An object already in items returns its recorded position and adds no operation. An
        // object reachable twice, for example through a child pointing back, is therefore written
        // once.
        Integer pos = items.get(this);
        if (pos == null) {
            if (mSaveColumns != null) {
                if (restrictTo == null) {
                    restrictTo = mSaveColumns;
                } else {
                    // Adds to a copy of the caller's list, so that list is left as it is.
                    restrictTo = new ArrayList<>(restrictTo);
                    restrictTo.addAll(mSaveColumns);
                }
            }
            // The position equals this operation's index in the batch and later its index in the
            // result array.
            pos = operations.size();
            final TennisCompetitionContentValues values = getContentValues(restrictTo);
            ContentProviderOperation.Builder builder;

            // A _id of 0 means no local row exists yet, so the item is inserted. Otherwise it
            // updates the row with that _id.
            if (0 == _id) {
                builder = ContentProviderOperation.newInsert(TennisCompetitionColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(TennisCompetitionColumns.CONTENT_URI).withValues(values.values()).withSelection("_id=?",
                        new String[]{String.valueOf(_id)});
            }
            if (backRefKey != null) {
                // The backRefKey column takes its value from the result of the operation at
                // backRefPosition.
                builder.withValueBackReference(backRefKey, backRefPosition);
            }

            // The parent is added before its children, because a back reference can only point at
            // an earlier operation. For example, the competition is at 0, and its first match is
            // at 1 with competition__id taken from result 0.
            operations.add(builder.build());
            items.put(this, pos);
            if (matches != null) {
                for (TennisMatch e : matches) {
                    // Children get a null restriction, so all of their columns are saved whatever
                    // columns were passed for the parent.
                    if (_id == 0) {
                        e.addAllContentOperations(items, operations, "competition__id", pos, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = e.addAllContentOperations(items, operations, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(TennisMatchColumns.CONTENT_URI)
                                .withValue("competition__id", _id);
                        if (e._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(e._id)});
                        }
                        operations.add(childBuilder.build());
                    }
                    // Link each child back to this parent.
                    e.competition = this;
                }
            }
        }
        return pos;
    }

    /**
     * Retrieve the {@link TennisMatch} referenced by this object.
     *
     * @param resolver Content resolver needed for the query.
     * @return An {@link java.util.List} of {@link TennisMatch} or
     * <code>null</code> if this reference could not be resolved.
     */
    public List<TennisMatch> getMatches(@Nullable final ContentResolver resolver) {
        return getMatches(resolver, 0);
    }

    /**
     * Retrieve the {@link TennisMatch} referenced by this object.
     *
     * @param resolver       Content resolver needed for the query.
     * @param recursionDepth The depth of the recursion down the relationships. A depth of <code>0</code> only retrieves direct relationships for this object,
     *                       whereas a depth of <code>1</code> for instance, retrieves all relationships of the {@link TennisMatch} from this items relationships.
     * @return An {@link java.util.List} of {@link TennisMatch} or
     * <code>null</code> if this reference could not be resolved.
     */
    public List<TennisMatch> getMatches(@Nullable final ContentResolver resolver, int recursionDepth) {
        // The list is loaded once and then cached. A non-null list is returned as is, without
        // querying, so resolver is only required when matches is null.
        if (matches == null) {
            final TennisMatchCursor c = new TennisMatchSelection().competition(_id).query(resolver, TennisMatchColumns.FULL_PROJECTION);
            // The depth drops by one per level: a depth of 0 passes -1 to the match cursor.
            matches = c.getAll(resolver, true, recursionDepth - 1);
        }
        return matches;
    }

    /**
     * Save all columns of this item to the database. This function saves all relations to other items as well.
     *
     * @param resolver The content resolver used to save the item.
     */
    public ContentProviderResult save(final ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Save the passed columns of this item to the database. This function saves all relations to other items as well.
     *
     * @param resolver The content resolver used to save the item.
     * @param columns  A list of the columns that should be stored.
     */
    public ContentProviderResult save(final ContentResolver resolver, final List<String> columns) {
        ContentProviderResult ret = null;
        // Runs before the operations are built, so changes it makes are included in the batch.
        onBeforeSave(resolver);
        final HashMap<DatabaseModel, Integer> items = new HashMap<DatabaseModel, Integer>();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        addAllContentOperations(items, operations, null, 0, columns);
        try {
            // All operations for this item and its matches are applied as one batch against the
            // provider authority.
            final ContentProviderResult[] values = resolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Apply ids to database model objects.
            for (DatabaseModel item : items.keySet()) {
                final int pos = items.get(item);
                // Only inserts return a uri. Updated items keep their existing id, and items whose
                // result has no uri are left unchanged.
                if (values[pos] != null && values[pos].uri != null) {
                    item.setDbId(ContentUris.parseId(values[pos].uri));
                }
            }
            // This item's operation is always at index 0, because the operation list starts empty
            // and the parent is added first.
            ret = values[0];
        } catch (RemoteException e) {
            // A failed save is reported as a null result.
        } catch (OperationApplicationException e) {
            // A failed save is reported as a null result.
        }
        // After a failure, no ids are assigned and null is returned.
        return ret;
    }

    /**
     * Save the item in a background thread.
     *
     * @param resolver The content resolver used for saving.
     * @param callback An {@link nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback} that is performed upon the background saving has finished or <code>null</code> if
     *                 no callback should be used.
     */
    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    /**
     * Save the passed columns of this item in a background thread to the database.
     *
     * @param resolver The content resolver used for saving.
     * @param columns  A List of the columns that should be stored.
     * @param callback An {@link nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback} that is performed upon the background saving has finished or <code>null</code> if
     *                 no callback should be used.
     */
    public void saveInBackground(final ContentResolver resolver, final List<String> columns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler binds to the calling thread's looper. With a callback, the calling thread
        // must have a looper, because a null looper makes the Handler constructor throw.
        final Handler myHandler = callback == null ? null : new Handler(Looper.myLooper());
        // The save runs on the provider's database handler thread, and the callback is posted back
        // to the caller's thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(resolver, columns);
                if (myHandler != null && callback != null) {
                    myHandler.post(new Runnable() {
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
     * Get the {@link TennisCompetitionContentValues} for saving this {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition}.
     *
     * @return {@link TennisCompetitionContentValues} containing the content values of this object.
     */
    @Override
    public final TennisCompetitionContentValues getContentValues() {
        return new TennisCompetitionContentValues(this);
    }

    /**
     * Get the {@link TennisCompetitionContentValues} for saving this {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition}.
     *
     * @param columns A List of the columns that should be stored.
     * @return {@link TennisCompetitionContentValues} containing the content values of this object.
     */
    public final TennisCompetitionContentValues getContentValues(List<String> columns) {
        return new TennisCompetitionContentValues(this, columns);
    }

    /**
     * Get the base ContentUri that handles this kind of {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition}.
     *
     * @return ContentURI that handles this kind of {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition}.
     */
    @Override
    public final Uri getContentUri() {
        return TennisCompetitionColumns.CONTENT_URI;
    }

    @Override
    public final TennisCompetitionSelection newSelectionInstance() {
        return new TennisCompetitionSelection();
    }

    /**
     * Returns a selection for the current item. The properties are the unique columns for this object.
     *
     * @return {@link TennisCompetitionSelection} containing the selection on the unique items of this {@link TennisCompetition}.
     */
    @Override
    public final TennisCompetitionSelection getUniqueSelection() {
        // Builds content values from every field, then selects only on the unique "id" column.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Returns a selection for the current item. The properties are the unique columns for this object.
     *
     * @param values {@link android.content.ContentValues} containing the unique columns for this {@link TennisCompetition}.
     * @return {@link TennisCompetitionSelection} containing the selection on the unique items of this {@link TennisCompetition}.
     */
    public final TennisCompetitionSelection getUniqueSelection(ContentValues values) {
        final TennisCompetitionSelection sel = new TennisCompetitionSelection();
        // "id" is the exposed identifier, unlike "_id", which is the local row id used by
        // getByDbId.
        sel.id(values.getAsLong("id"));
        return sel;
    }

    /**
     * Directly obtain all {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} items from the DB with relations up to a depth of 1.
     *
     * @param resolver Resolver needed for the query.
     * @return An {@link java.util.ArrayList} of {@link TennisCompetition} containing the objects found by this query.
     */
    public static List<TennisCompetition> getAll(final ContentResolver resolver) {
        // The default depth of 1 also resolves the matches of each competition.
        return getAll(resolver, 1);
    }

    /**
     * Directly obtain all {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} items from the DB.
     *
     * @param resolver       Resolver needed for the query.
     * @param recursionDepth How many relationships down the relationship tree should also be resolved.
     * @return An {@link java.util.ArrayList} of {@link TennisCompetition} containing the objects found by this query.
     */
    public static List<TennisCompetition> getAll(final ContentResolver resolver, final int recursionDepth) {
        return getAll(resolver, recursionDepth, null);
    }

    /**
     * Directly obtain all {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} items from the DB with relations up to a depth of 1.
     *
     * @param resolver  Resolver needed for the query.
     * @param sortOrder Sort order to return the elements in.
     * @return An {@link java.util.ArrayList} of {@link TennisCompetition} containing the objects found by this query.
     */
    public static List<TennisCompetition> getAll(final ContentResolver resolver, final String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Directly obtain all {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} items from the DB.
     *
     * @param resolver       Resolver needed for the query.
     * @param recursionDepth How many relationships down the relationship tree should also be resolved.
     * @param sortOrder      A sort order to return the elements in.
     * @return An {@link java.util.ArrayList} of {@link TennisCompetition} containing the objects found by this query.
     */
    public static List<TennisCompetition> getAll(final ContentResolver resolver, final int recursionDepth, final String sortOrder) {
        List<TennisCompetition> result = null;
        TennisCompetitionCursor c = null;
        try {
            final TennisCompetitionSelection selection = new TennisCompetitionSelection();
            // An empty selection matches every row.
            c = new TennisCompetitionCursor(resolver.query(TennisCompetitionColumns.CONTENT_URI, TennisCompetitionColumns.FULL_PROJECTION, selection.sel(), selection.args(),
                    sortOrder));
            result = c.getAll(resolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Get a specific item for the given {@link android.provider.BaseColumns#_ID} with relationships up to a depth of 1.
     *
     * @param resolver The {@link android.content.ContentResolver} to query.
     * @param search   The database id to look for.
     * @return The {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} with _ID or null if not found
     */
    public static TennisCompetition getByDbId(final ContentResolver resolver, final long search) {
        return getByDbId(resolver, search, 1);
    }

    /**
     * Get a specific item for the given {@link android.provider.BaseColumns#_ID}.
     *
     * @param resolver       The {@link android.content.ContentResolver} to query.
     * @param recursionDepth The depth of the recursion down the relationships. A depth of <code>0</code> only retrieves direct relationships for this object,
     *                       whereas a depth of <code>1</code> for instance, retrieves all relationships of the {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} from this items relationships.
     * @return The {@link TennisCompetition} with _ID or null if not found
     */
    public static TennisCompetition getByDbId(final ContentResolver resolver, final long search, final int recursionDepth) {
        final TennisCompetitionSelection s = new TennisCompetitionSelection();
        s._id(search);
        final TennisCompetitionCursor c = s.query(resolver, TennisCompetitionColumns.FULL_PROJECTION);
        TennisCompetition obj = null;
        try {
            // An empty cursor throws at position 0, which is mapped to null.
            obj = c.get(resolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            obj = null;
        } finally {
            c.close();
        }
        return obj;
    }

    /**
     * Get a specific exposed item.
     *
     * @param resolver  The {@link android.content.ContentResolver} to query.
     * @param searchKey The id to look for.
     * @return The {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} with ID or null if not found
     */
    public static TennisCompetition getById(final ContentResolver resolver, final long searchKey) {
        return getById(resolver, searchKey, 1);
    }

    /**
     * Get a specific exposed item
     *
     * @param resolver       The {@link android.content.ContentResolver} to query.
     * @param searchKey      The id to look for.
     * @param recursionDepth The depth of the recursion down the relationships. A depth of <code>0</code> only retrieves direct relationships for this object,
     *                       whereas a depth of <code>1</code> for instance, retrieves all relationships of the {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} from this items relationships.
     * @return The {@link nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition} with ID or null if not found
     */
    public static TennisCompetition getById(final ContentResolver resolver, final long searchKey, final int recursionDepth) {
        TennisCompetition retVal = null;
        TennisCompetitionCursor c = null;
        try {
            final TennisCompetitionSelection sel = new TennisCompetitionSelection();
            sel.id(searchKey);
            c = new TennisCompetitionCursor(resolver.query(TennisCompetitionColumns.CONTENT_URI, TennisCompetitionColumns.FULL_PROJECTION, sel.sel(), sel.args(),
                    null));
            // An empty result is detected with moveToFirst here. Other exceptions propagate,
            // unlike in getAll.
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
     * Update the isMenuItem field. Please note that this operation is directly done on the database and this object is not touched in the process. The {@link TennisCompetition} will only
     * contain the updated field if it is explicitly refreshed.
     *
     * @param resolver The {@link android.content.ContentResolver} for this operation.
     * @return The number of rows updated.
     */
    public int updateIsMenuItem(final ContentResolver resolver) {
        final TennisCompetitionContentValues values = new TennisCompetitionContentValues();
        values.putIsMenuItem(isMenuItem);
        // Only is_menu_item is written. The update matches on "id", so every row with this id is
        // changed.
        return resolver.update(TennisCompetitionColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }
}
