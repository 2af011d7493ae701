package nl.jalrezo.data.db.model.channel;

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

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.db.personalisation.ChannelSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * A simple POJO representation of the table "channel".
 *
 * @generated
 */
@SuppressWarnings("UnusedDeclaration")
@JsonPathObject
public class Channel extends ChannelSkeleton implements DatabaseModel {

	@SuppressWarnings("unused")
	private static final String TAG = "Channel";
	public ChannelGroup group;
	public long groupDbId;
	private List<String> mSaveColumns;

	public Channel() {
		super();
	}

	/**
	 * Sets the columns to save when saving is executed.
	 *
	 * @param saveColumns The column names to save.
	 */
	@Override
	public void setSaveColumns(List<String> saveColumns) {
		mSaveColumns = saveColumns;
	}

	/**
	 * @return The columns to save.
	 */
	public List<String> getSaveColumns() {
		return mSaveColumns;
	}

	/* ============================================================================================
	 *  JSON
	 * ==========================================================================================*/

	/**
	 * Converts this object to JSON format.
	 */
	public String toJson() {
		return GsonHelper.getInstance().toJson(this);
	}

	/**
	 * Parses an object of this type generated from a JSON string.
 	 */
	public static Channel fromJson(String json) {
		return GsonHelper.getInstance().fromJson(json, Channel.class);
	}

	/* ============================================================================================
	 *  Save/update/delete.
	 * ==========================================================================================*/

	/**
	 * Adds all necessary {@link android.content.ContentProviderOperation} instances.
	 *
	 * @param items      The {@link java.util.HashMap} with database objects and their associated back reference indices.
	 * @param operations The {@link java.util.ArrayList} of {@link android.content.ContentProviderOperation} instances to add to.
	 * @return current index
      */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations) {
		return addAllContentOperations(items, operations, null, 0, null);
	}

	/**
	 * Adds all necessary {@link android.content.ContentProviderOperation} instances.
	 *
	 * @param items        The {@link java.util.HashMap} with database objects and their associated back reference indices.
	 * @param operations   The {@link java.util.ArrayList} of {@link android.content.ContentProviderOperation} instances to add to.
	 * @param saveColumns  An optional list of columns to save.
	 * @return current index
      */
	@Override
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, List<String> saveColumns) {
		return addAllContentOperations(items, operations, null, 0, saveColumns);
	}

	/**
	 * Adds all necessary {@link android.content.ContentProviderOperation} instances.
	 *
	 * @param items              The {@link java.util.HashMap} with database objects and their associated back reference indices.
	 * @param operations         The {@link java.util.ArrayList} of {@link android.content.ContentProviderOperation} instances to add to.
	 * @param backRefColumnName  The column name used for the back reference.
	 * @param backRefIndex       The index used for the back reference.
	 * @param saveColumns        An optional list of columns to save.
	 * @return current index
      */
	public int addAllContentOperations(HashMap<DatabaseModel, Integer> items, ArrayList<ContentProviderOperation> operations, String backRefColumnName, int backRefIndex, List<String> saveColumns) {
		int operationIndex;
		Integer itemIndex = items.get(this);
		if (itemIndex == null) {
			if (mSaveColumns != null) {
				if (saveColumns == null) {
					saveColumns = mSaveColumns;
				} else {
					saveColumns = new ArrayList<>(saveColumns);
					saveColumns.addAll(mSaveColumns);
				}
			}
			operationIndex = operations.size();

			ChannelContentValues _values = getContentValues(saveColumns);

			android.content.ContentProviderOperation.Builder _builder;
			if (_id == 0L) { //New item - use insert operation.
				_builder = ContentProviderOperation.newInsert(ChannelColumns.CONTENT_URI).withValues(_values.values());
			} else { //Update item - use update operation.
				_builder = ContentProviderOperation.newUpdate(ChannelColumns.CONTENT_URI).withValues(_values.values())
						.withSelection("_id=?", new String[]{String.valueOf(_id)});
			}

			if (backRefColumnName != null) {
				_builder.withValueBackReference(backRefColumnName, backRefIndex);
			}

			operations.add(_builder.build());
			items.put(this, operationIndex);

			//Add all remaining items

			// ChannelGroup can also contain items that need updating.
			if (group != null) {
				int backRef = group.addAllContentOperations(items, operations);

				if (group._id == 0) {
					_builder = ContentProviderOperation.newUpdate(ChannelColumns.CONTENT_URI);

					if (_id == 0) {
						_builder.withSelection("_id=?", new String[1])
								.withSelectionBackReference(0, operationIndex);
					} else {
						_builder.withSelection("_id=?", new String[]{String.valueOf(_id)});
					}

					_builder.withValueBackReference("group__id", backRef);
					operations.add(_builder.build());
				}
			}
		} else {
			operationIndex = itemIndex;
		}

		return operationIndex;
	}

	/*===============================================================================================
     * Helper methods
     *===============================================================================================*/

	/**
	 * Gets a single related {@link nl.jalrezo.data.db.model.channelgroup.ChannelGroup} object.
 	 */
	public ChannelGroup getGroup(@Nullable ContentResolver cr) {
		if (group == null && groupDbId != 0 && cr != null) {
			// Query the database to fill in the group
			group = ChannelGroup.getByDbId(cr, groupDbId);
		}

		return group;
	}

	/*===============================================================================================
	* Save methods 
	*===============================================================================================*/

	/**
	 * Saves the object to the associated database.<br/>
	 * <b>No database operations should be performed on the UI thread!</b>
	 *
	 * @return The first result (see {@link android.content.ContentProviderOperation}) or {@code null}
	 *         when an error occurred.
    */
	public ContentProviderResult save(ContentResolver cr) {
		return save(cr, null);
	}

	/**
	 * Saves the object to the associated database.<br/>
	 * <b>No database operations should be performed on the UI thread!</b>
	 * <p/>
	 * After saving, the objects {@link #_id} will be updated.
	 *
	 * @param cr          The {@link android.content.ContentResolver} to use.
	 * @param saveColumns An optional list of column names that is used when saving.
	 * @return The first result (see {@link android.content.ContentProviderOperation}) or {@code null}
	 *         when an error occurred.
      */
	public ContentProviderResult save(ContentResolver cr, List<String> saveColumns) {
		onBeforeSave(cr);

		HashMap<DatabaseModel, Integer> items = new HashMap<>();
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();

		addAllContentOperations(items, ops, saveColumns);

		ContentProviderResult result = null;
		try {
			ContentProviderResult[] results = cr.applyBatch("nl.jalrezo.data.db.database", ops);
			// Set the ID's
			for (DatabaseModel item : items.keySet()) {
				int index = items.get(item);
				if (results[index] != null && results[index].uri != null) {
					item.setDbId(ContentUris.parseId(results[index].uri));
				}
			}
			result = results[0];
		} catch (RemoteException | OperationApplicationException e) {
			// Do nothing
		}

		return result;
	}

	/**
	 * Saves this object to the database in a background thread.<br/>
	 * After saving, the {@code callback} will be called.
	 * <p/>
	 * After saving, the objects {@link #_id} will be updated.
	 *
	 * @param cr       The {@link android.content.ContentResolver} to use.
	 * @param callback An optional {@link nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback} that is called when the saving
	 *                 has completed.
     */
	public void saveInBackground(final ContentResolver cr, @Nullable final AbstractSkeleton.SaveCallback callback) {
		saveInBackground(cr, null, callback);
	}

	/**
	 * Saves this object to the database in a background thread.<br/>
	 * After saving, the {@code callback} will be called.
	 * <p/>
	 * After saving, the objects {@link #_id} will be updated.
	 *
	 * @param cr          The {@link android.content.ContentResolver} to use.
	 * @param saveColumns An optional list of column names that is used when saving.
	 * @param callback    An optional {@link nl.fenralix.datalayerlib.base.AbstractSkeleton.SaveCallback} that is called when the saving
	 *                    has completed.
     */
	public void saveInBackground(final ContentResolver cr, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
		final Handler handler;
		if (callback == null) {
			handler = null;
		} else {
			handler = new Handler(Looper.myLooper());
		}

		// Save the object
		Handler dbHandler = FoxDbProvider.getDbHandler();
		dbHandler.post(new Runnable() {
			@Override
			public void run() {
				final ContentProviderResult result = save(cr, saveColumns);;

				// Call the callback function is callback != null and handler != null
				if (handler != null) {
					if (callback != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.saved(result);
							}
						});
					}
				}
			}
		});
	}

	/* ============================================================================================
	  * Operations
 	  * ==========================================================================================*/

	/**
	 * @return A {@link ChannelContentValues} instance containing the data for this {@link Channel} class.
	 */
	@Override
	public final ChannelContentValues getContentValues() {
		return new ChannelContentValues(this);
	}

	/**
	 * @param saveColumns An optional list of column names to save. If not {@code null},
	 * only those columns will be used when creating the content values object.
	 *
	 * @return A {@link ChannelContentValues} instance containing the data for this {@link Channel} class.
	 */
	public final ChannelContentValues getContentValues(List<String> saveColumns) {
		return new ChannelContentValues(this, saveColumns);
	}

	/**
	 * @return the content uri associated with this class.
	 */
	@Override
	public final Uri getContentUri() {
		return ChannelColumns.CONTENT_URI;
	}
	/**
	 * @return Creates a new {@link ChannelSelection} instance.
	 */
	@Override
	public final ChannelSelection newSelectionInstance() {
		return new ChannelSelection();
	}

	/**
	 * @return a this class specific {@link ChannelSelection}.
	 */
	@Override
	public final ChannelSelection getUniqueSelection() {
		return getUniqueSelection(getContentValues().values());
	}

	public final ChannelSelection getUniqueSelection(ContentValues _values) {
		final ChannelSelection selection = new ChannelSelection();
		selection.id(_values.getAsLong("id"));
		return selection;
	}

	/* ============================================================================================
	  * Query methods
 	  * ==========================================================================================*/


	/**
	 * Retrieves all entries from the database, including direct children.
	 *
	 * @param cr The {@link android.content.ContentResolver} to use.
	 * @return a list containing all entries in the database.
      */
	public static List<Channel> getAll(ContentResolver cr) {
		return getAll(cr, 1, null);
	}

	/**
	 * Retrieves all entries from the database.
	 *
	 * @param cr            The {@link android.content.ContentResolver} to use.
	 * @return a list containing all entries in the database.
      */
	public static List<Channel> getAll(ContentResolver cr, int recursiveCount) {
		return getAll(cr, recursiveCount, null);
	}

	/**
	 * Retrieves all entries from the database, including direct children.
	 *
	 * @param cr            The {@link android.content.ContentResolver} to use.
	 * @param sortOrder     The sort order of the result set.
	 * @return a list containing all entries in the database.
      */
	public static List<Channel> getAll(ContentResolver cr, String sortOrder) {
		return getAll(cr, 1, sortOrder);
	}

	/**
	 * Retrieves all entries from the database.
	 *
	 * @param cr             The {@link android.content.ContentResolver} to use.
	 * @param recursiveCount The depth of related objects to include in the returned result.
	 * @param sortOrder      The sort order of the result set.
	 * @return a list containing all entries in the database, or {@code null} if an exception was thrown.
      */
	@SuppressWarnings("ConstantConditions")
	public static List<Channel> getAll(ContentResolver cr, int recursiveCount, String sortOrder) {
		List<Channel> retVal = null;
		ChannelCursor c = null;
		try {
			ChannelSelection selection = new ChannelSelection();
			Cursor cursor = cr.query(ChannelColumns.CONTENT_URI, ChannelColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder);
			c = new ChannelCursor(cursor);
			retVal = c.getAll(cr, false, recursiveCount);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retVal;
	}

	/**
	 * Retrieves a single {@link Channel} object by its database row id.
	 *
	 * @param cr The {@link android.content.ContentResolver} to use.
	 * @param id The database row id.
	 * @return The {@link Channel} object or {@code null} if it was not found.
	 */
	public static Channel getByDbId(ContentResolver cr, long id) {
		return getByDbId(cr, id, 1);
	}

	/**
	 * Retrieves a single {@link Channel} object by its database row id.
	 *
	 * @param cr             The {@link android.content.ContentResolver} to use.
	 * @param id             The database row id.
	 * @param recursiveCount The depth of related objects to include in the returned result.
	 * @return The {@link Channel} object or {@code null} if it was not found.
	 */
	public static Channel getByDbId(ContentResolver cr, long id, int recursiveCount) {
		ChannelSelection selection = new ChannelSelection();
		selection._id(id);
		ChannelCursor cursor = selection.query(cr, ChannelColumns.FULL_PROJECTION);
		try {
			return cursor.get(cr, 0, recursiveCount);
		} catch (CursorIndexOutOfBoundsException e) {
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Retrieves a single {@link Channel} object by its id column.
	 *
	 * @param cr  The {@link android.content.ContentResolver} to use.
	 * @param id  The id of the {@link Channel} you want to get from the database.
	 * @return The {@link Channel} object or {@code null} if it was not found.
     */
	public static Channel getById(ContentResolver cr, long id) {
		return getById(cr, id, 1);
	}

	/**
	 * Retrieves a single {@link Channel} object by its id column.
	 *
	 * @param cr             The {@link android.content.ContentResolver} to use.
	 * @param id             The id of the {@link Channel} you want to get from the database.
	 * @param recursiveCount The depth of related objects to include in the returned result.
	 * @see Channel#getByDbId(android.content.ContentResolver, long, int)
	 *
	 * @return The {@link Channel} object or {@code null} if it was not found.
     */
	public static Channel getById(ContentResolver cr, long id, int recursiveCount) {
		Channel retVal = null;
		ChannelCursor c = null;
		try {
			ChannelSelection selection = new ChannelSelection();
			selection.id(id);
			Cursor cursor = cr.query(ChannelColumns.CONTENT_URI, ChannelColumns.FULL_PROJECTION, selection.sel(), selection.args(), null);
			c = new ChannelCursor(cursor);
			if (c.moveToFirst()) {
				retVal = c.get(cr, 0, recursiveCount);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return retVal;
	}

	public int updateIsFavourite(ContentResolver contentResolver) {
		ChannelContentValues cvs = new ChannelContentValues();
		cvs.putIsFavourite(isFavourite);
		return contentResolver.update(ChannelColumns.CONTENT_URI, cvs.values(), getUniqueSelection().sel(), getUniqueSelection().args());
	}

}
