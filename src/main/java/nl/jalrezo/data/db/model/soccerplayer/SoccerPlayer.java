/*
 * Maps one soccer player row to and from a content provider, and links it to lists of
 * TimelineItemSoccerMotm objects through two link tables, one for home and one for away.
 * addAllContentOperations turns the player, each linked item and the link rows into one ordered
 * batch of ContentProviderOperations. save applies that batch and writes new row ids back, and
 * saveInBackground runs save on the database handler thread. Static getAll, getByDbId and getById
 * read rows, and getHomePlayers and getAwayPlayers load the linked lists on demand and cache them.
 */
package nl.jalrezo.data.db.model.soccerplayer;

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
import nl.jalrezo.data.db.model.timelineitemsoccermotm.RefTimelineItemSoccerMotmAwayPlayersColumns;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.RefTimelineItemSoccerMotmHomePlayersColumns;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmCursor;
import nl.jalrezo.data.db.soccer.SoccerPlayerSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerPlayer extends SoccerPlayerSkeleton implements DatabaseModel {

    @SuppressWarnings("unused")
    private static final String TAG = "SoccerPlayer";

    /**
     * Filled on demand by getAwayPlayers and getHomePlayers, which query only while the field is
     * null, so once set a list is served from memory until it is reassigned.
     */
    public ArrayList<TimelineItemSoccerMotm> awayPlayers;
    public ArrayList<TimelineItemSoccerMotm> homePlayers;

    /**
     * Columns this object always asks to save; addAllContentOperations merges them into any
     * per-call list, and when both lists are null every column is written.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        this.mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
        return this.mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Builds a new SoccerPlayer from JSON with the shared Gson instance; no database row is read
     * or linked here.
     */
    public static SoccerPlayer fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer.class);
    }

    /**
     * Entry point for a root model: no back reference and no per-call column list.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationAssociation, ArrayList<ContentProviderOperation> list) {
        return addAllContentOperations(operationAssociation, list, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationAssociation, ArrayList<ContentProviderOperation> list, List<String> saveColumns) {
        return addAllContentOperations(operationAssociation, list, null, 0, saveColumns);
    }

    /**
     * Appends this player's operations to list and returns the index of its own insert or update
     * there, which callers use as a back-reference position. The map records the index of every
     * model already added, and a model already in it adds nothing and just returns that index, so
     * a model reached twice in one batch is written once. This object is recorded before its
     * linked lists are walked, so a link leading back to it stops there instead of recursing.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationAssociation, ArrayList<ContentProviderOperation> list, String backrefColumn, int backrefPosition, List<String> saveColumns) {
        Integer operationReference = operationAssociation.get(this);
        if (operationReference == null) {
            if (this.mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = this.mSaveColumns;
                } else {
                    // This adds to a copy of the caller's list, so the caller's list is left as it
                    // is.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(this.mSaveColumns);
                }
            }

            // The index this operation will have once added; for the root object of a fresh batch
            // it is 0, which save later reads as results[0].
            operationReference = list.size();
            ContentProviderOperation.Builder builder;
            SoccerPlayerContentValues contentValues = this.getContentValues(saveColumns);

            // An _id of 0 marks a row not yet stored, so it is inserted and the provider assigns
            // the id; any other _id updates the row with that _id, writing only the chosen
            // columns.
            if (this._id == 0L) {
                builder = ContentProviderOperation.newInsert(SoccerPlayerColumns.CONTENT_URI).withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(SoccerPlayerColumns.CONTENT_URI).withValues(contentValues.values()).
                    withSelection(SoccerPlayerColumns._ID + "=?", new String[]{String.valueOf(this._id)});
            }
            // Fills backrefColumn from the result of the operation at backrefPosition, so a parent
            // inserted earlier in the same batch can be referenced before its id is known.
            if (backrefColumn != null) {
                builder.withValueBackReference(backrefColumn, backrefPosition);
            }
            list.add(builder.build());
            operationAssociation.put(this, operationReference);
            if (this.homePlayers != null) {
                // All existing home links with this player as child_id are deleted, then one link
                // row is inserted per list entry. An empty list clears every link. A null list leaves the
                // links as they are.
                builder = ContentProviderOperation.newDelete(RefTimelineItemSoccerMotmHomePlayersColumns.CONTENT_URI);
                builder.withSelection("child_id=?", new String[]{String.valueOf(this._id)});
                if (this._id == 0L) {
                    // The player is new here, so its "0" selection argument is replaced with the
                    // row id returned by this object's insert.
                    builder.withSelectionBackReference(0, operationReference);
                }
                list.add(builder.build());
                // Each item first adds its own operations, or gets back the index it already has,
                // so the link insert below can point at it.
                for (TimelineItemSoccerMotm obj : homePlayers) {
                    int refKey = obj.addAllContentOperations(operationAssociation, list);
                    builder = ContentProviderOperation.newInsert(RefTimelineItemSoccerMotmHomePlayersColumns.CONTENT_URI);
                    if (this._id == 0L) {
                        // Worked case: a new player at index 0, its delete at 1 and a new item
                        // inserted at 2; the link row then takes child_id from result 0 and
                        // parent_id from result 2.
                        builder.withValueBackReference("child_id", operationReference);
                    } else {
                        builder.withValue("child_id", this._id);
                    }
                    if (obj._id == 0L) {
                        builder.withValueBackReference("parent_id", refKey);
                    } else {
                        builder.withValue("parent_id", obj._id);
                    }
                    list.add(builder.build());
                }
            }
            // Same delete-then-insert scheme as the home list, against the away link table.
            if (this.awayPlayers != null) {
                builder = ContentProviderOperation.newDelete(RefTimelineItemSoccerMotmAwayPlayersColumns.CONTENT_URI);
                builder.withSelection("child_id=?", new String[]{String.valueOf(this._id)});
                if (this._id == 0L) {
                    builder.withSelectionBackReference(0, operationReference);
                }
                list.add(builder.build());
                for (TimelineItemSoccerMotm obj : awayPlayers) {
                    int refKey = obj.addAllContentOperations(operationAssociation, list);
                    builder = ContentProviderOperation.newInsert(RefTimelineItemSoccerMotmAwayPlayersColumns.CONTENT_URI);
                    if (this._id == 0L) {
                        builder.withValueBackReference("child_id", operationReference);
                    } else {
                        builder.withValue("child_id", this._id);
                    }
                    if (obj._id == 0L) {
                        builder.withValueBackReference("parent_id", refKey);
                    } else {
                        builder.withValue("parent_id", obj._id);
                    }
                    list.add(builder.build());
                }
            }
        }
        // Either the index just assigned or the one recorded earlier for this object.
        return operationReference;
    }

    public ArrayList<TimelineItemSoccerMotm> getHomePlayers(@Nullable ContentResolver contentResolver) {
        return this.getHomePlayers(contentResolver, 0);
    }

    /**
     * Queries the items whose home link has this player's _id as child_id and passes depth - 1 on
     * to the cursor; the default overload passes depth 0, so the cursor gets -1. With a null
     * resolver, or once the field is set, no query runs and the current field value, possibly
     * null, is returned.
     */
    public ArrayList<TimelineItemSoccerMotm> getHomePlayers(@Nullable ContentResolver contentResolver, int depth) {
        if (this.homePlayers == null && contentResolver != null) {
            Uri.Builder builder = TimelineItemSoccerMotmColumns.CONTENT_URI.buildUpon();
            builder.appendQueryParameter("ref_timeline_item_soccer_motm_home_players_child_id", String.valueOf(_id));
            this.homePlayers = new TimelineItemSoccerMotmCursor(contentResolver.query(builder.build(), TimelineItemSoccerMotmColumns.FULL_PROJECTION, null, null, null)).getAll(contentResolver, true, depth - 1);
        }
        return this.homePlayers;
    }

    public ArrayList<TimelineItemSoccerMotm> getAwayPlayers(@Nullable ContentResolver contentResolver) {
        return this.getAwayPlayers(contentResolver, 0);
    }

    /**
     * Same as getHomePlayers, through the away link query parameter and cached in awayPlayers.
     */
    public ArrayList<TimelineItemSoccerMotm> getAwayPlayers(@Nullable ContentResolver contentResolver, int depth) {
        if (this.awayPlayers == null && contentResolver != null) {
            Uri.Builder builder = TimelineItemSoccerMotmColumns.CONTENT_URI.buildUpon();
            builder.appendQueryParameter("ref_timeline_item_soccer_motm_away_players_child_id", String.valueOf(_id));
            this.awayPlayers = new TimelineItemSoccerMotmCursor(contentResolver.query(builder.build(), TimelineItemSoccerMotmColumns.FULL_PROJECTION, null, null, null)).getAll(contentResolver, true, depth - 1);
        }
        return this.awayPlayers;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return this.save(contentResolver, null);
    }

    /**
     * Runs onBeforeSave, builds the whole batch with fresh bookkeeping and applies it in one
     * applyBatch call. Returns the result of this player's own operation, or null when the batch
     * throws.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        ContentProviderResult result = null;
        this.onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        this.addAllContentOperations(items, list, null, 0, saveColumns);

        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", list);
            // Only insert results carry a uri, so each newly inserted model gets the id parsed
            // from it while updated models keep their _id; when the batch throws, no id is set at
            // all.
            for (DatabaseModel obj : items.keySet()) {
                int i = items.get(obj);
                if (results[i] != null && results[i].uri != null) {
                    obj.setDbId(ContentUris.parseId(results[i].uri));
                }
            }

            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        this.saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The callback Handler is bound to the calling thread's Looper so the callback runs back
        // on that thread, which means a caller passing a callback must be on a thread with a
        // Looper; with no callback nothing is posted back.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());

        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // save runs on the database handler's thread, and its result, possibly null, is
                // what the callback receives.
                final ContentProviderResult result = SoccerPlayer.this.save(contentResolver, saveColumns);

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
    public final SoccerPlayerContentValues getContentValues() {
        return new SoccerPlayerContentValues(this);
    }

    public final SoccerPlayerContentValues getContentValues(List<String> saveColumns) {
        return new SoccerPlayerContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerPlayerColumns.CONTENT_URI;
    }

    @Override
    public final SoccerPlayerSelection newSelectionInstance() {
        return new SoccerPlayerSelection();
    }

    @Override
    public final SoccerPlayerSelection getUniqueSelection() {
        // Identifies the row by the id column, not the local _id, taken from a full set of this
        // object's values.
        return this.getUniqueSelection(this.getContentValues().values());
    }

    public final SoccerPlayerSelection getUniqueSelection(ContentValues contentValues) {
        SoccerPlayerSelection selection = new SoccerPlayerSelection();
        // getAsLong returns null when the values hold no id entry, which can happen when a
        // column-limited set is passed in.
        selection.id(contentValues.getAsLong(SoccerPlayerColumns.ID));
        return selection;
    }

    /**
     * Default depth is 1.
     */
    public static List<SoccerPlayer> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerPlayer> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<SoccerPlayer> getAll(ContentResolver contentResolver, String orderBy) {
        return getAll(contentResolver, 1, orderBy);
    }

    /**
     * Queries with a selection that has no conditions added, in the given order or the provider's
     * default when orderBy is null. Any exception is printed and null returned rather than an
     * empty list; the cursor is closed either way.
     */
    public static List<SoccerPlayer> getAll(ContentResolver contentResolver, int depth, String orderBy) {
        ArrayList<SoccerPlayer> entries = null;

        SoccerPlayerCursor c = null;
        try {
            SoccerPlayerSelection where = new SoccerPlayerSelection();
            c = new SoccerPlayerCursor(contentResolver.query(
                    SoccerPlayerColumns.CONTENT_URI,
                    SoccerPlayerColumns.FULL_PROJECTION,
                    where.sel(),
                    where.args(),
                    orderBy));
            entries = c.getAll(contentResolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return entries;
    }

    public static SoccerPlayer getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    /**
     * Looks up by the local _id; a CursorIndexOutOfBoundsException from reading position 0 is
     * turned into null.
     */
    public static SoccerPlayer getByDbId(ContentResolver contentResolver, long id, int depth) {
        SoccerPlayer obj = null;
        SoccerPlayerSelection where = new SoccerPlayerSelection();
        where._id(id);
        SoccerPlayerCursor c = where.query(contentResolver, SoccerPlayerColumns.FULL_PROJECTION);

        try {
            obj = c.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            obj = null;
        } finally {
            c.close();
        }
        return obj;
    }

    public static SoccerPlayer getById(ContentResolver cr, long id) {
        return getById(cr, id, 1);
    }

    /**
     * Looks up by the id column rather than _id, and a false moveToFirst, meaning no match, yields
     * null. Unlike getAll, a query failure is not caught here, though the cursor is still closed.
     */
    public static SoccerPlayer getById(ContentResolver cr, long id, int depth) {
        SoccerPlayer retVal = null;

        SoccerPlayerCursor cur = null;
        try {
            final SoccerPlayerSelection sel = new SoccerPlayerSelection();
            sel.id(id);
            cur = new SoccerPlayerCursor(cr.query(SoccerPlayerColumns.CONTENT_URI, SoccerPlayerColumns.FULL_PROJECTION, sel.sel(), sel.args(), null));

            if (cur.moveToFirst()) {
                retVal = cur.get(cr, 0, depth);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return retVal;
    }
}
