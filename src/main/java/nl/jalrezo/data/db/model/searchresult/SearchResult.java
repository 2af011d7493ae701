/*
 * Maps one search_result row to a model that can save itself through the content provider and load
 * rows back. Saving builds a list of ContentProviderOperation objects in addAllContentOperations,
 * with a map from each model to its index in that list, then applies the batch and copies new row
 * ids back into the models. Rows with _id 0 are inserted and all others are updated by _id.
 * saveInBackground runs the same save on the database handler thread and reports back on the
 * caller's looper. The static getAll and getByDbId methods read rows through the cursor and
 * selection classes.
 */
package nl.jalrezo.data.db.model.searchresult;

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

import nl.jalrezo.data.db.content.SearchResultSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Class that represents the {@code search_result} table.
 */
@JsonPathObject
public class SearchResult extends nl.jalrezo.data.db.content.SearchResultSkeleton implements DatabaseModel {

    private static final String TAG = SearchResult.class.getSimpleName();

    /**
     * Extra column names merged into the list passed to getContentValues on each save; null adds
     * nothing.
     */
    private List<String> mSaveColumns;

    public SearchResult() {
        super();
    }

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /**
     * Get a JSON {@link String} representing this class as a JSON Object.
     *
     * @return {@link String}.
     */
    public String toJson(){
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Create a SearchResult Object from a JSON string.
     *
     * @param json the JSON {@link String} to use.
     * @return SearchResult The deserialized object.
     */
    public static SearchResult fromJson(String json){
        return GsonHelper.getInstance().fromJson(json, SearchResult.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations){
        return addAllContentOperations(items, operations, null, 0, null);
    }
    
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> saveColumns){
        return addAllContentOperations(items, operations, null, 0, saveColumns);
    }

    /**
     * Returns this model's index in operations. If items already maps this model, that earlier
     * index is returned and nothing is added, so a model reached twice is queued once. Otherwise
     * the index is operations.size() taken before the add, for example 0 for the first model in an
     * empty batch. A non-null backReference sets that column from the result at
     * backReferencePosition, so this row can take the id of a row inserted earlier in the same
     * batch.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backReference, int backReferencePosition, List<String> saveColumns){
        Integer position = items.get(this);
        if(position == null) {
            // When the caller passes no columns, mSaveColumns is used directly. When neither list
            // is set, saveColumns stays null.
            if(mSaveColumns != null){
                if(saveColumns == null){
                    saveColumns = mSaveColumns;
                } else {
                    // This adds into a copy of the caller's list, which then also holds
                    // mSaveColumns.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            position = operations.size();
            final SearchResultContentValues contentValues = getContentValues(saveColumns);
            ContentProviderOperation.Builder builder;
            // A zero _id marks a row not yet stored, so it is inserted. Any other value updates
            // the row whose _ID equals it.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(SearchResultColumns.CONTENT_URI).withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(SearchResultColumns.CONTENT_URI).withValues(contentValues.values()).withSelection(SearchResultColumns._ID + "=?", new String[] {String.valueOf(_id)});
            }
            if (backReference!= null) {
                builder.withValueBackReference(backReference, backReferencePosition);
            }
            operations.add(builder.build());
            items.put(this, position);
        }
        return position;
    }

    public ContentProviderResult save(ContentResolver contentResolver){
        return save(contentResolver, null);
    }

    /**
     * onBeforeSave runs before any operation is built, so its changes are included. Returns
     * results[0], which is this model's own result because it is queued first into an empty list.
     * Returns null when applying the batch throws.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns){
        ContentProviderResult result = null;
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(items, operations, null, 0, saveColumns);
        try {
            // This authority is the same one used in SearchResultColumns.CONTENT_URI.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel object : items.keySet()) {
                final int position = items.get(object);
                // An insert result carries the new row's URI, and its last segment becomes the
                // model's id. Update results carry a count and no URI, so updated models keep
                // their id.
                if(results[position] != null && results[position].uri != null) {
                    object.setDbId(ContentUris.parseId(results[position].uri));
                }
            }
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            Log.e(TAG, "Saving SearchResult failed", e);
        }
        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback){
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback){
        // The handler is created on the calling thread so the callback is posted back to that
        // thread's looper. Without a callback, no handler is made and the result is dropped.
        final Handler handler = callback==null?null:new Handler(Looper.myLooper());
        // The save itself runs on the handler returned by FoxDbProvider.getDbHandler(), not on the
        // calling thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, saveColumns);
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
    public final SearchResultContentValues getContentValues(){
        return new SearchResultContentValues(this);
    }

    public final SearchResultContentValues getContentValues(List<String> saveColumns){
        return new SearchResultContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri(){
        return SearchResultColumns.CONTENT_URI;
    }

    @Override
    public final nl.jalrezo.data.db.model.searchresult.SearchResultSelection newSelectionInstance(){
        return new SearchResultSelection();
    }

    @Override
    public final nl.jalrezo.data.db.model.searchresult.SearchResultSelection getUniqueSelection(){
        return getUniqueSelection(getContentValues().values());
    }

    public final nl.jalrezo.data.db.model.searchresult.SearchResultSelection getUniqueSelection(ContentValues values){
        return new SearchResultSelection();
    }

    public static List<SearchResult> getAll(ContentResolver contentResolver){
        return getAll(contentResolver, 1);
    }

    public static List<SearchResult> getAll(ContentResolver contentResolver, int recursionDepth){
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<SearchResult> getAll(ContentResolver contentResolver, String sortOrder){
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every row with an empty selection. If the query or the read throws, the stack trace
     * is printed and null is returned rather than an empty list. The cursor is closed in finally
     * either way, after the list has been built.
     */
    public static List<SearchResult> getAll(ContentResolver contentResolver, int recursionDepth, String sortOrder){
        List<SearchResult> searchResults = null;
        SearchResultCursor cursor = null;
        try {
            SearchResultSelection selection = new SearchResultSelection();
            cursor = new SearchResultCursor(contentResolver.query(SearchResultColumns.CONTENT_URI, SearchResultColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            searchResults = cursor.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return searchResults;
    }

    public static SearchResult getByDbId(ContentResolver contentResolver, long dbId){
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Filters on _id and reads the row at position 0. A CursorIndexOutOfBoundsException from that
     * read is treated as no match and yields null. The cursor is closed in finally after the
     * return value is built.
     */
    public static SearchResult getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth){
        nl.jalrezo.data.db.model.searchresult.SearchResultSelection selection = new SearchResultSelection();
        selection._id(dbId);
        SearchResultCursor cursor = selection.query(contentResolver, SearchResultColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, recursionDepth);
        }catch (CursorIndexOutOfBoundsException e){
            // No results
            return null;
        } finally {
            cursor.close();
        }
    }
}
