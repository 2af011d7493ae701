/*
 * A tennis round model that saves itself through the app's content provider and loads instances
 * back from it. addAllContentOperations turns this object into one insert or update and records
 * its index in processedItems, so an object reached twice is queued once. save applies that batch
 * under the provider authority and then writes the row id from each result that carries a uri back
 * into its object. saveInBackground runs the same save on the database handler thread and posts
 * the result back to the caller's looper. The static getters query the round table and build
 * objects through TennisRoundCursor, passing depth on to it.
 */
package nl.jalrezo.data.db.model.tennisround;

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
import nl.jalrezo.data.db.tennis.TennisRoundSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class TennisRound extends TennisRoundSkeleton implements DatabaseModel{
   private final static String TAG = TennisRound.class.getSimpleName();
   
   /**
    * Columns that writes are limited to, merged with any columns passed to save; null means none
    * are configured.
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

   public static TennisRound fromJson(String json) {
      return GsonHelper.getInstance().fromJson(json, TennisRound.class);
   }

   public int addAllContentOperations(HashMap<DatabaseModel, Integer> processedItems,
                                      ArrayList<ContentProviderOperation> operations) {
      // Starts with no back reference and no column limit.
      return addAllContentOperations(processedItems, operations, null, 0, null);
   }

   @Override
   public int addAllContentOperations(HashMap<DatabaseModel, Integer> processedItems,
                                      ArrayList<ContentProviderOperation> operations, 
                                      List<String> columns) {
      return addAllContentOperations(processedItems, operations, null, 0, columns);
   }

   public int addAllContentOperations(HashMap<DatabaseModel, Integer> processedItems,
                                      ArrayList<ContentProviderOperation> operations, String backRefKey,
                                      int backRefPosition, List<String> columns) {
      // processedItems is a HashMap keyed by the model, so the models' equals and hashCode decide
      // what counts as already queued.
      Integer position = processedItems.get(this);
      if (position == null) {
         // Merge the configured save columns into the requested columns
         if (mSaveColumns != null) {
            if (columns == null) {
               // With no caller columns, the configured list itself is passed on.
               columns = mSaveColumns;
            } else {
               // The configured columns are added to a copy of the caller's list, so that list is
               // left as it is.
               columns = new ArrayList<>(columns);
               columns.addAll(mSaveColumns);
            }
         }

         // The index this operation will take in the batch, for example 0 for the first object; it
         // is returned so later operations can back-reference this row.
         position = operations.size();
         ContentProviderOperation.Builder builder;
         TennisRoundContentValues contentValues = getContentValues(columns);

         // Check if this is an update or an insert
         if (_id == 0) {
            // A zero _id means the row has no local id yet, so it is inserted; otherwise the row
            // with that _id is updated with the same values.
            builder = ContentProviderOperation.newInsert(TennisRoundColumns.CONTENT_URI)
                    .withValues(contentValues.values());
         } else {
            builder = ContentProviderOperation.newUpdate(TennisRoundColumns.CONTENT_URI)
                    .withValues(contentValues.values())
                    .withSelection(TennisRoundColumns._ID + "=?", new String[] {String.valueOf(_id)});
         }

         // Any back reference? If so, add it
         if (backRefKey != null) {
            // When the batch runs, column backRefKey is filled from the result of the operation at
            // backRefPosition, which must come earlier in the batch.
            builder.withValueBackReference(backRefKey, backRefPosition);
         }

         // Add it
         operations.add(builder.build());

         // put this object in our map so we don't process this item twice
         processedItems.put(this, position);
      }
      // For an object that was already processed, the stored index is returned and nothing new is
      // added.
      return position;
   }
   
   /**
    * Shorthand method
    */
   public ContentProviderResult save(ContentResolver contentResolver) {
      return save(contentResolver, null);
   }
   
   public ContentProviderResult save(ContentResolver contentResolver, List<String> saveColumns) {
      ContentProviderResult result = null;
      // Runs before the operations are built, so changes it makes to the fields are included in
      // the save.
      onBeforeSave(contentResolver);
      HashMap<DatabaseModel, Integer> processedItems = new HashMap<DatabaseModel, Integer>();
      ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
      // The batch is empty here, so this object's own operation gets index 0.
      addAllContentOperations(processedItems, operations, null, 0, saveColumns);
      try {
         // All operations are applied as one batch under the authority that also appears in
         // TennisRoundColumns.CONTENT_URI.
         ContentProviderResult[] results =
                 contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);

         for (DatabaseModel dbModel : processedItems.keySet()) {
            int pos = processedItems.get(dbModel);
            // Update results carry a count rather than a uri, so only inserted rows get their new
            // id; parseId reads the last path segment, for example .../tennis_round/42 gives 42.
            if (results[pos] != null && results[pos].uri != null) {
               dbModel.setDbId(ContentUris.parseId(results[pos].uri));
            }
         }
         
         // Index 0 is this object's own operation because it was queued first.
         result = results[0];
      } catch (RemoteException e) {
      } catch (OperationApplicationException e) {
      }
      // Stays null when applyBatch throws RemoteException or OperationApplicationException.
      return result;
   }

   public void saveInBackground(final ContentResolver contentResolver,
                                @Nullable final AbstractSkeleton.SaveCallback callback) {
      saveInBackground(contentResolver, null, callback);
   }
   
   /**
    * The callback handler is bound to the calling thread's looper, so a caller that passes a
    * callback needs a thread that has one.
    */
   public void saveInBackground(final ContentResolver contentResolver,
                                final List<String> saveColumns,
                                @Nullable final AbstractSkeleton.SaveCallback callback) {
      // Set up a handler to post events back to the correct thread we came from
      final Handler handler = callback == null ? null : new Handler(Looper.myLooper());

      // Save on the database handler thread
      FoxDbProvider.getDbHandler().post(new Runnable() {
         @Override
         public void run() {
            // The blocking save runs on the database handler thread; result is null if the batch
            // failed.
            final ContentProviderResult result = TennisRound.this.save(contentResolver, saveColumns);
            // No handler is created without a callback, so nothing is posted back in that case.
            if (handler != null && callback != null) {
               // Do the callback on the handler, so we post it on the callers thread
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
   public final TennisRoundContentValues getContentValues() {
      return new TennisRoundContentValues(this);
   }

   public final TennisRoundContentValues getContentValues(List<String> saveColumns) {
      return new TennisRoundContentValues(this, saveColumns);
   }

   @Override
   public final Uri getContentUri() {
      return TennisRoundColumns.CONTENT_URI;
   }

   @Override
   public final TennisRoundSelection newSelectionInstance() {
      return new TennisRoundSelection();
   }

   @Override
   public final TennisRoundSelection getUniqueSelection() {
      // Uses the full content values and matches on the public id column, not on _id.
      return getUniqueSelection(getContentValues().values());
   }

   public final TennisRoundSelection getUniqueSelection(ContentValues values) {
      TennisRoundSelection selection = new TennisRoundSelection();

      // getAsLong returns null when id is absent or cannot be converted, and unboxing that null
      // into the long argument throws.
      selection.id(values.getAsLong(TennisRoundColumns.ID));
      return selection;
   }

   /**
    * Returns all objects currently in our local database instance.
    */
   public static List<TennisRound> getAll(ContentResolver contentResolver) {
      // Every shorthand getter here uses depth 1.
      return getAll(contentResolver, 1);
   }

   public static List<TennisRound> getAll(ContentResolver contentResolver, int depth) {
      return getAll(contentResolver, depth, null);
   }

   public static List<TennisRound> getAll(ContentResolver contentResolver, String sortOrder) {
      return getAll(contentResolver, 1, sortOrder);
   }

   public static List<TennisRound> getAll(ContentResolver contentResolver, int depth,
                                                   String sortOrder) {
      // Stays null if the query or the reading of the cursor throws; the exception is only
      // printed.
      List<TennisRound> entities = null;
      TennisRoundCursor cursor = null;
      try {
         // No filters are added, so the query is not narrowed to any rows.
         TennisRoundSelection selection = new TennisRoundSelection();
         cursor = new TennisRoundCursor(contentResolver.query(TennisRoundColumns.CONTENT_URI, 
                 TennisRoundColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
         entities = cursor.getAll(contentResolver, false, depth);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (cursor != null) {
            // Closed in finally so the cursor is released even after a failure.
            cursor.close();
         }
      }
      return entities;
   }

   public static TennisRound getByDbId(ContentResolver contentResolver, long searchKey) {
      return getByDbId(contentResolver, searchKey, 1);
   }

   /**
    * Will return the object with database id (_id) of the given primary key.
    * If it could not be found it will return null
    */
   public static TennisRound getByDbId(ContentResolver contentResolver, long searchKey, int depth) {
      TennisRoundSelection selection = new TennisRoundSelection();
      // Filters on the local _id row key.
      selection._id(searchKey);
      TennisRoundCursor cursor = selection.query(contentResolver, TennisRoundColumns.FULL_PROJECTION);
      TennisRound entity = null;
      try {
         // Reads row 0; if that raises CursorIndexOutOfBoundsException, entity stays null.
         entity = cursor.get(contentResolver, 0, depth);
      } catch (CursorIndexOutOfBoundsException e) {

      } finally {
         cursor.close();
      }
      return entity;
   }

   public static TennisRound getById(ContentResolver contentResolver, long searchKey) {
      return getById(contentResolver, searchKey, 1);
   }

   /**
    * Returns null if object can't be found, only returns the first if there are multiple entities
    * with the same primary key.
    */
   public static TennisRound getById(ContentResolver contentResolver, long searchKey, int depth) {
      TennisRoundCursor c = null;
      TennisRound retVal = null;
      try {
         TennisRoundSelection selection = new TennisRoundSelection();
         // Filters on the public id column, unlike getByDbId.
         selection.id(searchKey);

         c = new TennisRoundCursor(contentResolver.query(TennisRoundColumns.CONTENT_URI, 
                 TennisRoundColumns.FULL_PROJECTION, selection.sel(), selection.args(),null));
         // moveToFirst returns false on an empty result, which leaves retVal null; when there are
         // several matches, only row 0 is read.
         if (c.moveToFirst()) {
            retVal = c.get(contentResolver, 0, depth);
         }

      } finally {
         if (c != null) {
            c.close();
         }
      }

      return retVal;
   }

}
