package nl.jalrezo.data.db.model.pub;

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

import nl.jalrezo.data.db.content.PubSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database-backed model that saves itself through ContentProviderOperation batches against
 * PubColumns.CONTENT_URI. Its fields come from PubSkeleton, and an _id of 0 marks an object that
 * has not been stored yet.
 */
@JsonPathObject public class Pub extends PubSkeleton implements DatabaseModel {

  private static final String TAG = "Pub";

  /**
   * Default column filter applied on every save. Null means every column is written.
   */
  private List<String> mSaveColumns;

  @Override public void setSaveColumns(List<String> columns) {
    mSaveColumns = columns;
  }

  public List<String> getSaveColumns() {
    return mSaveColumns;
  }

  public String toJson() {
    return GsonHelper.getInstance().toJson(this);
  }

  public static Pub fromJson(String json) {
    return GsonHelper.getInstance().fromJson(json, Pub.class);
  }

  /**
   * Add a content provider operation to the given list for saving this object instance.
   *
   * This method only returns an integer representing the operation index that inserts
   * this object. This method should only be used for constructing relations with back-references
   * and the like.
   *
   * After the operations are executed through {@link #save(ContentResolver)}, the
   * function {@link DatabaseModel#setDbId(long)} will be called for all
   * involved entities.
   *
   * This method uses the default save columns. Use the method
   * {@link #addAllContentOperations(HashMap, ArrayList, List)} for overriding these columns.
   *
   * @param operationItemTag  A map containing a mapping between all objects and the operation
   *                          indices.
   *
   * @param operations  A list of operations that will be stored on the database.
   *
   * @return  The index of the currently added operation.
   */
  public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationItemTag,
      ArrayList<ContentProviderOperation> operations) {
    return addAllContentOperations(operationItemTag, operations, null, 0, null);
  }

  /**
   * This is a variant of {@link #addAllContentOperations(HashMap, ArrayList)} in which the
   * saved columns can be overridden and don't need to be the default columns.
   *
   * @param operationItemTag    A map containing a mapping between all objects and the operation
   *                            indices.
   *
   * @param operations    A list of operations that will be stored on the database.
   *
   * @param columns    The list of columns that will be saved on the database.
   *
   * @return  The index of the currently added operation.
   */
  @Override public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationItemTag,
      ArrayList<ContentProviderOperation> operations, List<String> columns) {
    return addAllContentOperations(operationItemTag, operations, null, 0, columns);
  }

  /**
   * This is a variant of {@link #addAllContentOperations(HashMap, ArrayList)} in which the
   * saved columns can be overridden and a back-reference can be added.
   *
   * @param operationItemTag    A map containing a mapping between all objects and the operation
   *                            indices.
   *
   * @param operations    A list of operations that will be stored on the database.
   *
   * @param backRefKey    The ContentProviderOperation's back-reference key.
   * @param backRefPosition   The ContentProviderOperation's back-reference index.
   * @param columns    The list of columns that will be saved on the database.
   *
   * @return  The index of the currently added operation.
   */
  public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationItemTag,
      ArrayList<ContentProviderOperation> operations, String backRefKey, int backRefPosition,
      List<String> columns) {

    // The lookup uses the map's equals/hashCode on this object. An entity reached twice while
    // building one batch is queued only once, and both callers get the same index.
    Integer databaseOperationInIndex = operationItemTag.get(this);

    // If operation is already queued, return the operation index.
    if (databaseOperationInIndex != null) {
      return databaseOperationInIndex;
    }

    // Determine which columns to save. A null value means all columns are saved.
    if (mSaveColumns != null) {
      // When both lists are given, a copy of the caller's list is extended with the default
      // columns, so the caller's list is left as it is.
      if (columns == null) {
        columns = mSaveColumns;
      } else {
        columns = new ArrayList<>(columns);
        columns.addAll(mSaveColumns);
      }
    }

    // This is read before adding, so it is the index the new operation will occupy. With 3 queued
    // operations it is 3. Back-references from later operations rely on this index.
    databaseOperationInIndex = operations.size();

    // Get the ContentProviderOperation
    ContentProviderOperation.Builder builder;
    PubContentValues contentValues = getContentValues(columns);

    // An id of 0 means not yet stored. PubContentValues leaves _id out in that case, so the
    // provider assigns one.
    if (_id == 0) {
      // Insert a new object.
      builder = ContentProviderOperation.newInsert(PubColumns.CONTENT_URI).
          withValues(contentValues.values());
    }
    else {
      // Update a possibly existing one.
      builder = ContentProviderOperation.newUpdate(PubColumns.CONTENT_URI).
          withValues(contentValues.values()).withSelection(PubColumns._ID + "=?",
          new String[] {String.valueOf(_id)});
    }

    // Add a possible back-reference.
    if (backRefKey != null) {
      // The column named by backRefKey receives the id produced by the operation at
      // backRefPosition. That operation must already be earlier in the list.
      builder.withValueBackReference(backRefKey, backRefPosition);
    }

    // Build and add the operation to the list.
    operations.add(builder.build());

    // Store the database operation index for this item.
    operationItemTag.put(this, databaseOperationInIndex);

    return databaseOperationInIndex;
  }

  /**
   * Store this object on the database.
   *
   * @param contentResolver The contentResolver.
   *
   * @return  The {@link ContentProviderResult} of inserting this object on the database.
   */
  public ContentProviderResult save(ContentResolver contentResolver) {
    return save(contentResolver, null);
  }

  /**
   * This is a variant of {@link #save(ContentResolver)} in which the saved columns
   * can be overridden and don't need to be the default columns.
   *
   * @param contentResolver The contentResolver.
   * @param columns    The list of columns that will be saved on the database.
   *
   * @return  The {@link ContentProviderResult} of inserting this object on the database.
   */
  public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {

    ContentProviderResult result = null;

    // This runs before any operation is built, so any field changes it makes are included in the
    // batch.
    onBeforeSave(contentResolver);

    HashMap<DatabaseModel, Integer> currentInserts = new HashMap<DatabaseModel, Integer>();
    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    addAllContentOperations(currentInserts, operations, columns);

    try {
      // Apply the batch.
      ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);

      // Set the database IDs of all saved objects.
      for (DatabaseModel item : currentInserts.keySet()) {
        int databaseOperationInIndex = currentInserts.get(item);

        // Update results carry a row count and no uri, so only inserted entities receive a new id
        // here.
        if (results[databaseOperationInIndex] != null && results[databaseOperationInIndex].uri != null) {
          item.setDbId(ContentUris.parseId(results[databaseOperationInIndex].uri));
        }
      }

      // This object's operation is always at index 0, because the map and list started empty. A
      // failed batch leaves the result null and sets no ids.
      result = results[0];
    } catch (RemoteException | OperationApplicationException e) {
      // A failed batch leaves the result null.
    }

    return result;
  }

  public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
    saveInBackground(contentResolver, null, callback);
  }

  public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
    // The handler is created on the calling thread, so the callback runs there. A caller passing a
    // callback must therefore be on a thread with a Looper. Without a callback no handler is made.
    final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
    FoxDbProvider.getDbHandler().post(new Runnable() {
      @Override public void run() {
        // This runs on the handler from FoxDbProvider.getDbHandler(), not on the caller's thread.
        // The result is null if the batch failed.
        final ContentProviderResult result = save(contentResolver, columns);

        if (handler != null && callback != null) {
          handler.post(new Runnable() {
            @Override public void run() {
              callback.saved(result);
            }
          });
        }
      }
    });
  }

  /**
   * Get an instanced {@link PubContentValues} object to perform updates on
   * the database.
   *
   * @return An instanced {@link PubContentValues} object.
   */
  @Override public final PubContentValues getContentValues() {
    return new PubContentValues(this);
  }

  /**
   * Get an instanced {@link PubContentValues} object to perform updates on
   * the database while only storing a limited set of columns.
   *
   * @param columns A list of columns to get content values for.
   *
   * @return An instanced {@link PubContentValues} object.
   */
  public final PubContentValues getContentValues(List<String> columns) {
    return new PubContentValues(this, columns);
  }

  @Override public final Uri getContentUri() {
    return PubColumns.CONTENT_URI;
  }

  /**
   * Get an instanced {@link PubSelection} object to perform selection on
   * the database.
   *
   * @return An instance of {@link PubSelection} object.
   */
  @Override public final PubSelection newSelectionInstance() {
    return new PubSelection();
  }

  /**
   * The selection is built from all current values but comes back empty, because this entity has
   * no unique columns.
   */
  @Override public final PubSelection getUniqueSelection() {
    return getUniqueSelection(getContentValues().values());
  }

  /**
   * Get an instanced {@link PubSelection} object to perform an update of
   * this entity on the database. This entity has no unique columns, so the
   * selection is empty.
   *
   * @param contentValues The {@link ContentValues} which are passed to the content resolver.
   *
   * @return An instanced {@link PubSelection} object.
   */
  public final PubSelection getUniqueSelection(ContentValues contentValues) {

    PubSelection selection = new PubSelection();

    return selection;
  }

  /**
   * Get a list of all {@link Pub} objects.
   *
   * @param contentResolver Your app's contentResolver.
   *
   * @return A list of all {@link Pub} objects.
   */
  public static List<Pub> getAll(ContentResolver contentResolver) {
    return getAll(contentResolver, 1);
  }

  /**
   * Get a list of all {@link Pub} objects.
   *
   * @param contentResolver Your app's contentResolver.
   * @param depth       The foreign web depth.
   *
   * @return A list of all {@link Pub} objects.
   */
  public static List<Pub> getAll(ContentResolver contentResolver, int depth) {
    return getAll(contentResolver, depth, null);
  }

  /**
   * Get a list of all {@link Pub} objects.
   *
   * @param contentResolver Your app's contentResolver.
   * @param sortOrder    The column order.
   *
   * @return A list of all {@link Pub} objects.
   */
  public static List<Pub> getAll(ContentResolver contentResolver, String sortOrder) {
    return getAll(contentResolver, 1, sortOrder);
  }

  /**
   * Get a list of all {@link Pub} objects.
   *
   * @param contentResolver Your app's contentResolver.
   *
   * @param depth       The amount of foreign web tables to fill in.
   * @param sortOrder    The order in which the tables are sorted.
   *
   * @return A list of all {@link Pub} objects, or null if the query failed.
   */
  public static List<Pub> getAll(ContentResolver contentResolver, int depth, String sortOrder) {

    PubCursor cur = null;
    ArrayList<Pub> result = null;

    try {
      PubSelection selection = new PubSelection();
      cur = new PubCursor(contentResolver.query(PubColumns.CONTENT_URI,
          PubColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));

      // close is false because the finally block closes the cursor in every case.
      result = cur.getAll(contentResolver, false, depth);
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (cur != null) {
        cur.close();
      }
    }

    // This is null only when the query or reading threw. An empty table gives an empty list.
    return result;
  }

  /**
   * Get a single {@link Pub} object which is identified by its database
   * ID number.
   *
   * @param contentResolver Your app's contentResolver.
   * @param dbId        The entity's unique id.
   *
   * @return A single {@link Pub} object.
   */
  public static Pub getByDbId(ContentResolver contentResolver, long dbId) {
    return getByDbId(contentResolver, dbId, 1);
  }

  /**
   * Get a single {@link Pub} object which is identified by its database
   * ID number.
   *
   * @param contentResolver Your app's contentResolver.
   * @param dbId        The entity's unique id.
   * @param depth       The amount of foreign web tables to fill in.
   *
   * @return A single {@link Pub} object.
   */
  public static Pub getByDbId(ContentResolver contentResolver, long dbId, int depth) {

    Pub result = null;

    PubSelection sel = new PubSelection();
    sel._id(dbId);

    PubCursor cur = sel.query(contentResolver, PubColumns.FULL_PROJECTION);

    try {
      // With no matching row the cursor cannot move to position 0, so null is returned.
      result = cur.get(contentResolver, 0, depth);
    } catch (CursorIndexOutOfBoundsException ex) {
      result = null;
    } finally {
      cur.close();
    }

    return result;
  }

}
