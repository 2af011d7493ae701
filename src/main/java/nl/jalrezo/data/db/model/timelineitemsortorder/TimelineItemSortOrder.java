/*
 * Holds one sort-order row that ties a timeline item to a sort position and a channel, and saves
 * and loads it through the app's content provider. Saving builds one batch.
 * addAllContentOperations queues an insert or update for this row, then recursively queues the
 * linked timeline item. If that item is new, it also queues a follow-up update that copies the
 * item's generated id into TIMELINE_ITEM__ID by back reference. save applies the batch and writes
 * generated ids back onto every queued model, using the shared existingItems map from model to
 * batch index. The static getters read rows through TimelineItemSortOrderCursor and load the
 * linked item up to a recursion depth.
 */
package nl.jalrezo.data.db.model.timelineitemsortorder;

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
import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.jalrezo.data.db.personalisation.TimelineItemSortOrderSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class TimelineItemSortOrder extends TimelineItemSortOrderSkeleton implements DatabaseModel {

    private static final String TAG = TimelineItemSortOrder.class.getSimpleName();

    /**
     * Row id of the linked timeline item as read from a cursor or JSON; getTimelineItem uses it to
     * load the item lazily, and 0 means there is no id to load.
     */
    public long timelineItemDbId;

    /**
     * When set and the caller passes no column list, only these columns are written on save; a
     * null value with no caller list writes every column.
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

    public static TimelineItemSortOrder fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, TimelineItemSortOrder.class);
    }

    /**
     * Queues this row with no back reference and no column restriction beyond mSaveColumns.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> existingItems, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(existingItems, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> existingItems, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(existingItems, operations, null, 0, columns);
    }

    /**
     * Returns the batch index of this row's operation. A model already in existingItems is not
     * queued again; its earlier index is returned, which also stops endless recursion through
     * models that link to each other. backRefKey names a column to fill from the result at
     * backRefPosition.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> existingItems, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> columns) {
        Integer myPosition = existingItems.get(this);
        if (myPosition == null) {
            // When both lists are given, the saved columns are appended to a copy of the caller's list.
            if (mSaveColumns != null) {
                if (columns == null)
                    columns = mSaveColumns;
                else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // The index this operation will take once added: with two operations already queued,
            // this row gets index 2.
            myPosition = operations.size();
            TimelineItemSortOrderContentValues cv = getContentValues(columns);
            ContentProviderOperation.Builder cpo;

            // _id 0 means the row is not stored yet, so it is inserted; otherwise the stored row
            // is updated by id.
            if (_id == 0) {
                cpo = ContentProviderOperation.newInsert(TimelineItemSortOrderColumns.CONTENT_URI)
                        .withValues(cv.values());
            } else {
                cpo = ContentProviderOperation.newUpdate(TimelineItemSortOrderColumns.CONTENT_URI)
                        .withValues(cv.values())
                        .withSelection(TimelineItemSortOrderColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }

            // Fills the backRefKey column from the result of the operation at backRefPosition,
            // linking this row to a parent queued earlier in the same batch.
            if (backRefKey != null) {
                cpo.withValueBackReference(backRefKey, backRefPosition);
            }

            operations.add(cpo.build());
            // Recorded before recursing, so a linked model that reaches this row again gets this
            // index instead of a second operation.
            existingItems.put(this, myPosition);

            if (timelineItem != null) {
                // The item's operations are appended after this row's, and position is the index
                // of the item's own insert or update.
                int position = timelineItem.addAllContentOperations(existingItems, operations);
                // A new item's id exists only after the batch runs, so this row's values carried
                // null for TIMELINE_ITEM__ID and a second update fills it in.
                if (timelineItem._id == 0) {
                    cpo = ContentProviderOperation.newUpdate(TimelineItemSortOrderColumns.CONTENT_URI);
                    if (_id == 0) {
                        // The empty selection argument is replaced by the id from the result at
                        // myPosition. For example, with this row inserted at index 0 and the item
                        // at index 1, the update at index 2 selects _id from result 0 and sets
                        // timeline_item__id from result 1.
                        cpo.withSelection(TimelineItemSortOrderColumns._ID + "=?", new String[1])
                            .withSelectionBackReference(0, myPosition);
                    } else {
                        cpo.withSelection(TimelineItemSortOrderColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }
                    cpo.withValueBackReference(TimelineItemSortOrderColumns.TIMELINE_ITEM__ID, position);
                    operations.add(cpo.build());
                }
            }
        }
        // For a new model this is the index just assigned; for a known one, the index stored
        // earlier.
        return myPosition;
    }

    //sub object getters
    public TimelineItem getTimelineItem(@Nullable ContentResolver contentResolver) {
        // Loads only when nothing is cached, an id is known and a resolver is given; otherwise the
        // current field is returned as is, possibly null.
        if (timelineItem == null && timelineItemDbId != 0 && contentResolver != null) {
            timelineItem = TimelineItem.getByDbId(contentResolver, timelineItemDbId);
        }
        return timelineItem;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Starts from an empty map and list, so this model's own operation always lands at index 0.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult result = null;
        onBeforeSave(contentResolver);
        HashMap<DatabaseModel, Integer> existingItems = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(existingItems, operations, null, 0, columns);
        try {
            // The authority matches the one in CONTENT_URI, so every queued operation goes to the
            // same provider in one batch.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            // store the generated row ids on the saved models
            for (DatabaseModel item : existingItems.keySet()) {
                // Update results carry a count and no URI, so only inserted models receive a new
                // id here.
                int index = existingItems.get(item);
                if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            // Index 0 is this model's own operation, queued first into the empty list.
            result = results[0];
        }
        catch (RemoteException | OperationApplicationException e) {
            // a failed batch leaves the result null
            e.printStackTrace();
        }
        return result;
    }

    public void saveInBackground(ContentResolver contentResolver, @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // the callback is posted back to the looper of the calling thread
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        // The save runs on the database handler's thread. The callback still fires after a failed
        // batch and then receives null.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = TimelineItemSortOrder.this.save(contentResolver, columns);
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

    //generic ContentValues getters
    @Override
    public final TimelineItemSortOrderContentValues getContentValues() {
        return new TimelineItemSortOrderContentValues(this);
    }

    public final TimelineItemSortOrderContentValues getContentValues(List<String> columns) {
        return new TimelineItemSortOrderContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return TimelineItemSortOrderColumns.CONTENT_URI;
    }

    @Override
    public final TimelineItemSortOrderSelection newSelectionInstance() {
        return new TimelineItemSortOrderSelection();
    }

    @Override
    public final TimelineItemSortOrderSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final TimelineItemSortOrderSelection getUniqueSelection(ContentValues cv) {
        return new TimelineItemSortOrderSelection();
    }

    //static getters
    public static List<TimelineItemSortOrder> getAll(ContentResolver contentResolver) {
        // Depth 1 loads each row's linked timeline item but asks it for depth 0, so the item's own
        // links stay unloaded.
        return getAll(contentResolver, 1);
    }

    public static List<TimelineItemSortOrder> getAll(ContentResolver contentResolver, int recurseDepth) {
        return getAll(contentResolver, recurseDepth, null);
    }

    public static List<TimelineItemSortOrder> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * The selection has no conditions, so all rows are returned; a null sortOrder leaves ordering
     * to the provider. Any exception is printed and the method returns null, not an empty list.
     * The cursor is closed in every case.
     */
    public static List<TimelineItemSortOrder> getAll(ContentResolver contentResolver, int recurseDepth, String sortOrder) {
        TimelineItemSortOrderCursor cursor = null;
        List<TimelineItemSortOrder> objects = null;
        try {
            TimelineItemSortOrderSelection selection = new TimelineItemSortOrderSelection();
            cursor = new TimelineItemSortOrderCursor(contentResolver.query(
                    TimelineItemSortOrderColumns.CONTENT_URI, TimelineItemSortOrderColumns.FULL_PROJECTION,
                    selection.sel(), selection.args(), sortOrder));
            objects = cursor.getAll(contentResolver, false, recurseDepth);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    public static TimelineItemSortOrder getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Selects by _id; when no row matches, null is returned.
     */
    public static TimelineItemSortOrder getByDbId(ContentResolver contentResolver, long dbId, int recurseDepth) {
        TimelineItemSortOrderSelection selection = new TimelineItemSortOrderSelection();
        selection._id(dbId);
        TimelineItemSortOrderCursor cursor = selection.query(contentResolver, TimelineItemSortOrderColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, recurseDepth);
        }
        catch (CursorIndexOutOfBoundsException e) {
            return null;
        }
        finally {
            cursor.close();
        }
    }
}
