/*
 * Represents one standing group row in a content provider and turns it, with its league and
 * positions, into one batch of ContentProviderOperations. addAllContentOperations appends this
 * group's insert or update and records its batch index in a shared map, so each model is added
 * once. It then recurses into the league and each position, linking new rows through back
 * references to earlier results in the same batch. save applies that batch and writes the ids of
 * inserted rows back into the models, and saveInBackground runs save on the database handler and
 * reports on the caller's looper. The static getters query by _id or by the id column and build
 * objects through MlbStandingGroupCursor, which can also load the league and positions down to a
 * given depth.
 */
package nl.jalrezo.data.db.model.mlbstandinggroup;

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
import nl.jalrezo.data.db.mlb.MlbStandingGroupSkeleton;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPosition;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionColumns;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionSelection;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject()
public class MlbStandingGroup extends MlbStandingGroupSkeleton implements DatabaseModel {
    private static final String TAG = "MlbStandingGroup";
    /**
     * Database _id of the linked league as read from the league__id column; getLeague uses it to
     * load the league lazily while league is null.
     */
    public long leagueDbId;
    /**
     * When set, a stored league's _id is written to league__id; an unsaved league is inserted in
     * the same batch and linked by a follow-up update.
     */
    public MlbLeague league;
    /**
     * Extra columns to save, merged into the column list by addAllContentOperations; null means
     * none are added.
     */
    private List<String> mSaveColumns;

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

    public static MlbStandingGroup fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, MlbStandingGroup.class);
    }

    /**
     * Saves all columns (null list) with no back reference to a parent operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations,
                                       List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Returns the batch index of this group's own operation. A parent that includes this group
     * passes backRefKey with the index of its own insert, so that column receives the parent's new
     * id.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations,
                                       String backRefKey, int backRefPosition, List<String> columns) {
        // A model already in items gets its earlier index back and adds nothing, so repeated or
        // circular references never add the same row twice.
        Integer myIndex = items.get(this);
        if (myIndex == null) {
            // Columns set through setSaveColumns are added to a copy of the requested list, so the
            // caller's list is left as it is. When no list is given, they become the list.
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // The index is taken before the add, so it is this operation's position in the batch;
            // for example, an empty batch gives 0.
            myIndex = operations.size();
            MlbStandingGroupContentValues values = getContentValues(columns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a row that is not stored yet, so it is inserted; any other _id
            // updates the row with that _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(getContentUri()).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(getContentUri()).withValues(values.values())
                        .withSelection(MlbStandingGroupColumns._ID + "=?", new String[] {String.valueOf(_id)});
            }
            if (backRefKey != null) {
                // withValueBackReference sets backRefKey to the id of the row created by the
                // operation at backRefPosition.
                builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());
            // This is recorded before the children run, so a child that refers back to this group
            // finds it in items.
            items.put(this, myIndex);

            if (league != null) {
                int index = league.addAllContentOperations(items, operations);
                // For a stored league, getContentValues has already put league__id, so only a new
                // league needs a follow-up update. Example: the group is inserted at 0 and
                // league.addAllContentOperations returns 1; the update added at 2 selects the _id
                // from result 0 and sets league__id from result 1.
                if (league._id == 0) {
                    builder = ContentProviderOperation.newUpdate(getContentUri());
                    if (_id == 0) {
                        // The single selection argument is filled by the back reference with the
                        // id from this group's insert result.
                        builder.withSelection(MlbStandingGroupColumns._ID + "=?", new String[1])
                                .withSelectionBackReference(0, myIndex);
                    } else {
                        builder.withSelection(MlbStandingGroupColumns._ID + "=?", new String[] {String.valueOf(_id)});
                    }
                    builder.withValueBackReference(MlbStandingGroupColumns.LEAGUE__ID, index);
                    operations.add(builder.build());
                }
            }
            if (positions != null) {
                for (MlbStandingPosition item : positions) {
                    // Each position gets standing_group__id back-referenced to this group's insert,
                    // or set to a stored group's _id.
                    if (_id == 0) {
                        item.addAllContentOperations(items, operations, "standing_group__id", myIndex, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(items, operations, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(MlbStandingPositionColumns.CONTENT_URI)
                                .withValue("standing_group__id", _id);
                        if (item._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        operations.add(childBuilder.build());
                    }
                    // This is set after the operations are added, linking the position object back
                    // to this group in memory.
                    item.standing_group = this;
                }
            }
        }
        return myIndex;
    }

    /**
     * Loads the league once and caches it in league; returns null when there is no resolver, no
     * stored league id and no league already set.
     */
    public MlbLeague getLeague(final @Nullable ContentResolver contentResolver) {
        if (league == null && leagueDbId != 0L && contentResolver != null) {
            league = MlbLeague.getByDbId(contentResolver, leagueDbId);
        }
        return league;
    }

    public List<MlbStandingPosition> getPositions(@Nullable final ContentResolver contentResolver) {
        return getPositions(contentResolver, 0);
    }

    /**
     * Positions are queried only while the field is null, so a list that was loaded or assigned
     * earlier is kept. The loaded rows get depth - 1, so the default depth 0 passes -1.
     */
    public List<MlbStandingPosition> getPositions(@Nullable final ContentResolver contentResolver, int depth) {
        if (positions == null) {
            // Query the positions whose standing group foreign key is this group's _id
            positions = new MlbStandingPositionSelection().standing_group(_id).query(contentResolver, MlbStandingPositionColumns.FULL_PROJECTION).getAll(contentResolver, true, depth - 1);
        }
        return positions;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Builds one batch from a fresh items map and operations list, so this group's operation sits
     * at index 0 and results[0] is its result. If applyBatch throws RemoteException or
     * OperationApplicationException, the method returns null and setDbId is never called.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult retVal = null;
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(items, operations, columns);
        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel savedItem : items.keySet()) {
                int index = items.get(savedItem);
                // Only insert results carry a uri; update results carry a count, so stored items
                // keep their _id. setDbId receives the id parsed from the end of the uri.
                if (results[index] != null && results[index].uri != null)
                    savedItem.setDbId(ContentUris.parseId(results[index].uri));
            }
            retVal = results[0];
        } catch (RemoteException | OperationApplicationException ignored) {
        }
        return retVal;
    }

    public void saveInBackground(final ContentResolver contentResolver, final @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * save runs on the handler returned by FoxDbProvider.getDbHandler(). The callback is posted to
     * the looper of the calling thread, and only when a callback is given.
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns,
                                 final @Nullable AbstractSkeleton.SaveCallback callback) {
        final Handler handler = (callback == null ? null : new Handler(Looper.myLooper()));
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, columns);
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
    public final MlbStandingGroupContentValues getContentValues() {
        return new MlbStandingGroupContentValues(this);
    }

    public final MlbStandingGroupContentValues getContentValues(List<String> columns) {
        return new MlbStandingGroupContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return MlbStandingGroupColumns.CONTENT_URI;
    }

    @Override
    public final MlbStandingGroupSelection newSelectionInstance() {
        return new MlbStandingGroupSelection();
    }

    @Override
    public final MlbStandingGroupSelection getUniqueSelection() {
        // Takes all values of this group, so the match is on the id column, not on _id.
        return getUniqueSelection(getContentValues().values());
    }

    public final MlbStandingGroupSelection getUniqueSelection(ContentValues values) {
        MlbStandingGroupSelection selection = new MlbStandingGroupSelection();
        selection.id(values.getAsLong(MlbStandingGroupColumns.ID));
        return selection;
    }

    public static List<MlbStandingGroup> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<MlbStandingGroup> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<MlbStandingGroup> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Returns null after printing the trace if the query or loading throws. The cursor is closed
     * in finally, so cursor.getAll is told not to close it. The default depth of 1 loads each
     * group's league and positions.
     */
    public static List<MlbStandingGroup> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
        MlbStandingGroupCursor cursor = null;
        try {
            MlbStandingGroupSelection selection = new MlbStandingGroupSelection();
            cursor = new MlbStandingGroupCursor(contentResolver.query(MlbStandingGroupColumns.CONTENT_URI,
                    MlbStandingGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            return cursor.getAll(contentResolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static MlbStandingGroup getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    /**
     * Looks up a row by its database _id; a missing row gives null.
     */
    public static MlbStandingGroup getByDbId(ContentResolver contentResolver, long id, int depth) {
        MlbStandingGroupSelection selection = new MlbStandingGroupSelection();
        selection._id(id);
        MlbStandingGroupCursor cursor = selection.query(contentResolver, MlbStandingGroupColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static MlbStandingGroup getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Matches on the id column rather than _id, and returns null when no row matches.
     */
    public static MlbStandingGroup getById(ContentResolver contentResolver, long searchKey, int depth) {
        MlbStandingGroup retVal = null;
        MlbStandingGroupCursor cursor = null;
        try {
            MlbStandingGroupSelection selection = new MlbStandingGroupSelection();
            selection.id(searchKey);
            cursor = new MlbStandingGroupCursor(contentResolver.query(MlbStandingGroupColumns.CONTENT_URI,
                    MlbStandingGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            if (cursor.moveToFirst()) {
                retVal = cursor.get(contentResolver, 0, depth);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }
}
