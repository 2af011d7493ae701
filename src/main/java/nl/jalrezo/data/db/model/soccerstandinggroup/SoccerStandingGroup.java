/*
 * Persists a soccer standing group and its standings through the content provider, and loads
 * groups back. addAllContentOperations flattens the group and its standings into one
 * ContentProviderOperation list and records each model's index in a shared map. save applies that
 * list as one batch and copies inserted row ids back onto the models by those indices.
 * saveInBackground runs save on the handler from FoxDbProvider.getDbHandler() and posts the result
 * back to the caller's looper. The static getAll and getByDbId read rows through
 * SoccerStandingGroupCursor, which loads standings when depth is above zero.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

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
import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingColumns;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingCursor;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingSelection;
import nl.jalrezo.data.db.soccer.SoccerStandingGroupSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class SoccerStandingGroup extends SoccerStandingGroupSkeleton implements DatabaseModel {
    private static final String TAG = SoccerStandingGroup.class.getSimpleName();

    /**
     * When set, these columns are added to the caller's column list on each save. When the caller
     * passes null, only these columns are written. When both are null, every column is written.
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

    public static SoccerStandingGroup fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerStandingGroup.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Returns the index of this group's own operation in operations. items maps each model already
     * queued to that index, so a model met again, such as a standing pointing back to its group,
     * returns the recorded index without queuing anything. When backRefKey is not null, it names a
     * column filled at apply time from the result of the operation at backRefPosition.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> columns) {
        Integer position = items.get(this);
        if (position == null) {
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // A copy of the caller's list is extended, so the caller's columns are followed
                    // by the save columns.
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // This is the index the next added operation will take. save uses it to find this
            // group's result, and the standings use it as their back reference.
            position = operations.size();
            SoccerStandingGroupContentValues values = getContentValues(columns);

            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a group not yet stored, so it is inserted; otherwise its row is
            // updated by _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(SoccerStandingGroupColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(SoccerStandingGroupColumns.CONTENT_URI).withValues(values.values()).withSelection(SoccerStandingGroupColumns._ID + "=?", new String[] {String.valueOf(_id)});
            }

            if (backRefKey != null) {
                builder.withValueBackReference(backRefKey, backRefPosition);
            }

            // Registered before the children so cyclic references are not added twice
            operations.add(builder.build());
            items.put(this, position);

            if (this.standings != null) {
                for (SoccerStanding item : this.standings) {
                    // Each standing points "group__id" at this group's index, so a newly inserted
                    // group's id reaches its standings; a stored group's _id is set directly.
                    // Passing null columns writes every standing column.
                    if (_id == 0) {
                        item.addAllContentOperations(items, operations, "group__id", position, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = item.addAllContentOperations(items, operations, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(SoccerStandingColumns.CONTENT_URI)
                                .withValue("group__id", _id);
                        if (item._id == 0) {
                            // For a standing not yet stored, the selection argument slot is left
                            // empty. At apply time it is filled from the result of the standing's
                            // own operation at childIndex, so the update targets the row just
                            // inserted.
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(item._id)});
                        }
                        operations.add(childBuilder.build());
                    }

                    // Set groups parent variable
                    item.group = this;
                }
            }
        }
        return position;
    }

    public List<SoccerStanding> getStandings(@Nullable ContentResolver contentResolver) {
        return getStandings(contentResolver, 0);
    }

    /**
     * Returns the cached standings and queries them by this group's _id only on the first call.
     * The default depth of 0 passes -1 to the standings cursor.
     */
    public List<SoccerStanding> getStandings(@Nullable ContentResolver contentResolver, int depth) {
        if (this.standings == null) {
            SoccerStandingCursor cursor = new SoccerStandingSelection().group(_id).query(contentResolver, SoccerStandingColumns.FULL_PROJECTION);
            this.standings = cursor.getAll(contentResolver, true, depth - 1);
        }
        return this.standings;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Builds the whole operation list first, then applies it as one batch under the same authority
     * as CONTENT_URI. Only insert results carry a uri, so only newly inserted models get setDbId,
     * while updated ones keep their _id. Returns results[0], which is this group's operation
     * because items starts empty, or null when applyBatch throws.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        ContentProviderResult firstResult = null;
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(items, operations, null, 0, columns);

        try {
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel item : items.keySet()) {
                int position = items.get(item);
                if (results[position] != null && results[position].uri != null) {
                    item.setDbId(ContentUris.parseId(results[position].uri));
                }
            }
            firstResult = results[0];
        } catch (RemoteException ignore) {
        } catch (OperationApplicationException ignore) {
        }
        return firstResult;
    }

    public void saveInBackground(ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so callback.saved runs on that
        // thread. Without a callback, no handler is created.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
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
    public final SoccerStandingGroupContentValues getContentValues() {
        return new SoccerStandingGroupContentValues(this);
    }

    /**
     * With a null list every column is written; otherwise only the listed columns are written.
     */
    public final SoccerStandingGroupContentValues getContentValues(List<String> columns) {
        return new SoccerStandingGroupContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerStandingGroupColumns.CONTENT_URI;
    }

    @Override
    public final SoccerStandingGroupSelection newSelectionInstance() {
        return new SoccerStandingGroupSelection();
    }

    @Override
    public final SoccerStandingGroupSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final SoccerStandingGroupSelection getUniqueSelection(ContentValues values) {
        SoccerStandingGroupSelection selection = new SoccerStandingGroupSelection();
        return selection;
    }

    /**
     * A depth of 1 loads each group's standings, one level deep.
     */
    public static List<SoccerStandingGroup> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerStandingGroup> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<SoccerStandingGroup> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every group in sortOrder, or in the provider's order when sortOrder is null, and
     * builds each group with the given depth. Returns null if anything throws, after printing the
     * stack trace. The cursor is closed whenever it was opened.
     */
    public static List<SoccerStandingGroup> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
        List<SoccerStandingGroup> items = null;
        SoccerStandingGroupSelection selection;
        SoccerStandingGroupCursor cursor = null;
        try {
            selection = new SoccerStandingGroupSelection();
            cursor = new SoccerStandingGroupCursor(contentResolver.query(SoccerStandingGroupColumns.CONTENT_URI, SoccerStandingGroupColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            items = cursor.getAll(contentResolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public static SoccerStandingGroup getByDbId(ContentResolver contentResolver, long id) {
        return getByDbId(contentResolver, id, 1);
    }

    @Nullable
    public static SoccerStandingGroup getByDbId(ContentResolver contentResolver, long id, int depth) {
        SoccerStandingGroup item = null;
        SoccerStandingGroupSelection selection = new SoccerStandingGroupSelection();
        selection._id(id);
        SoccerStandingGroupCursor cursor = selection.query(contentResolver, SoccerStandingGroupColumns.FULL_PROJECTION);
        try {
            item = cursor.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            // No row with this id
        } finally {
            cursor.close();
        }
        return item;
    }
}
