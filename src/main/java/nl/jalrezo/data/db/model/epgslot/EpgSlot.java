/*
 * Persists an EPG slot through the content provider and loads it back through cursors. A save
 * builds one batch of ContentProviderOperations: the slot's own insert or update, then the linked
 * EpgChannel's operations, then, for a channel that has no database id yet, an update that links
 * the slot to the channel's new row. The batch is applied in a single call, and inserted rows take
 * their ids from the result URIs. The static getters query by _id, by the id column or for all
 * rows, and JSON conversion goes through the shared GsonHelper instance.
 */
package nl.jalrezo.data.db.model.epgslot;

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

import nl.jalrezo.data.db.content.EpgSlotSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

@JsonPathObject
public class EpgSlot extends EpgSlotSkeleton implements DatabaseModel {
	private static final String TAG = "EpgSlot";

	/**
	 * channel holds the loaded object and channelDbId holds its row id; getChannel fills channel
	 * from channelDbId on first use.
	 */
	public EpgChannel channel;
	public long channelDbId;

	/**
	 * Columns set here are added to whatever column list a save is given.
	 */
	private List<String> mSaveColumns;

	@Override
	public void setSaveColumns(List<String> s){
		mSaveColumns = s;
	}

	public List<String> getSaveColumns(){
		return mSaveColumns;
	}

	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}

	public static EpgSlot fromJson(String s) {
		return GsonHelper.getInstance().fromJson(s, EpgSlot.class);
	}
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationRef, ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(operationRef, operations, null, 0, null);
	}

	@Override
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationRef, ArrayList<ContentProviderOperation> operations, List<String> columnsToSave) {
		return addAllContentOperations(operationRef, operations, null, 0, columnsToSave);
	}

	/**
	 * operationRef maps each model to the index of its operation in operations. A model that is
	 * already present returns its index without adding anything, so a model reached twice in one
	 * batch is written only once. Example: a new slot with a new channel and an empty list puts
	 * the slot insert at 0 and the channel's operations from 1 on. It then adds an update whose
	 * selection argument comes from result 0 and whose channel__id comes from the channel's index.
	 */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> operationRef, ArrayList<ContentProviderOperation> operations, String parent, int parentOpIndex, List<String> columnsToSave) {
		Integer operationIndex = operationRef.get(this);
		if(operationIndex == null) {
			// When the caller gives no list, mSaveColumns is used as is; when mSaveColumns is
			// null, the caller's list passes through unchanged.
			if(mSaveColumns != null){
				if(columnsToSave == null){
					columnsToSave = mSaveColumns;
				}else{
					// This adds to a copy of the caller's list.
					columnsToSave = new ArrayList<>(columnsToSave);
					columnsToSave.addAll(mSaveColumns);
				}
			}

			operationIndex = operations.size();

			ContentProviderOperation.Builder builder;
			EpgSlotContentValues ops = getContentValues(columnsToSave);

			// An _id of 0 marks a row that has not been stored yet, so it is inserted; otherwise
			// the row with that _id is updated.
			if (this._id == 0) {
				builder = ContentProviderOperation.newInsert(EpgSlotColumns.CONTENT_URI).withValues(ops.values());
			} else {
				builder = ContentProviderOperation.newUpdate(EpgSlotColumns.CONTENT_URI)
						.withValues(ops.values())
						.withSelection("_id=?", new String[]{String.valueOf(_id)});
			}

			// When a parent column is given, it takes the id produced by the operation at
			// parentOpIndex.
			if(parent != null){
				builder.withValueBackReference(parent, parentOpIndex);
			}

			operations.add(builder.build());
			// The slot is registered before the channel is visited, so any later lookup of this
			// slot in operationRef during the same batch returns this index.
			operationRef.put(this, operationIndex);

			if(channel != null){
				int channelModelOperationIndex = channel.addAllContentOperations(operationRef, operations);
				// Only a channel without a database id gets this follow-up update, because its row
				// id exists only once the batch runs.
				if(channel._id == 0){
					builder = ContentProviderOperation.newUpdate(EpgSlotColumns.CONTENT_URI);
					if(this._id == 0) {
						// The one-element array is a placeholder argument that the back reference
						// fills with the id from this slot's insert result.
						builder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, operationIndex);
					}else{
						builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
					}
					builder.withValueBackReference("channel__id", channelModelOperationIndex);
					operations.add(builder.build());
				}
			}
		}
		return operationIndex;
	}

	/**
	 * Loads the channel only when none is held, channelDbId is nonzero and a resolver is given;
	 * the loaded channel is then kept in the field.
	 */
	public EpgChannel getChannel(@Nullable ContentResolver cr) {
		if(this.channel == null && this.channelDbId != 0 && cr != null){
			this.channel = EpgChannel.getByDbId(cr, this.channelDbId);
		}
		return this.channel;
	}

	public ContentProviderResult save(ContentResolver cr) {
		return save(cr, null);
	}

	public ContentProviderResult save(ContentResolver cr, List<String> columnsToSave) {
		ContentProviderResult ret = null;

		onBeforeSave(cr);

		HashMap<DatabaseModel, Integer> operationRef = new HashMap<DatabaseModel, Integer>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		addAllContentOperations(operationRef, operations, null, 0, columnsToSave);

		try {
			ContentProviderResult[] results = cr.applyBatch("nl.jalrezo.data.db.database", operations);
			// Only results that carry a URI, as inserts do, set a model's database id; update
			// results leave the id unchanged.
			for (DatabaseModel model : operationRef.keySet()) {
				int index = operationRef.get(model);
				if (results[index] != null && results[index].uri != null) {
					model.setDbId(ContentUris.parseId(results[index].uri));
				}
			}
			// Index 0 is this slot's own operation, because operations started empty. Remote or
			// apply failures are logged, and null is returned.
			ret = results[0];
		} catch (RemoteException e) {
			Log.e(TAG, "Saving EpgSlot failed", e);
		} catch (OperationApplicationException e) {
			Log.e(TAG, "Saving EpgSlot failed", e);
		}

		return ret;
	}

	public void saveInBackground(final ContentResolver cr, @Nullable final AbstractSkeleton.SaveCallback callback) {
		saveInBackground(cr, null, callback);
	}

	public void saveInBackground(final ContentResolver cr, final List<String> columnsToSave, @Nullable final AbstractSkeleton.SaveCallback callback) {
		// The callback handler is bound to the calling thread's looper, so callback.saved runs
		// back on that thread while save itself runs on the database handler's thread.
		final Handler handler = callback == null ? null : new Handler(Looper.myLooper());
		Handler dbHandler = FoxDbProvider.getDbHandler();
		dbHandler.post(new Runnable() {
			@Override
			public void run() {
				final ContentProviderResult result = save(cr, columnsToSave);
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
	public final EpgSlotContentValues getContentValues() {
		//noinspection ConstantConditions
		return new EpgSlotContentValues(this);
	}

	public final EpgSlotContentValues getContentValues(List<String> columns) {
		//noinspection ConstantConditions
		return new EpgSlotContentValues(this, columns);
	}

	@Override
	public final Uri getContentUri() {
		return EpgSlotColumns.CONTENT_URI;
	}

	@Override
	public final EpgSlotSelection newSelectionInstance() {
		return new EpgSlotSelection();
	}

	@Override
	public final EpgSlotSelection getUniqueSelection() {
		// Uniqueness is judged by the id column taken from the content values, not by _id.
		return getUniqueSelection(getContentValues().values());
	}

	public final EpgSlotSelection getUniqueSelection(ContentValues cv) {
		EpgSlotSelection sel = new EpgSlotSelection();
		sel.id(cv.getAsLong("id"));
		return sel;
	}

	public static List<EpgSlot> getAll(ContentResolver cr) {
		return getAll(cr, 1);
	}

	public static List<EpgSlot> getAll(ContentResolver cr, int recur) {
		return getAll(cr, recur, null);
	}

	public static List<EpgSlot> getAll(ContentResolver cr, String sortOrder) {
		return getAll(cr, 1, sortOrder);
	}

	/**
	 * Any exception is printed and leaves the result null; the cursor is closed in every case.
	 */
	public static List<EpgSlot> getAll(ContentResolver cr, int recur, String sort) {
		List<EpgSlot> result = null;
		EpgSlotCursor c = null;
		try {
			EpgSlotSelection where = new EpgSlotSelection();
			c = new EpgSlotCursor(cr.query(EpgSlotColumns.CONTENT_URI, EpgSlotColumns.FULL_PROJECTION, where.sel(), where.args(), sort));
			result = c.getAll(cr,false, recur);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	public static EpgSlot getByDbId(ContentResolver cr, long id){
		return getByDbId(cr, id, 1);
	}

	public static EpgSlot getByDbId(ContentResolver cr, long id, int recursion) {
		EpgSlotSelection where = new EpgSlotSelection();
		where._id(id);
		EpgSlotCursor c = where.query(cr, EpgSlotColumns.FULL_PROJECTION);
		try{
			return c.get(cr, 0, recursion);
		}catch(CursorIndexOutOfBoundsException e){
			//Catch and return null since the cursor is empty...
			return null;
		}finally {
			c.close();
		}
	}

	public static EpgSlot getById(ContentResolver cr, long id) {
		return getById(cr, id, 1);
	}

	/**
	 * Matches on the id column rather than _id, and returns null when no row matches.
	 */
	public static EpgSlot getById(ContentResolver cr, long id, int recur) {
		EpgSlot result = null;
		EpgSlotCursor c = null;
		try {
			EpgSlotSelection where = new EpgSlotSelection().id(id);
			c = new EpgSlotCursor(cr.query(EpgSlotColumns.CONTENT_URI, EpgSlotColumns.FULL_PROJECTION, where.sel(), where.args(), null));
			if (c.moveToFirst()) {
				result = c.get(cr, 0, recur);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
}
