/*
 * Database model for one row that ties a player to a lineup, with lazy loading of both parent
 * objects and saving through a ContentProvider batch. Saving turns this object, and any attached
 * player and lineup, into insert or update operations in one list, applies that list with
 * applyBatch, and then copies the ids of inserted rows back into the models. A map from model to
 * its position in the list is shared through the recursive addAllContentOperations calls, so each
 * model is added once and later operations can take its generated id by back reference. Static
 * helpers load every row, or one row by id, through the matching cursor.
 */
package nl.jalrezo.data.db.model.soccerlineuppositions;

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
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.soccer.SoccerLineupPositionsSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerLineupPositions extends SoccerLineupPositionsSkeleton implements DatabaseModel {
    private static final String TAG = "SoccerLineupPositions";
    /**
     * Parent lineup; when null, getLineup can load it from lineupDbId.
     */
    public SoccerLineup lineup;
    /**
     * Column restriction set through setSaveColumns and merged with the caller's restriction when
     * operations are built.
     */
    private List<String> mSaveColumns;
    /**
     * Database ids of the parents, used only by getPlayer and getLineup; 0 means no id is known.
     */
    public long playerDbId;
    public long lineupDbId;

    public SoccerLineupPositions() {
        super();
    }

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

    public static SoccerLineupPositions fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerLineupPositions.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationIndexes,
                                       ArrayList<ContentProviderOperation> contentProviderOperations) {
        return addAllContentOperations(operationIndexes, contentProviderOperations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationIndexes,
                                       ArrayList<ContentProviderOperation> contentProviderOperations,
                                       List<String> saveColumns) {
        return addAllContentOperations(operationIndexes, contentProviderOperations, null, 0, saveColumns);
    }

    /**
     * Returns the position of this model's own operation in contentProviderOperations. If the
     * model is already in operationIndexes, the stored position is returned and nothing is added,
     * so a model reached twice in one batch gets a single operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationIndexes,
                                       ArrayList<ContentProviderOperation> contentProviderOperations,
                                       String backrefKey, int backrefPosition,
                                       List<String> saveColumns) {
        int operationIndex;
        Integer _operationIndex = operationIndexes.get(this);

        if (_operationIndex == null) {
            ContentProviderOperation.Builder builder;

            // Column restrictions are merged: the caller's list, when given, is copied and the copy
            // has mSaveColumns appended to it.
            if (mSaveColumns != null) {
                // The caller's list itself is never modified: with caller ["a"] and mSaveColumns
                // ["b"], the operation uses a new list ["a", "b"]; with caller null it uses
                // mSaveColumns directly.
                if (saveColumns == null)
                    saveColumns = mSaveColumns;
                else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Taken before the add below, so it equals the position the new operation will occupy.
            operationIndex = contentProviderOperations.size();
            SoccerLineupPositionsContentValues values = getContentValues(saveColumns);

            // An _id of 0 means the row is not stored yet and is inserted; otherwise the row with
            // that _id is updated.
            if (_id == 0)
                builder = ContentProviderOperation.newInsert(getContentUri()).withValues(values.values());
            else
                builder = ContentProviderOperation.newUpdate(getContentUri()).withValues(values.values()).withSelection("_id=?", new String[]{String.valueOf(_id)});

            // Fills the backrefKey column with the id produced by the operation at
            // backrefPosition.
            if (backrefKey != null) {
                builder.withValueBackReference(backrefKey, backrefPosition);
            }

            contentProviderOperations.add(builder.build());
            // Recorded before recursing into the parents, so if they reach this model again they
            // get this index instead of adding a second operation.
            operationIndexes.put(this, operationIndex);

            // The player's operations come after this row's, so a new player's id is unknown when
            // this row's values are built. An extra update then sets player__id from the player's
            // insert result.
            if (player != null) {
                int playerOperationIndex = player.addAllContentOperations(operationIndexes, contentProviderOperations);
                if (player._id == 0) {
                    builder = ContentProviderOperation.newUpdate(getContentUri());
                    // When this row is new too, its _id is also unknown; the one-slot argument
                    // array is filled from this row's own insert result by a selection back
                    // reference.
                    if (_id == 0)
                        builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, operationIndex);
                    else
                        builder.withSelection("_id=?", new String[]{String.valueOf(_id)});

                    builder.withValueBackReference("player__id", playerOperationIndex);

                    contentProviderOperations.add(builder.build());
                }
            }
            // Same pattern as the player: a new lineup gets a follow-up update that sets
            // lineup__id from the lineup's insert result.
            if (lineup != null) {
                int lineupOperationIndex = lineup.addAllContentOperations(operationIndexes, contentProviderOperations);
                if (lineup._id == 0) {
                    builder = ContentProviderOperation.newUpdate(getContentUri());
                    if (_id == 0)
                        builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, operationIndex);
                    else
                        builder.withSelection("_id=?", new String[]{String.valueOf(_id)});

                    builder.withValueBackReference("lineup__id", lineupOperationIndex);

                    contentProviderOperations.add(builder.build());
                }
            }
        } else
            operationIndex = _operationIndex;
        return operationIndex;
    }

    /**
     * Get an instance of the player parent object
     * <p/>
     * See {@link SoccerLineupPositions#player}
     *
     * @param contentResolver Content resolver for loading by database ID
     * @return instance of player
     */
    public SoccerPlayer getPlayer(@Nullable ContentResolver contentResolver) {
        // Loads only when no player is attached, an id is known and a resolver is given; otherwise
        // the current field is returned, which may be null.
        if (player == null && playerDbId != 0 && contentResolver != null)
            player = SoccerPlayer.getByDbId(contentResolver, playerDbId);
        return player;
    }

    /**
     * Get an instance of the lineup parent object
     * <p/>
     * See {@link SoccerLineupPositions#lineup}
     *
     * @param contentResolver Content resolver for loading by database ID
     * @return instance of lineup
     */
    public SoccerLineup getLineup(@Nullable ContentResolver contentResolver) {
        if (lineup == null && lineupDbId != 0 && contentResolver != null)
            lineup = SoccerLineup.getByDbId(contentResolver, lineupDbId);
        return lineup;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        // Runs before any operation is built, so changes it makes to the object are included in
        // the batch.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> operationIndexes = new HashMap<>();
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();

        addAllContentOperations(operationIndexes, contentProviderOperations, null, 0, saveColumns);

        ContentProviderResult result = null;
        try {
            // All operations are applied as one batch against this authority.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", contentProviderOperations);
            // Only results that carry a uri, as inserts do, give a new id; updated models keep
            // their existing id.
            for (DatabaseModel key : operationIndexes.keySet()) {
                int operationIndex = operationIndexes.get(key);
                if (results[operationIndex] != null && results[operationIndex].uri != null) {
                    key.setDbId(ContentUris.parseId(results[operationIndex].uri));
                }
            }

            // This model's operation was added first to an empty list, so index 0 is always its
            // own result.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            // On failure the error is only logged, null is returned and no model ids are changed.
            Log.e(TAG, "applyBatch failed", e);
        }

        return result;

    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The Handler is bound to the calling thread's looper, so the callback runs on the thread
        // that called this method while save itself runs on the database handler thread. It is
        // only created when a callback is given.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, saveColumns);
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
     * Returns the content values which represent this object.
     */
    @Override
    public final SoccerLineupPositionsContentValues getContentValues() {
        return new SoccerLineupPositionsContentValues(this);
    }

    public final SoccerLineupPositionsContentValues getContentValues(List<String> saveColumns) {
        return new SoccerLineupPositionsContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerLineupPositionsColumns.CONTENT_URI;
    }

    @Override
    public final SoccerLineupPositionsSelection newSelectionInstance() {
        return new SoccerLineupPositionsSelection();
    }

    @Override
    public final SoccerLineupPositionsSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerLineupPositionsSelection getUniqueSelection(ContentValues contentValues) {
        SoccerLineupPositionsSelection soccerLineupPositionsSel = new SoccerLineupPositionsSelection();
        return soccerLineupPositionsSel;
    }

    public static List<SoccerLineupPositions> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerLineupPositions> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<SoccerLineupPositions> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every row with the full projection and an empty selection, then builds objects with
     * parents loaded to the given depth. Any exception is printed and null is returned, and the
     * cursor is closed in the finally block in all cases.
     */
    public static List<SoccerLineupPositions> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
        SoccerLineupPositionsCursor cursor = null;
        List<SoccerLineupPositions> list = null;

        try {
            SoccerLineupPositionsSelection soccerLineupPositionsSel = new SoccerLineupPositionsSelection();
            cursor = new SoccerLineupPositionsCursor(contentResolver.query(
                    SoccerLineupPositionsColumns.CONTENT_URI,
                    SoccerLineupPositionsColumns.FULL_PROJECTION,
                    soccerLineupPositionsSel.sel(),
                    soccerLineupPositionsSel.args(),
                    sortOrder
            ));

            // close is false here because the finally block closes the cursor.
            list = cursor.getAll(contentResolver, false, depth);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return list;
    }

    public static SoccerLineupPositions getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Queries the single row with this _id and reads position 0 with parents loaded to depth; the
     * default overload uses depth 1. A CursorIndexOutOfBoundsException yields null, and the cursor
     * is closed either way.
     */
    public static SoccerLineupPositions getByDbId(ContentResolver contentResolver, long dbId, int depth) {
        SoccerLineupPositions item;

        SoccerLineupPositionsSelection soccerLineupPositionsSel = new SoccerLineupPositionsSelection();
        soccerLineupPositionsSel._id(dbId);
        SoccerLineupPositionsCursor cursor = soccerLineupPositionsSel.query(contentResolver, SoccerLineupPositionsColumns.FULL_PROJECTION);

        try {
            item = cursor.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            item = null;
        } finally {
            cursor.close();
        }

        return item;
    }
}
