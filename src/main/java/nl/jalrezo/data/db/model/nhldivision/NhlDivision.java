/*
 * Database entity for an NHL division that turns itself and its related objects into one batch of
 * ContentProviderOperations and applies that batch through a ContentResolver. It also loads
 * divisions back by row _id or by the id column. addAllContentOperations records the operation
 * index of each processed object in a shared map, so an object reached twice is written once, and
 * later operations refer back to earlier inserts by those indexes. save then copies new row ids
 * from the batch results into the saved objects. Positions and the league are loaded lazily from
 * the resolver, and saveInBackground runs save on FoxDbProvider's database handler.
 */
package nl.jalrezo.data.db.model.nhldivision;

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
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionColumns;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionSelection;
import nl.jalrezo.data.db.nhl.NhlDivisionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database entity for the national hockey league division.
 *
 */
@JsonPathObject
public class NhlDivision extends NhlDivisionSkeleton implements DatabaseModel {

    private static final String TAG = "NhlDivision";
    /**
     * When non-null, these columns are merged into the column list of each save of this object.
     */
    private List<String> mSaveColumns;
    /**
     * The loaded league object; leagueDbId holds its row id and lets getLeague fetch it when this
     * field is null.
     */
    public NhlLeagueMatches league;
    public long leagueDbId;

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

    public static NhlDivision fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NhlDivision.class);
    }

    /**
     * Entry point with no back reference and no column restriction.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Appends the operations for this division, its positions and its league, and returns the
     * index of this division's own operation. The items map holds each processed object with that
     * index. A non-null backRefKey names a column that is filled from the result at
     * backRefPosition.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> columns) {
        // Check whether object has been processed already
        Integer position = items.get(this);
        // Only the first visit emits operations. A repeat visit just returns the stored index,
        // which ends cycles such as division, position, division.
        if (position == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    // With null columns the object's own list is used as it is; with a caller list
                    // ["a"] and saved columns ["b"], the copy becomes ["a", "b"].
                    columns = mSaveColumns;
                } else {
                    // A copy of the caller's list is extended.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // Add operation to insert this object, return its position
            position = operations.size();
            NhlDivisionContentValues values = getContentValues(columns);

            ContentProviderOperation.Builder builder;
            // An _id of 0 means the row is not stored yet, so it is inserted; otherwise the
            // existing row is updated by its _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(NhlDivisionColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(NhlDivisionColumns.CONTENT_URI).withValues(values.values())
                        .withSelection("_id=?", new String[]{String.valueOf(_id)});
            }
            if (backRefKey != null) {
                builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());
            // Registered before the cascade, so a child that refers back to this division finds it
            // in items instead of recursing into it again.
            items.put(this, position);

            // Cascaded operations to insert dependent objects
            if (positions != null) {
                for (NhlStandingPosition obj : positions) {
                    // Each position's division__id column is filled from the result of this
                    // division's insert.
                    if (_id == 0) {
                        obj.addAllContentOperations(items, operations, "division__id", position, null);
                    } else {
                        // A stored division's update yields no _id, so its known _id is written by
                        // a separate update of the position.
                        int childIndex = obj.addAllContentOperations(items, operations, null, 0, null);
                        // childIndex is the position's own operation, or its earlier index if it
                        // was already processed.
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(NhlStandingPositionColumns.CONTENT_URI)
                                .withValue("division__id", _id);
                        if (obj._id == 0) {
                            // A new position's row id exists only after its insert, so the single
                            // selection argument is filled by back reference from the result at
                            // childIndex.
                            childBuilder.withSelection("_id=?", new String[1])
                                    .withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(obj._id)});
                        }
                        operations.add(childBuilder.build());
                    }
                    // Links each in-memory position back to this division.
                    obj.division = this;
                }
            }

            if (league != null) {
                // The league's operations are added after this division's, so the league id cannot
                // go into this division's insert or update.
                int markerIndex = league.addAllContentOperations(items, operations);
                // For a league being inserted, an extra update sets league__id from the league's
                // result at markerIndex. It targets this division by back reference when the
                // division is new and by _id otherwise. A league that already has an _id gets no
                // extra operation here.
                if (league._id == 0) {
                    builder = ContentProviderOperation.newUpdate(NhlDivisionColumns.CONTENT_URI);
                    if (_id == 0) {
                        builder.withSelection("_id=?", new String[1])
                                .withSelectionBackReference(0, position);
                    } else {
                        builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
                    }
                    builder.withValueBackReference("league__id", markerIndex);
                    operations.add(builder.build());
                }
            }
        }
        // Either the new index or, on a repeat visit, the stored one.
        return position;
    }

    public List<NhlStandingPosition> getPositions(@Nullable ContentResolver contentResolver) {
        return getPositions(contentResolver, 0);
    }

    public List<NhlStandingPosition> getPositions(@Nullable ContentResolver contentResolver, int recursionDepth) {
        if (positions == null && contentResolver != null) {
            // Fetched once, by this division's _id, with the recursion depth lowered by one. With
            // a null resolver and no loaded list the result is null.
            positions = new NhlStandingPositionSelection().division(_id).query(contentResolver, NhlStandingPositionColumns.FULL_PROJECTION).getAll(contentResolver, true, recursionDepth - 1);
        }
        return positions;
    }

    public NhlLeagueMatches getLeague(@Nullable ContentResolver contentResolver) {
        // A leagueDbId of 0 means there is no league reference, so no lookup is made.
        if (league == null && leagueDbId != 0
                && contentResolver != null) {
            league = NhlLeagueMatches.getByDbId(contentResolver, leagueDbId);
        }
        return league;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult result = null;
        // Runs before the operations are built, so any changes it makes are part of the batch.
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        addAllContentOperations(items, operations, null, 0, columns);

        try {
            // The whole graph is applied in one applyBatch call, and a back reference resolves
            // only to a result earlier in the same batch.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Update Id's
            for (DatabaseModel obj : items.keySet()) {
                int position = items.get(obj);
                // Insert results carry a uri with the new row id. Update results have no uri, so
                // updated objects keep their ids.
                if (results[position] != null && results[position].uri != null) {
                    obj.setDbId(ContentUris.parseId(results[position].uri));
                }
            }
            // The division's own operation is the first one added to the empty list, so results[0]
            // is its result.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
        }
        // Null when the batch fails with RemoteException or OperationApplicationException.
        return result;

    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper so the callback runs there. No
        // handler is created when there is no callback.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking save on the database handler's thread, not on the caller's.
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
    public final NhlDivisionContentValues getContentValues() {
        return new NhlDivisionContentValues(this);
    }

    public final NhlDivisionContentValues getContentValues(List<String> columns) {
        return new NhlDivisionContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return NhlDivisionColumns.CONTENT_URI;
    }

    @Override
    public final NhlDivisionSelection newSelectionInstance() {
        return new NhlDivisionSelection();
    }

    @Override
    public final NhlDivisionSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final NhlDivisionSelection getUniqueSelection(ContentValues values) {
        NhlDivisionSelection selection = new NhlDivisionSelection();
        // Uniqueness is decided by the id value in the content values, not by the row _id.
        selection.id(values.getAsLong("id"));
        return selection;
    }

    public static List<NhlDivision> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<NhlDivision> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<NhlDivision> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every row, because the selection has no filters, and returns null if anything
     * throws. The cursor is closed in every case.
     */
    public static List<NhlDivision> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        NhlDivisionCursor cursor = null;
        try {
            NhlDivisionSelection selection = new NhlDivisionSelection();
            cursor = new NhlDivisionCursor(contentResolver.query(NhlDivisionColumns.CONTENT_URI, NhlDivisionColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            return cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static NhlDivision getByDbId(ContentResolver contentResolver, long _id) {
        return getByDbId(contentResolver, _id, 1);
    }

    /**
     * An empty result makes the read at index 0 raise CursorIndexOutOfBoundsException, which is
     * caught so that null is returned.
     */
    public static NhlDivision getByDbId(ContentResolver contentResolver, long _id, int recursionDepth) {
        NhlDivisionSelection selection = new NhlDivisionSelection();
        selection._id(_id);

        NhlDivisionCursor cursor = selection.query(contentResolver, NhlDivisionColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
        } finally {
            cursor.close();
        }
        return null;
    }

    public static NhlDivision getById(ContentResolver contentResolver, long id) {
        return NhlDivision.getById(contentResolver, id, 1);
    }

    public static NhlDivision getById(ContentResolver contentResolver, long id, int recursionDepth) {
        NhlDivision item = null;
        NhlDivisionCursor cursor = null;
        try {
            NhlDivisionSelection selection = new NhlDivisionSelection();
            selection.id(id);
            cursor = new NhlDivisionCursor(contentResolver.query(NhlDivisionColumns.CONTENT_URI, NhlDivisionColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            // moveToFirst handles an empty result without an exception, leaving item null.
            if (cursor.moveToFirst()) {
                item = cursor.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }
}
