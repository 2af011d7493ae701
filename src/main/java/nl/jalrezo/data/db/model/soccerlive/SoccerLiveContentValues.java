/*
 * Builds the ContentValues for a SoccerLive row, either with every column or with only the columns
 * in a save list, and can apply them as an update through a ContentResolver.
 */
package nl.jalrezo.data.db.model.soccerlive;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerLiveContentValues extends AbstractContentValues {
	public SoccerLiveContentValues() {
	}

	public SoccerLiveContentValues(SoccerLive object) {
		setValues(object);
	}
	
	/**
	 * With a list, only the listed columns are written, and _id only when it is nonzero; an empty
	 * list gives no values.
	 */
	public SoccerLiveContentValues(SoccerLive object, List<String> saveColumns) {
		if(saveColumns == null) {
			setValues(object);
		}
		else {
			if(object._id != 0 && saveColumns.contains(SoccerLiveColumns._ID)) {
				mContentValues.put(SoccerLiveColumns._ID, object._id);
			}
			if(saveColumns.contains(SoccerLiveColumns.MATCH_ID)) {
				mContentValues.put(SoccerLiveColumns.MATCH_ID, object.matchId);
			}
		}
	}
	
	/**
	 * _id is left out when it is 0, so an insert lets the database assign the id.
	 */
	private void setValues(SoccerLive object) {
		if(object._id != 0) {
			mContentValues.put(SoccerLiveColumns._ID, object._id);
		}
		mContentValues.put(SoccerLiveColumns.MATCH_ID, object.matchId);
	}

	@Override
	public Uri uri() {
		return SoccerLiveColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 * @param contentResolver The content resolver to use.
	 * @param where The selection to use (can be {@code null}).
	 */
	public int update(ContentResolver contentResolver, SoccerLiveSelection where) {
		// A null where passes null selection and args, so no condition is applied.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}
    
    public SoccerLiveContentValues putMatchId(long value) {
		mContentValues.put(SoccerLiveColumns.MATCH_ID, value);
		return this;
	}

	public SoccerLiveContentValues putMatchIdNull() {
		mContentValues.putNull(SoccerLiveColumns.MATCH_ID);
		return this;
	}

    

}
