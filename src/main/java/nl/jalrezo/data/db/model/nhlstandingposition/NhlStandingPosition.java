/*
 * Models one NHL standing row and saves it through a single ContentProvider batch. save calls
 * addAllContentOperations, which adds an insert or update for this row and then handles the linked
 * division; if the division is new, an extra update links division__id to it by back reference.
 * completeList maps each model to the index of its operation in the batch, so each model is added
 * once, and after applyBatch the models that were inserted get their new ids from the result uris.
 * saveInBackground runs save on the database handler thread and posts the callback to the caller's
 * looper. getAll and getByDbId read rows back through cursors to a given depth.
 */
package nl.jalrezo.data.db.model.nhlstandingposition;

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
import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.jalrezo.data.db.nhl.NhlStandingPositionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * NHL standingposition
 */
@JsonPathObject
public class NhlStandingPosition extends NhlStandingPositionSkeleton implements DatabaseModel {

    private static final String TAG = "NhlStandingPosition";
    /**
     * The loaded division object; getDivision fills it lazily from divisionDbId when it is null.
     */
    public NhlDivision division;
    public long divisionDbId;
    /**
     * Columns set on the model itself; addAllContentOperations merges them with any list passed by
     * the caller.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /** To json string. */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static NhlStandingPosition fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NhlStandingPosition.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> completeList, ArrayList<ContentProviderOperation> batch) {
        // Passes no back-reference column, position 0 and no save columns, so the operation
        // carries only this model's own values.
        return addAllContentOperations(completeList, batch, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> completeList, ArrayList<ContentProviderOperation> batch, List<String> saveColumns) {
        return addAllContentOperations(completeList, batch, null, 0, saveColumns);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> completeList,
            ArrayList<ContentProviderOperation> batch,
            String attachModelBackRefName, int attachModelBackRefPosition, List<String> saveColumns) {
        // An earlier index means this model is already in the batch, so no second operation is
        // added; this also stops recursion when models refer to each other.
        Integer existingBatchNum = completeList.get(this);
        if (existingBatchNum != null) {
            return existingBatchNum;
        }

        // When both lists exist, this model's columns are added into a copy of the caller's list,
        // so that list is left as it is.
        if (this.mSaveColumns != null) {
            if (saveColumns == null) {
                saveColumns = this.mSaveColumns;
            } else {
                saveColumns = new ArrayList<>(saveColumns);
                saveColumns.addAll(this.mSaveColumns);
            }
        }

        // The index this model's operation will take: with three operations already in the batch,
        // bookmark is 3.
        Integer bookmark = batch.size();

        NhlStandingPositionContentValues values = getContentValues(saveColumns);

        ContentProviderOperation.Builder builder = null;
        // _id 0 means the row has not been stored yet, so it is inserted; any other value updates
        // the row with that _id.
        if (_id == 0) {
            builder = ContentProviderOperation.newInsert(NhlStandingPositionColumns.CONTENT_URI)
                    .withValues(values.values());
        } else {
            builder = ContentProviderOperation.newUpdate(NhlStandingPositionColumns.CONTENT_URI)
                    .withValues(values.values()).withSelection("_id=?", new String[] {String.valueOf(_id)});
        }
        if (attachModelBackRefName != null) {
            // Fills the named column with the id returned by the operation at
            // attachModelBackRefPosition; the shorter overloads pass null, so this step runs only
            // for callers of this five-argument form.
            builder.withValueBackReference(attachModelBackRefName, attachModelBackRefPosition);
        }
        batch.add(builder.build());
        // The model is recorded before the division is added, so a path that leads back to this
        // model finds it and returns its index.
        completeList.put(this, bookmark);

        if (division != null) {
            Integer divisionPos = division.addAllContentOperations(completeList, batch);

            // A new division has no id until the batch runs, so an extra update writes
            // division__id from the division's result at divisionPos. When the division already
            // has an id, no extra operation is added here.
            if (division._id == 0) {
                builder = ContentProviderOperation.newUpdate(NhlStandingPositionColumns.CONTENT_URI);
                if (_id == 0) {
                    // new String[1] is a placeholder argument: withSelectionBackReference(0,
                    // bookmark) replaces it with the id produced by this model's own insert.
                    builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, bookmark);
                } else {
                    builder.withSelection("_id=?", new String[] {String.valueOf(_id)});
                }
                builder.withValueBackReference("division__id", divisionPos);
                batch.add(builder.build());
            }
        }

        return bookmark;
    }

    public NhlDivision getDivision(@Nullable ContentResolver contentResolver) {
        // Loads only when nothing is loaded yet, an id is known and a resolver is given; the
        // loaded division is kept in the field, and the result can still be null.
        if (division == null && divisionDbId != 0 && contentResolver != null) {
            division = NhlDivision.getByDbId(contentResolver, divisionDbId);
        }
        return division;
    }

    @Override
    public final NhlStandingPositionContentValues getContentValues() {
        return new NhlStandingPositionContentValues(this);
    }

    public final NhlStandingPositionContentValues getContentValues(List<String> saveColumns) {
        return new NhlStandingPositionContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return NhlStandingPositionColumns.CONTENT_URI;
    }

    @Override
    public final NhlStandingPositionSelection newSelectionInstance() {
        return new NhlStandingPositionSelection();
    }

    @Override
    public final NhlStandingPositionSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final NhlStandingPositionSelection getUniqueSelection(ContentValues values) {
        NhlStandingPositionSelection selection = new NhlStandingPositionSelection();
        return selection;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver,
            List<String> saveColumns) {
        // onBeforeSave runs before the batch is built, so any values it changes are included in
        // the operations.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> completeList = new HashMap<>();
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        addAllContentOperations(completeList, batch, null, 0, saveColumns);

        try {
            // The authority must match the one in NhlStandingPositionColumns.CONTENT_URI; the
            // operations run in batch order, and back references point to earlier results.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database",
                    batch);

            for (DatabaseModel curModel : completeList.keySet()) {
                Integer batchNum = completeList.get(curModel);
                // Results are indexed like the batch. Only inserts return a uri, so only models
                // that were inserted receive a database id; updated models keep their ids.
                if (results[batchNum] != null && results[batchNum].uri != null) {
                    curModel.setDbId(ContentUris.parseId(results[batchNum].uri));
                }
            }
            // In a fresh batch this model's operation is added first (bookmark 0), so results[0]
            // is its own result.
            return results[0];

        } catch (RemoteException | OperationApplicationException e) {
            // On failure the error is logged, no ids are set and null is returned.
            Log.e(TAG, "Saving NhlStandingPosition failed", e);
        }
        return null;
    }

    public void saveInBackground(ContentResolver contentResolver, @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The Handler is bound to the calling thread's looper, so a caller that passes a callback
        // must run on a thread with a Looper; the callback then runs on that thread.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        // save runs on the database handler thread, not on the caller's thread.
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

    public static List<NhlStandingPosition> getAll(ContentResolver contentResolver) {
        // With no depth given, related models are loaded one level deep.
        return getAll(contentResolver, 1);
    }

    public static List<NhlStandingPosition> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<NhlStandingPosition> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Any exception is printed and the method returns null, not an empty list; the cursor is
     * closed in every case.
     */
    public static List<NhlStandingPosition> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
        NhlStandingPositionCursor cursor = null;
        List<NhlStandingPosition> livescoresList = null;
        try {
            NhlStandingPositionSelection selection = new NhlStandingPositionSelection();
            cursor = new NhlStandingPositionCursor(contentResolver.query(
                    NhlStandingPositionColumns.CONTENT_URI,
                    NhlStandingPositionColumns.FULL_PROJECTION,
                    selection.sel(),
                    selection.args(),
                    sortOrder));

            livescoresList = cursor.getAll(contentResolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return livescoresList;
    }

    public static NhlStandingPosition getByDbId(ContentResolver contentResolver, long dbid) {
        return getByDbId(contentResolver, dbid, 1);
    }

    public static NhlStandingPosition getByDbId(ContentResolver contentResolver, long dbid, int depth) {
        NhlStandingPositionSelection selection = new NhlStandingPositionSelection();
        // Filters on the qualified "_id" column to match exactly one stored row.
        selection._id(dbid);
        NhlStandingPositionCursor cursor = selection.query(contentResolver, NhlStandingPositionColumns.FULL_PROJECTION);
        try {
            // When no row has this id, reading position 0 throws CursorIndexOutOfBoundsException,
            // which is turned into a null result.
            return cursor.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }
}
