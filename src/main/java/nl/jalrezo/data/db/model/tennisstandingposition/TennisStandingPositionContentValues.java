/*
 * Copies a TennisStandingPosition, or single fields, into the inherited ContentValues map, keyed
 * by the table's column names. The map is written through a ContentResolver against the table's
 * content URI. The constructors fill the map from an item, optionally limited to a column list,
 * while the put methods chain to set or clear one column at a time. Foreign keys are stored as the
 * _id of the embedded group and player objects, so those objects must be loaded for their keys to
 * be written. update then sends the accumulated values with the filter built by a
 * TennisStandingPositionSelection.
 */
package nl.jalrezo.data.db.model.tennisstandingposition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.GROUP__ID;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.ID;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.PLAYED;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.PLAYER__ID;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.POINTS;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns.POSITION;
import static nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionColumns._ID;

public class TennisStandingPositionContentValues extends AbstractContentValues {
    public TennisStandingPositionContentValues() {
        super();
    }

    public TennisStandingPositionContentValues(final TennisStandingPosition item) {
    	setValues(item);  
    }
    
    /**
     * With a null list every column is written as in setValues. Otherwise only listed columns are
     * put, so unlisted ones are absent from the map and an update leaves them unchanged in the
     * row; for example columns {POINTS, PLAYED} yields exactly those two keys.
     */
    public TennisStandingPositionContentValues(final TennisStandingPosition item, final List<String> columns) {
		if(columns == null) {
			setValues(item);
		} else {
			// _id is put only when nonzero, so an item without a row id lets the database assign
			// one.
			if(item._id != 0 && columns.contains(_ID)) {
				mContentValues.put(_ID, item._id);
			}
			
			if(columns.contains(GROUP__ID)) {
				// A missing group object, or one with _id 0, stores SQL NULL; the item's groupDbId
				// field is not consulted here.
				if(item.group == null || item.group._id == 0) {
					mContentValues.putNull(GROUP__ID);
				} else {
					mContentValues.put(GROUP__ID, item.group._id);
				}
			}

			if(columns.contains(ID)) {
				mContentValues.put(ID, item.id);
			}
			
			if(columns.contains(POSITION)) {
				mContentValues.put(POSITION, item.position);
			}
			
			if(columns.contains(PLAYER__ID)) {
				if(item.player == null || item.player._id == 0) {
					mContentValues.putNull(PLAYER__ID);
				} else {
					mContentValues.put(PLAYER__ID, item.player._id);
				}
			}

			if(columns.contains(POINTS)) {
				mContentValues.put(POINTS, item.points);
			}
			
			if(columns.contains(PLAYED)) {
				mContentValues.put(PLAYED, item.played);
			}
		}
    }
    
    /**
     * Writes every column. _id is omitted when it is zero, and the two foreign keys become NULL
     * when their objects are missing or have _id 0, the same rules as the filtered constructor.
     */
    private void setValues(final TennisStandingPosition item) {
		if(item._id != 0) mContentValues.put(_ID, item._id);

		if(item.group == null || item.group._id == 0) {
			mContentValues.putNull(GROUP__ID);
		} else {
			mContentValues.put(GROUP__ID, item.group._id);
		}

		mContentValues.put(ID, item.id);
		mContentValues.put(POSITION, item.position);
		if(item.player == null || item.player._id == 0) {
			mContentValues.putNull(PLAYER__ID);
		} else {
			mContentValues.put(PLAYER__ID, item.player._id);
		}

		mContentValues.put(POINTS, item.points);
		mContentValues.put(PLAYED, item.played);
    }    

    @Override
    public Uri uri() {
        return TennisStandingPositionColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, TennisStandingPositionSelection where) {
        // A null selection passes null for both the selection and its arguments, so the provider
        // gets no row filter. The result is the row count the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }
    
            
    /**
     * The foreign TennisStandingGroup
     */
    public TennisStandingPositionContentValues putGroup(TennisStandingGroup value) {
    	// value must be non-null, and its _id is stored as given, even 0, unlike the constructors,
    	// which turn 0 into NULL. Use putGroupNull to clear the key.
    	mContentValues.put(GROUP__ID, value._id);
    	return this;
    }

    public TennisStandingPositionContentValues putGroupNull() {
        mContentValues.putNull(GROUP__ID);
        return this;
    }
            
            
    /**
     * The primary id according to the API
     */
    public TennisStandingPositionContentValues putId(long value) {
    	mContentValues.put(ID, value);
    	return this;
    }

    public TennisStandingPositionContentValues putIdNull() {
        mContentValues.putNull(ID);
        return this;
    }
            
            
    /**
     * Ranking from position
     */
    public TennisStandingPositionContentValues putPosition(int value) {
    	mContentValues.put(POSITION, value);
    	return this;
    }

    public TennisStandingPositionContentValues putPositionNull() {
        mContentValues.putNull(POSITION);
        return this;
    }
            
            
    /**
     * The foreign TennisPlayer
     */
    public TennisStandingPositionContentValues putPlayer(TennisPlayer value) {
    	// Same rule as putGroup: value must be non-null and its _id is written unchanged.
    	mContentValues.put(PLAYER__ID, value._id);
    	return this;
    }

    public TennisStandingPositionContentValues putPlayerNull() {
        mContentValues.putNull(PLAYER__ID);
        return this;
    }
            
            
    /**
     * The amount of points a player has
     */
    public TennisStandingPositionContentValues putPoints(int value) {
    	mContentValues.put(POINTS, value);
    	return this;
    }

    public TennisStandingPositionContentValues putPointsNull() {
        mContentValues.putNull(POINTS);
        return this;
    }
            
            
    /**
     * The number of matches played
     */
    public TennisStandingPositionContentValues putPlayed(int value) {
    	mContentValues.put(PLAYED, value);
    	return this;
    }

    public TennisStandingPositionContentValues putPlayedNull() {
        mContentValues.putNull(PLAYED);
        return this;
    }
    }
