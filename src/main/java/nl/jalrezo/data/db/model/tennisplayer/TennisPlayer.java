/*
 * Persists and loads tennis player records, held in the fields inherited from
 * TennisPlayerSkeleton, against the provider table at TennisPlayerColumns.CONTENT_URI, and
 * converts them to and from JSON through GsonHelper. A save first calls onBeforeSave. Then
 * addAllContentOperations turns the player into one insert or update operation and records that
 * operation's index in a map. save applies the list as one batch and writes new row ids back
 * through setDbId. saveInBackground runs the same save on the provider's database handler and
 * reports the result on the caller's looper. Reads go through TennisPlayerSelection and
 * TennisPlayerCursor, which close their cursor before returning.
 */
package nl.jalrezo.data.db.model.tennisplayer;

import android.content.ContentProviderOperation;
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
import nl.jalrezo.data.db.tennis.TennisPlayerSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class TennisPlayer extends TennisPlayerSkeleton implements DatabaseModel {
	
	private static final String TAG = "TennisPlayer";
	
	/**
	 * Columns to write on every save of this instance; null means no fixed restriction.
	 * addAllContentOperations merges it with any list passed per call.
	 */
	private List<String> mSaveColumns;
	
	public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }
	
	public List<String> getSaveColumns() {
	    return mSaveColumns;
	}

	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}

	public static TennisPlayer fromJson(final String json) {
		return GsonHelper.getInstance().fromJson(json, TennisPlayer.class);
	}
	
	/**
	 * Same as the five-argument form with no back reference and no per-call column list, so only
	 * mSaveColumns, if set, limits what is written.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> ops, ArrayList<ContentProviderOperation> operations) {
        return addAllContentOperations(ops, operations, null, 0, null);
	}
	
	@Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> ops, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
        return addAllContentOperations(ops, operations, null, 0, saveColumns);
    }
	
	/**
	 * Adds at most one operation for this player. ops maps each model already queued to the index
	 * of its operation in operations, and that index is returned. A second call with the same map
	 * finds the entry and returns the stored index without adding anything. save later reads the
	 * batch result array by these indexes.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> ops, ArrayList<ContentProviderOperation> operations, String parent_id_back_reference, int parent_id_back_reference_offset, List<String> saveColumns) {
		int operationResult = -1;
		ContentProviderOperation.Builder item;

		if (null != ops.get(this)) {
			operationResult = ops.get(this);
		} else {
		    // Columns set through setSaveColumns are appended to a copy of the caller's
		    // list, so that list is left as it is. If both lists are null, every column
		    // is written.
		    if (mSaveColumns != null) {
    	        if (saveColumns == null) {
    	            saveColumns = mSaveColumns;
    	        } else {
    	            saveColumns = new ArrayList<>(saveColumns);
    	            saveColumns.addAll(mSaveColumns);
    	        }
            }
			// The new operation's index is the list size before it is added; with two operations
			// already queued, this player gets index 2.
			operationResult = operations.size();
			TennisPlayerContentValues cv = getContentValues(saveColumns);
			// An _id of 0 marks a row not yet stored, so it is inserted and the provider assigns
			// the id; any other value updates the row whose _id matches.
			if (0 == _id) {
				item = ContentProviderOperation.newInsert(TennisPlayerColumns.CONTENT_URI).withValues(cv.values());
			} else {
				item = ContentProviderOperation.newUpdate(TennisPlayerColumns.CONTENT_URI).withValues(cv.values()).withSelection(TennisPlayerColumns._ID + "=?", new String[] {String.valueOf(_id)});
			}
			// The named column takes its value from the result of the earlier operation at that
			// offset in the same batch, so a row can point at one inserted alongside it.
			if (null != parent_id_back_reference) {
				item.withValueBackReference(parent_id_back_reference, parent_id_back_reference_offset);
			}

			operations.add(item.build());
			ops.put(this, operationResult);
		}
		return operationResult;
	}
	
	public android.content.ContentProviderResult save(ContentResolver resolver) {
	    return save(resolver, null);
	}
	
	public android.content.ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {
		android.content.ContentProviderResult result = null;
		
		// onBeforeSave runs before the values are read, so any field it changes is part of what
		// gets written.
		onBeforeSave(resolver);
		
		HashMap<DatabaseModel, Integer> map = new HashMap<DatabaseModel, Integer>();
		ArrayList<ContentProviderOperation> op = new ArrayList<ContentProviderOperation>();

		// With fresh collections, this player's own operation is always at index 0.
		this.addAllContentOperations(map, op, null, 0, saveColumns);

		try {
			// The authority is the same one used in CONTENT_URI, and all queued operations go to
			// the provider in a single call.
			android.content.ContentProviderResult[] res = resolver.applyBatch("nl.jalrezo.data.db.database", op);

			// Inserts return a URI that ends in the new row id; copying it into each model makes
			// that model's next save an update. Results without a URI, as from updates, leave the
			// id unchanged.
			for (DatabaseModel dbmodel : map.keySet()) {
				int pos = map.get(dbmodel);
				if (res[pos]!=null && res[pos].uri!=null){
				    dbmodel.setDbId(ContentUris.parseId(res[pos].uri));
				}
			}
			// Index 0 holds this player's own operation, since it was queued first into an empty
			// list.
			return res[0];

		} catch (RemoteException | OperationApplicationException e) {}
		
		return result;
	}
	
	public void saveInBackground(final ContentResolver resolver, final @Nullable AbstractSkeleton.SaveCallback callback) {
	    saveInBackground(resolver, null, callback);
	}
	
	public void saveInBackground(final ContentResolver resolver, final List<String> saveColumns, final @Nullable AbstractSkeleton.SaveCallback callback) {
	    // The handler is bound to the calling thread's looper so the callback runs on that thread;
	    // without a callback no handler is made.
	    final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
	    // The save, including onBeforeSave, runs on the handler from FoxDbProvider.getDbHandler(),
	    // so this method returns before the save has happened.
	    FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final android.content.ContentProviderResult result = save(resolver, saveColumns);
                if (handler != null  && callback != null) {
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
	
	public final TennisPlayerContentValues getContentValues() {
		return new TennisPlayerContentValues(this);
	}
	
	public final TennisPlayerContentValues getContentValues(List<String> saveColumns) {
        return new TennisPlayerContentValues(this, saveColumns);
    }

	public final Uri getContentUri() {
		return TennisPlayerColumns.CONTENT_URI;
	}
	
	public final TennisPlayerSelection newSelectionInstance() {
	    return new TennisPlayerSelection();
	}
	
	public final TennisPlayerSelection getUniqueSelection() {
	    final ContentValues values = getContentValues().values();
	    
	    return getUniqueSelection(values);
	}
	
	public final TennisPlayerSelection getUniqueSelection(ContentValues values) {
	    final TennisPlayerSelection where = new TennisPlayerSelection();
	    
	    return where;
	}
	
	public static List<TennisPlayer> getAll(final ContentResolver resolver) {
        return getAll(resolver, 1);
    }
        
    public static List<TennisPlayer> getAll(final ContentResolver resolver, final int fetchDepth) {
        return getAll(resolver, fetchDepth, null);
    }
        
    public static List<TennisPlayer> getAll(final ContentResolver resolver, final String orderBy) {
        return getAll(resolver, 1, orderBy);
    }
        
    /**
     * The selection adds no conditions, so every row is read, sorted by orderBy when it is
     * non-null. Any exception is printed and null is returned instead of a list; the cursor is
     * closed either way.
     */
    public static List<TennisPlayer> getAll(final ContentResolver resolver, final int fetchDepth, final String orderBy) {
        List<TennisPlayer> modelList = null;
        TennisPlayerCursor tennisPlayerCursor = null;

        try {
        	TennisPlayerSelection where = new TennisPlayerSelection();
        	tennisPlayerCursor = new TennisPlayerCursor(resolver.query(TennisPlayerColumns.CONTENT_URI, TennisPlayerColumns.FULL_PROJECTION, where.sel(), where.args(), orderBy));
            modelList = tennisPlayerCursor.getAll(resolver, false, fetchDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tennisPlayerCursor != null) {
                tennisPlayerCursor.close();
            }
        }

        return modelList;
    }
    
    public static TennisPlayer getByDbId(final ContentResolver resolver, final long _id) {
    	return getByDbId(resolver, _id, 1);
    }
    
    /**
     * Looks up a row by the local _id column; returns null when no row matches.
     */
    public static TennisPlayer getByDbId(final ContentResolver resolver, final long _id, final int fetchDepth) {
    	TennisPlayer tennisPlayer = null;

        TennisPlayerSelection where = new TennisPlayerSelection();
        where._id(_id);
        TennisPlayerCursor cursor = where.query(resolver, TennisPlayerColumns.FULL_PROJECTION);
        try {
            tennisPlayer = cursor.get(resolver, 0, fetchDepth);
        } catch (CursorIndexOutOfBoundsException e) {
            /* no entry in database */
        } finally {
            cursor.close();
        }

        return tennisPlayer;
    }
    
    public static List<TennisPlayer> getById(ContentResolver resolver, long tennisPlayersId) {
        return getById(resolver, tennisPlayersId, 1);
    }
    
    /**
     * Matches the id column rather than _id, so the result is a list that may hold several players
     * or none. Unlike getAll, exceptions from the query reach the caller, but the cursor is still
     * closed.
     */
    public static List<TennisPlayer> getById(ContentResolver resolver, long tennisPlayersId, int fetchDepth) {
        TennisPlayerCursor cursor = null;
        List<TennisPlayer> retVal;
        try {
            TennisPlayerSelection where = new TennisPlayerSelection();
            where.id(tennisPlayersId);
            cursor = new TennisPlayerCursor(resolver.query(TennisPlayerColumns.CONTENT_URI, TennisPlayerColumns.FULL_PROJECTION, where.sel(), where.args(), null));            

            retVal = cursor.getAll(resolver, false, fetchDepth);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }

}
