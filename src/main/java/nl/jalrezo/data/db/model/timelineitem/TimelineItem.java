package nl.jalrezo.data.db.model.timelineitem;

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
import java.util.Iterator;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrder;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrderSelection;
import nl.jalrezo.data.db.personalisation.TimelineItemSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Model for a timeline_item row. It can be mapped from JSON, serialized with Gson and saved
 * through the content provider as a batch together with its sort order.
 */
@JsonPathObject
public class TimelineItem extends TimelineItemSkeleton implements DatabaseModel {
    // ================================ PROPERTIES ================================
	@SuppressWarnings("unused")
	private static final String TAG = "TimelineItem";
    /**
     * When this is non-null, these columns are merged into the columns passed to a save. When it
     * is null, the caller's list is used as is, and a null list there means every column.
     */
    private List<String> mSaveColumns;
    public TimelineItemSortOrder sortOrder;
    // ================================ CONSTRUCTORS ================================
	public TimelineItem() {}

    /**
     *  Override the saveCols with a column list
     * @param saveColumns
     */
    @Override
    public void setSaveColumns(List<String> saveColumns)
    {
        this.mSaveColumns = saveColumns;
    }


    /**
     * Get the list of columns used to serialize this object
     * @return The serialization columns, NULL if it uses the default
     */
    public List<String> getSaveColumns()
    {
        return mSaveColumns;
    }
	// ================================ Serialization ================================

    /**
     * Returns a JSON string representation of this TimelineItem.
     */
    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Returns a TimelineItem object created from the JSON string.
     * @param json {@link java.lang.String} json to be expanded.
     * @return TimelineItem object representing this JSON.
     */
    public static TimelineItem fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, TimelineItem.class);
    }

	// ================================ save / DB ================================
    public int addAllContentOperations(HashMap<DatabaseModel,Integer> itemOperations, ArrayList<ContentProviderOperation> operations)
    {
        return addAllContentOperations(itemOperations, operations, null, 0,null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel,Integer> itemOperations, ArrayList<ContentProviderOperation> operations, List<String> saveables)
    {
        return addAllContentOperations(itemOperations, operations, null, 0,saveables);
    }

    public int addAllContentOperations(HashMap<DatabaseModel,Integer> itemOperations, ArrayList<ContentProviderOperation> operations, String backRefColumn, int backRefIndex, List<String> saveables)
    {
        // The map records the batch index of every model already queued. Returning that index
        // stops the sort order, which points back at this item, from queuing this item a second
        // time or recursing without end.
        Integer opIndex =itemOperations.get(this);
        if(opIndex!=null)
        {
            return opIndex.intValue();
        }
        if(mSaveColumns!=null)
        {
            if(saveables==null)
            {
                saveables = mSaveColumns;
            }
            else
            {
                // The columns are appended to a copy of the list the caller passed in, so a fixed-
                // size list such as one from TimelineItemColumns.getColumns can be passed.
                saveables = new ArrayList<>(saveables);
                saveables.addAll(mSaveColumns);
            }

        }
        // The index is the position this operation will take in the batch, which is also its
        // position in the applyBatch results. For example, with 2 operations already queued, this
        // one gets index 2.
        opIndex = operations.size();
        ContentProviderOperation.Builder bldr;
        TimelineItemContentValues cv =getContentValues(saveables);
        // An _id of 0 means the row has not been stored yet, so it is inserted. Any other _id
        // updates the row with that _id.
        if(_id==0)
        {
            bldr = ContentProviderOperation.newInsert(TimelineItemColumns.CONTENT_URI).withValues(cv.values());
        }
        else
        {
            bldr = ContentProviderOperation.newUpdate(TimelineItemColumns.CONTENT_URI).withValues(cv.values()).withSelection(TimelineItemColumns._ID+"=?", new String[]{String.valueOf(_id)});
        }
        if(backRefColumn!=null)
        {
            // The column is filled at apply time with the id from the batch result at
            // backRefIndex. That result must come from an operation queued before this one.
            bldr.withValueBackReference(backRefColumn, backRefIndex);
        }
        operations.add(bldr.build());
        // The index is recorded before the sort order is queued, so the sort order's walk back to
        // this item finds it in the map.
        itemOperations.put(this, opIndex);


		if (sortOrder != null) {
			// The back link is set here so the sort order is saved against this item. Its
			// operation is always queued after this item's.
			sortOrder.timelineItem = this;
			sortOrder.addAllContentOperations(itemOperations, operations);
		}

		return opIndex.intValue();
    }

    /*
		SAVING
	 */

    public ContentProviderResult save(ContentResolver cr)
    {
        return save(cr, null);
    }
	public ContentProviderResult save(ContentResolver cr, List<String> saveColumns) {
        // Runs before any content values are read, so changes it makes are included in the save.
        onBeforeSave(cr);
        HashMap<DatabaseModel, Integer> items = new HashMap<DatabaseModel, Integer>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        addAllContentOperations(items, operations, saveColumns);
		try {
			// The authority must match the one in TimelineItemColumns.CONTENT_URI.
			ContentProviderResult[] results = cr.applyBatch("nl.jalrezo.data.db.database", operations);
            Iterator<DatabaseModel> itemIterator =items.keySet().iterator();
            while(itemIterator.hasNext())
            {
                DatabaseModel item = itemIterator.next();
                int index = items.get(item).intValue();
				// Only insert results carry a uri, so only newly inserted models get their
				// database id set. Updated models keep the _id they already had.
				if (results[index] != null && results[index].uri != null) {
                    item.setDbId(ContentUris.parseId(results[index].uri));
                }
            }
            // This item is always the first operation queued in a fresh batch, so results[0] is
            // its own result.
            return results[0];
		} catch (RemoteException e) {
		} catch (OperationApplicationException e) {
		}
        // Reached when the batch fails. Callers get null and the exception is not passed on.
        return null;

    }

	/**
	 * Saves on the database handler thread; the callback is posted back to the calling thread.
	 */
    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback saveCallback)
    {
        saveInBackground(contentResolver,null,saveCallback);
    }

    public void saveInBackground(final ContentResolver contentResolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback saveCallback) {
        // A Handler is created only when there is a callback. It posts to the calling thread's
        // Looper, so a thread that passes a callback must have a Looper.
        final Handler handler = saveCallback == null ? null : new Handler(Looper.myLooper());
		FoxDbProvider.getDbHandler().post(new Runnable() {
			@Override
			public void run() {
                // Runs on the database handler thread, not the calling thread.
                final ContentProviderResult result = save(contentResolver,saveColumns);
                if (handler != null && saveCallback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
                            // The result is null when the save failed.
                            saveCallback.saved(result);
						}
					});
				}
			}
		});
	}
	
	@Override
	public final TimelineItemContentValues getContentValues() {
		return new TimelineItemContentValues(this);
	}
    public final TimelineItemContentValues getContentValues(List<String> columns) {
        return new TimelineItemContentValues(this,columns);
    }
	
	@Override
	public final Uri getContentUri() {
		return TimelineItemColumns.CONTENT_URI;
	}
	
	@Override
	public final TimelineItemSelection newSelectionInstance() {
		return new TimelineItemSelection();
	}
	
	@Override
	public final TimelineItemSelection getUniqueSelection() {
        return getUniqueSelection(getContentValues().values());
    }
	public final TimelineItemSelection getUniqueSelection(ContentValues cv) {
		TimelineItemSelection selection = new TimelineItemSelection();
		return selection;
	}

    public TimelineItemSortOrder getSortOrder(@Nullable ContentResolver cr){

        // The sort order is loaded lazily. That happens only when it is not loaded yet, the item
        // is stored and a resolver is given. Otherwise the field is returned as is, possibly null.
        if (sortOrder == null && _id != 0 && cr != null) {
            // Takes the first matching row, closes that cursor, and uses depth 0 so nothing
            // further is loaded.
            sortOrder = new TimelineItemSortOrderSelection().timelineItem(_id).query(cr).get(null, 0, true, 0);
        }
        return sortOrder;
    }

	// ================================ Getters ================================

	/**
	 * Gets all TimelineItem objects from the database
	 * @param cr ContentResolver to get the required object(s).
	 */
	public static List<TimelineItem> getAll(ContentResolver cr){
        return getAll(cr, 1);
    }

    public static List<TimelineItem> getAll(ContentResolver cr, int depth){
        return getAll(cr, depth, null);
    }

    public static List<TimelineItem> getAll(ContentResolver cr, String orderBy){
        return getAll(cr,1,orderBy);
    }

    /**
     * Returns null when the query or the reading throws, and the cursor is closed in every case.
     */
    public static List<TimelineItem> getAll(ContentResolver cr, int depth, String orderBy){
        TimelineItemCursor cursor = null;
        List<TimelineItem> objects = null;
        try {
            TimelineItemSelection sel = new TimelineItemSelection();
            cursor = new TimelineItemCursor(cr.query(TimelineItemColumns.CONTENT_URI, TimelineItemColumns.FULL_PROJECTION, sel.sel(), sel.args(), orderBy));
            objects = cursor.getAll(cr,false,depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
	 * 	 Gets a single TimelineItem by it's <b>DATABASE</b> id
	 * @param cr ContentResolver to get the required object.
	 * @param dbID The ID in the database of the object to find
	 * @return An instance of TimelineItem, or null if not found
	 */
	public static TimelineItem getByDbId(ContentResolver cr, long dbID) {
        return getByDbId(cr, dbID, 1);
	}
	
	public static TimelineItem getByDbId(ContentResolver cr, long dbID, int depth) {
		TimelineItem obj = null;
		TimelineItemSelection selection = new TimelineItemSelection();
		selection._id(dbID);
		TimelineItemCursor cursor = selection.query(cr,TimelineItemColumns.FULL_PROJECTION);
        try {
            // Returns null when no row has this _id.
            obj = cursor.get(cr,0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            //ignore and return null
        } finally{
            cursor.close();
        }
		return obj;
	}

    /**
	 * Returns a list by id (not the database objects _id).
	 * Every found item will be returned.
	 * @param searchKey The key to search for
	 * @return A {@link List} instance of the found items or an empty list
	 */
	public static List<TimelineItem> getById(ContentResolver cr, long searchKey){
        // id is not the primary key, so several rows can match.
        return getById(cr, searchKey, 1);
	}
	
	public static List<TimelineItem> getById(ContentResolver cr, long searchKey, int depth){
		TimelineItemCursor cursor = null;
        List<TimelineItem> objs = null;
		try {
			TimelineItemSelection selection = new TimelineItemSelection();
			selection.id(searchKey);
			cursor = new TimelineItemCursor(cr.query(TimelineItemColumns.CONTENT_URI, TimelineItemColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
			// Unlike getAll, exceptions here reach the caller; the cursor is still closed.
			objs = cursor.getAll(cr,false,depth);
		} finally {
            if(cursor!=null)
            {
                cursor.close();
            }
		}
		return objs;
	}
}
