package nl.jalrezo.data.db.model.timelineitemsoccermotm;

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
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerColumns;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerCursor;
import nl.jalrezo.data.db.personalisation.TimelineItemSoccerMotmSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Persistable row for this table, linked to one SoccerMatch and to two lists of SoccerPlayer. The
 * fields _id, id, isResult, match, homePlayers and awayPlayers are inherited.
 */
@JsonPathObject
public class TimelineItemSoccerMotm extends TimelineItemSoccerMotmSkeleton implements DatabaseModel {

    @SuppressWarnings("unused")
    private static final String TAG = "TimelineItemSoccerMotm";

    /**
     * Database id of the linked match, used by getMatch to load it lazily. 0 means there is
     * nothing to load.
     */
    public long matchDbId;
    /**
     * Columns this instance always wants saved. They are merged into the column list when its
     * operation is built; null adds nothing.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> aSaveColumns) {
        mSaveColumns = aSaveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static TimelineItemSoccerMotm fromJson(String aJson) {
        return GsonHelper.getInstance().fromJson(aJson, TimelineItemSoccerMotm.class);
    }

    /**
     * Without a back reference. A null column list writes every column unless mSaveColumns is set.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> aSavedItems
            , ArrayList<ContentProviderOperation> aOperations) {
        return addAllContentOperations(aSavedItems, aOperations, null, 0, null);
    }
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> aSavedItems
            , ArrayList<ContentProviderOperation> aOperations, List<String> aSaveColumnList) {
        return addAllContentOperations(aSavedItems, aOperations, null, 0, aSaveColumnList);
    }

    /**
     * Appends the operations that save this item, its match and both player lists, and returns the
     * index of this item's own insert or update. aSavedItems maps each model already queued to its
     * operation index, so a model reached twice, even through a cycle, is queued once. On an empty
     * list this item's operation is at index 0.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> aSavedItems
            , ArrayList<ContentProviderOperation> aOperations, String aBackrefKey
            , int aBackrefIndex, List<String> aSaveColumnList) {
        int operationIndex;
        ContentProviderOperation.Builder builder;
        // Already queued: add nothing and return the stored index.
        if ((operationIndex = (aSavedItems.get(this) == null ? -1 : aSavedItems.get(this))) < 0) {
            if (mSaveColumns != null) {
                if (aSaveColumnList == null) {
                    aSaveColumnList = mSaveColumns;
                } else {
                    // This appends into a copy of the caller's list, so the caller's list is left
                    // as it is.
                    aSaveColumnList = new ArrayList<>(aSaveColumnList);
                    aSaveColumnList.addAll(mSaveColumns);
                }
            }
            // Index that the operation added below will have.
            operationIndex = aOperations.size();

            TimelineItemSoccerMotmContentValues contentValues = getContentValues(aSaveColumnList);

            // _id 0 means the row is not stored yet, so it is inserted; otherwise the row with
            // that _id is updated.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(TimelineItemSoccerMotmColumns.CONTENT_URI).withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(TimelineItemSoccerMotmColumns.CONTENT_URI)
                        .withValues(contentValues.values())
                        .withSelection("_id=?", new String[] { String.valueOf(_id) });
            }
            // Fills column aBackrefKey with the id produced by the operation at aBackrefIndex.
            if (aBackrefKey != null) {
                builder.withValueBackReference(aBackrefKey, aBackrefIndex);
            }
            aOperations.add(builder.build());
            // Registered before descending into match and players, so anything leading back to
            // this item gets this index instead of recursing.
            aSavedItems.put(this, operationIndex);

            if (match != null) {
                int _tmpPos = match.addAllContentOperations(aSavedItems, aOperations);
                // A new match has no _id yet, so the content values wrote null into match__id.
                // This extra update sets it from the match's insert result once the batch reaches
                // it.
                if (match._id == 0) {
                    builder = ContentProviderOperation.newUpdate(TimelineItemSoccerMotmColumns.CONTENT_URI);
                    if (_id == 0) {
                        // For a new item the selection argument is a placeholder, which the back
                        // reference replaces with this item's inserted id.
                        builder.withSelection("_id=?", new String[1])
                                .withSelectionBackReference(0, operationIndex);
                    } else {
                        builder.withSelection("_id=?", new String[] {String.valueOf(_id)});
                    }
                    builder.withValueBackReference("match__id", _tmpPos);
                    aOperations.add(builder.build());
                }
            }

            // Replaces the link rows: every home-player link for this parent is deleted, then one
            // is inserted per list entry. An empty list clears the links; a null list leaves them
            // untouched.
            if (homePlayers != null) {
                builder = ContentProviderOperation.newDelete(RefTimelineItemSoccerMotmHomePlayersColumns.CONTENT_URI);
                builder.withSelection("parent_id=?", new String[] { String.valueOf(_id) });
                // For a new item the "0" argument is overwritten with the id from its insert.
                if (_id == 0) builder.withSelectionBackReference(0, operationIndex);
                aOperations.add(builder.build());
                for (SoccerPlayer m : homePlayers) {
                    // The player is queued first, so _tmpPos can serve as a back reference while
                    // its _id is still 0.
                    int _tmpPos = m.addAllContentOperations(aSavedItems, aOperations);
                    builder = ContentProviderOperation.newInsert(RefTimelineItemSoccerMotmHomePlayersColumns.CONTENT_URI);
                    if (_id == 0) {
                        builder.withValueBackReference("parent_id", operationIndex);
                    } else {
                        builder.withValue("parent_id", _id);
                    }
                    if (m._id == 0) {
                        builder.withValueBackReference("child_id", _tmpPos);
                    } else {
                        builder.withValue("child_id", m._id);
                    }
                    aOperations.add(builder.build());
                }
            }
            // Same delete-then-insert handling as the home players, on the away-player link table.
            if (awayPlayers != null) {
                builder = ContentProviderOperation.newDelete(RefTimelineItemSoccerMotmAwayPlayersColumns.CONTENT_URI);
                builder.withSelection("parent_id=?", new String[] { String.valueOf(_id) });
                if (_id == 0) builder.withSelectionBackReference(0, operationIndex);
                aOperations.add(builder.build());
                for (SoccerPlayer m : awayPlayers) {
                    int _tmpPos = m.addAllContentOperations(aSavedItems, aOperations);
                    builder = ContentProviderOperation.newInsert(RefTimelineItemSoccerMotmAwayPlayersColumns.CONTENT_URI);
                    if (_id == 0) {
                        builder.withValueBackReference("parent_id", operationIndex);
                    } else {
                        builder.withValue("parent_id", _id);
                    }
                    if (m._id == 0) {
                        builder.withValueBackReference("child_id", _tmpPos);
                    } else {
                        builder.withValue("child_id", m._id);
                    }
                    aOperations.add(builder.build());
                }
            }

        }
        // For an item already in aSavedItems this is the earlier index, and nothing was added.
        return operationIndex;
    }

    /**
     * Loads the match only when it is unset, matchDbId is non-zero and a resolver is given. A null
     * result stays in match, so the next call queries again.
     */
    public SoccerMatch getMatch(@Nullable ContentResolver aContentResolver) {
        if (match == null && matchDbId != 0 && aContentResolver != null) {
            match = SoccerMatch.getByDbId(aContentResolver, matchDbId);
        }
        return match;
    }

    public List<SoccerPlayer> getHomePlayers(@Nullable ContentResolver aContentResolver) {
        return getHomePlayers(aContentResolver, 0);
    }

    /**
     * Loads the players linked to this _id through the home-player link table, only while
     * homePlayers is null, and keeps the list. The link table and parent id travel as a query
     * parameter on the player URI. Nested loads get aDepth - 1, so the one-argument form passes
     * -1.
     */
    public List<SoccerPlayer> getHomePlayers(@Nullable ContentResolver aContentResolver, int aDepth) {
        if (homePlayers == null) {
            Uri.Builder builder = SoccerPlayerColumns.CONTENT_URI.buildUpon();
            builder.appendQueryParameter("ref_timeline_item_soccer_motm_home_players_parent_id"
                    , String.valueOf(_id));
            SoccerPlayerCursor cursor = new SoccerPlayerCursor(aContentResolver.query(
                    builder.build()
                    , SoccerPlayerColumns.FULL_PROJECTION, null, null, null));
            homePlayers = cursor.getAll(aContentResolver, true, aDepth - 1);
        }
        return homePlayers;
    }

    public List<SoccerPlayer> getAwayPlayers(@Nullable ContentResolver aContentResolver) {
        return getAwayPlayers(aContentResolver, 0);
    }

    /**
     * Same as getHomePlayers, over the away-player link table.
     */
    public List<SoccerPlayer> getAwayPlayers(@Nullable ContentResolver aContentResolver, int aDepth) {
        if (awayPlayers == null) {
            Uri.Builder builder = SoccerPlayerColumns.CONTENT_URI.buildUpon();
            builder.appendQueryParameter("ref_timeline_item_soccer_motm_away_players_parent_id"
                    , String.valueOf(_id));
            SoccerPlayerCursor cursor = new SoccerPlayerCursor(aContentResolver.query(
                    builder.build()
                    , SoccerPlayerColumns.FULL_PROJECTION, null, null, null));
            awayPlayers = cursor.getAll(aContentResolver, true, aDepth - 1);
        }
        return awayPlayers;
    }

    public ContentProviderResult save(ContentResolver aContentResolver) {
        return save(aContentResolver, null);
    }
    /**
     * Queues this item and everything it links to and applies them in one applyBatch call. It then
     * copies each inserted row id back into its model. Returns the result of this item's own
     * operation, or null when applying fails.
     */
    public ContentProviderResult save(ContentResolver aContentResolver, List<String> aSaveColumnList) {
        ContentProviderResult[] results;
        // Runs before the operations are built, so any field changes it makes are saved.
        onBeforeSave(aContentResolver);
        HashMap<DatabaseModel, Integer> integerObjectHashMap = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(integerObjectHashMap, operations, null, 0, aSaveColumnList);
        try {
            results =  aContentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel model : integerObjectHashMap.keySet()) {
                int index = integerObjectHashMap.get(model);
                // Only results carrying a uri, such as inserts, give an id. Update and delete
                // results carry a count instead, so those models keep their _id.
                if (results[index] != null && results[index].uri != null) {
                    model.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            // Index 0 is this item's operation because the list started empty.
            return results[0];
        } catch (RemoteException | OperationApplicationException ignored) {
        }
        // On RemoteException or OperationApplicationException no model id is changed.
        return null;
    }

    public void saveInBackground(final ContentResolver aContentResolver, @Nullable
            final AbstractSkeleton.SaveCallback aSaveCallback) {
        saveInBackground(aContentResolver, null, aSaveCallback);
    }
    /**
     * Runs save on the database handler's thread. When a callback is given, the calling thread
     * needs a Looper. The callback is posted back to that thread with the result, which is null if
     * saving failed.
     */
    public void saveInBackground(final ContentResolver aContentResolver, final List<String> aSaveColumnList
            , @Nullable final AbstractSkeleton.SaveCallback aSaveCallback) {
        final Handler handler = aSaveCallback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(aContentResolver, aSaveColumnList);
                if (handler != null && aSaveCallback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            aSaveCallback.saved(result);
                        }
                    });
                }
            }
        });
    }

    /** Return a {@link TimelineItemSoccerMotmContentValues} object to start inserting. */
    @Override
    public final TimelineItemSoccerMotmContentValues getContentValues() {
        return new TimelineItemSoccerMotmContentValues(this);
    }

    public final TimelineItemSoccerMotmContentValues getContentValues(List<String> aSaveColumnList) {
        return new TimelineItemSoccerMotmContentValues(this, aSaveColumnList);
    }

    @Override
    public final Uri getContentUri() {
        return TimelineItemSoccerMotmColumns.CONTENT_URI;
    }

    /**
     * Creates an instance of {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection}.
     * <br>
     * <b>Note:</b> In most cases you will want to use {@link #getUniqueSelection()}, which selects
     * this instance by its unique column.
     * <br><br>
     * @see #getUniqueSelection()
     */
    @Override
    public final TimelineItemSoccerMotmSelection newSelectionInstance() {
        return new TimelineItemSoccerMotmSelection();
    }

    /**
     * Builds a selection that you can use to query, update or delete this instance.
     * This selection is constructed of the unique {@link TimelineItemSoccerMotmColumns#ID} value.
     *
     * @return selection on the id column
     */
    @Override
    public final TimelineItemSoccerMotmSelection getUniqueSelection() {
        // Selects on the id column, not on the _id key; getByDbId is the lookup by _id.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Builds a selection that you can use to query, update or delete this instance.
     * This selection is constructed of the unique {@link TimelineItemSoccerMotmColumns#ID} value.
     *
     * @param aValues Instance of {@link android.content.ContentValues} containing
     *                columns to select on
     *
     * @return selection on the id column
     */
    public final TimelineItemSoccerMotmSelection getUniqueSelection(ContentValues aValues) {
        TimelineItemSoccerMotmSelection selection = newSelectionInstance();
        selection.id(aValues.getAsLong(TimelineItemSoccerMotmColumns.ID));
        return selection;
    }

    /**
     * Gets all {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * from the table.
     * <br>
     * <b>Note:</b> can take a long time to finish depending on the recursion we use.
     * Be aware when using this method from the main thread.
     * <br>
     *
     * @return A List containing each
     * {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm} in the table,
     * or null when the query fails.
     */
    public static List<TimelineItemSoccerMotm> getAll(ContentResolver aContentResolver) {
        return getAll(aContentResolver, 1);
    }

    /**
     * Gets all {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * from the table.
     * <br>
     * <b>Note:</b> can take a long time to finish depending on the recursion we use.
     * Be aware when using this method from the main thread.
     * <br>
     * @param aDepth recursion depth used to fill related models
     *
     * @return A List containing each
     * {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm} in the table,
     * or null when the query fails.
     */
    public static List<TimelineItemSoccerMotm> getAll(ContentResolver aContentResolver, int aDepth) {
        return getAll(aContentResolver, aDepth, null);
    }

    /**
     * Gets all {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * from the table.
     * <br>
     * <b>Note:</b> can take a long time to finish depending on the recursion we use.
     * Be aware when using this method from the main thread.
     * <br>
     *
     * @param aSortOrder sort order of the query
     *
     * @return A List containing each
     * {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm} in the table,
     * or null when the query fails.
     */
    public static List<TimelineItemSoccerMotm> getAll(ContentResolver aContentResolver, String aSortOrder) {
        return getAll(aContentResolver, 1, aSortOrder);
    }

    /**
     * Gets all {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * from the table.
     * <br>
     * <b>Note:</b> can take a long time to finish depending on the recursion we use.
     * Be aware when using this method from the main thread.
     * <br>
     * @param aDepth recursion depth used to fill related models
     * @param aSortOrder sort order of the query
     *
     * @return A List containing each
     * {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm} in the table,
     * or null when the query fails.
     */
    public static List<TimelineItemSoccerMotm> getAll(ContentResolver aContentResolver, int aDepth
            , String aSortOrder) {
        // Any exception, not only a failed query, is printed and gives null. The cursor is closed
        // either way.
        List<TimelineItemSoccerMotm> result = null;
        TimelineItemSoccerMotmCursor cursor = null;
        try {
            TimelineItemSoccerMotmSelection where = new TimelineItemSoccerMotmSelection();
            cursor = new TimelineItemSoccerMotmCursor(aContentResolver.query(TimelineItemSoccerMotmColumns.CONTENT_URI
                    , TimelineItemSoccerMotmColumns.FULL_PROJECTION, where.sel(), where.args()
                    , aSortOrder));
            result = cursor.getAll(aContentResolver, false, aDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gets a {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * object from the table with the database_id of aDbId.
     * <br>
     * Returns null if it can't find any.
     *
     * @param aContentResolver Instance of {@link android.content.ContentResolver}
     * @param aDbId {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm} database_id
     *
     * @return Filled {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * when there is one inside the table with database_id of aDbId, otherwise null.
     */
    public static TimelineItemSoccerMotm getByDbId(ContentResolver aContentResolver
            , long aDbId) {
        return getByDbId(aContentResolver, aDbId, 1);
    }
    /**
     * Gets a {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * object from the table with the database_id of aDbId.
     * <br>
     * Returns null if it can't find any.
     *
     * @param aContentResolver Instance of {@link android.content.ContentResolver}
     * @param aDbId {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm} database_id
     * @param aDepth recursion depth used to fill related models
     *
     * @return Filled {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * when there is one inside the table with database_id of aDbId, otherwise null.
     */
    public static TimelineItemSoccerMotm getByDbId(ContentResolver aContentResolver
            , long aDbId, int aDepth) {
        TimelineItemSoccerMotmSelection where = new TimelineItemSoccerMotmSelection();
        where._id(aDbId);
        TimelineItemSoccerMotmCursor cursor = where.query(aContentResolver
                , TimelineItemSoccerMotmColumns.FULL_PROJECTION);
        try {
            // With no matching row position 0 is out of bounds, and that is turned into null.
            return cursor.get(aContentResolver, 0, aDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Gets a {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * object from the table with the {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns#ID} of aId.
     * <br>
     * Returns null if it can't find any.
     *
     * @param aContentResolver Instance of {@link android.content.ContentResolver}
     * @param aId {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns#ID}
     *
     * @return Filled {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * when there is one inside the table its corresponding column with a value of aId, otherwise null.
     */
    public static TimelineItemSoccerMotm getById(ContentResolver aContentResolver, long aId) {
        return getById(aContentResolver, aId, 1);
    }

    /**
     * Gets a {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * object from the table with the {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns#ID} of aId.
     * <br>
     * Returns null if it can't find any.
     *
     * @param aContentResolver Instance of {@link android.content.ContentResolver}
     * @param aId {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns#ID}
     * @param aDepth recursion depth used to fill related models
     *
     * @return Filled {@link nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm}
     * when there is one inside the table its corresponding column with a value of aId, otherwise null.
     */
    public static TimelineItemSoccerMotm getById(ContentResolver aContentResolver
            , long aId, int aDepth) {
        TimelineItemSoccerMotmCursor c = null;
        TimelineItemSoccerMotm retVal = null;
        try {
            TimelineItemSoccerMotmSelection where = new TimelineItemSoccerMotmSelection();
            where.id(aId);
            c = new TimelineItemSoccerMotmCursor(aContentResolver.query(
                    TimelineItemSoccerMotmColumns.CONTENT_URI,
                    TimelineItemSoccerMotmColumns.FULL_PROJECTION, where.sel(), where.args(), null));
            // Only the first row is read; further rows with the same id are ignored.
            if (c.moveToFirst()) {
                retVal = c.get(aContentResolver, 0, aDepth);
            }
        } finally {
            if (c != null) c.close();
        }
        return retVal;
    }
}
