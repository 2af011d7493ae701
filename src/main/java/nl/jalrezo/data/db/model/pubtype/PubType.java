/*
 * Represents a row of the pub_type table and handles its JSON form and its storage. save builds
 * ContentProviderOperations through addAllContentOperations, applies them as one batch on the
 * provider's authority, and writes inserted ids back into the models. saveInBackground runs the
 * same save on FoxDbProvider's database handler and reports back on the caller's looper. Reads go
 * through PubTypeSelection and PubTypeCursor. mSaveColumns is kept per instance and merged into
 * every column list used to build this object's operations.
 */
package nl.jalrezo.data.db.model.pubtype;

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

import nl.jalrezo.data.db.content.PubTypeSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@SuppressWarnings("unused")
@JsonPathObject
public class PubType extends PubTypeSkeleton implements DatabaseModel {
	
	private static final String TAG = "PubType";
	
	/* List of columns which should be saved. If set to null, everything must be saved. */
	private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        // The list is stored by reference, and null means all columns. A non-null list is merged
        // with any caller-supplied columns in addAllContentOperations.
        mSaveColumns = columns;
    }

    public List<String> getSaveColumns() {
        return mSaveColumns;
    }
    
	public String toJson(){
		return GsonHelper.getInstance().toJson(this);
	}

	public static PubType fromJson(String json){
		return GsonHelper.getInstance().fromJson(json, PubType.class);
	}

	/**
	 * No back reference is set and no caller columns are given, so either mSaveColumns limits the
	 * values or every column is written.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> backRefMapping, ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(backRefMapping, operations, null, 0, null);
	}
	
	/**
	 * Override the addAllContentOperations method to do operations on the given columns.
	 */
    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> backRefMapping, ArrayList<ContentProviderOperation> operations, List<String> columns) {
        return addAllContentOperations(backRefMapping, operations, null, 0, columns);
    }
    
    /**
     * backRefMapping maps each model already queued in this batch to the index of its operation. A
     * model found there returns its existing index and adds nothing, so an object reached twice
     * during one save produces a single operation.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> backRefMapping, ArrayList<ContentProviderOperation> operations, String backColumn, int backValue, List<String> columns) {
        Integer backRef = backRefMapping.get(this);
        if (backRef == null) {
        	/* Add columns from save columns */
	    	if(mSaveColumns != null) {
	    		// When the caller passes columns, the save columns are appended to a copy of that
	    		// list.
	    		if(columns == null)
	    			columns = mSaveColumns;
	    		else {
	    			columns = new ArrayList<>(columns);
	    			columns.addAll(mSaveColumns);
	    		}
	    	}
        	
            // This is the index the new operation will take and also the index of its outcome in
            // the applyBatch results. For example, with 3 operations already queued it is 3, and
            // results[3] belongs to this object.
            backRef = operations.size();
            ContentProviderOperation.Builder cb;

            PubTypeContentValues cv = getContentValues(columns);
            // An _id of 0 means the row does not exist yet, so the values are inserted. Any other
            // id updates the row whose _id matches.
            if (_id == 0) {
                cb = ContentProviderOperation.newInsert(getContentUri()).withValues(cv.values());
            } else {
                cb = ContentProviderOperation.newUpdate(getContentUri()).withValues(cv.values()).withSelection(PubTypeColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }
            if (backColumn != null) {
                // The backColumn value is taken from the outcome of the earlier operation at index
                // backValue in the same batch, which lets a dependent row refer to an id that is
                // assigned only during the insert.
                cb.withValueBackReference(backColumn, backValue);
            }
            operations.add(cb.build());
            // The index is recorded only after the operation is added, so a later lookup during
            // the same batch reuses it.
            backRefMapping.put(this, backRef);
        }
        return backRef;
    }

	public ContentProviderResult save(ContentResolver contentResolver) {
		return save(contentResolver, null);
	}

	public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
		// This runs before the operations are built, so any change it makes to this object ends up
		// in the saved values.
		onBeforeSave(contentResolver);

		HashMap<DatabaseModel, Integer> backRefMapping = new HashMap<>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		addAllContentOperations(backRefMapping, operations, null, 0, columns);

		ContentProviderResult result = null;
		try {
			// This authority is the same one used by PubTypeColumns.CONTENT_URI.
			ContentProviderResult[] results = contentResolver.applyBatch("nl.jalrezo.data.db.database", operations);
			// Only results that carry a URI, such as inserts, give an id to parse. Update results
			// leave the model's id unchanged.
			for (DatabaseModel item : backRefMapping.keySet()) {
				int i = backRefMapping.get(item);
				if (results[i] != null && results[i].uri != null) {
					item.setDbId(ContentUris.parseId(results[i].uri));
				}
			}
			// The operation list was empty when this object added its own operation, so index 0 is
			// always its own result.
			result = results[0];
		} catch (RemoteException | OperationApplicationException e) {
		}

		// This stays null when applyBatch throws either of the caught exceptions.
		return result;
	}


	public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
		saveInBackground(contentResolver, null, callback);
	}
	
    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
		// The handler is tied to the calling thread's looper and created only when there is a
		// callback, so the calling thread needs a Looper whenever a callback is passed.
		final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
		FoxDbProvider.getDbHandler().post(new Runnable() {
			@Override
			public void run() {
				// The save runs on the database handler thread, and the result is then posted back
				// so the callback runs on the caller's thread.
				final ContentProviderResult result = PubType.this.save(contentResolver, columns);
				if(handler != null && callback != null){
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

	/**
	 * Get the content values without limitation
	 */
	@Override
	public final PubTypeContentValues getContentValues() {
		return new PubTypeContentValues(this);
	}
	
	/**
	 * Get Content values with limitation on value keys
	 */
    public final PubTypeContentValues getContentValues(List<String> columns) {
        return new PubTypeContentValues(this, columns);
    }

	@Override
	public final Uri getContentUri() {
		return PubTypeColumns.CONTENT_URI;
	}

	@Override
	public final PubTypeSelection newSelectionInstance() {
		return new PubTypeSelection();
	}

	@Override
	public final PubTypeSelection getUniqueSelection() {
		// The values are built with all columns, but the selection matches on the identifier
		// alone.
		return getUniqueSelection(getContentValues().values());
	}

	public final PubTypeSelection getUniqueSelection(ContentValues values) {
		PubTypeSelection selection = new PubTypeSelection();
   		selection.identifier(values.getAsInteger(PubTypeColumns.IDENTIFIER));
   		
    	return selection;
	}

    public static List<PubType> getAll(ContentResolver contentResolver) {
        // Defaults to a recursion depth of 1 and a null sort order.
        return getAll(contentResolver, 1);
    }

	public static List<PubType> getAll(ContentResolver contentResolver, int recursion) {
		return getAll(contentResolver, recursion, null);
    }
    
    public static List<PubType> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

	public static List<PubType> getAll(ContentResolver contentResolver, int recursion, String sortOrder) {
		List<PubType> result = null;

		PubTypeCursor cursor = null;
		try {
			PubTypeSelection selection = new PubTypeSelection();
			// A fresh selection with no filters makes this query cover every pub_type row.
			cursor = new PubTypeCursor(contentResolver.query(PubTypeColumns.CONTENT_URI, PubTypeColumns.FULL_PROJECTION,
					selection.sel(), selection.args(),  sortOrder));
			// autoClose is false because the finally block closes the cursor.
			result = cursor.getAll(contentResolver, false, recursion);
		} catch (Exception e) {
			// Any failure, including a null cursor from the provider, is printed and results in
			// null being returned, not an empty list.
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}

		return result;
	}

	public static PubType getByDbId(ContentResolver contentResolver, long id) {
		return getByDbId(contentResolver, id, 1);
	}

	public static PubType getByDbId(ContentResolver contentResolver, long id, int recursion) {
		PubType result = null;

		PubTypeSelection pubTypeSelection = new PubTypeSelection();
		pubTypeSelection._id(id);
		PubTypeCursor cursor = pubTypeSelection.query(contentResolver, PubTypeColumns.FULL_PROJECTION);
		try {
			// Position 0 is the first matching row; when no row has this id, moveToPosition fails
			// and the result stays null.
			result = cursor.get(contentResolver, 0, recursion);
		} catch (CursorIndexOutOfBoundsException e) {
			/* no row with this id, so nothing is returned */
		} finally {
			cursor.close();
		}

		return result;
	}
}
