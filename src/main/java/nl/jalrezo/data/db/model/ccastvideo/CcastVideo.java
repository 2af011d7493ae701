/*
 * Writes a ccast_video row, together with its list of linked Article objects, through the content
 * provider in a single batch, and reads rows back. addAllContentOperations appends an insert or
 * update for this row. It then appends a delete of the old junction rows and one junction insert
 * per Article, and uses back references so that rows not yet inserted can be linked by their
 * operation index. save builds that batch, applies it and writes the new row ids back into the
 * models; saveInBackground runs save on the provider's database handler. The static getters read
 * rows through CcastVideoCursor, following linked articles to a given recursion depth.
 */
package nl.jalrezo.data.db.model.ccastvideo;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.content.CcastVideoSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.article.RefArticleCcastVideosColumns;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class CcastVideo extends CcastVideoSkeleton implements DatabaseModel {
    private static final String TAG = "CcastVideo";

    /**
     * Linked articles kept in the ref-article-ccast-videos junction table, with this row as
     * parent_id and each article as child_id. When it is null, saving leaves the junction rows
     * untouched; an empty list deletes all of them and adds none.
     */
    public ArrayList<Article> ccastVideos;

    /**
     * Columns this model always adds to the columns written on save; when both this and the
     * caller's list are null, every column is written.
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

    public static CcastVideo fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, CcastVideo.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> processedItems,
                                       ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(processedItems, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> processedItems, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        return addAllContentOperations(processedItems, operations, null, 0, saveColumns);
    }

    /**
     * Appends this model's operations and returns the index of its own insert or update in
     * operations. processedItems maps each model already added to that index, so a model reached
     * twice, such as an Article in two lists or a path leading back to this video, gets a single
     * operation and its earlier index is reused.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> processedItems,
                                       ArrayList<ContentProviderOperation> operations,
                                       String refKey, int refValue, List<String> saveColumns) {
        Integer processedAt = processedItems.get(this);
        if (processedAt == null) {
            // The model's own saveColumns are merged into a copy of the caller's list with addAll,
            // so a non-null caller list is left as it is.
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }
            int operationIndex;
            // Taken before the add below, so it is the position of this model's own operation;
            // e.g. with 3 operations already queued it is 3, and both the back references here and
            // results[3] in save refer to it.
            processedAt = operationIndex = operations.size();

            CcastVideoContentValues contentValues = getContentValues(saveColumns);
            ContentProviderOperation.Builder builder;
            // An _id of 0 marks a row that is not stored yet, so it is inserted; otherwise the row
            // with that _id is updated.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(CcastVideoColumns.CONTENT_URI)
                        .withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation.newUpdate(CcastVideoColumns.CONTENT_URI)
                        .withValues(contentValues.values())
                        .withSelection(CcastVideoColumns._ID + "=?",
                                new String[]{String.valueOf(_id)});
            }
            // refKey names a column of this row that is filled, when the batch runs, from the
            // result of operation refValue; the overloads in this class pass null.
            if (refKey != null) {
                builder.withValueBackReference(refKey, refValue);
            }
            operations.add(builder.build());
            // Recorded before the linked articles are visited, so a path that leads back to this
            // video stops at the lookup above instead of recursing without end.
            processedItems.put(this, processedAt);

            if (ccastVideos != null) {
                // Cleanup earlier references, then save new references
                // We have to use the foreign key, so save in the junction-table

                builder = ContentProviderOperation.newDelete(RefArticleCcastVideosColumns.CONTENT_URI);
                builder.withSelection("parent_id=?", new String[]{String.valueOf(_id)});
                // For a new row the argument "0" is replaced, when the batch runs, by the id from
                // the insert at operationIndex, so the delete only matches that new row's links.
                if (_id == 0) {
                    builder.withSelectionBackReference(0, operationIndex);
                }

                operations.add(builder.build());

                for (Article _item : ccastVideos) {
                    // Each article queues its own operations first, or returns its earlier index,
                    // so its insert lies before the junction insert that refers back to it.
                    int relatedOperationIndex = _item.addAllContentOperations(processedItems, operations);

                    builder = ContentProviderOperation.newInsert(RefArticleCcastVideosColumns.CONTENT_URI);
                    // Each side of the junction row takes a known _id directly or, for a row
                    // inserted in this same batch, the id taken from that insert's result.
                    if (_id == 0) {
                        builder.withValueBackReference("parent_id", operationIndex);
                    } else {
                        builder.withValue("parent_id", _id);
                    }
                    if (_item._id == 0) {
                        builder.withValueBackReference("child_id", relatedOperationIndex);
                    } else {
                        builder.withValue("child_id", _item._id);
                    }

                    operations.add(builder.build());
                }
            }
        }

        // When this model was already processed this is its earlier index, and nothing is added.
        return processedAt;
    }

    /**
     * Loads lazily and then caches. A resolver is only used while ccastVideos is still null; a
     * null resolver loads nothing. Later calls return the cached list even when the database has
     * changed.
     */
    public ArrayList<Article> getCcastVideos(@Nullable ContentResolver contentResolver) {
        return getCcastVideos(contentResolver, 0);
    }

    /**
     * The articles are matched by the ref_article_ccast_videos_child_id query parameter set to
     * this row's _id, sent as a URI parameter rather than a selection. recursionLevel is passed on
     * one lower, so with the default of 0 the loaded articles get -1.
     */
    public ArrayList<Article> getCcastVideos(@Nullable ContentResolver contentResolver, int recursionLevel) {
        if (ccastVideos == null && contentResolver != null) {

            final Uri.Builder builder = ArticleColumns.CONTENT_URI.buildUpon();
            builder.appendQueryParameter(
                    "ref_article_ccast_videos_child_id",
                    String.valueOf(_id)
                        );

            Cursor cursor = contentResolver.query(builder.build(), ArticleColumns.FULL_PROJECTION, null, null, null);
            ArticleCursor articleCursor = new ArticleCursor(cursor);

            ccastVideos = articleCursor.getAll(contentResolver, true, recursionLevel - 1);
        }

        return ccastVideos;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Builds the whole batch from this model and applies it in one applyBatch call. Returns null
     * when RemoteException or OperationApplicationException is thrown, and then no model's id is
     * changed.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
        ContentProviderResult providerResult = null;

        // Runs before any operation is built, so field changes it makes are part of the saved
        // values.
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> processedItems = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        addAllContentOperations(processedItems, operations, saveColumns);

        try {
            // applyBatch sends every operation to this one authority, which matches the authority
            // in CcastVideoColumns.CONTENT_URI.
            ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);

            // Each processed model gets the id parsed from the URI of its own operation's result;
            // results without a URI, such as those of updates, leave the model's id as it was.
            for (DatabaseModel o : processedItems.keySet()) {
                int key = processedItems.get(o);

                if (results[key] != null && results[key].uri != null)
                    o.setDbId(ContentUris.parseId(results[key].uri));
            }

            // The batch started empty, so index 0 is this model's own insert or update.
            providerResult = results[0];
        } catch (RemoteException | OperationApplicationException e) {

        }

        return providerResult;
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns,
                                 @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper so callback.saved runs back on that
        // thread; when a callback is given, the caller's thread must have a looper.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());

        // save itself runs on the handler from FoxDbProvider.getDbHandler(), off the calling
        // thread.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            public void run() {
                final ContentProviderResult result = save(contentResolver, saveColumns);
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
    public final CcastVideoContentValues getContentValues() {
        return new CcastVideoContentValues(this);
    }

    public final CcastVideoContentValues getContentValues(List<String> saveColumns) {
        return new CcastVideoContentValues(this, saveColumns);
    }

    @Override
    public final Uri getContentUri() {
        return CcastVideoColumns.CONTENT_URI;
    }

    @Override
    public final CcastVideoSelection newSelectionInstance() {
        return new CcastVideoSelection();
    }

    @Override
    public final CcastVideoSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Selects by the id column, not _id, reading it from the given values; the full values from
     * getContentValues() always contain id.
     */
    public final CcastVideoSelection getUniqueSelection(ContentValues values) {
        CcastVideoSelection selection = new CcastVideoSelection();

        selection.id(values.getAsLong(CcastVideoColumns.ID));

        return selection;
    }

    /**
     * Uses recursionLevel 1, so linked articles are loaded for each video but not for those
     * articles' own relations.
     */
    public static List<CcastVideo> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<CcastVideo> getAll(ContentResolver contentResolver, int recursionLevel) {
        return getAll(contentResolver, recursionLevel, null);
    }

    public static List<CcastVideo> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries with a new CcastVideoSelection that has no conditions added, and closes the cursor
     * in every case. Any exception is printed and null is returned, while a table with no rows
     * gives an empty list.
     */
    public static List<CcastVideo> getAll(ContentResolver contentResolver, int recursionLevel, String sortOrder) {
        CcastVideoCursor cursor = null;
        List<CcastVideo> videos = null;

        try {
            CcastVideoSelection selection = new CcastVideoSelection();
            cursor = new CcastVideoCursor(contentResolver.query(CcastVideoColumns.CONTENT_URI,
                    CcastVideoColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));

            // close is false because the finally block below closes the cursor.
            videos = cursor.getAll(contentResolver, false, recursionLevel);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videos;
    }

    public static CcastVideo getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Returns null when no row has that _id, both when the cursor cannot move to position 0 and
     * when CursorIndexOutOfBoundsException is caught; the cursor is closed either way.
     */
    public static CcastVideo getByDbId(ContentResolver contentResolver, long dbId, int recursionLevel) {
        CcastVideo video = null;
        CcastVideoCursor cursor;

        CcastVideoSelection selection = new CcastVideoSelection();
        selection._id(dbId);
        cursor = selection.query(contentResolver, CcastVideoColumns.FULL_PROJECTION);


        try {
            video = cursor.get(contentResolver, 0, recursionLevel);
        } catch (CursorIndexOutOfBoundsException ignored) {

        } finally {
            cursor.close();
        }

        return video;
    }
}
