/*
 * Represents one row of the menu_info table and moves it between JSON, the content provider and
 * the caller. Saving turns the item into a single insert or update ContentProviderOperation, runs
 * it with applyBatch, and copies any generated row id back into the item. saveInBackground runs
 * the same save on the handler from FoxDbProvider.getDbHandler() and reports back on the calling
 * thread. The static getAll and getByDbId methods query the provider and build items through
 * MenuInfoCursor, while MenuInfoContentValues supplies the column values and MenuInfoSelection the
 * unique selection.
 */
package nl.jalrezo.data.db.model.menuinfo;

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

import nl.jalrezo.data.db.content.MenuInfoSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class MenuInfo extends MenuInfoSkeleton implements DatabaseModel {

    private static final String TAG = MenuInfo.class.getSimpleName();

    /**
     * Columns this item limits saving to. Null means the item adds no limit of its own, and when
     * the caller gives none either, every column is written.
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

    public static MenuInfo fromJson(String data) {
        return GsonHelper.getInstance().fromJson(data, MenuInfo.class);
    }

    /**
     * Adds this item's operation with no back reference, limited only by mSaveColumns.
     */
    public int addAllContentOperations(
            final HashMap<DatabaseModel, Integer> mapIndices,
            final ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(mapIndices, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(
            final HashMap<DatabaseModel, Integer> mapIndices,
            final ArrayList<ContentProviderOperation> operations,
            List<String> saveColumns) {
        return addAllContentOperations(mapIndices, operations, null, 0, saveColumns);
    }

    /**
     * Appends at most one operation per instance to operations and returns its index there.
     * mapIndices records each item already added, so a second call with the same map returns the
     * stored index without adding again. For example, with two operations already in the list, the
     * new one gets index 2.
     */
    public int addAllContentOperations(
            final HashMap<DatabaseModel, Integer> mapIndices,
            final ArrayList<ContentProviderOperation> operations,
            final String backValKey,
            final int backRefPosition,
            List<String> saveColumns) {
        // Check if we've already passed through this item
        Integer index = mapIndices.get(this);
        if (index == null) {
            if (mSaveColumns != null) {
                // With no caller list, the item's own list is used as is, without copying.
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // When both lists are given, this item's columns are appended to a copy of the
                    // caller's list.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            // Read before adding, so the index equals the position the new operation takes.
            index = operations.size();

            MenuInfoContentValues values = getContentValues(saveColumns);

            ContentProviderOperation.Builder builder;
            // An _id of 0 marks an item not yet stored, so it is inserted. Any other id updates
            // the row whose _id matches.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(MenuInfoColumns.CONTENT_URI)
                        .withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(MenuInfoColumns.CONTENT_URI)
                        .withValues(values.values())
                                .withSelection("_id=?",
                                        new String[]{String.valueOf(_id)});
            }

            // Fills backValKey from the result of the operation at backRefPosition in the same
            // batch, so a value produced earlier in the batch can be stored here.
            if (backValKey != null) {
                builder.withValueBackReference(backValKey, backRefPosition);
            }

            operations.add(builder.build());

            // Recorded after adding, so save can later match this item to its result by index.
            mapIndices.put(this, index);
        }
        return index;
    }

    public ContentProviderResult save(final ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Calls onBeforeSave, builds the operations into a fresh list, applies them as one batch and
     * returns this item's result. On RemoteException or OperationApplicationException it returns
     * null and no ids are set.
     */
    public ContentProviderResult save(final ContentResolver resolver, List<String> saveColumns) {
        ContentProviderResult result = null;

        // Pre-save operations
        onBeforeSave(resolver);

        // Apply operations
        final HashMap<DatabaseModel, Integer> mapIndices = new HashMap<>();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(mapIndices, operations, null, 0, saveColumns);

        try {
            // The authority matches the one in MenuInfoColumns.CONTENT_URI.
            final ContentProviderResult[] results = resolver.applyBatch(
                    "nl.jalrezo.data.db.database", operations
            );

            // Only results that carry a URI, as inserts do, give a new id. An update result has no
            // URI, so the item keeps its id.
            for (DatabaseModel item : mapIndices.keySet()) {
                int index = mapIndices.get(item);
                if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }

            // The list started empty, so this item's own operation sits at index 0.
            result = results[0];
        } catch (RemoteException | OperationApplicationException ignored) { }

        return result;
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    /**
     * The handler is bound to the calling thread's Looper before posting, so the callback runs on
     * that thread. When a callback is given, the calling thread must therefore have a Looper. The
     * save itself runs on the database handler's thread.
     */
    public void saveInBackground(final ContentResolver resolver, final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // Setup handler and runnable
        final Handler handler =
                callback == null ? null : new Handler(Looper.myLooper());

        FoxDbProvider.getDbHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        final ContentProviderResult result = save(resolver, saveColumns);
                        // Without a callback no handler was made and nothing is posted back.
                        if (handler != null && callback != null) {
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.saved(result);
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }

    @Override
    public final MenuInfoContentValues getContentValues() {
        return new MenuInfoContentValues(this);
    }

    /**
     * A null list gives values for every column.
     */
    public final MenuInfoContentValues getContentValues(List<String> saveColumns) {
        return new MenuInfoContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return MenuInfoColumns.CONTENT_URI;
    }

    @Override
    public final MenuInfoSelection newSelectionInstance() {
        return new MenuInfoSelection();
    }

    @Override
    public final MenuInfoSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Matches rows by the single_column value in cv only, so two items with the same value select
     * the same rows.
     */
    public final MenuInfoSelection getUniqueSelection(ContentValues cv) {
        MenuInfoSelection selection = new MenuInfoSelection();
        selection.singleColumn(
                cv.getAsInteger(MenuInfoColumns.SINGLE_COLUMN)
        );
        return selection;
    }

    public static List<MenuInfo> getAll(final ContentResolver resolver) {
        return getAll(resolver, 1);
    }

    /**
     * recursionDepth is passed on to MenuInfoCursor.getAll.
     */
    public static List<MenuInfo> getAll(final ContentResolver resolver, final int recursionDepth) {
        return getAll(resolver, recursionDepth, null);
    }

    public static List<MenuInfo> getAll(final ContentResolver resolver, final String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Queries every row with an empty selection in the given order. Any exception is printed and
     * the method returns null instead of a list. The cursor is closed in every case.
     */
    public static List<MenuInfo> getAll(final ContentResolver resolver, final int recursionDepth,
                                        final String sortOrder) {
        MenuInfoCursor cursor = null;
        List<MenuInfo> result = null;
        try {
            MenuInfoSelection selection = new MenuInfoSelection();
            cursor = new MenuInfoCursor(resolver.query(MenuInfoColumns.CONTENT_URI,
                    MenuInfoColumns.FULL_PROJECTION,
                    selection.sel(),
                    selection.args(),
                    sortOrder
            ));
            result = cursor.getAll(resolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static MenuInfo getByDbId(final ContentResolver resolver, long dbId) {
        return getByDbId(resolver, dbId, 1);
    }

    /**
     * Selects the row whose _id equals dbId and reads the first row of the result. When no row
     * matches, the result is null. The cursor is closed before returning.
     */
    public static MenuInfo getByDbId(final ContentResolver resolver, long dbId, final int recursionDepth) {
        MenuInfoSelection selection = new MenuInfoSelection();
        selection._id(dbId);
        MenuInfoCursor cursor = selection.query(resolver, MenuInfoColumns.FULL_PROJECTION);

        MenuInfo item;
        try {
            item = cursor.get(resolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            item = null;
        } finally {
            cursor.close();
        }

        return item;
    }
}
