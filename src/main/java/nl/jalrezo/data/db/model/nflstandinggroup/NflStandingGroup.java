/*
 * Database model for a standings group. It turns itself, its linked league and its positions into
 * one ContentProviderOperation batch, saves that batch, and reads groups back through the
 * provider. addAllContentOperations records each model's operation index in a shared map, so a
 * model reached twice is queued only once. Later operations use those indices as back references,
 * which fill foreign keys from inserts earlier in the same batch. save applies the batch and
 * writes the returned insert ids back into the models, and saveInBackground runs save on the
 * provider's database handler. getLeague and getPositions load the related objects lazily and
 * cache them in their fields.
 */
package nl.jalrezo.data.db.model.nflstandinggroup;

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
import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionColumns;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionCursor;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionSelection;
import nl.jalrezo.data.db.nfl.NflStandingGroupSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class NflStandingGroup extends NflStandingGroupSkeleton implements DatabaseModel {

    private static final String TAG = "NflStandingGroup";

    /**
     * A back reference to the league this standing group is attached to.
     */
    public NflLeague league;

    /**
     * When set, these columns replace a null column list, or are appended to a copy of a list
     * passed to addAllContentOperations.
     */
    private List<String> mSaveColumns;

    /**
     * The database id of the league this standing group is linked to, see {@link #league} for the back
     * reference.
     */
    public long leagueDbId;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    /**
     * Get the list of columns that are saved from this object
     */
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /**
     * Serialize this object into a JSON string.
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Deserialize a JSON string into an object.
     */
    public static NflStandingGroup fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NflStandingGroup.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        // Starts a chain with no back reference and no column list of its own.
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
                                       ArrayList<ContentProviderOperation> operations,
                                       List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Create a list of operations to be batched into a content provider operation.
     *
     * Related models use this to insert their children. If this item was already added,
     * the index of its existing operation is returned.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items,
                                       ArrayList<ContentProviderOperation> operations,
                                       String backRefKey,
                                       int backRefPosition,
                                       List<String> columns) {
        // A model already present in items is not queued again; the index of its first operation
        // is returned instead.
        Integer operationIndex = items.get(this);
        if (operationIndex == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // A copy of the given list is extended with mSaveColumns.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // This is the index the operation will have once it is added below, and the index
            // other operations back-reference.
            operationIndex = operations.size();

            NflStandingGroupContentValues values = getContentValues(columns);

            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a row not yet stored, so it is inserted; otherwise the row with
            // that _id is updated.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(NflStandingGroupColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(NflStandingGroupColumns.CONTENT_URI).withValues(values.values()).withSelection("_id=?", new String[]{String.valueOf(_id)});
            }


            if (backRefKey != null) {
                // Fills column backRefKey with the id produced by the operation at
                // backRefPosition, for example a parent group's insert.
                builder.withValueBackReference(backRefKey, backRefPosition);
            }

            operations.add(builder.build());

            // The entry is recorded before the league and positions are visited, so a path that
            // leads back to this group finds it and stops.
            items.put(this, operationIndex);


            if (league != null) {
                int itemOperationIndex = league.addAllContentOperations(items, operations);

                // A new league's id is known only after the batch runs, so an extra update on this
                // group copies it into league__id; when the league is already stored, no extra
                // operation is added here.
                if (league._id == 0) {
                    builder = ContentProviderOperation.newUpdate(NflStandingGroupColumns.CONTENT_URI);

                    if (_id == 0) {
                        // The empty selection argument is filled with this group's new id from its
                        // insert, e.g. group at index 0, league at 1, then operation 2 sets
                        // league__id from result 1 where _id equals result 0.
                        builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, operationIndex);
                    } else {
                        builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
                    }

                    builder.withValueBackReference("league__id", itemOperationIndex);

                    operations.add(builder.build());

                }
            }

            if (positions != null) {
                for (NflStandingPosition item : positions) {
                    // Each position's standing_group__id is taken from the result of this group's
                    // insert, or set to a stored group's _id.
                    if (_id == 0) {
                        item.addAllContentOperations(items, operations, "standing_group__id", operationIndex, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(items, operations, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(NflStandingPositionColumns.CONTENT_URI)
                                .withValue("standing_group__id", _id);
                        if (item._id == 0) {
                            // A new position's row is found through the id produced by its own
                            // insert at childIndex.
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        operations.add(childBuilder.build());
                    }

                    // Sets the in-memory back reference so each position points at this group
                    // after queuing.
                    item.standing_group = this;
                }
            }
        }

        return operationIndex;
    }

    /**
     * Get the {@link nl.jalrezo.data.db.model.nflleague.NflLeague} object specified by {@link #league}.
     * This will cause a query if {@link #league} is null, but {@link #leagueDbId} is set.
     */
    public NflLeague getLeague(@Nullable ContentResolver contentResolver) {
        if (league == null) {
            if (leagueDbId != 0 && contentResolver != null) {
                // The fetched league is cached in league, so later calls make no query.
                league = NflLeague.getByDbId(contentResolver, leagueDbId);
            }
        }

        return league;
    }

    public List<NflStandingPosition> getPositions(@Nullable ContentResolver contentResolver) {
        return getPositions(contentResolver, 0);
    }

    public List<NflStandingPosition> getPositions(@Nullable ContentResolver contentResolver, int recursionDepth) {
        if (null == positions) {
            // Children are read with recursionDepth minus one, so the default depth of 0 passes
            // -1.
            NflStandingPositionCursor cursor = new NflStandingPositionSelection().standing_group(_id).query(contentResolver, NflStandingPositionColumns.FULL_PROJECTION);
            // Cached in positions, so later calls return this list without querying again.
            positions = cursor.getAll(contentResolver, true, recursionDepth - 1);
        }

        return positions;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Save this object and its related objects in one batch. Database ids returned by inserts
     * are written back into the saved objects.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult result = null;
        // Runs before any operation is built, so changes it makes to this object are included in
        // the batch.
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(items, operations, null, 0, columns);
        try {
            // All queued operations are applied in one batch call to this authority.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel item : items.keySet()) {
                int index = items.get(item);
                // Only results that carry a URI update a model's id; ContentUris.parseId reads the
                // number at the end of that URI.
                if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            // This group's own operation is always at index 0, because items and operations start
            // empty.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
        }
        return result;
    }

    public void saveInBackground(ContentResolver contentResolver, @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Save this object on the database thread; the callback is posted back to the calling thread.
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // A Handler on the caller's looper is made only when there is a callback, so saved runs on
        // the calling thread.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // save runs on the database handler's thread, not on the caller's.
                final ContentProviderResult result = NflStandingGroup.this.save(contentResolver, columns);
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

    @Override
    public final NflStandingGroupContentValues getContentValues() {
        return new NflStandingGroupContentValues(this);
    }

    public final NflStandingGroupContentValues getContentValues(List<String> columns) {
        return new NflStandingGroupContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return NflStandingGroupColumns.CONTENT_URI;
    }

    @Override
    public final NflStandingGroupSelection newSelectionInstance() {
        return new NflStandingGroupSelection();
    }

    @Override
    public final NflStandingGroupSelection getUniqueSelection() {
        // The unique key comes from the current content values of this object.
        return getUniqueSelection(getContentValues().values());
    }

    public final NflStandingGroupSelection getUniqueSelection(ContentValues values) {
        NflStandingGroupSelection selection = new NflStandingGroupSelection();
        // Matches on the "id" column, not on the provider row key "_id".
        selection.id(values.getAsLong("id"));
        return selection;
    }

    public static List<NflStandingGroup> getAll(ContentResolver contentResolver) {
        // Defaults to recursion depth 1 and no sort order.
        return getAll(contentResolver, 1);
    }

    public static List<NflStandingGroup> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<NflStandingGroup> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Get all standing groups, or null if the query fails.
     */
    public static List<NflStandingGroup> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        NflStandingGroupCursor cursor = null;
        try {
            NflStandingGroupSelection selection = new NflStandingGroupSelection();
            // A selection with no conditions matches every row.
            cursor = new NflStandingGroupCursor(contentResolver.query(NflStandingGroupColumns.CONTENT_URI,
                    NflStandingGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            // Any exception is printed and null is returned; the cursor is closed in finally on
            // both paths.
            return cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static NflStandingGroup getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    public static NflStandingGroup getByDbId(ContentResolver contentResolver, long id, int recursionDepth) {
        NflStandingGroupSelection selection = new NflStandingGroupSelection();
        selection._id(id);
        NflStandingGroupCursor cursor = selection.query(contentResolver, NflStandingGroupColumns.FULL_PROJECTION);
        try {
            // An empty result raises CursorIndexOutOfBoundsException, which is turned into null.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static NflStandingGroup getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    public static NflStandingGroup getById(ContentResolver contentResolver, long searchKey, int recursionDepth) {
        NflStandingGroup retVal = null;
        NflStandingGroupCursor cursor = null;
        try {
            NflStandingGroupSelection selection = new NflStandingGroupSelection();
            selection.id(searchKey);
            cursor = new NflStandingGroupCursor(contentResolver.query(NflStandingGroupColumns.CONTENT_URI,
                    NflStandingGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            // The moveToFirst check makes an empty result return null instead of throwing.
            if (cursor.moveToFirst()) {
                retVal = cursor.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }

}
