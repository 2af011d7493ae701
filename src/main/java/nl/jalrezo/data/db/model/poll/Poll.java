/*
 * Poll is a model row that saves itself through a content provider batch, turns itself to and from
 * JSON with the shared Gson helper, and loads itself back through queries. A save starts in save,
 * which makes a fresh map and operation list. addAllContentOperations then adds one insert or
 * update for this object. Next, applyBatch runs the list, and each model in the map takes its
 * database id from its result uri. saveInBackground runs that same save on the provider's database
 * handler and posts the callback back to the calling thread. Reads build a PollSelection, wrap the
 * result in a PollCursor and close it afterwards.
 */
package nl.jalrezo.data.db.model.poll;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.content.PollSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class Poll extends PollSkeleton implements nl.fenralix.datalayerlib.database.base.DatabaseModel{

private static final String TAG = "Poll";
    
/**
 * Columns this model always saves. If the caller gives no columns, only these are written; if the
 * caller gives some, these are added to them; if null, the caller's choice stands, and null from
 * both means every column.
 */
private List<String> mSaveColumns;
    
@Override
public void setSaveColumns(List<String> columns){
    mSaveColumns = columns;
}

public List<String> getSaveColumns(){
    return mSaveColumns;
}

public String toJson(){
    return GsonHelper.getInstance().toJson(this);
}

public static Poll fromJson(String json){
    return GsonHelper.getInstance().fromJson(json, Poll.class);
}



/**
 * Passing null columns means every column is written, unless mSaveColumns is set.
 */
public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedItemsMap, ArrayList<ContentProviderOperation> operations){
    return addAllContentOperations(insertedItemsMap, operations, null, 0, null);
}

@Override
public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedItemsMap, ArrayList<ContentProviderOperation> operations, List<String> columns) {
    return addAllContentOperations(insertedItemsMap, operations, null, 0, columns);
}

/**
 * Returns the index of this model's operation within operations. insertedItemsMap makes sure a
 * model is added only once: a repeat call returns the earlier index and adds nothing. For example,
 * if operations already holds 2 entries and this model is new, it gets index 2 and its operation
 * is appended at position 2.
 */
public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedItemsMap, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> columns){
    Integer operationIdx = insertedItemsMap.get(this);
    ContentProviderOperation.Builder b;
    if (operationIdx != null)
        //already added!
        return operationIdx;

    //add all columns or only the given columns
    if(mSaveColumns != null){
        // Example: the caller gives [title] and mSaveColumns is [status, title], so the merged
        // list is [title, status].
        if(columns == null){
            columns = mSaveColumns;
        }
        else{
            // The columns are merged into a new list, so the caller's own list is left as it is.
            List<String> merged = new ArrayList<String>(columns);
            for (String column : mSaveColumns) {
                if (!merged.contains(column)) merged.add(column);
            }
            columns = merged;
        }
    }

    // The index is taken before the add, so it is the position the new operation will occupy.
    operationIdx  = operations.size();
    PollContentValues values = getContentValues(columns);
    // An _id of 0 means the row is not stored yet, so it is inserted; otherwise the row with this
    // _id is updated. PollContentValues leaves _id out when it is 0.
    if(_id == 0){
        b = ContentProviderOperation.newInsert(PollColumns.CONTENT_URI).withValues(values.values());
    }
    else{
        b = ContentProviderOperation.newUpdate(PollColumns.CONTENT_URI).withValues(values.values()).withSelection(PollColumns._ID + "=?", new String[]{String.valueOf(_id)});
    }
    if (backRefKey != null){
        // The value for backRefKey is filled at apply time from the result of the earlier operation
        // at backRefPosition.
        b.withValueBackReference(backRefKey, backRefPosition);
    }
    operations.add(b.build());
    // The recorded index lets save match each batch result back to its model.
    insertedItemsMap.put(this, operationIdx);

    return operationIdx;
}

@SuppressWarnings("unused")
public android.content.ContentProviderResult save(android.content.ContentResolver resolver){
    return save(resolver, null);
}

@SuppressWarnings("unused")
public android.content.ContentProviderResult save(android.content.ContentResolver resolver, List<String> columns){
    onBeforeSave(resolver);
    android.content.ContentProviderResult result = null;

    HashMap<nl.fenralix.datalayerlib.database.base.DatabaseModel, Integer> map = new HashMap<nl.fenralix.datalayerlib.database.base.DatabaseModel, Integer>();
    final ArrayList<android.content.ContentProviderOperation> operations = new ArrayList<android.content.ContentProviderOperation>();
    addAllContentOperations(map, operations, columns);

    try {
        // The authority string is the same one used in PollColumns.CONTENT_URI, and the results
        // array lines up index for index with operations.
        android.content.ContentProviderResult[] results = resolver.applyBatch("nl.jalrezo.data.db.database", operations);

        List<nl.fenralix.datalayerlib.database.base.DatabaseModel> modelList = new ArrayList<nl.fenralix.datalayerlib.database.base.DatabaseModel>(map.keySet());
        Integer pos;
        // Only results that carry a uri, as insert results do, give their model a new database id,
        // parsed from the uri's last segment.
        for (nl.fenralix.datalayerlib.database.base.DatabaseModel item : modelList) {
            pos = map.get(item);
            if(results[pos] != null && results[pos].uri != null){
                item.setDbId(ContentUris.parseId(results[pos].uri));
            }
        }
        // The map was empty at the start, so this model's own operation is at index 0.
        result = results[0];

    } catch (android.os.RemoteException e) {
        // save failed, null is returned
    } catch (android.content.OperationApplicationException e) {
        // save failed, null is returned
    }
    // Null when applyBatch fails with a RemoteException or an OperationApplicationException.
    return result;
}

public void saveInBackground(final android.content.ContentResolver resolver, @Nullable final nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback callback){
    saveInBackground(resolver, null, callback);
}

public void saveInBackground(final android.content.ContentResolver resolver, final List<String> columns, @Nullable final nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback callback){
    // The handler is bound to the calling thread's Looper, so a caller that passes a callback must
    // be on a thread that has a Looper.
    final android.os.Handler handler = (callback == null)? null: new android.os.Handler(Looper.myLooper());
    FoxDbProvider.getDbHandler().post(new Runnable() {
        @Override
        public void run() {
            // save runs on the database handler's thread, and its result, possibly null, is handed
            // back to the caller's thread.
            final android.content.ContentProviderResult result = save(resolver, columns);
            if(handler != null && callback != null){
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
public final PollContentValues getContentValues(){
    return new PollContentValues(this);
}

public final PollContentValues getContentValues(List<String> columns){
    return new PollContentValues(this, columns);
}

@Override
public final Uri getContentUri() { return PollColumns.CONTENT_URI; }

@Override
public final PollSelection newSelectionInstance() { return new PollSelection(); }

/**
 * The unique key is the id column, not the local _id.
 */
@Override
public final PollSelection getUniqueSelection() { return getUniqueSelection(getContentValues().values()); }

public final PollSelection getUniqueSelection(ContentValues contentValues) {
    PollSelection sel = new PollSelection();
    // setValues always puts ID, so a full set of content values always has it to match on.
    sel.id(contentValues.getAsLong(PollColumns.ID));
    return sel;
}

/**
 * Get all entries with recursion depth 1
 * @param resolver ContentResolver for getting the items
 * @return A list with all entries
 */
public static List<Poll> getAll(ContentResolver resolver){
    return getAll(resolver, 1);
}

/**
 * Get all entries
 * @param resolver ContentResolver for getting the items
 * @param depth Recursion depth
 * @return A list with all entries
 */
public static List<Poll> getAll(ContentResolver resolver, int depth){
    return getAll(resolver, depth, null);
}

/**
 * Get all entries with recursion depth 1
 * @param resolver ContentResolver for getting the items
 * @param sortOrder Sortorder
 * @return A list with all entries
 */
public static List<Poll> getAll(ContentResolver resolver, String sortOrder){
    return getAll(resolver, 1, sortOrder);
}

/**
 * Get all entries
 * @param resolver ContentResolver for getting the items
 * @param depth Recursion depth
 * @param sortOrder Sortorder
 * @return A list with all entries
 */
public static List<Poll> getAll(ContentResolver resolver, int depth, String sortOrder){
    // Stays null when the query or the reading throws; the exception is printed and the cursor is
    // still closed in finally.
    List<Poll> items = null;
    PollCursor cursor = null;
    try{
        PollSelection sel = new PollSelection();
        // A selection with no conditions, so every poll row is read.
        cursor = new PollCursor(resolver.query(PollColumns.CONTENT_URI, PollColumns.FULL_PROJECTION, sel.sel(), sel.args(), sortOrder));
        items = cursor.getAll(resolver, false, depth);
    }
    catch (Exception e){
        e.printStackTrace();
    }
    finally {
        if (cursor != null) cursor.close();
    }

    return items;
}

@SuppressWarnings("unused")
public static Poll getByDbId(ContentResolver resolver, long dbId){
    return getByDbId(resolver, dbId, 1);
}

@SuppressWarnings("unused")
public static Poll getByDbId(ContentResolver resolver, long dbId, int depth){
    PollSelection sel = new PollSelection();
    sel._id(dbId);
    nl.jalrezo.data.db.model.poll.PollCursor cursor = sel.query(resolver, PollColumns.FULL_PROJECTION);

    try{
        // PollCursor.get returns null when there is no row at position 0, so an unknown dbId gives
        // null.
        return cursor.get(resolver, 0, depth);
    }
    catch(CursorIndexOutOfBoundsException e){
        return null;
    }
    finally {
        cursor.close();
    }
}
}
