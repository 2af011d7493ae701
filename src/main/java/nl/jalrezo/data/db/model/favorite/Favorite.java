/*
 * Turns a favorite record into ContentProvider batch operations and persists them, and loads
 * favorites back through the provider. addAllContentOperations adds one insert or update per model
 * to a shared operation list. It records each model's operation index in a shared itemsSaved map,
 * so a model reached twice is queued once. save applies that batch and copies generated row ids
 * back into the models. saveInBackground runs save on the provider's database handler and delivers
 * the result on the caller's looper.
 */
package nl.jalrezo.data.db.model.favorite;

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
import nl.jalrezo.data.db.personalisation.FavoriteSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class Favorite extends FavoriteSkeleton implements DatabaseModel {
    private static final String TAG = Favorite.class.getSimpleName();
    /**
     * Extra columns merged into every save. When set and the caller passes no list, they alone
     * limit the save; when both are null, all columns are written.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static Favorite fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, Favorite.class);
    }

    /**
     * The shorter overloads queue the operation with no back reference and position 0.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> itemsSaved, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(itemsSaved, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> itemsSaved, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(itemsSaved, operations, null, 0, columns);
    }

    /**
     * Returns the index in operations of this model's operation. If itemsSaved already holds this
     * model, that earlier index is returned and nothing is added. Example: with two operations
     * already queued, a new favorite gets index 2, and save later reads results[2] for its id.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> itemsSaved, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> saveColumns) {
        Integer insertOperationNumber = itemsSaved.get(this);
        if (insertOperationNumber == null) {
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // This appends to a copy of the caller's list, so a fixed-size list such as the
                    // one from FavoriteColumns.getColumns can be passed.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            // Taken before the add, so the index equals the position the new operation will
            // occupy.
            insertOperationNumber = operations.size();
            ContentProviderOperation.Builder builder;
            FavoriteContentValues values = getContentValues(saveColumns);
            // An _id of 0 marks an unsaved row, which is inserted; any other id updates the row
            // whose _ID matches.
            if (this._id == 0) {
                builder = ContentProviderOperation.newInsert(FavoriteColumns.CONTENT_URI)
                        .withValues(values.values());

            } else {
                builder = ContentProviderOperation.newUpdate(FavoriteColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection(FavoriteColumns._ID + "=?", new String[]{String.valueOf(this._id)});
            }
            // Fills backRefKey with the result of the earlier operation at backRefPosition in the
            // same batch, such as the id of a row inserted just before.
            if (backRefKey != null) {
                builder.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(builder.build());
            // Recorded so save can map each model to its entry in the results array.
            itemsSaved.put(this, insertOperationNumber);
        }
        return insertOperationNumber;
    }

    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Calls onBeforeSave first, then builds a fresh batch starting from this model. Returns null
     * when applyBatch throws RemoteException or OperationApplicationException; both are only
     * printed.
     */
    public ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {
        onBeforeSave(resolver);
        HashMap<DatabaseModel, Integer> itemsSaved = new HashMap<>();
        ArrayList<ContentProviderOperation> saveOperations = new ArrayList<>();
        addAllContentOperations(itemsSaved, saveOperations, saveColumns);
        ContentProviderResult[] results = null;
        ContentProviderResult result = null;
        try {
            // This authority matches the host in FavoriteColumns.CONTENT_URI.
            results = resolver.applyBatch("nl.jalrezo.data.db.database", saveOperations);
            for (DatabaseModel item : itemsSaved.keySet()) {
                int position = itemsSaved.get(item);
                // Only insert results carry a uri; update results carry a count, so models that
                // were updated keep their existing id.
                if (results[position] != null && results[position].uri != null) {
                    item.setDbId(ContentUris.parseId(results[position].uri));
                }
            }
            // The operation list started empty, so index 0 is this favorite's own operation.
            result = results[0];
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    public void saveInBackground(final ContentResolver resolver,
                                 final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The callback is posted back to the calling thread's looper, so a caller that passes a
        // callback must run on a thread that has a looper.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        final Favorite favorite = this;
        // The save itself runs on the handler from FoxDbProvider.getDbHandler, not on the calling
        // thread.
        Handler myHandler = FoxDbProvider.getDbHandler();
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentProviderResult result = favorite.save(resolver, saveColumns);
                // Without a callback, the result is dropped.
                if (handler != null && callback != null) {
                    final ContentProviderResult finalResult = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(finalResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Get the `favorite` ContentValues to use in an insert or update operation using a model instance
     */
    @Override
    public final FavoriteContentValues getContentValues() {
        return new FavoriteContentValues(this);
    }

    /**
     * Get the `favorite` ContentValues to use in an insert or update operation using a model instance, limiting the fields.
     */
    public final FavoriteContentValues getContentValues(List<String> saveColumns) {
        return new FavoriteContentValues(this, saveColumns);
    }

    /**
     * Get the general ContentUri for this model type
     * @return the uri
     */
    @Override
    public final Uri getContentUri() {
        return FavoriteColumns.CONTENT_URI;
    }

    /**
     * Create a new, empty `FavoriteSelection` for this model type
     */
    @Override
    public final FavoriteSelection newSelectionInstance() {
        return new FavoriteSelection();
    }

    /**
     * Use `getUniqueSelection` to create a `FavoriteSelection` meant to match the item by the table's unique keys.
     * The `favorite` table has no unique key, so the selection holds no conditions.
     */
    @Override
    public final FavoriteSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Builds the unique selection from the given ContentValues
     */
    public final FavoriteSelection getUniqueSelection(ContentValues values) {
        FavoriteSelection selection = new FavoriteSelection();
        return selection;
    }

    public static List<Favorite> getAll(ContentResolver resolver) {
        return getAll(resolver, 1);
    }

    public static List<Favorite> getAll(ContentResolver resolver, int recursionLevel) {
        return getAll(resolver, recursionLevel, null);
    }

    public static List<Favorite> getAll(ContentResolver resolver, String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Queries every row with an empty selection. Any exception is printed and null is returned
     * rather than an empty list. The cursor is closed in finally either way.
     */
    public static List<Favorite> getAll(ContentResolver resolver, int recursionLevel, String sortOrder) {
        FavoriteCursor cursor = null;
        List<Favorite> favoriteList = null;
        try {
            FavoriteSelection selection = new FavoriteSelection();
            cursor = new FavoriteCursor(resolver.query(FavoriteColumns.CONTENT_URI,
                    FavoriteColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));

            // close is false here because the finally block closes the cursor.
            favoriteList = cursor.getAll(resolver, false, recursionLevel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return favoriteList;
    }

    public static Favorite getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    /**
     * Selects by _id and reads position 0. When no row matches, null is returned, because
     * cursor.get gives null when it cannot move to that position. A
     * CursorIndexOutOfBoundsException also maps to null.
     */
    public static Favorite getByDbId(ContentResolver contentResolver, long id, int recursionLevel) {
        FavoriteSelection selection = new FavoriteSelection();
        selection._id(id);
        FavoriteCursor cursor = selection.query(contentResolver, FavoriteColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, recursionLevel);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }
}
