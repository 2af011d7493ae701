/*
 * Models one row of the epg_channel table with links to a Stream and to a list of EpgSlot rows,
 * and converts it to and from JSON through a shared Gson helper. Saving flattens the channel, its
 * stream and its slots into one batch of ContentProviderOperations. A map from each model to its
 * operation index keeps every model to one operation and lets later operations refer back to ids
 * produced by earlier inserts. save runs that batch and writes the generated ids back into the
 * models, and saveInBackground runs save on the database handler thread. The static finders and
 * the lazy getters read rows through EpgChannelCursor, loading related rows down to a given depth.
 */
package nl.jalrezo.data.db.model.epgchannel;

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

import nl.jalrezo.data.db.content.EpgChannelSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.epgslot.EpgSlotColumns;
import nl.jalrezo.data.db.model.epgslot.EpgSlotCursor;
import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.db.model.stream.Stream;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class EpgChannel extends EpgChannelSkeleton implements DatabaseModel {

    private static final String TAG = EpgChannel.class.getSimpleName();

    /**
     * Database _id of the linked stream row, read from the stream__id column; 0 means there is no
     * linked stream, and getStream only loads a stream when this is non-zero.
     */
    public long streamDbId;

    /**
     * Columns to always save for this model; they are merged into any list passed to
     * addAllContentOperations, and when both are null every column is written.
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

    public static EpgChannel fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, EpgChannel.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> fieldsToSave) {
        return addAllContentOperations(items, operations, null, 0, fieldsToSave);
    }

    /**
     * Appends this channel's operations to the batch and returns the index of its own main
     * operation there. items maps each model already added to its index, so a second visit (for
     * example a slot whose channel points back here) returns the stored index and adds nothing,
     * which stops the walk through cycles. backReferenceString names a column to fill with the id
     * produced by the operation at backReferencePosition.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backReferenceString, int backReferencePosition, List<String> fieldsToSave) {
        Integer itemIndex = items.get(this);

        if (itemIndex == null) {

            if (mSaveColumns != null) {
                if (fieldsToSave == null) {
                    fieldsToSave = mSaveColumns;
                } else {
                    // This adds the model's save columns into a copy of the caller's list, not into
                    // the list itself.
                    fieldsToSave = new ArrayList<>(fieldsToSave);
                    fieldsToSave.addAll(mSaveColumns);
                }
            }
            // Taken before the add below, so it is the position this channel's main operation will
            // occupy and the result index that back-references use.
            itemIndex = operations.size();

            ContentProviderOperation.Builder builder;

            EpgChannelContentValues contentValues = getContentValues(fieldsToSave);

            // An _id of 0 marks a channel that is not yet stored, so it is inserted; otherwise its
            // row is updated by _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(getContentUri()).withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(getContentUri()).withValues(contentValues.values()).withSelection("_id=?", new String[]{String.valueOf(_id)});
            }

            if (backReferenceString != null) {
                builder.withValueBackReference(backReferenceString, backReferencePosition);
            }
            operations.add(builder.build());

            // Registered before the stream and slots are visited so that any of them that reaches
            // this channel again finds its index.
            items.put(this, itemIndex);

            if (stream != null) {
                int streamIndex = stream.addAllContentOperations(items, operations);

                // A stored stream already had its _id written into stream__id by getContentValues,
                // while an unsaved one got null there, so a follow-up update fills stream__id from
                // the result of the stream's insert at streamIndex.
                if (stream._id == 0) {
                    builder = ContentProviderOperation.newUpdate(getContentUri());

                    if (_id == 0) {
                        // The one-element array is a placeholder argument that
                        // withSelectionBackReference replaces with the id produced by operation
                        // itemIndex. Example: channel insert at 0 and stream insert at 1, so this
                        // update matches _id = result 0 and sets stream__id = result 1.
                        builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, itemIndex);
                    } else {
                        builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
                    }

                    builder.withValueBackReference(EpgChannelColumns.STREAM__ID, streamIndex);
                    operations.add(builder.build());
                }
            }

            if (slots != null) {
                for (EpgSlot slot : slots) {
                    // A new channel is back-referenced by each slot's channel__id, so it holds even
                    // when the channel is inserted in the same batch. A stored channel's _id is
                    // written to channel__id by a follow-up update.
                    if (_id == 0) {
                        slot.addAllContentOperations(items, operations, "channel__id", itemIndex, null);
                    } else {
                        // The slot's own operations are added first so that slotIndex is known for
                        // the back-reference below when the slot is new.
                        int slotIndex = slot.addAllContentOperations(items, operations, null, 0, null);
                        builder = ContentProviderOperation.newUpdate(EpgSlotColumns.CONTENT_URI).withValue("channel__id", _id);
                        if (slot._id == 0) {
                            builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, slotIndex);
                        } else {
                            builder.withSelection("_id=?", new String[]{String.valueOf(slot._id)});
                        }
                        operations.add(builder.build());
                    }
                    // Links the slot to this channel in memory as well, matching the channel__id
                    // written to the database.
                    slot.channel = this;
                }
            }
        }

        return itemIndex;
    }

    /**
     * @param contentResolver Contentresolver used to get associated {@link Stream}. If null,
     *                        {@link Stream} will be null, unless it was already cached.
     */
    public Stream getStream(@Nullable ContentResolver contentResolver) {
        // Loads the stream once and caches it in the field; later calls return the cached value
        // even with a null resolver.
        if (stream == null && streamDbId != 0 && contentResolver != null) {
            stream = Stream.getByDbId(contentResolver, streamDbId);
        }
        return stream;
    }

    /**
     * @param contentResolver Contentresolver used to get associated {@link List<EpgSlot>}. If null,
     *                        {@link List<EpgSlot>} will be null, unless it was already cached.
     */
    public List<EpgSlot> getSlots(@Nullable ContentResolver contentResolver) {
        return getSlots(contentResolver, 0);
    }

    /**
     * @param contentResolver Contentresolver used to get associated {@link List<EpgSlot>}. If null,
     *                        {@link List<EpgSlot>} will be null, unless it was already cached.
     * @param depth           The maximum recursion depth.
     */
    public List<EpgSlot> getSlots(@Nullable ContentResolver contentResolver, int depth) {
        if (slots == null && contentResolver != null) {
            // Queries slots whose channel column equals this channel's _id. The cursor's getAll is
            // asked to close it and receives depth - 1, so the default depth of 0 passes -1.
            EpgSlotCursor cursor = new EpgSlotSelection().channel(_id).query(contentResolver, EpgSlotColumns.FULL_PROJECTION);

            slots = cursor.getAll(contentResolver, true, depth - 1);
        }
        return slots;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    public ContentProviderResult save(ContentResolver contentResolver, List<String> fieldsToSave) {
        ContentProviderResult result = null;

        // onBeforeSave runs before the batch is built, so any field it changes is included in the
        // saved values.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> cpos = new ArrayList<>();

        // cpos starts empty, so this channel's main operation sits at index 0 of the batch.
        this.addAllContentOperations(items, cpos, fieldsToSave);
        try {
            // The authority string is the same one used in EpgChannelColumns.CONTENT_URI.
            ContentProviderResult[] contentProviderResults = contentResolver.applyBatch("nl.jalrezo.data.db.database", cpos);

            // Each model's stored index picks its own result. Only results that carry a uri, as
            // inserts do, give a new _id, which is parsed from the uri's last path segment.
            for (DatabaseModel item : items.keySet()) {
                int position = items.get(item);
                if (contentProviderResults[position] != null && contentProviderResults[position].uri != null) {
                    item.setDbId(ContentUris.parseId(contentProviderResults[position].uri));
                }
            }

            // Index 0 is this channel's own insert or update result. On a RemoteException or
            // OperationApplicationException the method returns null and no ids are written back.
            result = contentProviderResults[0];
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> fieldsToSave, @Nullable AbstractSkeleton.SaveCallback in_callback) {
        final AbstractSkeleton.SaveCallback callback = in_callback;

        // The handler binds to the calling thread's looper, so the callback runs on that thread
        // after the save; no handler is made when there is no callback.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());
        // save runs on the database handler's thread, not on the caller's.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, fieldsToSave);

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
    public final EpgChannelContentValues getContentValues() {
        return new EpgChannelContentValues(this);
    }

    public final EpgChannelContentValues getContentValues(List<String> fieldsToSave) {
        return new EpgChannelContentValues(this, fieldsToSave);
    }

    @Override
    public final Uri getContentUri() {
        return EpgChannelColumns.CONTENT_URI;
    }

    @Override
    public final EpgChannelSelection newSelectionInstance() {
        return new EpgChannelSelection();
    }

    @Override
    public final EpgChannelSelection getUniqueSelection() {
        // Builds the values for every column and derives the selection from them.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Identifies a channel by its id column, not by the database _id.
     */
    public final EpgChannelSelection getUniqueSelection(ContentValues values) {
        EpgChannelSelection selection = new EpgChannelSelection();
        selection.id(values.getAsLong(EpgChannelColumns.ID));
        return selection;
    }

    public static List<EpgChannel> getAll(ContentResolver contentResolver) {
        // The default depth of 1 loads each channel's stream and slots one level deep.
        return getAll(contentResolver, 1);
    }

    public static List<EpgChannel> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<EpgChannel> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Reads every channel row in sortOrder, since the selection has no conditions added, and loads
     * relations down to depth. Any exception is printed and yields null instead of a list. The
     * cursor is closed in finally, which is why getAll is told not to close it.
     */
    public static List<EpgChannel> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
        EpgChannelCursor cursor = null;
        try {
            EpgChannelSelection selection = new EpgChannelSelection();
            cursor = new EpgChannelCursor(contentResolver.query(EpgChannelColumns.CONTENT_URI, EpgChannelColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            return cursor.getAll(contentResolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static EpgChannel getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    /**
     * Looks up a channel by database _id and returns null when no row matches; the cursor is
     * closed on every path.
     */
    public static EpgChannel getByDbId(ContentResolver contentResolver, long id, int depth) {
        EpgChannelSelection selection = new EpgChannelSelection();
        selection._id(id);
        EpgChannelCursor cursor = selection.query(contentResolver, EpgChannelColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static EpgChannel getById(ContentResolver contentResolver, long searchKey) {
        return getById(contentResolver, searchKey, 1);
    }

    /**
     * Looks up a channel by the id column; moveToFirst guards against an empty result, so null is
     * returned when nothing matches, and the cursor is closed in finally.
     */
    public static EpgChannel getById(ContentResolver contentResolver, long searchKey, int depth) {
        EpgChannel result = null;
        EpgChannelCursor cursor = null;
        try {
            EpgChannelSelection selection = new EpgChannelSelection();
            selection.id(searchKey);
            cursor = new EpgChannelCursor(contentResolver.query(EpgChannelColumns.CONTENT_URI, EpgChannelColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            if (cursor.moveToFirst()) {
                result = cursor.get(contentResolver, 0, depth);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
