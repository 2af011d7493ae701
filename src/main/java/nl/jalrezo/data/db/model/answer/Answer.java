package nl.jalrezo.data.db.model.answer;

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

import nl.jalrezo.data.db.content.AnswerSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * POJO that maps to a single row in the {@code answered_polls} table.
 */
@JsonPathObject
public class Answer extends AnswerSkeleton implements DatabaseModel {

    private static final String TAG = Answer.class.getSimpleName();

    /**
     * When set, these columns are added to every save of this instance, on top of any columns the
     * caller passes.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> saveColumns) {
        this.mSaveColumns = saveColumns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    /**
     * Returns a JSON String representation of this object.
     * @return JSON String
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Creates a new instance of <code>Answer</code> from a JSON string.
     * @param json JSON object
     * @return <code>Answer</code> instance
     */
    public static Answer fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, Answer.class);
    }
    /**
     * Adds the insert/update operations to the specified
     * ArrayList, adds itself as the key and the operation-index as the value to the
     * specified HashMap.<br>
     * If entry already present in the map, does nothing.<br>
     * <br>Should not be called directly. Better use {@link #saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}
     * or {@link #save(ContentResolver)}.
     * @param items The Map to add this item and its references to
     * @param operations The List to operations for this item and its references to
     * @return operation index
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(items, operations, null, 0, null);
    }

    /**
     * Adds the insert/update operations to the specified
     * ArrayList, adds itself as the key and the operation-index as the value to the
     * specified HashMap.<br>
     * If entry already present in the map, does nothing.<br>
     * <br>Should not be called directly. Better use {@link #saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}
     * or {@link #save(ContentResolver)}.
     * @param items The Map to add this item and its references to
     * @param operations The List to operations for this item and its references to
     * @param columns the list of columns that should be saved (or null to save all columns)
     * @return operation index
     */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(items, operations, null, 0, columns);
    }

    /**
     * Adds the insert/update operations to the specified ArrayList, adds itself as the key and the
     * operation-index as the value to the specified HashMap.<br>
     * If entry already present in the map, does nothing.
     * @param items The Map to add this item and its references to
     * @param operations The List to operations for this item and its references to
     * @param backRefKey The back reference key to use for this operation
     * @param backRefPosition The back reference position to use for this operation
     * @param columns the list of columns that should be saved (or null to save all columns)
     * @return operation index
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition, List<String> columns) {
        // An instance already in the map keeps its first operation index and adds nothing, so the
        // same instance is never queued twice in one batch.
        Integer operationIndex = items.get(this);
        if (operationIndex == null) {

            // A null column list means every column. Once save columns are set, the result is the
            // caller's columns plus the save columns, or only the save columns if the caller
            // passed null.
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    // add the configured save columns to a copy of the requested columns
                    columns = new ArrayList<String>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // Taken before the add, so it is this operation's own position in the batch. save()
            // uses it to find the matching result.
            operationIndex = operations.size();


            ContentProviderOperation.Builder operation;
            AnswerContentValues cv = getContentValues(columns);

            // An _id of 0 means the row was never stored, so it is inserted. Otherwise the row
            // with that _id is updated.
            if (_id == 0) {
                operation = ContentProviderOperation.newInsert(AnswerColumns.CONTENT_URI)
                        .withValues(cv.values());
            } else {
                operation = ContentProviderOperation.newUpdate(AnswerColumns.CONTENT_URI)
                        .withValues(cv.values())
                        .withSelection(AnswerColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }

            // Fills backRefKey with the _id produced by the operation at backRefPosition earlier
            // in the same batch.
            if (backRefKey != null) {
                operation.withValueBackReference(backRefKey, backRefPosition);
            }
            operations.add(operation.build());

            // Registered only after the operation is added, so the stored index always points at a
            // real entry.
            items.put(this, operationIndex);
        }
        return operationIndex;
    }


    /**
     * Saves the current instance to the database.<br>
     * For inserts, the _id field will be set accordingly on return.<br>
     * (similar to {@link ContentResolver#insert(Uri, ContentValues)})<br>
     * <br><strong>Warning!</strong> This takes place on the same thread as where you call this method.
     * Consider using {@link #saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}
     * if you need to perform this in the background.
     * @param cr {@link ContentResolver}
     * @return {@link ContentProviderResult}
     */
    public ContentProviderResult save(ContentResolver cr) {
        return save(cr, null);
    }


    /**
     * Saves the current instance to the database.<br>
     * For inserts, the _id field will be set accordingly on return.<br>
     * (similar to {@link ContentResolver#insert(Uri, ContentValues)})<br>
     * <br><strong>Warning!</strong> This takes place on the same thread as where you call this method.
     * Consider using {@link #saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}
     * if you need to perform this in the background.
     * @param cr {@link ContentResolver}
     * @param columns the list of columns that should be saved (or null to save all columns)
     * @return {@link ContentProviderResult}
     */
    public ContentProviderResult save(ContentResolver cr, List<String> columns) {


        ContentProviderResult savedResult = null;

        // Runs before the values are collected, so changes made here end up in the saved row.
        onBeforeSave(cr);

        // map with the DatabaseModel item and the position in the batch list
        HashMap<DatabaseModel, Integer> items = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // The list starts empty, so this instance's own operation is always at index 0.
        addAllContentOperations(items, operations, columns);

        try {
            // This authority must match the one in AnswerColumns.CONTENT_URI, or the batch cannot
            // reach the provider.
            ContentProviderResult[] providerResults = cr.applyBatch("nl.jalrezo.data.db.database", operations);

            // process the results
            for (DatabaseModel item: items.keySet()) {
                int position = items.get(item);
                // Only inserts return a uri. Update results leave it null, so an existing _id is
                // kept.
                if (providerResults[position] != null && providerResults[position].uri != null) {
                    // update the _id for this (all relations keep the same instance so this will also update the references to this instance)
                    item.setDbId(ContentUris.parseId(providerResults[position].uri));
                }
            }

            // return the first result
            savedResult = providerResults[0];
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to save Answer", e);
        } catch (OperationApplicationException e) {
            Log.e(TAG, "Failed to save Answer", e);
        }
        return savedResult;
    }

    /**
     * Saves the current instance to the database asynchronously.<br>
     * For inserts, the _id field will be set accordingly on return.<br>
     * (similar to {@link ContentResolver#insert(Uri, ContentValues)})<br>
     *
     * @param contentResolver {@link ContentResolver}
     * @param callback Listener to handle the result, can be null.
     */
    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Saves the current instance to the database asynchronously.<br>
     * For inserts, the _id field will be set accordingly on return.<br>
     * (similar to {@link ContentResolver#insert(Uri, ContentValues)})<br>
     *
     * @param contentResolver {@link ContentResolver}
     * @param columns the list of columns that should be saved (or null to save all columns)
     * @param callback Listener to handle the result, can be null.
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns,  @Nullable final AbstractSkeleton.SaveCallback callback) {

        // Posts the callback back to the calling thread. With a non-null callback, call this from
        // a thread that has a Looper, because the Handler needs one.
        final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

        // post a runnable on our dbhandler
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                ContentProviderResult result = Answer.this.save(contentResolver, columns);

                if (handler != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result is null when the batch failed.
                            callback.saved(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns content values that represents this object's values.
     */
    @Override
    public final AnswerContentValues getContentValues() {
        return new AnswerContentValues(this);
    }

    /**
     * Returns content values that represents this object's values.
     */
    public final AnswerContentValues getContentValues(List<String> columns) {
        return new AnswerContentValues(this, columns);
    }

    /**
     * Returns the base content uri for this table.
     */
    @Override
    public final Uri getContentUri() {
        return AnswerColumns.CONTENT_URI;
    }

    /**
     * Creates and returns an empty selection instance for this table.
     */
    @Override
    public final AnswerSelection newSelectionInstance() {
        return new AnswerSelection();
    }

    /**
     * Creates and returns a unique selection instance for this table's object.
     */
    @Override
    public final AnswerSelection getUniqueSelection() {
        // The unique selection uses poll_id only, so an answer is matched per poll, not per _id.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Creates and returns a unique selection instance for the table's object with
     * the specified values.
     */
    public final AnswerSelection getUniqueSelection(ContentValues values) {
        AnswerSelection selection = new AnswerSelection();
        selection.poll_id(values.getAsLong(AnswerColumns.POLL_ID));
        return selection;
    }

    /**
     * Gets all the items in the table, queries the database, creates new Answers and returns a list of all items.
     * Returns an empty list if no items are found int he database.
     * @param cr {@link ContentResolver}
     * @return List all items in the table
     */
    public static List<Answer> getAll(ContentResolver cr) {
        return getAll(cr, 1);
    }


    /**
     * Gets all the items in the table recursively for the tree with the specified depth, queries the database, creates new Answers and returns a list of all items.
     * Returns an empty list if no items are found int he database.
     * @param cr {@link ContentResolver}
     * @param depth how many steps deep we should go through the relational tree (0 = just this instance and no relations)
     * @return List all items in the table
     */
    public static List<Answer> getAll(ContentResolver cr, int depth) {
        return getAll(cr, depth, null);
    }

    /**
     * Gets all the items in the table, queries the database, creates new Answers and returns a list of all items.
     * Returns an empty list if no items are found int he database.
     * @param cr {@link ContentResolver}
     * @param sort Column(s) to sort
     * @return List all items in the table
     */
    public static List<Answer> getAll(ContentResolver cr, String sort) {
        return getAll(cr, 1, sort);
    }

    /**
     * Gets all the items in the table recursively for the tree with the specified depth, queries the database, creates new Answers and returns a list of all items.
     * Returns an empty list if no items are found int he database.
     * @param cr {@link ContentResolver}
     * @param depth how many steps deep we should go through the relational tree (0 = just this instance and no relations)
     * @param sort Column(s) to sort
     * @return List all items in the table
     */
    public static List<Answer> getAll(ContentResolver cr, int depth, String sort) {
        // Stays null if the query or the read throws, so callers can get null rather than an empty
        // list.
        List<Answer> list = null;

        AnswerCursor c = null;
        try {
            AnswerSelection sel = new AnswerSelection();

            // An empty selection matches every row.
            c = new AnswerCursor(cr.query(AnswerColumns.CONTENT_URI, AnswerColumns.FULL_PROJECTION, sel.sel(), sel.args(), sort));
            list = c.getAll(cr, false, depth);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(c != null) { c.close(); }
        }
        return list;
    }


    /**
     * Gets an item by the _id key, queries the database and creates new  Answer.
     * Returns null if no items are found int he database.
     * @param cr {@link ContentResolver}
     * @param dbId _id to search for
     * @return filtered item
     */
    public static Answer getByDbId(ContentResolver cr, long dbId) {
        return getByDbId(cr, dbId, 1);
    }

    /**
     * Gets an item by the _id key, queries the database and creates new  Answer.
     * Returns null if no items are found int he database.
     * @param cr {@link ContentResolver}
     * @param dbId _id to search for
     * @param depth how many steps deep we should go through the relational tree (0 = just this instance and no relations)
     * @return filtered item
     */
    public static Answer getByDbId(ContentResolver cr, long dbId, int depth) {
        AnswerSelection sel = new AnswerSelection();
        sel._id(dbId);

        // The cursor is closed in the finally block below on every path.
        AnswerCursor c = sel.query(cr, AnswerColumns.FULL_PROJECTION);

        try {
            // Returns null when no row has this _id, because get() returns null when the position
            // cannot be reached.
            return c.get(cr, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Gets an item by the poll_id column, queries the database and returns a Answer if a result is found.
     * Returns null if no items are found in the database.
     * @param poll_idLong long
     * @param cr {@link ContentResolver}
     * @return Answer
     */
    public static Answer getByPoll_id(ContentResolver cr, long poll_idLong) {
        return getByPoll_id(cr, poll_idLong, 1);
    }

    /**
     * Gets an item by the poll_id column, queries the database and returns a Answer if a result is found.
     * Returns null if no items are found in the database.
     * @param poll_idLong long
     * @param cr {@link ContentResolver}
     * @param depth how many steps deep we should go through the relational tree (0 = just this instance and no relations)
     * @return Answer
     */
    public static Answer getByPoll_id(ContentResolver cr, long poll_idLong, int depth) {
        Answer item = null;
        AnswerCursor c = null;

        try {

            AnswerSelection sel = new AnswerSelection();
            sel.poll_id(poll_idLong);
            c = new AnswerCursor(cr.query(AnswerColumns.CONTENT_URI, AnswerColumns.FULL_PROJECTION, sel.sel(), sel.args(), null));

            // An empty result leaves item null.
            if (c.moveToFirst()) {
                item = c.get(cr, 0, depth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

}
