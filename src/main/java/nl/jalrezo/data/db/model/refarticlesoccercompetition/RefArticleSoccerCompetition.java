/*
 * Holds one row that links an article to soccer and tennis competition ids, a season, a sort order
 * and a featured flag, and writes it through the content provider as a batch of
 * ContentProviderOperations. addAllContentOperations queues an insert (when _id is 0) or an update
 * for this row, stores its batch position in a shared map so each model is queued once, then
 * queues the held article's operations; if that article has no id yet, it adds a follow-up update
 * that fills article__id from the article insert's result. save applies the batch at once and
 * writes each new row id back into its model, and saveInBackground runs save on FoxDbProvider's db
 * handler and hands the result back to the caller's looper. The static getAll and getByDbId read
 * rows through the cursor wrapper and load the article child down to a given depth.
 */
package nl.jalrezo.data.db.model.refarticlesoccercompetition;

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
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.ref.RefArticleSoccerCompetitionSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Record object for table {@code ref_article_soccer_competition}.
 * <p>Table scheme:</p>
 * <ul>
  * <li>{@link RefArticleSoccerCompetitionColumns#ARTICLE__ID article__id}</li>
  * <li>{@link RefArticleSoccerCompetitionColumns#SOCCER_COMPETITION_ID soccer_competition_id}</li>
  * <li>{@link RefArticleSoccerCompetitionColumns#TENNIS_COMPETITION_ID tennis_competition_id}</li>
  * <li>{@link RefArticleSoccerCompetitionColumns#SORT_ORDER sort_order}</li>
  * <li>{@link RefArticleSoccerCompetitionColumns#SEASON_ID season_id}</li>
  * <li>{@link RefArticleSoccerCompetitionColumns#FEATURED featured}</li>
 * </ul>
 */
@JsonPathObject
public class RefArticleSoccerCompetition extends RefArticleSoccerCompetitionSkeleton implements DatabaseModel {

    private static final String TAG = "RefArticleSoccerCompetition";
    /** Used during data processing */
    public long articleDbId;

    /**
     * Columns that every save of this record adds to the caller's list. When null the caller's
     * list is used as given, so a null caller list still means all columns are written.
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

    public static RefArticleSoccerCompetition fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, RefArticleSoccerCompetition.class);
    }

    /**
     * Queues this record with no back reference and no extra column limit beyond mSaveColumns.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> columnsToSave) {
        return addAllContentOperations(items, operations, null, 0, columnsToSave);
    }

    /**
     * Appends this record's operations to the shared batch and returns the position of its own
     * insert or update. If items already maps this model, that stored position is returned and
     * nothing is added. When backReferenceKey is set, that column takes the result of the
     * operation at backReferencePosition.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backReferenceKey, int backReferencePosition, List<String> columnsToSave) {
        Integer index = items.get(this);
        if (index == null) {
            if (mSaveColumns != null) {
                if (columnsToSave == null) {
                    columnsToSave = mSaveColumns;
                } else {
                    // The list is copied before merging so the caller's list stays unchanged; e.g.
                    // a caller list [sort_order] with saved [featured] gives [sort_order,
                    // featured] for this record only.
                    columnsToSave = new ArrayList<>(columnsToSave);
                    columnsToSave.addAll(mSaveColumns);
                }
            }
            // Taken before the add, so it is the index this record's operation holds both in the
            // batch and in the results array that applyBatch returns.
            index = operations.size();
            ContentProviderOperation.Builder builder;
            final RefArticleSoccerCompetitionContentValues values = getContentValues(columnsToSave);
            if (_id == 0) { // This is a new entry
                builder = ContentProviderOperation.newInsert(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                        .withValues(values.values());
            } else { // We have a (db) id
                builder = ContentProviderOperation.newUpdate(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                        .withValues(values.values())
                        .withSelection(RefArticleSoccerCompetitionColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }
            if (backReferenceKey != null) {
                builder.withValueBackReference(backReferenceKey, backReferencePosition);
            }
            operations.add(builder.build());
            // Registered before the article is visited, so any later visit to this model in the
            // same batch gets this index back instead of being queued again.
            items.put(this, index);
            int tempIndex;

                if (article != null) {
                                    // The article queues its own operations, or returns its stored
                                    // position, in the same batch; tempIndex is the position of
                                    // its insert or update.
                                    tempIndex = article.addAllContentOperations(items, operations);
                                if (article._id == 0) { // If child didn't have an id back ref it
                                    // This row's operation comes before the article's, so
                                    // article__id could not be filled when it was built. A second
                                    // update sets it from the article insert's result. Example:
                                    // this insert at 0, article insert at 1, and this update at 2
                                    // takes article__id from result 1 and matches _id from result
                                    // 0.
                                    builder = ContentProviderOperation.newUpdate(RefArticleSoccerCompetitionColumns.CONTENT_URI);
                                    if (_id == 0) { // Apply on the back referenced id of the insert operation
                                        // withSelectionBackReference(0, index) fills selection
                                        // argument 0 with the id produced by the operation at
                                        // index, which is why an empty one-slot array is passed
                                        // here.
                                        builder.withSelection(RefArticleSoccerCompetitionColumns._ID + "=?", new String[1])
                                                .withSelectionBackReference(0, index);
                                    } else { // We have a (db) id
                                        builder.withSelection(RefArticleSoccerCompetitionColumns._ID + "=?", new String[]{String.valueOf(_id)});
                                    }
                                    builder.withValueBackReference(RefArticleSoccerCompetitionColumns.ARTICLE__ID, tempIndex);
                                    operations.add(builder.build()); // We have to apply a new query
                                }
                }

        }
        return index;
    }

    /**
     * Returns the held article. If none is held and both articleDbId and resolver are set, it
     * loads the article by that id once and keeps it in the field. Otherwise it returns the field
     * as it is, which may be null.
     */
    public Article getArticle(@Nullable ContentResolver resolver) {
        if (article == null) {
            if (articleDbId != 0 && resolver != null) {
                article = Article.getByDbId(resolver, articleDbId);
            }
        }
        return article;
    }

    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Runs onBeforeSave, then builds a fresh map and batch, so this record's operation is always
     * at position 0. After the batch is applied, each model whose result carries a uri (the
     * inserts) gets the parsed id through setDbId, and update results leave ids as they were. If
     * the batch throws RemoteException or OperationApplicationException, the trace is printed, no
     * ids are set and null is returned.
     */
    public ContentProviderResult save(ContentResolver resolver, List<String> columnsToSave) {
        onBeforeSave(resolver);
        HashMap<DatabaseModel, Integer> items = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        addAllContentOperations(items, operations, null, 0, columnsToSave);
        ContentProviderResult[] results;
        ContentProviderResult result = null;
        try {
            // The authority here is the same as the one in
            // RefArticleSoccerCompetitionColumns.CONTENT_URI.
            results = resolver.applyBatch("nl.jalrezo.data.db.database", operations);
            for (DatabaseModel item : items.keySet()) {
                int pos = items.get(item);
                if (results[pos] != null && results[pos].uri != null) {
                    long id = ContentUris.parseId(results[pos].uri);
                    item.setDbId(id);
                }
            }
            // Returns the result of this record's own insert or update, which is at position 0
            // because the batch started empty.
            result = results[0];
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();

        }
        return result;
    }

    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    /**
     * A handler is bound to the calling thread's looper only when a callback is given, so the
     * callback runs on that thread. Without a callback the result of the save is dropped.
     */
    public void saveInBackground(final ContentResolver resolver, final List<String> columnsToSave, @Nullable final AbstractSkeleton.SaveCallback callback) {
        Handler myHandler = null;
        if (callback != null) {
            myHandler = new Handler(Looper.myLooper());
        }
        final Handler handler = myHandler;
        // save runs on the thread behind FoxDbProvider's db handler, not on the calling thread.
        Handler dbHandler = FoxDbProvider.getDbHandler();
        dbHandler.post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(resolver, columnsToSave);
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
    public final RefArticleSoccerCompetitionContentValues getContentValues() {
        return new RefArticleSoccerCompetitionContentValues(this);
    }

    /**
     * A null list writes every column, as the ContentValues constructor falls back to the full
     * record.
     */
    public final RefArticleSoccerCompetitionContentValues getContentValues(List<String> onlyTheseColumns) {
        return new RefArticleSoccerCompetitionContentValues(this, onlyTheseColumns);
    }

    @Override
    public final Uri getContentUri() {
        return RefArticleSoccerCompetitionColumns.CONTENT_URI;
    }

    @Override
    public final RefArticleSoccerCompetitionSelection newSelectionInstance() {
        return new RefArticleSoccerCompetitionSelection();
    }

    @Override
    public final RefArticleSoccerCompetitionSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }

    public final RefArticleSoccerCompetitionSelection getUniqueSelection(ContentValues values) {
        RefArticleSoccerCompetitionSelection selection = new RefArticleSoccerCompetitionSelection();
        return selection;
    }

    public static List<RefArticleSoccerCompetition> getAll(ContentResolver resolver) {
        return getAll(resolver, 1);
    }

    public static List<RefArticleSoccerCompetition> getAll(ContentResolver resolver, int recursionLevel) {
        return getAll(resolver, recursionLevel, null);
    }

    public static List<RefArticleSoccerCompetition> getAll(ContentResolver resolver, String sortOrder) {
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Queries every row with an empty selection and the full projection. recursionLevel is passed
     * to the cursor, so 1 loads each row's article with its own children at depth 0. Any exception
     * is printed and null is returned, not an empty list. The cursor is closed in every case.
     */
    public static List<RefArticleSoccerCompetition> getAll(ContentResolver resolver, int recursionLevel, String sortOrder) {
        List<RefArticleSoccerCompetition> result = null;
        RefArticleSoccerCompetitionCursor cursor = null;
        try {
            RefArticleSoccerCompetitionSelection selection = new RefArticleSoccerCompetitionSelection();
            cursor = new RefArticleSoccerCompetitionCursor(resolver.query(
                    RefArticleSoccerCompetitionColumns.CONTENT_URI,
                    RefArticleSoccerCompetitionColumns.FULL_PROJECTION,
                    selection.sel(),
                    selection.args(),
                    sortOrder));
            result = cursor.getAll(resolver, false, recursionLevel);
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public static RefArticleSoccerCompetition getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Selects the row by _id and reads position 0. When no row matches, the result is null. The
     * cursor is closed on every path.
     */
    public static RefArticleSoccerCompetition getByDbId(ContentResolver contentResolver, long dbId, int recursionLevel) {
        final RefArticleSoccerCompetitionSelection selection = new RefArticleSoccerCompetitionSelection();
        selection._id(dbId);
        final RefArticleSoccerCompetitionCursor cursor = selection.query(contentResolver, RefArticleSoccerCompetitionColumns.FULL_PROJECTION);
        try {
            return cursor.get(contentResolver, 0, recursionLevel);
        } catch (CursorIndexOutOfBoundsException ex) {
            return null;
        } finally {
            cursor.close();
        }
    }

}
