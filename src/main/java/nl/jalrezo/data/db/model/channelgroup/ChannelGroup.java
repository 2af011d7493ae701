/*
 * Persists a channel group and its channels through the content provider, and loads groups back. A
 * save first runs onBeforeSave. addAllContentOperations then walks the group and its channels into
 * one batch of ContentProviderOperations and records the batch position of each model in a map.
 * After applyBatch, that map is used to copy generated row ids back into each inserted model.
 * Loading goes through ChannelGroupSelection and ChannelGroupCursor, channels are fetched lazily
 * by the group's _id, and saveInBackground runs the same save on the database handler and reports
 * back on the caller's looper.
 */
package nl.jalrezo.data.db.model.channelgroup;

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
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.personalisation.ChannelGroupSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class ChannelGroup extends ChannelGroupSkeleton implements DatabaseModel {

    private static final String TAG = "ChannelGroup";

    /**
     * When set, a save with no column list writes only these columns, and a save that has a list
     * writes that list plus these.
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

    public static ChannelGroup fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, ChannelGroup.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> indexRef, ArrayList<ContentProviderOperation> ops) {
        // A null column list writes every column unless mSaveColumns is set.
        return addAllContentOperations(indexRef, ops, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> indexRef, ArrayList<ContentProviderOperation> ops, List<String> saveColumns) {
        return addAllContentOperations(indexRef, ops, null, 0, saveColumns);
    }

    /**
     * Adds at most one operation per model to a batch and returns that operation's index, so
     * children can back-reference it. When mSaveColumns is set and a list is passed, mSaveColumns
     * is added to a copy of that list, so a list from Arrays.asList, such as one from
     * ChannelGroupColumns.getColumns, can be passed.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> indexRef, ArrayList<ContentProviderOperation> ops, String backRefKey, int backRefIndex, List<String> saveColumns) {
        // A model already in indexRef has its operation in the batch, so the stored index is
        // returned and nothing is added; each model is queued at most once per batch.
        Integer index = indexRef.get(this);
        if (index == null) {
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            // The index is taken before the add, so it is the position this operation will hold.
            // With three operations already queued the group gets index 3, and new channels
            // back-reference that index for group__id.
            index = ops.size();
            ChannelGroupContentValues values = getContentValues(saveColumns);
            ContentProviderOperation.Builder builder;
            // A zero _id marks a row not yet stored, so it is inserted; otherwise the stored row
            // is updated, matched by _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(ChannelGroupColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(ChannelGroupColumns.CONTENT_URI).withValues(values.values()).withSelection(ChannelGroupColumns._ID + "=?", new String[] {String.valueOf(_id)});
            }
            if (backRefKey != null) {
                // Fills backRefKey with the row id produced by the operation at backRefIndex,
                // which has to sit earlier in the same batch.
                builder.withValueBackReference(backRefKey, backRefIndex);
            }

            ops.add(builder.build());
            // The index is recorded before the channels are visited, so a lookup of this group
            // later in the same batch finds it and does not queue it again.
            indexRef.put(this, index);

            if (channels != null) {
                for (Channel item : channels) {
                    // Each channel's "group__id" is taken from this group's insert result, or set
                    // to a stored group's _id. Null save columns means the group's column list is
                    // not applied to channels.
                    if (_id == 0) {
                        item.addAllContentOperations(indexRef, ops, "group__id", index, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(indexRef, ops, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(ChannelColumns.CONTENT_URI)
                                .withValue("group__id", _id);
                        if (item._id == 0) {
                            // The single empty selection argument is replaced by the row id of the
                            // channel insert at childIndex, so the follow-up update targets the
                            // channel that was just inserted.
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        ops.add(childBuilder.build());
                    }
                    // Links each channel back to this group in memory on both paths above.
                    item.group = this;
                }
            }
        }
        return index;
    }

    public List<Channel> getChannels(@Nullable ContentResolver contentResolver) {
        return getChannels(contentResolver,0);
    }

    public List<Channel> getChannels(@Nullable ContentResolver contentResolver, int recursionDepth) {
        if (channels == null) {
            // Queries only while channels is null; after that the cached list is returned and
            // later database changes are not re-read. The depth passed down is one less, so the
            // overload without a depth passes -1.
            channels = new ChannelSelection().group(_id).query(contentResolver, ChannelColumns.FULL_PROJECTION).getAll(contentResolver, true, recursionDepth - 1);
        }
        return channels;
    }

    public ContentProviderResult save(ContentResolver resolver) {
      return save(resolver, null);
    }

    public ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {
        // onBeforeSave runs before any column values are read, so changes it makes are included in
        // the batch.
        onBeforeSave(resolver);
        ContentProviderResult result = null;
        HashMap<DatabaseModel, Integer> indexRef = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // With a fresh map and an empty list, this group's own operation is queued at index 0.
        addAllContentOperations(indexRef, ops, null, 0, saveColumns);
        try {
            // The authority is the same as the one in ChannelGroupColumns.CONTENT_URI, so the
            // whole batch goes to one provider in a single call.
            ContentProviderResult[] res = resolver.applyBatch("nl.jalrezo.data.db.database", ops);
            for (DatabaseModel item : indexRef.keySet()) {
                int i = indexRef.get(item);
                // Insert results carry a uri that holds the new row id, while update results carry
                // a count and no uri, so updated models keep their current id.
                if (res[i] != null && res[i].uri != null) {
                    item.setDbId(ContentUris.parseId(res[i].uri));
                }
            }
            // res[0] is this group's own result, because its operation was queued first.
            result = res[0];
        } catch (RemoteException | OperationApplicationException e) {
            // A failed batch leaves the result null
        }
        return result;
    }

    public void saveInBackground(final ContentResolver contentResolver, final @Nullable AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, final @Nullable AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so the callback runs on that
        // thread; when a callback is given, the caller's thread needs a Looper.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // The save runs on the thread behind FoxDbProvider.getDbHandler(), and the result
                // passed to the callback is null if the batch failed.
                final ContentProviderResult result = ChannelGroup.this.save(contentResolver, saveColumns);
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
    public final ChannelGroupContentValues getContentValues() {
        return new ChannelGroupContentValues(this);
    }

    public final ChannelGroupContentValues getContentValues(List<String> saveColumns) {
        return new ChannelGroupContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return ChannelGroupColumns.CONTENT_URI;
    }

    @Override
    public final ChannelGroupSelection newSelectionInstance() {
        return new ChannelGroupSelection();
    }

    @Override
    public final ChannelGroupSelection getUniqueSelection() {
        // Builds the values from every field, so the selection matches on the id column and not on
        // _id.
        return getUniqueSelection(getContentValues().values());
    }

    public final ChannelGroupSelection getUniqueSelection(ContentValues item) {
        ChannelGroupSelection selection = new ChannelGroupSelection();
        selection.id(item.getAsLong(ChannelGroupColumns.ID));
        return selection;
    }

    public static List<ChannelGroup> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<ChannelGroup> getAll(ContentResolver contentResolver, int recursionDepth) {
        return getAll(contentResolver, recursionDepth, null);
    }

    public static List<ChannelGroup> getAll(ContentResolver contentResolver, String order) {
        return getAll(contentResolver, 1, order);
    }

    /**
     * Any exception is printed and the method returns null instead of a list; the cursor is closed
     * in every case.
     */
    public static List<ChannelGroup> getAll(ContentResolver contentResolver, int recursionDepth, String order) {
        List<ChannelGroup> allGroups = null;
        ChannelGroupCursor c = null;
        try {
            ChannelGroupSelection selection = new ChannelGroupSelection();
            // An empty selection reads all rows, and a null order leaves the sorting to the
            // provider.
            c = new ChannelGroupCursor(contentResolver.query(ChannelGroupColumns.CONTENT_URI, ChannelGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), order));
            allGroups = c.getAll(contentResolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return allGroups;
    }

    public static ChannelGroup getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    public static ChannelGroup getByDbId(ContentResolver contentResolver, long dbId, int recursionDepth) {
        ChannelGroupSelection selection = new ChannelGroupSelection();
        selection._id(dbId);
        ChannelGroupCursor cursor = selection.query(contentResolver, ChannelGroupColumns.FULL_PROJECTION);
        try {
            // An empty result makes get at position 0 throw CursorIndexOutOfBoundsException, which
            // becomes a null return.
            return cursor.get(contentResolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static ChannelGroup getById(ContentResolver contentResolver, long id) {
        return getById(contentResolver, id, 1);
    }

    public static ChannelGroup getById(ContentResolver contentResolver, long id, int recursionDepth) {
        ChannelGroup result = null;
        ChannelGroupCursor c = null;
        try {
            ChannelGroupSelection selection = new ChannelGroupSelection();
            selection.id(id);
            c = new ChannelGroupCursor(contentResolver.query(ChannelGroupColumns.CONTENT_URI, ChannelGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            // moveToFirst guards the empty case, so no match returns null. Unlike getAll,
            // exceptions from the query reach the caller.
            if (c.moveToFirst()) {
                result = c.get(contentResolver, 0, recursionDepth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
