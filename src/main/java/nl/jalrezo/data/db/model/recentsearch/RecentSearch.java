/*
 * Stores one recent search as a database row through a content provider batch, converts it to and
 * from JSON, and loads rows back. Saving goes from save to addAllContentOperations, which turns
 * the model into one insert or update operation and records its index in a shared map. applyBatch
 * then runs the list and copies any returned row id back into each model. saveInBackground runs
 * the same save on the provider's database handler thread and reports back to the caller's thread.
 * The static getAll and getByDbId methods query the table and build models through
 * RecentSearchCursor.
 */
package nl.jalrezo.data.db.model.recentsearch;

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
import java.util.List;

import nl.jalrezo.data.db.content.RecentSearchSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class RecentSearch extends RecentSearchSkeleton implements DatabaseModel {

    private static final String TAG = "RecentSearch";
    /**
     * Columns this model always writes; when null, the caller's column list is used as given.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns){
        this.mSaveColumns = columns;
    }

    public List<String> getSaveColumns(){
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static RecentSearch fromJson(String jsonData) {
        return GsonHelper.getInstance().fromJson(jsonData, RecentSearch.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> list) {
        return addAllContentOperations(items, list, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> list, List<String> columns) {
        return addAllContentOperations(items, list, null, 0, columns);
    }

    /**
     * The items map is shared across one batch, so a model already queued returns its earlier
     * operation index instead of adding a second operation. The returned index is what another
     * model passes as backRefValue to refer to this row's result.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> list, String backRefKey, int backRefValue, List<String> columns) {
        Integer index = items.get(this);
        if (index != null) {
            return index;
        }

        // This model's save columns are merged into a copy of the caller's list. When the caller
        // passed none, mSaveColumns itself becomes the list.
        if (mSaveColumns != null) {
            if (columns ==  null) {
                columns = mSaveColumns;
            } else {
                columns = new ArrayList<>(columns);
                columns.addAll(mSaveColumns);
            }
        }

        // The new operation's index equals the current list size, since it is appended below.
        index = list.size();

        RecentSearchContentValues cv = getContentValues(columns);
        ContentProviderOperation.Builder builder;
        // An id of 0 means the item has not been stored yet
        if (_id == 0L) {
            builder = ContentProviderOperation.newInsert(RecentSearchColumns.CONTENT_URI)
                    .withValues(cv.values());
        } else {
            builder = ContentProviderOperation.newUpdate(RecentSearchColumns.CONTENT_URI)
                    .withValues(cv.values())
                    .withSelection(RecentSearchColumns._ID + "=?", new String[]{String.valueOf(_id)});
        }
        // With a back-reference, backRefKey is filled at apply time from the result of the
        // operation at index backRefValue, for example a row id inserted earlier in the same
        // batch.
        if (backRefKey != null) {
            builder.withValueBackReference(backRefKey, backRefValue);
        }
        list.add(builder.build());
        items.put(this, index);
        return index;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * onBeforeSave runs before any values are read from the model. A null columns list writes
     * every column unless mSaveColumns narrows it.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult result = null;
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        addAllContentOperations(items, list, null, 0, columns);
        try {
            // The batch goes to the same provider authority that RecentSearchColumns.CONTENT_URI
            // points at.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", list);
            for (DatabaseModel model : items.keySet()) {
                int i = items.get(model);
                // Only results that carry a uri, which insert results do, give a new id; update
                // results leave the model's id unchanged.
                if (results[i] != null && results[i].uri != null) {
                    model.setDbId(ContentUris.parseId(results[i].uri));
                }
            }
            // The list started empty, so index 0 is this model's own operation.
            result = results[0];
        } catch (RemoteException e) {
            Log.e(TAG, "Saving recent search failed", e);
        } catch (OperationApplicationException e) {
            Log.e(TAG, "Saving recent search failed", e);
        }
        // Returns null when the batch fails; the error is only logged.
        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * The Handler is bound to the calling thread's Looper, so when a callback is given the caller
     * needs a Looper, and the callback runs back on that thread. Without a callback no Handler is
     * made and the result is dropped.
     */
    public void saveInBackground(final ContentResolver contentResolver,
                                 final List<String> columns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        Handler _handler = null;
        if (callback != null) {
            _handler = new Handler(Looper.myLooper());
        }
        final Handler handler = _handler;
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, columns);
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
    public final RecentSearchContentValues getContentValues() {
    	return new RecentSearchContentValues(this);
    }

    public final RecentSearchContentValues getContentValues(List<String> columns) {
        return new RecentSearchContentValues(this, columns);
    }
    
    @Override
    public final Uri getContentUri() {
    	return RecentSearchColumns.CONTENT_URI;
    }

    @Override
    public final RecentSearchSelection newSelectionInstance() {
        return new RecentSearchSelection();
    }

    @Override
    public final RecentSearchSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Matches on the query text only, so two searches with the same text select the same rows
     * whatever their timestamps.
     */
    public final RecentSearchSelection getUniqueSelection(ContentValues cv) {
        RecentSearchSelection where = new RecentSearchSelection();

        where.query(cv.getAsString(RecentSearchColumns.QUERY));

        return where;
    }
    
    public static List<RecentSearch> getAll(ContentResolver contentResolver) {
    	return getAll(contentResolver, 1);
    }
    
    public static List<RecentSearch> getAll(ContentResolver contentResolver, int recursionDepth) {
    	return getAll(contentResolver, recursionDepth, null);
    }
    
    public static List<RecentSearch> getAll(ContentResolver contentResolver, String order) {
    	return getAll(contentResolver, 1, order);
    }
    
    /**
     * Any exception is printed and null is returned instead of a list. The cursor is closed in
     * every case, and a null order leaves sorting to the provider.
     */
    public static List<RecentSearch> getAll(ContentResolver contentResolver, int recursionDepth, String order) {
    	List<RecentSearch> returnList = null;
    	RecentSearchCursor cursor = null;
    	try {
    		RecentSearchSelection where = new RecentSearchSelection();
    		cursor = new RecentSearchCursor(contentResolver.query(RecentSearchColumns.CONTENT_URI, RecentSearchColumns.FULL_PROJECTION, where.sel(), where.args(), order));
    		returnList = cursor.getAll(contentResolver, false, recursionDepth);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    	return returnList;
    }
    
    public static RecentSearch getByDbId(ContentResolver contentResolver, long dbId) {
    	return getByDbId(contentResolver, dbId, 1);
    }
    
    /**
     * An id with no row gives null, because get returns null when the position cannot be reached.
     */
    public static RecentSearch getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
    	RecentSearch obj = null;
    	RecentSearchSelection where = new RecentSearchSelection();
    	where._id(dbId);
    	RecentSearchCursor cursor = where.query(contentResolver, RecentSearchColumns.FULL_PROJECTION);
        try {
            obj = cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
        } finally {
            cursor.close();
        }
    	return obj;
    }
}
