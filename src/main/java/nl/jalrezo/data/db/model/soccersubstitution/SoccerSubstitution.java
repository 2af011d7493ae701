/*
 * Models one soccer substitution as a database row linked to a SoccerMatch and persists it through
 * a single ContentProvider batch. addAllContentOperations turns the object and its match into
 * insert or update operations. It keeps a shared map from object to operation index so each object
 * is queued once, and uses back-references so rows inserted in the same batch can point at each
 * other's new ids. save applies the batch and writes new database ids back into the queued models.
 * The static getters read rows through SoccerSubstitutionCursor and close their cursors.
 */
package nl.jalrezo.data.db.model.soccersubstitution;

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
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.soccer.SoccerSubstitutionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerSubstitution
        extends SoccerSubstitutionSkeleton
        implements DatabaseModel
{
    private static final String TAG = "SoccerSubstitution";

    /**
     * Row id of the linked match in the database; getMatch uses it to load match while that
     * reference is still null.
     */
    public long  matchDbId;
    public SoccerMatch match;

    /**
     * Extra columns set on this object; addAllContentOperations adds them to whatever column list
     * the caller passes.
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

    public static SoccerSubstitution fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerSubstitution.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> writtenItems,
                                       ArrayList<ContentProviderOperation> ops)
    {
        return addAllContentOperations(writtenItems, ops, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> writtenItems,
                                       ArrayList<ContentProviderOperation> ops, List<String> columns) {
        return addAllContentOperations(writtenItems, ops, null, 0, columns);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> writtenItems, ArrayList<ContentProviderOperation> ops, String matchBackRefKey, int matchBackRefPos, List<String> columns)
    {
        // An object already in writtenItems returns its earlier operation index and adds nothing,
        // so repeated or circular references never queue a row twice.
        Integer index = writtenItems.get(this);
        if (index == null) {
            if (mSaveColumns != null) {
                // A caller-supplied column list is copied and the copy extended with mSaveColumns.
                if (columns == null)
                    columns = mSaveColumns;
                else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }
            // The position this operation will take, captured before adding it so the match's
            // operations and back-references can point at it.
            index = ops.size();
            SoccerSubstitutionContentValues values = getContentValues(columns);
            ContentProviderOperation.Builder b;

            // An _id of 0 marks a row not yet in the database, so it is inserted; otherwise the
            // existing row is updated by _id.
            if(_id == 0) {
                b = ContentProviderOperation.newInsert(getContentUri())
                    .withValues(values.values());
            } else {
                b = ContentProviderOperation.newUpdate(getContentUri())
                    .withValues(values.values())
                    .withSelection("_id=?", new String[] {String.valueOf(_id)});
            }

            // Set when a caller queues this object as part of its own batch: the named column is
            // filled from the result of the operation at matchBackRefPos.
            if (matchBackRefKey != null) {
                b.withValueBackReference(matchBackRefKey, matchBackRefPos);
            }
            ops.add(b.build());
            // Recorded before the match is visited, so a match that leads back to this
            // substitution finds it already queued.
            writtenItems.put(this, index);

            if (match != null) {
                int matchIndex = match.addAllContentOperations(writtenItems, ops);
                // A match with no _id yet is inserted in this batch, so its new id is not known
                // now and a second update links it afterwards.
                if (match._id == 0) {
                    b = ContentProviderOperation.newUpdate(getContentUri());

                    if(_id == 0) {
                        // The one-slot array is a placeholder whose argument 0 is replaced by the
                        // id from the insert at index. For example, in an empty batch this insert
                        // is operation 0 and the match insert might be operation 1. This update
                        // then sets match__id from result 1 on the row whose _id came from result
                        // 0.
                        b.withSelection("_id=?", new String[1])
                            .withSelectionBackReference(0, index);
                    } else {
                        b.withSelection("_id=?", new String[] {String.valueOf(_id)});
                    }

                    b.withValueBackReference("match__id", matchIndex);

                    ops.add(b.build());
                }
            }
        }

        return index;
    }

    public SoccerMatch getMatch(@Nullable ContentResolver contentResolver) {
        // Loads and caches the match only when none is held, a row id is known and a resolver is
        // given; otherwise it returns the current reference, which may be null.
        if (match == null && matchDbId != 0 && contentResolver != null)
            match = SoccerMatch.getByDbId(contentResolver, matchDbId);
        return match;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult result = null;
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> resultsIndex = new HashMap<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        addAllContentOperations(resultsIndex, ops, columns);
        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", ops);
            Iterator<DatabaseModel> iterator = resultsIndex.keySet().iterator();
            while (iterator.hasNext()) {
                DatabaseModel item = iterator.next();
                int index = resultsIndex.get(item);
                // Only results that carry a URI give a new id, and inserts carry one; results
                // without a URI leave that model's id unchanged.
                if (results[index] != null && results[index].uri != null)
                    item.setDbId(ContentUris.parseId(results[index].uri));
            }
            // This object's own operation comes first because ops starts empty, so result 0
            // belongs to it.
            result = results[0];
        }
        catch (RemoteException | OperationApplicationException e) {
            // On these two failures the error is logged and null is returned, and no ids are
            // written back.
            Log.e(TAG, "Saving substitution failed", e);
        }

        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, final @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, final @Nullable AbstractSkeleton.SaveCallback callback) {
        // The callback is posted back to the looper of the calling thread; when there is no
        // callback, no handler is created.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // save runs on the database handler's thread, so the caller does not wait for the
                // batch.
                final ContentProviderResult result = save(contentResolver, columns);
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
    public final SoccerSubstitutionContentValues getContentValues() {
        return new SoccerSubstitutionContentValues(this);
    }

    public final SoccerSubstitutionContentValues getContentValues(List<String> columns) {
        return new SoccerSubstitutionContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerSubstitutionColumns.CONTENT_URI;
    }

    @Override
    public final SoccerSubstitutionSelection newSelectionInstance() {
        return new SoccerSubstitutionSelection();
    }

    @Override
    public final SoccerSubstitutionSelection getUniqueSelection() {
        // Converts this object to content values and selects on the id value found in them.
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerSubstitutionSelection getUniqueSelection(ContentValues values) {
        SoccerSubstitutionSelection selection = new SoccerSubstitutionSelection();

        // Matches on the id column, not the database _id.
        selection.id(values.getAsLong("id"));
        return selection;
    }

    public static List<SoccerSubstitution> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerSubstitution> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<SoccerSubstitution> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    public static List<SoccerSubstitution> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder) {
        List<SoccerSubstitution> retVal = null;
        SoccerSubstitutionCursor c = null;
        try {
            SoccerSubstitutionSelection selection = new SoccerSubstitutionSelection();

            // The selection has no criteria, so every row is requested, in the given sort order.
            c = new SoccerSubstitutionCursor(contentResolver.query(SoccerSubstitutionColumns.CONTENT_URI,
                    SoccerSubstitutionColumns.FULL_PROJECTION,
                    selection.sel(),
                    selection.args(),
                    sortOrder));
            retVal = c.getAll(contentResolver,false, recursionDepth);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(c != null)
                c.close();
        }

        return retVal;
    }

    public static SoccerSubstitution getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    public static SoccerSubstitution getByDbId(ContentResolver contentResolver, long id, int recursionDepth) {
        SoccerSubstitutionSelection selection = new SoccerSubstitutionSelection();

        selection._id(id);

        SoccerSubstitutionCursor cursor = selection.query(contentResolver, SoccerSubstitutionColumns.FULL_PROJECTION);
        try {
            // If get at position 0 throws CursorIndexOutOfBoundsException, as an empty result can,
            // the exception is caught and null is returned.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {

        } finally {
            cursor.close();
        }

        return null;
    }

    @SuppressWarnings("ConstantConditions")
    public static SoccerSubstitution getById(ContentResolver contentResolver, long id) {
        return getById(contentResolver, id, 1);
    }

    @SuppressWarnings("ConstantConditions")
    public static SoccerSubstitution getById(ContentResolver contentResolver, long id, int recursionDepth) {
        SoccerSubstitution retVal = null;

        SoccerSubstitutionCursor c = null;
        try {
            SoccerSubstitutionSelection selection = new SoccerSubstitutionSelection();
            selection.id(id);
            c = new SoccerSubstitutionCursor(contentResolver.query(SoccerSubstitutionColumns.CONTENT_URI,
                    SoccerSubstitutionColumns.FULL_PROJECTION,
                    selection.sel(),
                    selection.args(),
                    null));

            // Here moveToFirst guards the empty case instead of a caught exception, so retVal
            // stays null when nothing matches.
            if (c.moveToFirst()) {
                retVal = c.get(contentResolver, 0, recursionDepth);
            }

        } finally {
            if(c != null)
                c.close();
        }
        return retVal;
    }
}
