/*
 * Stores a lineup and its players (SoccerLineupPositions) through the content provider as one
 * batch of ContentProviderOperations, and loads them back through SoccerLineupSelection and
 * SoccerLineupCursor. save builds the batch with addAllContentOperations, which records each
 * model's operation index in a map shared across the whole batch, then applies it and writes the
 * inserted row ids back with setDbId. saveInBackground runs save on FoxDbProvider's database
 * handler and posts the callback to the caller's looper. getPlayers loads the positions once and
 * caches them in players.
 */
package nl.jalrezo.data.db.model.soccerlineup;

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
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsColumns;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsSelection;
import nl.jalrezo.data.db.soccer.SoccerLineupSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerLineup extends SoccerLineupSkeleton implements DatabaseModel {

    private static final String TAG = "SoccerLineup";

    /**
     * When set, these columns are merged into the list passed to addAllContentOperations, which
     * limits the columns written for this lineup.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static SoccerLineup fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerLineup.class);
    }

    public int addAllContentOperations(
            HashMap<DatabaseModel, Integer> items,
            ArrayList<ContentProviderOperation> operations) {
        // No back reference and null columns, so the lineup is written with all its columns and no
        // link to a parent operation.
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(
            HashMap<DatabaseModel, Integer> items,
            ArrayList<ContentProviderOperation> operations,
            List<String> saveColumns) {
        return addAllContentOperations(items, operations, null, 0, saveColumns);
    }

    /**
     * Returns the index in operations of this lineup's operation. items is shared across the
     * batch, so a model already queued returns its earlier index and adds nothing. backRefKey and
     * backRefId let a parent fill one column of this row from the result of its own earlier
     * operation.
     */
    public int addAllContentOperations(
            HashMap<DatabaseModel, Integer> items,
            ArrayList<ContentProviderOperation> operations,
            String backRefKey,
            int backRefId,
            List<String> saveColumns) {

        Integer existingValue = items.get(this);
        // A miss means this lineup has not been queued in this batch yet.
        if (existingValue == null) {
            // add save columns
            if (mSaveColumns != null) {
                // create save columns if needed
                if (saveColumns == null) {
                    // The lineup's own list is used directly, not copied.
                    saveColumns = mSaveColumns;
                } else {
                    // A copy of the caller's list is extended, so the caller's list is left as it
                    // is.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // save item only if not stored before
            existingValue = operations.size();

            // A null list here makes SoccerLineupContentValues write every column.
            SoccerLineupContentValues values = getContentValues(saveColumns);

            ContentProviderOperation.Builder builder;
            // _id 0 marks a row not yet stored, so it is inserted and the database assigns the id;
            // otherwise the existing row is updated by its _id.
            if (this._id == 0) {
                builder = ContentProviderOperation
                        .newInsert(SoccerLineupColumns.CONTENT_URI)
                        .withValues(values.values());
            } else {
                builder = ContentProviderOperation
                        .newUpdate(SoccerLineupColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection(SoccerLineupColumns._ID + "=?", new String[]{String.valueOf(this._id)});
            }
            if (backRefKey != null) {
                // The column is filled from the result at index backRefId; for example, if that
                // operation inserted row 17, the column gets 17.
                builder.withValueBackReference(backRefKey, backRefId);
            }
            operations.add(builder.build());

            // Registered before the players are visited, so any later visit to this lineup within
            // the same batch gets this index instead of queuing it again.
            items.put(this, existingValue);

            if (players != null) {
                for (SoccerLineupPositions item : players) {
                    // Each position gets lineup__id from this lineup's insert, which makes the link
                    // work for a lineup that is not inserted yet, or from a stored lineup's _id.
                    // Passing null saves all of the position's columns.
                    if (_id == 0) {
                        // existingValue is this lineup's insert index, so each position's
                        // lineup__id is filled with the newly assigned lineup id.
                        item.addAllContentOperations(items, operations, "lineup__id", existingValue, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(items, operations, null, 0, null);
                        // childIndex is the index of the position's own insert or update
                        // operation, returned by its addAllContentOperations.
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(SoccerLineupPositionsColumns.CONTENT_URI)
                                .withValue("lineup__id", _id);
                        if (item._id == 0) {
                            // The one-slot array holds the argument that the back reference fills
                            // with the id produced at childIndex, so the update targets the row
                            // that was just inserted.
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        operations.add(childBuilder.build());
                    }
                    // Sets only the in-memory link; the operations are already built.
                    item.lineup = this;
                }
            }
        }

        return existingValue;
    }

    public List<SoccerLineupPositions> getPlayers(@Nullable ContentResolver contentResolver) {
        return getPlayers(contentResolver, 0);
    }

    public List<SoccerLineupPositions> getPlayers(@Nullable ContentResolver contentResolver, int recursion) {
        // Loaded only while players is null, so later calls return the cached list even if the
        // stored rows change; a non-null list is never refreshed.
        if (players == null) {
            // Passes recursion minus one to the cursor, so the one-argument overload passes -1.
            players = new SoccerLineupPositionsSelection().lineup(this._id).query(contentResolver, SoccerLineupPositionsColumns.FULL_PROJECTION).getAll(contentResolver, true, recursion - 1);
        }
        return players;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        // Runs before the batch is built, so changes it makes to this lineup are included.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> itemsInBatch = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentProviderResult result = null;
        addAllContentOperations(itemsInBatch, operations, null, 0, saveColumns);
        try {
            // The authority matches the one in SoccerLineupColumns.CONTENT_URI. Results come back
            // in the same order as operations, so the indices stored in itemsInBatch point at each
            // model's own result.
            ContentProviderResult[] saveResult = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);

            for (DatabaseModel item : itemsInBatch.keySet()) {
                int position = itemsInBatch.get(item);
                // Only an insert result carries a uri; an update's uri is null, so only newly
                // inserted models get their id set.
                if (saveResult[position] != null && saveResult[position].uri != null) {
                    long dbId = ContentUris.parseId(saveResult[position].uri);
                    item.setDbId(dbId);
                }
            }

            // the first operation is the one for this item
            result = saveResult[0];

        } catch (RemoteException | OperationApplicationException e) {
            // On failure the error is logged and null is returned, and no model ids are changed.
            Log.e(TAG, "Saving lineup failed", e);
        }
        return result;
    }

    /**
     * Saves on the database thread; if no columns are supplied, it will save all.
     */
    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Saves on the database thread; if no columns are supplied, it will save all.
     * The callback is posted back to the calling thread's looper.
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler binds to the calling thread's looper, and is created only when there is a
        // callback to deliver.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

        // save runs on the database handler's thread, so this call returns before anything is
        // stored.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, saveColumns);
                // result is null when the batch failed, so the callback receives null in that
                // case.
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
    public final SoccerLineupContentValues getContentValues() {
        return new SoccerLineupContentValues(this);
    }

    public final SoccerLineupContentValues getContentValues(List<String> saveColumns) {
        return new SoccerLineupContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerLineupColumns.CONTENT_URI;
    }

    @Override
    public final SoccerLineupSelection newSelectionInstance() {
        return new SoccerLineupSelection();
    }

    @Override
    public final SoccerLineupSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerLineupSelection getUniqueSelection(ContentValues values) {
        SoccerLineupSelection selection = new SoccerLineupSelection();

        return selection;
    }

    public static List<SoccerLineup> getAll(ContentResolver contentResolver) {
        // Defaults to a recursion depth of 1.
        return getAll(contentResolver, 1);
    }

    public static List<SoccerLineup> getAll(ContentResolver contentResolver, int recursion) {
        return getAll(contentResolver, recursion, null);
    }

    public static List<SoccerLineup> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Returns null instead of a list when the query or reading throws; the exception is printed
     * and the cursor is closed in the finally block.
     */
    public static List<SoccerLineup> getAll(ContentResolver contentResolver, int recursion, String sortOrder) {
        List<SoccerLineup> result = null;
        SoccerLineupCursor cursor = null;
        try {
            // no filter
            SoccerLineupSelection sel = new SoccerLineupSelection();
            // A fresh selection has no conditions, so every row of the table is read.
            cursor = new SoccerLineupCursor(contentResolver.query(SoccerLineupColumns.CONTENT_URI, SoccerLineupColumns.FULL_PROJECTION, sel.sel(), sel.args(), sortOrder));
            result = cursor.getAll(contentResolver, false, recursion);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public static SoccerLineup getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    public static SoccerLineup getByDbId(ContentResolver contentResolver, long dbId, int recursion) {
        SoccerLineupSelection sel = new SoccerLineupSelection();
        sel._id(dbId);
        SoccerLineupCursor cursor = sel.query(contentResolver, SoccerLineupColumns.FULL_PROJECTION);
        SoccerLineup result = null;
        try {
            // Position 0 is the only row the _id filter can match; an empty cursor throws
            // CursorIndexOutOfBoundsException, which is caught so null is returned.
            result = cursor.get(contentResolver, 0, recursion);
        } catch (CursorIndexOutOfBoundsException e) {
            // no row with this id
        } finally {
            cursor.close();
        }
        return result;
    }
}
