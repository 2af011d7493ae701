/*
 * Maps a league row (id, name, icon) to a content-provider table and saves it together with its
 * match and division children in one batch. addAllContentOperations walks the object graph
 * depth-first. It appends one insert or update per object to a shared operation list and records
 * each object's position in a shared map, so children can refer back to their parent's result.
 * save builds that list, applies it as one batch and writes generated row ids back into the queued
 * models. saveInBackground runs save on the provider's handler thread. The static getters and the
 * lazy child getters read rows back through the cursor and selection classes, loading children up
 * to a given recursion depth.
 */
package nl.jalrezo.data.db.model.nhlleaguematches;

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
import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.jalrezo.data.db.model.nhldivision.NhlDivisionColumns;
import nl.jalrezo.data.db.model.nhldivision.NhlDivisionCursor;
import nl.jalrezo.data.db.model.nhldivision.NhlDivisionSelection;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchColumns;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchCursor;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchSelection;
import nl.jalrezo.data.db.nhl.NhlLeagueMatchesSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class NhlLeagueMatches extends NhlLeagueMatchesSkeleton implements DatabaseModel {
    private static final String TAG = "NhlLeagueMatches";

    /**
     * The columns to save when calling {@link #save(ContentResolver)} or {@link #saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}.
     */
    private List<String> mSaveColumns;

    /**
     * Used to set the columns that should be saved when calling {@link #save(ContentResolver)} or {@link #saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}.
     *
     * @param columns The columns to use.
     */
    @Override
    public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }

    /**
     * Returns the set save columns.
     *
     * @return The columns that will be used.
     */
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /**
     * Serializes through the shared GsonHelper instance; fromJson is the reverse and yields an
     * object whose _id is whatever the JSON carried, so a later save inserts when that is 0 and
     * updates otherwise.
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static NhlLeagueMatches fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, NhlLeagueMatches.class);

    }

    /**
     * Top-level entry: there is no parent column to back-reference, so the position 0 passed along
     * is never read.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> opMap, ArrayList<ContentProviderOperation> ops) {
        return addAllContentOperations(opMap, ops, null, 0, null);
    }

    /**
     * Same top-level entry, but caller-chosen columns are merged with mSaveColumns below.
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> opMap, ArrayList<ContentProviderOperation> ops, List<String> saveColumns) {
        return addAllContentOperations(opMap, ops, null, 0, saveColumns);
    }

    /**
     * Returns the index in ops of this object's own operation. Callers use that index as a
     * back-reference target, and save later reads the result at that index to learn the new row
     * id.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> opMap, ArrayList<ContentProviderOperation> ops,
                                       String parentDbIdColumn, int parentOpPosition, List<String> saveColumns) {
        // A hit means this object was already queued during this walk, so its earlier index is
        // returned and nothing is added; one object reached twice yields one operation.
        Integer idx = opMap.get(this);
        if (idx == null) {
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    // When no save columns are given, just use the one set by the user.
                    saveColumns = mSaveColumns;
                } else {
                    // In the case both are given, use both.
                    saveColumns = new ArrayList<>(saveColumns);
                    // A copy is made so the caller's list is not changed; e.g. caller [name] plus
                    // mSaveColumns [icon] gives [name, icon]. Duplicates are harmless because the
                    // content values only test membership.
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so it is the slot this operation will occupy: with three
            // operations already queued, idx is 3 and children back-reference result 3.
            idx = ops.size();
            // A null list means every column is written; otherwise only the listed ones.
            NhlLeagueMatchesContentValues contentValues = getContentValues(saveColumns);

            ContentProviderOperation.Builder opb;
            // An _id of 0 marks an object not yet stored, so it is inserted; otherwise the row
            // with that _id is updated.
            if (_id == 0) {
                opb = ContentProviderOperation.newInsert(NhlLeagueMatchesColumns.CONTENT_URI)
                        .withValues(contentValues.values());
            } else {
                opb = ContentProviderOperation.newUpdate(NhlLeagueMatchesColumns.CONTENT_URI)
                        .withValues(contentValues.values())
                        .withSelection(NhlLeagueMatchesColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }
            // When queued as someone's child, the parent's result at parentOpPosition fills
            // parentDbIdColumn, so the foreign key receives an id that only exists once the batch
            // runs.
            if (parentDbIdColumn != null) {
                opb.withValueBackReference(parentDbIdColumn, parentOpPosition);
            }
            ops.add(opb.build());
            // Recorded only after the add so the stored index matches the operation just appended.
            opMap.put(this, idx);

            // For a new league, each match is queued with league__id back-referenced to this
            // insert at idx. For an existing league, the child is queued on its own and a separate
            // update sets the stored league id.
            if (matches != null) {
                for (NhlMatch obj : matches) {
                    if (_id == 0) {
                        obj.addAllContentOperations(opMap, ops, "league__id", idx, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = obj.addAllContentOperations(opMap, ops, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(NhlMatchColumns.CONTENT_URI)
                                .withValue("league__id", _id);
                        // A new child has no _id until its insert runs, so selection argument 0 is
                        // filled from result childIndex. E.g. league update at 0, match insert at
                        // 1, then this update at 2 selects the row id returned by result 1.
                        if (obj._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(obj._id)});
                        }
                        ops.add(childBuilder.build());
                    }
                    // Links the in-memory child back to this league once its operations are
                    // queued.
                    obj.league = this;
                }
            }
            // Divisions follow the same two paths as matches, with the same league__id column.
            if (divisions != null) {
                for (NhlDivision obj : divisions) {
                    if (_id == 0) {
                        obj.addAllContentOperations(opMap, ops, "league__id", idx, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = obj.addAllContentOperations(opMap, ops, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(NhlDivisionColumns.CONTENT_URI)
                                .withValue("league__id", _id);
                        if (obj._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(obj._id)});
                        }
                        ops.add(childBuilder.build());
                    }
                    obj.league = this;
                }
            }
        }
        // Returned whether the operation was just queued or found in opMap.
        return idx;
    }

    /**
     * Get the {@code NhlMatch} objects that are back references to this object.
     */
    public List<NhlMatch> getMatches(@Nullable ContentResolver contentResolver) {
        return getMatches(contentResolver, 0);
    }

    /**
     * Get the {@code NhlMatch} objects that are back references to this object.
     */
    public List<NhlMatch> getMatches(@Nullable ContentResolver contentResolver, int recursionDepth) {
        // Lazy: the query runs only while the list is null. Once loaded, even as an empty list,
        // later calls return the cached list without re-querying.
        if (matches == null) {
            NhlMatchCursor cursor = new NhlMatchSelection().league(_id).query(contentResolver, NhlMatchColumns.FULL_PROJECTION);
            // The depth given here describes these children, so one level is used up before
            // passing it on. The one-argument form passes 0, giving -1. getAll with true closes
            // the child cursor.
            matches = cursor.getAll(contentResolver, true, recursionDepth - 1);
        }
        return matches;
    }

    /**
     * Get the {@code NhlDivision} objects that are back references to this object.
     */
    public List<NhlDivision> getDivisions(@Nullable ContentResolver contentResolver) {
        return getDivisions(contentResolver, 0);
    }

    /**
     * Get the {@code NhlDivision} objects that are back references to this object.
     */
    public List<NhlDivision> getDivisions(@Nullable ContentResolver contentResolver, int recursionDepth) {
        // Same lazy, cached pattern as getMatches, filtered on this league's _id.
        if (divisions == null) {
            NhlDivisionCursor cursor = new NhlDivisionSelection().league(_id).query(contentResolver, NhlDivisionColumns.FULL_PROJECTION);
            divisions = cursor.getAll(contentResolver, true, recursionDepth - 1);
        }
        return divisions;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        // Passing null writes every column.
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        ContentProviderResult retVal = null;
        // Runs before any operation is built, so changes the hook makes to this object are
        // included in the batch.
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> opMap = new HashMap<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        addAllContentOperations(opMap, ops, null, 0, saveColumns);
        try {
            // All queued operations for the object graph go to the provider in a single applyBatch
            // call.
            ContentProviderResult[] res = contentResolver.applyBatch("nl.jalrezo.data.db.database", ops);
            for (DatabaseModel obj : opMap.keySet()) {
                int idx = opMap.get(obj);
                // Only inserts return a uri, so only newly inserted models get an id here; updated
                // models keep their existing _id.
                if (res[idx] != null && res[idx].uri != null) {
                    long id = ContentUris.parseId(res[idx].uri);
                    obj.setDbId(id);
                }
            }
            // This object's operation is always first, because it was queued into an empty list.
            retVal = res[0];
        } catch (RemoteException | OperationApplicationException e) {
            // A failed save results in null being returned.
        }
        return retVal;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The Handler is bound to the calling thread's looper before posting, so the callback
        // later runs on that thread. Without a callback, no handler is made and the result is
        // dropped.
        final Handler handler;
        if (callback == null) {
            handler = null;
        } else {
            // Get Handler for current thread.
            handler = new Handler(Looper.myLooper());
        }
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the provider's database handler thread, not the caller's.
                final ContentProviderResult result = save(contentResolver, saveColumns);
                if (handler != null && callback != null) {
                    // Post result back to the original thread.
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
    public final NhlLeagueMatchesContentValues getContentValues() {
        // Includes every column, and _id only when nonzero.
        return new NhlLeagueMatchesContentValues(this);
    }

    public final NhlLeagueMatchesContentValues getContentValues(List<String> saveColumns) {
        return new NhlLeagueMatchesContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return NhlLeagueMatchesColumns.CONTENT_URI;
    }

    @Override
    public final NhlLeagueMatchesSelection newSelectionInstance() {
        return new NhlLeagueMatchesSelection();
    }

    /**
     * Get a selection instance that matches this instance.
     *
     * @return A selection instance that matches this instance.
     */
    @Override
    public final NhlLeagueMatchesSelection getUniqueSelection() {
        // Uniqueness is by the id column, not _id, so objects sharing an id match the same row
        // even when their _id differs.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Get a selection instance that matches the passed {@code ContentValues}.
     *
     * @param values The values that should be used for looking up the unique value.
     * @return A selection instance that matches this instance.
     */
    public final NhlLeagueMatchesSelection getUniqueSelection(ContentValues values) {
        NhlLeagueMatchesSelection selection = new NhlLeagueMatchesSelection();
        selection.id(values.getAsLong(NhlLeagueMatchesColumns.ID));
        return selection;
    }

    /**
     * Get all {@code NhlLeagueMatches} objects.
     */
    public static List<NhlLeagueMatches> getAll(ContentResolver contentResolver) {
        // Depth 1 loads each league's matches and divisions, and those children are loaded with
        // depth 0.
        return getAll(contentResolver, 1);
    }

    /**
     * Get all {@code NhlLeagueMatches} objects.
     */
    public static List<NhlLeagueMatches> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    /**
     * Get all {@code NhlLeagueMatches} objects.
     */
    public static List<NhlLeagueMatches> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Get all {@code NhlLeagueMatches} objects.
     */
    public static List<NhlLeagueMatches> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        // Stays null if the query or the read throws. The exception is printed and not rethrown,
        // so callers must handle null as well as an empty list.
        ArrayList<NhlLeagueMatches> retVal = null;
        NhlLeagueMatchesCursor c = null;
        try {
            NhlLeagueMatchesSelection where = new NhlLeagueMatchesSelection();
            // The empty selection applies no filter, so every row is read, in sortOrder when
            // given.
            c = new NhlLeagueMatchesCursor(contentResolver.query(NhlLeagueMatchesColumns.CONTENT_URI, NhlLeagueMatchesColumns.FULL_PROJECTION, where.sel(), where.args(), sortOrder));
            // false leaves closing to the finally block.
            retVal = c.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

    /**
     * Get the {@code NhlLeagueMatches} object matching the database id (_id).
     */
    public static NhlLeagueMatches getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    /**
     * Get the {@code NhlLeagueMatches} object matching the database id (_id).
     */
    public static NhlLeagueMatches getByDbId(ContentResolver contentResolver, long id, int recursionDepth) {
        NhlLeagueMatchesSelection where = new NhlLeagueMatchesSelection();
        where._id(id);
        // Filters on the row key _id, unlike getById, which filters on the id column.
        NhlLeagueMatchesCursor cursor = where.query(contentResolver, NhlLeagueMatchesColumns.FULL_PROJECTION);
        try {
            // Reads position 0. A missing row yields null, either from get itself or from the
            // caught out-of-bounds error.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException exception) {
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Get the {@code NhlLeagueMatches} object matching the passed id.
     */
    public static NhlLeagueMatches getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Get the {@code NhlLeagueMatches} object matching the passed id.
     */
    public static NhlLeagueMatches getById(ContentResolver contentResolver, long searchKey, int recursionDepth) {
        // Looks up by the id column; when several rows share it, only the first is returned, and
        // null when none does.
        NhlLeagueMatches retVal = null;
        NhlLeagueMatchesCursor c = null;
        try {
            NhlLeagueMatchesSelection where = new NhlLeagueMatchesSelection();
            where.id(searchKey);
            c = new NhlLeagueMatchesCursor(contentResolver.query(NhlLeagueMatchesColumns.CONTENT_URI, NhlLeagueMatchesColumns.FULL_PROJECTION, where.sel(), where.args(), null));
            // Guards the empty result. Unlike getAll, exceptions here are not caught and reach the
            // caller.
            if (c.moveToFirst()) {
                retVal = c.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

}
