/*
 * Maps one league row of a content provider, together with its standing groups, to a Java object
 * and back. A save turns the league and its groups into one batch of ContentProviderOperations. It
 * inserts when _id is 0 and otherwise updates by _id, and it records each model's batch position
 * in a map so the ids the provider assigns can be written back after the batch runs.
 * saveInBackground runs the same save on the handler from FoxDbProvider.getDbHandler() and reports
 * the result on the caller's thread. The static getters read by row _id, by the id column, or read
 * all rows, loading standings down to a recursion depth.
 */
package nl.jalrezo.data.db.model.nflleague;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupColumns;
import nl.jalrezo.data.db.nfl.NflLeagueSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * The fields _id, id, name, icon and standings used throughout are not declared here, so they come
 * from NflLeagueSkeleton.
 */
@JsonPathObject
public class NflLeague extends NflLeagueSkeleton implements DatabaseModel {



    private static final String TAG = "NflLeague";
    /**
     * Columns merged into every save of this league. When the caller passes no columns, this list
     * alone limits what is written. When it is null, the caller's list, or all columns if that is
     * null too, decides.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        // The list is kept by reference, so later changes to it show up in later saves.
        mSaveColumns = columns;
    }


    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static NflLeague fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NflLeague.class);
    }


    /**
     * Queues this league with no back-reference and no caller columns, so only mSaveColumns, if
     * set, limits the written columns.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> map, ArrayList<ContentProviderOperation> batch) {
        return addAllContentOperations(map, batch, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> map, ArrayList<ContentProviderOperation> batch, List<String> columns) {
        return addAllContentOperations(map, batch, null, 0, columns);
    }


    /**
     * Returns this league's position in the batch. The map holds each model's position, so a model
     * reached twice is queued only once and its first position is returned. A non-null columns
     * list is copied before mSaveColumns is added, so the caller's list is left as it is.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> map, ArrayList<ContentProviderOperation> batch, String classBackRef, int backRefIndex, List<String> columns) {

        Integer index = map.get(this);

        if (index == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so index is the position of this league's own operation. With
            // three operations already queued, it is 3.
            index = batch.size();

            NflLeagueContentValues values = getContentValues(columns);

            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a row not yet stored. The insert result's uri then carries the new
            // _id, which save parses.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(NflLeagueColumns.CONTENT_URI)
                        .withValues(values.values());

            } else {
                builder = ContentProviderOperation.newUpdate(NflLeagueColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection("_id=?", new String[] {String.valueOf(_id)});

            }

            // The column named by classBackRef takes its value from the result at backRefIndex,
            // which for an insert result is the new row id.
            if (classBackRef != null) {
                builder.withValueBackReference(classBackRef, backRefIndex);
            }

            batch.add(builder.build());
            // Recorded before the groups are queued, so any later visit of this league in the same
            // batch finds the entry and queues nothing more.
            map.put(this, index);


            if (standings != null) {
                for (NflStandingGroup item: standings) {
                    // Each group's league__id is resolved from this league's insert result when the
                    // league is inserted in the same batch, or set to a stored league's _id.
                    if (_id == 0) {
                        // For example, a league at position 3 makes each group read its league__id
                        // from result 3.
                        item.addAllContentOperations(map, batch, "league__id", index, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(map, batch, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(NflStandingGroupColumns.CONTENT_URI)
                                .withValue("league__id", _id);
                        if (item._id == 0) {
                            // The one-slot array gives the selection an argument that
                            // withSelectionBackReference fills with the id from the group's insert
                            // result at childIndex.
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        batch.add(childBuilder.build());
                    }
                    // This sets the in-memory link only after the group's operations are built, so
                    // it changes nothing written by this batch.
                    item.league = this;
                }
            }

        }

        return index;
    }

    public List<nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup> getStandings(@android.support.annotation.Nullable ContentResolver contentResolver) {
        return getStandings(contentResolver, 0);
    }

    /**
     * Loads the groups only while standings is null. Any list already set, even an empty one, is
     * returned without a query.
     */
    public List<NflStandingGroup> getStandings(@android.support.annotation.Nullable ContentResolver contentResolver, int recursionDepth) {
        if (standings == null) {
            nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupCursor cursor = new nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection().league(_id).query(contentResolver, NflStandingGroupColumns.FULL_PROJECTION);

            // Passes one level less depth to the groups' own loading. With the default of 0, they
            // get -1.
            standings = cursor.getAll(contentResolver, true, recursionDepth - 1);
        }
        return standings;
    }



    //region DATABASE OPERATIONS

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Every call starts with a fresh map and batch, so this league's operation always sits at
     * position 0.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> map = new HashMap<>();
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        addAllContentOperations(map, batch, null, 0, columns);

        ContentProviderResult firstResult = null;

        // On RemoteException or OperationApplicationException the exception is dropped: null is
        // returned and no ids are written back.
        try {
            // The authority matches the one in NflLeagueColumns.CONTENT_URI.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", batch);

            // Only insert results carry a uri. Update results have none, so models that were
            // updated keep their _id.
            for (DatabaseModel item: map.keySet()) {
                int resultPosition = map.get(item);

                if (results[resultPosition] != null && results[resultPosition].uri != null) {
                    item.setDbId(ContentUris.parseId(results[resultPosition].uri));
                }
            }

            // Position 0 is this league's own insert or update.
            firstResult = results[0];

        } catch (RemoteException | OperationApplicationException e) {}

        return firstResult;
    }

    public void saveInBackground(final ContentResolver contentResolver, @android.support.annotation.Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @android.support.annotation.Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler binds to the calling thread's looper, so a thread that passes a callback
        // needs a Looper.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {

                final ContentProviderResult result = save(contentResolver, columns);

                if (handler != null && callback != null) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback receives null when the save failed.
                            callback.saved(result);
                        }
                    });

                }

            }
        });


    }

    @Override
    public final NflLeagueContentValues getContentValues() {
        return new NflLeagueContentValues(this);
    }

    public final NflLeagueContentValues getContentValues(List<String> columns) {
        return new NflLeagueContentValues(this, columns);
    }


    @Override
    public final Uri getContentUri() {
        return NflLeagueColumns.CONTENT_URI;
    }

    @Override
    public final NflLeagueSelection newSelectionInstance() {
        return new NflLeagueSelection();
    }

    @Override
    public final NflLeagueSelection getUniqueSelection() {
        // Selects on the id column taken from the full content values, not on the row _id.
        return getUniqueSelection(getContentValues().values());

    }

    public final NflLeagueSelection getUniqueSelection(ContentValues contentValues) {
            NflLeagueSelection where = new NflLeagueSelection();
            where.id(contentValues.getAsLong(NflLeagueColumns.ID));
            return where;
    }


















    /**
     * The getAll overloads default to a depth of 1 and a null order, which leaves sorting to the
     * provider.
     */
    public static List<NflLeague> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<NflLeague> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<NflLeague> getAll(ContentResolver contentResolver, String order) {
        return getAll(contentResolver, 1, order);
    }

    public static List<NflLeague> getAll(ContentResolver contentResolver, int recursionDepth, String order) {

        List<NflLeague> list = null;

        NflLeagueCursor cursor = null;

        try {
            nl.jalrezo.data.db.model.nflleague.NflLeagueSelection where = new nl.jalrezo.data.db.model.nflleague.NflLeagueSelection();
            // An empty selection is built, so every row of the table is read.
            cursor = new nl.jalrezo.data.db.model.nflleague.NflLeagueCursor(contentResolver.query(NflLeagueColumns.CONTENT_URI, NflLeagueColumns.FULL_PROJECTION, where.sel(), where.args(), order));

            // The cursor is left open here and closed in the finally block.
            list = cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (cursor != null) cursor.close();
        }

        return list;
    }

    public static NflLeague getByDbId(ContentResolver contentResolver, long searchId) {
        return getByDbId(contentResolver, searchId, 1);
    }

    /**
     * Matches the row _id. When no row matches, null is returned.
     */
    public static NflLeague getByDbId(ContentResolver contentResolver, long searchId, int recursionDepth) {
        nl.jalrezo.data.db.model.nflleague.NflLeagueSelection where = new nl.jalrezo.data.db.model.nflleague.NflLeagueSelection();

        where._id(searchId);

        nl.jalrezo.data.db.model.nflleague.NflLeagueCursor cursor = where.query(contentResolver, NflLeagueColumns.FULL_PROJECTION);

        try {
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (android.database.CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static NflLeague getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Matches the id column. When several rows share it, only the first is returned, and null when
     * there is none.
     */
    public static NflLeague getById(ContentResolver contentResolver, long searchKey, int recursionDepth) {
        NflLeague retVal = null;
        NflLeagueCursor c = null;

        try {
            nl.jalrezo.data.db.model.nflleague.NflLeagueSelection where = new nl.jalrezo.data.db.model.nflleague.NflLeagueSelection();

            where.id(searchKey);

            c = new nl.jalrezo.data.db.model.nflleague.NflLeagueCursor(contentResolver.query(NflLeagueColumns.CONTENT_URI, NflLeagueColumns.FULL_PROJECTION, where.sel(), where.args(), null));

            if (c.moveToFirst()) {
                retVal = c.get(contentResolver, 0, recursionDepth);
            }

        } finally {
            if (c != null) c.close();
        }
        return retVal;

    }






    //endregion

}
