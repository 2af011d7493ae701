/*
 * Persists and loads rows of the soccer_ranking table through the app's content provider. Saving
 * goes through addAllContentOperations, which turns the object into a single insert or update
 * ContentProviderOperation and records its batch index in a shared saved map. save applies that
 * batch and copies each new row id back through setDbId. saveInBackground runs save on the handler
 * returned by FoxDbProvider.getDbHandler and posts the result back to the caller's looper. The
 * static getAll and getByDbId read rows through SoccerRankingCursor and close the cursor they
 * open.
 */
package nl.jalrezo.data.db.model.soccerranking;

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
import nl.jalrezo.data.db.soccer.SoccerRankingSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Soccer ranking table.
 */
@JsonPathObject
public class SoccerRanking extends SoccerRankingSkeleton implements DatabaseModel {
    private static final String TAG = "SoccerRanking";

    /**
     * Columns this object always wants written. When set, they are merged into any column list a
     * save is given; null leaves the choice to the caller.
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

    public static SoccerRanking fromJson(String gsonString) {
        return GsonHelper.getInstance().fromJson(gsonString, SoccerRanking.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> saved,
                                       ArrayList<ContentProviderOperation> operations) {
        // Passes no back-reference and no column limit of its own, so only mSaveColumns, if set,
        // restricts the columns written.
        return addAllContentOperations(saved, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> saved,
                                       ArrayList<ContentProviderOperation> operations,
                                       List<String> saveColumns) {
        return addAllContentOperations(saved, operations, null, 0, saveColumns);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> saved,
                                       ArrayList<ContentProviderOperation> operations,
                                       String backRefKey,
                                       int backRefPosition,
                                       List<String> saveColumns) {
        // Check if this object is already saved to the db
        Integer backRef = saved.get(this);
        // A hit returns the index recorded earlier, so an object reached twice in one batch yields
        // one operation. For example, a second call with the same map after the first put returns
        // 0 and leaves operations untouched.
        if (backRef == null) {
            // Not saved yet. Do so now.

            if (mSaveColumns != null) {
                // We need to save just these columns
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // A copy of the caller's list is extended, so a fixed-size list from
                    // SoccerRankingColumns.getColumns can be passed.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so it is the index this operation will have in the batch and
            // in the result array of applyBatch; with an empty list it is 0.
            backRef = operations.size();
            // A null column list writes every field; otherwise only the listed columns go into the
            // values.
            SoccerRankingContentValues col = getContentValues(saveColumns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a row not yet in the table, so it is inserted and the provider
            // assigns the id. Any other id updates the row with that id.
            if (this._id == 0) {
                builder = ContentProviderOperation.newInsert(SoccerRankingColumns.CONTENT_URI)
                        .withValues(col.values());
            } else {
                builder = ContentProviderOperation.newUpdate(SoccerRankingColumns.CONTENT_URI)
                        .withValues(col.values())
                        .withSelection("_id=?", new String[]{String.valueOf(this._id)});
            }
            // When set, the column named by backRefKey takes the id produced by the earlier
            // operation at backRefPosition in the same batch.
            if (backRefKey != null) {
                builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());

            // Save this backref so that we don't double save
            saved.put(this, backRef);
        }
        return backRef;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Builds a fresh batch for this object, applies it, and returns the result at index 0, which
     * is this object's own operation because the saved map starts empty. The return stays null
     * when applyBatch throws a RemoteException or OperationApplicationException.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        ContentProviderResult result = null;
        // Runs before the content values are built, so any field it changes is what gets written.
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> saved = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(saved, operations, saveColumns);
        try {
            ContentProviderResult[] contentProviderResults =
                    contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // Update this object and all objects with the newly assigned _id
            for (DatabaseModel object : saved.keySet()) {
                int backRef = saved.get(object);
                // An update result carries no uri, so only inserts assign an id here; for example,
                // a result uri ending in /42 sets the db id to 42.
                if (contentProviderResults[backRef] != null && contentProviderResults[backRef].uri != null) {
                    object.setDbId(ContentUris.parseId(contentProviderResults[backRef].uri));
                }
            }
            result = contentProviderResults[0];
        } catch (RemoteException | OperationApplicationException e) {
        }
        return result;

    }

    public void saveInBackground(final ContentResolver contentResolver,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * The save itself runs on the handler from FoxDbProvider.getDbHandler. The callback, when
     * given, runs on the looper of the thread that called this method.
     */
    public void saveInBackground(final ContentResolver contentResolver,
                                 final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // Check if there is a callback in that case create a handler to post the result back
        final Handler handler;
        if (callback == null) {
            handler = null;
        } else {
            // Create new handler to post on the correct thread.
            handler = new Handler(Looper.myLooper());
        }

        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = SoccerRanking.this.save(contentResolver, saveColumns);

                // With no callback nothing is posted back, and the result is dropped.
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
    public final SoccerRankingContentValues getContentValues() {
        return new SoccerRankingContentValues(this);
    }

    public final SoccerRankingContentValues getContentValues(List<String> columns) {
        return new SoccerRankingContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerRankingColumns.CONTENT_URI;
    }

    @Override
    public final SoccerRankingSelection newSelectionInstance() {
        return new SoccerRankingSelection();
    }

    @Override
    public final SoccerRankingSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerRankingSelection getUniqueSelection(ContentValues values) {
        SoccerRankingSelection where = new SoccerRankingSelection();
        return where;
    }

    public static List<SoccerRanking> getAll(ContentResolver resolver) {
        return getAll(resolver, 1);
    }

    public static List<SoccerRanking> getAll(ContentResolver resolver, int recursionDepth) {
        return getAll(resolver, recursionDepth, null);
    }

    public static List<SoccerRanking> getAll(ContentResolver resolver, String orderBy) {
        return getAll(resolver, 1, orderBy);
    }

    /**
     * Queries every row with an empty selection and the given order, where null leaves the order
     * to the provider. Any exception is printed and makes the result null instead of a list, while
     * the cursor is still closed in the finally block.
     */
    public static List<SoccerRanking> getAll(ContentResolver resolver, int recursionDepth, String orderBy) {
        List<SoccerRanking> result = null;
        SoccerRankingCursor c = null;
        try {
            SoccerRankingSelection where = new SoccerRankingSelection();
            c = new SoccerRankingCursor(resolver.query(SoccerRankingColumns.CONTENT_URI, SoccerRankingColumns.FULL_PROJECTION, where.sel(), where.args(), orderBy));
            result = c.getAll(resolver, false, recursionDepth);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public static SoccerRanking getByDbId(ContentResolver resolver, long dbId) {
        return getByDbId(resolver, dbId, 1);
    }

    /**
     * Looks up one row by its _id. A missing row comes back as null: the cursor's get returns null
     * when it cannot move to position 0, and a CursorIndexOutOfBoundsException is also caught and
     * mapped to null. The cursor is closed in every case.
     */
    public static SoccerRanking getByDbId(ContentResolver resolver,
                                          long dbId, int recursionDepth) {
        SoccerRankingSelection selection = new SoccerRankingSelection();
        selection._id(dbId);
        SoccerRankingCursor cursor =
                selection.query(resolver, SoccerRankingColumns.FULL_PROJECTION);

        try {
            return cursor.get(resolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
        } finally {
            cursor.close();
        }
        return null;
    }
}
