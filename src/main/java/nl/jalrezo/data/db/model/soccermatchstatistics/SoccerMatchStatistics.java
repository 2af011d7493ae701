/*
 * Saves one row of match statistics through a content provider and reads rows back. The row is
 * linked to two player rows and one match row. addAllContentOperations queues this row's insert or
 * update, then has each linked object queue its own operations, then queues updates that fill the
 * foreign key columns from the linked rows' results. save runs the batch and writes new row ids
 * back into each queued model whose result carries a URI. Reads go through a typed cursor, and the
 * three linked objects are loaded lazily from their stored row ids.
 */
package nl.jalrezo.data.db.model.soccermatchstatistics;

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
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.soccer.SoccerMatchStatisticsSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerMatchStatistics extends SoccerMatchStatisticsSkeleton implements DatabaseModel {

    private static final String TAG = SoccerMatchStatistics.class.getSimpleName();

    /**
     * Row ids of the linked rows, read by the lazy getters below; 0 means no id is known, and then
     * no lookup happens.
     */
    public long topscorerHomeDbId;
    public long topscorerAwayDbId;
    public long matchDbId;
    /**
     * Columns stored by setSaveColumns; addAllContentOperations appends them to any column list
     * passed in, and null means none were stored.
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

    public static SoccerMatchStatistics fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerMatchStatistics.class);
    }

    /**
     * Entry point used when another model queues this one; no back reference and no columns are
     * passed, so the column list is just mSaveColumns, possibly null.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operations, ArrayList<ContentProviderOperation> batch) {
        return addAllContentOperations(operations, batch, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operations, ArrayList<ContentProviderOperation> batch, List<String> saveColumns) {
        return addAllContentOperations(operations, batch, null, 0, saveColumns);
    }

    /**
     * Returns the batch index of this row's own operation, which callers use as a back reference.
     * The operations map keys each queued model to that index, so a model reached twice is queued
     * only once.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operations, ArrayList<ContentProviderOperation> batch, String backRefKey, int backRefIndex, List<String> saveColumns) {
        int ourBackRef;
        if (operations.get(this) != null) {
            //already in there, nothing to be done.
            // get reference to the existing insert operation
            ourBackRef = operations.get(this);
        } else {
            // merge the stored save columns into the requested ones
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // The list is copied first so the caller's list stays unchanged, and so a
                    // fixed-size list such as one from SoccerMatchStatisticsColumns.getColumns can
                    // still be extended.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            //add own operation
            ourBackRef = batch.size();
            SoccerMatchStatisticsContentValues cv = getContentValues(saveColumns);
            ContentProviderOperation.Builder opBuilder;
            // _id 0 marks a row that is not yet in the table, so it is inserted; any other value
            // updates the existing row matched by id.
            if (_id == 0) {
                opBuilder = ContentProviderOperation.newInsert(SoccerMatchStatisticsColumns.CONTENT_URI).withValues(cv.values());
            } else {
                opBuilder = ContentProviderOperation.newUpdate(SoccerMatchStatisticsColumns.CONTENT_URI).withValues(cv.values()).withSelection(BaseColumns._ID + "=" + "?", new String[]{String.valueOf(_id)});
            }
            // A parent model can pass a column key and a batch index, so that column is filled
            // from the parent's result when the batch runs.
            if (backRefKey != null) {
                opBuilder.withValueBackReference(backRefKey, backRefIndex);
            }
            batch.add(opBuilder.build());

            // remember the index of our own operation
            operations.put(this, ourBackRef);

            //add all related objects
            // a new row's id is filled into the selection from the result of our own operation
            int backref;
            // This object is already in the map at this point, so a linked object that leads back
            // here gets this index instead of queuing a second copy. Linked operations come after
            // this row's own, so they always get higher indexes.
            if (topscorerHome != null) {
                backref = topscorerHome.addAllContentOperations(operations, batch);
                // Only a new linked row needs this extra update, because its id exists only once
                // the batch runs. Example: a new statistics row with a new home topscorer has its
                // insert at 0; the player's call returns some index, say 1; then an update sets
                // topscorer_home__id to the id from result 1 where _id is the id from result 0.
                if (topscorerHome._id == 0) {
                    opBuilder = ContentProviderOperation.newUpdate(SoccerMatchStatisticsColumns.CONTENT_URI);
                    if (_id == 0) {
                        // new String[1] holds one empty argument slot, and
                        // withSelectionBackReference(0, ourBackRef) fills it with this row's new
                        // id from its insert result.
                        opBuilder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, ourBackRef);
                    } else {
                        opBuilder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }
                    opBuilder.withValueBackReference(SoccerMatchStatisticsColumns.TOPSCORER_HOME__ID, backref);
                    batch.add(opBuilder.build());
                }
            }

            // Same steps for the away topscorer, writing TOPSCORER_AWAY__ID.
            if (topscorerAway != null) {
                backref = topscorerAway.addAllContentOperations(operations, batch);
                if (topscorerAway._id == 0) {
                    opBuilder = ContentProviderOperation.newUpdate(SoccerMatchStatisticsColumns.CONTENT_URI);
                    if (_id == 0) {
                        opBuilder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, ourBackRef);
                    } else {
                        opBuilder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }
                    opBuilder.withValueBackReference(SoccerMatchStatisticsColumns.TOPSCORER_AWAY__ID, backref);
                    batch.add(opBuilder.build());
                }
            }

            // Same steps for the match, writing MATCH__ID.
            if (match != null) {
                backref = match.addAllContentOperations(operations, batch);
                if (match._id == 0) {
                    opBuilder = ContentProviderOperation.newUpdate(SoccerMatchStatisticsColumns.CONTENT_URI);
                    if (_id == 0) {
                        opBuilder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, ourBackRef);
                    } else {
                        opBuilder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }
                    opBuilder.withValueBackReference(SoccerMatchStatisticsColumns.MATCH__ID, backref);
                    batch.add(opBuilder.build());
                }
            }
        }
        // On the already-queued path nothing is added to the batch and the earlier index is
        // returned.
        return ourBackRef;
    }

    /**
     * Loads the player once and caches it in the field when only the id is known; with no resolver
     * or an id of 0 it returns the field as it is, possibly null.
     */
    public SoccerPlayer getTopscorerHome(@Nullable ContentResolver cr) {
        if (topscorerHome == null && topscorerHomeDbId != 0 && cr != null) {
            topscorerHome = SoccerPlayer.getByDbId(cr, topscorerHomeDbId);
        }
        return topscorerHome;
    }

    public SoccerPlayer getTopscorerAway(@Nullable ContentResolver cr) {
        if (topscorerAway == null && topscorerAwayDbId != 0 && cr != null) {
            topscorerAway = SoccerPlayer.getByDbId(cr, topscorerAwayDbId);
        }
        return topscorerAway;
    }

    public SoccerMatch getMatch(@Nullable ContentResolver cr) {
        if (match == null && matchDbId != 0 && cr != null) {
            match = SoccerMatch.getByDbId(cr, matchDbId);
        }
        return match;
    }

    public ContentProviderResult save(ContentResolver cr) {
        return save(cr, null);
    }

    /**
     * Starts from an empty map and batch, so this object's own operation always lands at index 0;
     * onBeforeSave runs before anything is queued.
     */
    public ContentProviderResult save(ContentResolver cr, List<String> saveColumns) {
        ContentProviderResult res = null;
        onBeforeSave(cr);
        HashMap<DatabaseModel, Integer> operations = new HashMap<>();
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        addAllContentOperations(operations, batch, null, 0, saveColumns);
        try {
            // The authority is the one in SoccerMatchStatisticsColumns.CONTENT_URI, so the whole
            // batch goes to that provider.
            ContentProviderResult[] results = cr.applyBatch("nl.jalrezo.data.db.database", batch);
            Integer backRef;
            for (DatabaseModel be : operations.keySet()) {
                backRef = operations.get(be);
                // An insert result carries a URI ending in the new id; update results carry none,
                // so models that already had an id keep it.
                if (results[backRef] != null && results[backRef].uri != null) {
                    be.setDbId(ContentUris.parseId(results[backRef].uri));
                }
            }
            // Index 0 is this row's own insert or update.
            res = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            // On failure the error is logged, null is returned, and no ids are written back.
            Log.e(TAG, "applyBatch failed", e);
        }
        return res;
    }

    public void saveInBackground(final ContentResolver cr, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(cr, null, callback);
    }

    public void saveInBackground(final ContentResolver cr, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so the callback runs back on that
        // thread; without a callback no handler is made.
        final Handler h = (callback == null) ? null : new Handler(Looper.myLooper());
        // The save itself runs on the handler from FoxDbProvider.getDbHandler, off the calling
        // thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(cr, saveColumns);
                if (h != null && callback != null) {
                    h.post(new Runnable() {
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

    @Override
    public final SoccerMatchStatisticsContentValues getContentValues() {
        return new SoccerMatchStatisticsContentValues(this);
    }

    public final SoccerMatchStatisticsContentValues getContentValues(List<String> saveColumns) {
        return new SoccerMatchStatisticsContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerMatchStatisticsColumns.CONTENT_URI;
    }

    @Override
    public final SoccerMatchStatisticsSelection newSelectionInstance() {
        return new SoccerMatchStatisticsSelection();
    }

    @Override
    public final SoccerMatchStatisticsSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerMatchStatisticsSelection getUniqueSelection(ContentValues values) {
        SoccerMatchStatisticsSelection selection = new SoccerMatchStatisticsSelection();
        return selection;
    }

    public static List<SoccerMatchStatistics> getAll(ContentResolver cr) {
        return getAll(cr, 1);
    }

    public static List<SoccerMatchStatistics> getAll(ContentResolver cr, int recursionLevel) {
        return getAll(cr, recursionLevel, null);
    }

    public static List<SoccerMatchStatistics> getAll(ContentResolver cr, String order) {
        return getAll(cr, 1, order);
    }

    /**
     * The selection has no conditions, so every row is read, and a null order leaves sorting to
     * the provider. Any exception is printed and null is returned rather than an empty list; the
     * cursor is closed in every case.
     */
    public static List<SoccerMatchStatistics> getAll(ContentResolver cr, int recursionLevel, String order) {
        ArrayList<SoccerMatchStatistics> result = null;
        SoccerMatchStatisticsCursor c = null;
        try {
            SoccerMatchStatisticsSelection selection = new SoccerMatchStatisticsSelection();
            c = new SoccerMatchStatisticsCursor(cr.query(SoccerMatchStatisticsColumns.CONTENT_URI, SoccerMatchStatisticsColumns.FULL_PROJECTION, selection.sel(), selection.args(), order));
            result = c.getAll(cr, false, recursionLevel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public static SoccerMatchStatistics getByDbId(ContentResolver cr, long dbId) {
        return getByDbId(cr, dbId, 1);
    }

    /**
     * Filters on _id; when no row matches, reading position 0 throws
     * CursorIndexOutOfBoundsException, which is turned into a null result.
     */
    public static SoccerMatchStatistics getByDbId(ContentResolver cr, long dbId, int recursionLevel) {
        SoccerMatchStatistics result = null;
        SoccerMatchStatisticsSelection selection = new SoccerMatchStatisticsSelection();
        selection._id(dbId);
        SoccerMatchStatisticsCursor c = selection.query(cr, SoccerMatchStatisticsColumns.FULL_PROJECTION);
        try {
            result = c.get(cr, 0, recursionLevel);
        } catch (CursorIndexOutOfBoundsException e) {
            result = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

}
