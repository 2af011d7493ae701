/*
 * Maps one tennis match row to and from the tennis_match table through a content provider, and to
 * and from JSON through a shared Gson helper. Saving collects operations into one batch.
 * addAllContentOperations adds this match's insert or update, then its competition's operations
 * and an update that links the two, and records each model's batch position in a shared map. save
 * applies the batch and writes inserted row ids back into the models it holds. The static getters
 * query the same table and hand rows to a cursor that builds the match objects.
 */
package nl.jalrezo.data.db.model.tennismatch;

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
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class TennisMatch extends TennisMatchSkeleton implements DatabaseModel {

    private static final String TAG = TennisMatch.class.getSimpleName();

    /**
     * Columns added to whatever list a save is given; when the given list is null, this list is
     * used as is.
     */
    private List<String> mSaveColumns;

    /**
     * Linked competition. getCompetition loads it lazily from competitionDbId, and a save adds its
     * operations to the same batch.
     */
    public TennisCompetition competition;

    public long competitionDbId;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    @Override
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static TennisMatch fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, TennisMatch.class);
    }

    /**
     * Starts a top-level chain with no back reference and no column list beyond mSaveColumns.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> mHashMap, ArrayList<ContentProviderOperation> batch) {
        return addAllContentOperations(mHashMap, batch, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> mHashMap, ArrayList<ContentProviderOperation> batch, List<String> saveColumns) {
        return addAllContentOperations(mHashMap, batch, null, 0, saveColumns);
    }

    /**
     * Returns this model's position in batch. The map holds each model already queued in this
     * batch with its position, so a second visit returns that position without adding anything.
     * The entry is stored before the competition is visited, so a chain that leads back here
     * stops. When mBackRef is set, that column takes the id produced by the operation at
     * mBackRefIndex.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> mHashMap, ArrayList<ContentProviderOperation> batch, String mBackRef, int mBackRefIndex, List<String> saveColumns) {
        Integer index = mHashMap.get(this);
        if (index == null) {
            if (mSaveColumns != null) {
                // A copy of the caller's list is extended, so a fixed-size list can be passed.
                if (saveColumns == null)
                    saveColumns = mSaveColumns;
                else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so it is the position of this match's own operation; on a
            // fresh batch it is 0.
            index = batch.size();
            TennisMatchContentValues values = getContentValues(saveColumns);

            ContentProviderOperation.Builder builder;
            // An _id of 0 means the row has no local id yet, so it is inserted; otherwise the row
            // with that _id is updated.
            if (_id == 0L) {
                builder = ContentProviderOperation.newInsert(TennisMatchColumns.CONTENT_URI)
                        .withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(TennisMatchColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection("_id=?", new String[]{String.valueOf(_id)});
            }
            if (mBackRef != null) {
                builder.withValueBackReference(mBackRef, mBackRefIndex);
            }
            batch.add(builder.build());
            mHashMap.put(this, index);

            if (competition != null) {
                int localBackRefIndex = competition.addAllContentOperations(mHashMap, batch);
                // A newly inserted competition gets its id linked back to this match afterwards
                if (competition._id == 0L) {
                    // Example with a new match and a new competition on an empty batch: position 0
                    // inserts the match, and the competition's call adds its insert and returns
                    // its index, say 1. This update, at position 2, sets competition__id from
                    // result 1 on the row whose _id comes from result 0. The one-element array is
                    // a placeholder that the selection back reference fills.
                    builder = ContentProviderOperation.newUpdate(TennisMatchColumns.CONTENT_URI);
                    if (_id == 0L) {
                        builder.withSelection("_id=?", new String[1])
                                .withSelectionBackReference(0, index);
                    } else {
                        builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
                    }
                    builder.withValueBackReference(TennisMatchColumns.COMPETITION__ID, localBackRefIndex);
                    batch.add(builder.build());
                }
            }
        }
        return index;
    }


    /**
     * Loads the competition on the first call when competitionDbId is set and a resolver is given,
     * then keeps it in the field. With a null resolver or a zero id it returns whatever the field
     * holds, possibly null.
     */
    public TennisCompetition getCompetition(@Nullable ContentResolver mResolver) {
        if (competition == null && competitionDbId != 0 && mResolver != null) {
            competition = TennisCompetition.getByDbId(mResolver, competitionDbId);
        }
        return competition;
    }

    public ContentProviderResult save(ContentResolver mResolver) {
        return save(mResolver, null);
    }

    /**
     * onBeforeSave runs before the column values are read, so its changes are included. If
     * applyBatch throws, the error is printed and null is returned.
     */
    public ContentProviderResult save(ContentResolver mResolver, List<String> saveColumns) {
        ContentProviderResult contentProviderResult = null;
        onBeforeSave(mResolver);

        HashMap<DatabaseModel, Integer> mHashMap = new HashMap<>();
        ArrayList<ContentProviderOperation> mList = new ArrayList<>();
        addAllContentOperations(mHashMap, mList, null, 0, saveColumns);

        try {
            // The authority is the same one used in TennisMatchColumns.CONTENT_URI.
            ContentProviderResult[] res = mResolver.applyBatch("nl.jalrezo.data.db.database", mList);

            for (DatabaseModel mDatabaseModel : mHashMap.keySet()) {
                int index = mHashMap.get(mDatabaseModel);
                // Only results that carry a uri, which Android gives for inserts, yield a new id.
                // Updates return a count and leave the model's id untouched.
                if (res[index] != null && res[index].uri != null)
                    mDatabaseModel.setDbId(ContentUris.parseId(res[index].uri));
            }

            // Position 0 is this match's own operation because the batch started empty.
            contentProviderResult = res[0];

        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }

        return contentProviderResult;
    }

    public void saveInBackground(final ContentResolver mResolver, final @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(mResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver mResolver, final List<String> saveColumns, final @Nullable AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so the callback runs on the thread
        // that asked for the save. No handler is made when there is no callback.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

        // The save itself runs on the provider's database handler.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(mResolver, saveColumns);
                if (handler != null && callback != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(result);
                        }
                    });

            }
        });

    }

    @Override
    public final TennisMatchContentValues getContentValues() {
        return new TennisMatchContentValues(this);
    }

    public final TennisMatchContentValues getContentValues(List<String> saveColumns) {
        return new TennisMatchContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return TennisMatchColumns.CONTENT_URI;
    }

    @Override
    public final TennisMatchSelection newSelectionInstance() {
        return new TennisMatchSelection();
    }

    /**
     * Builds the full content values only to read the id from them.
     */
    @Override
    public final TennisMatchSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Matches on the id column, not on the local _id, using the value from cv.
     */
    public final TennisMatchSelection getUniqueSelection(ContentValues cv) {
        TennisMatchSelection tennisMatchsel = new TennisMatchSelection();
        tennisMatchsel.id(cv.getAsLong(TennisMatchColumns.ID));
        return tennisMatchsel;
    }

    /**
     * These overloads default recursion to 1, and it is handed to the cursor when it builds each
     * match.
     */
    public static List<TennisMatch> getAll(ContentResolver context) {
        return getAll(context, 1);
    }

    public static List<TennisMatch> getAll(ContentResolver context, int recursion) {
        return getAll(context, recursion, null);
    }

    public static List<TennisMatch> getAll(ContentResolver context, String orderBy) {
        return getAll(context, 1, orderBy);
    }

    /**
     * Queries every row with an empty selection. Any exception is printed and null is returned
     * instead of a list; the cursor is closed either way.
     */
    public static List<TennisMatch> getAll(ContentResolver context, int recursion, String orderBy) {
        TennisMatchCursor c = null;
        List<TennisMatch> items = null;
        try {
            TennisMatchSelection sel = new TennisMatchSelection();
            c = new TennisMatchCursor(context.query(TennisMatchColumns.CONTENT_URI, TennisMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), orderBy));
            items = c.getAll(context, false, recursion);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return items;
    }

    public static TennisMatch getByDbId(ContentResolver context, long dbId) {
        return getByDbId(context, dbId, 1);
    }

    /**
     * Looks up by local _id. A CursorIndexOutOfBoundsException from reading position 0, as for an
     * empty result, gives null.
     */
    public static TennisMatch getByDbId(ContentResolver context, long dbId, int recursion) {
        TennisMatchSelection sel = new TennisMatchSelection();
        sel._id(dbId);
        TennisMatchCursor c = sel.query(context, TennisMatchColumns.FULL_PROJECTION);
        try {
            return c.get(context, 0, recursion);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            c.close();
        }
    }

    public static TennisMatch getById(ContentResolver context, long id) {
        return getById(context, id, 1);
    }

    /**
     * Looks up by the id column and returns null when no row matches; unlike getAll, query errors
     * reach the caller.
     */
    public static TennisMatch getById(ContentResolver context, long id, int recursion) {
        TennisMatch item = null;
        TennisMatchCursor c = null;
        try {
            TennisMatchSelection sel = new TennisMatchSelection();
            sel.id(id);
            c = new TennisMatchCursor(context.query(TennisMatchColumns.CONTENT_URI, TennisMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), null));
            if (c.moveToFirst()) {
                item = c.get(context, 0, recursion);
            }
        } finally {
            if (c != null)
                c.close();
        }
        return item;
    }

    /**
     * Writes only is_favourite, to rows whose id column equals this match's id, and returns the
     * number of rows changed.
     */
    public int updateIsFavourite(ContentResolver resolver) {
        TennisMatchContentValues values = new TennisMatchContentValues();
        values.putIsFavourite(isFavourite);

        return resolver.update(TennisMatchColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

}
