/*
 * Wraps a Cursor and turns its rows into SoccerLive objects. Columns are read by prefix + column
 * name, so a query whose columns were renamed with a prefix, as SoccerLiveColumns.aliasColumnList
 * does, can be read with the same code. The single-row and list readers both go through
 * fromCursor.
 */
package nl.jalrezo.data.db.model.soccerlive;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class SoccerLiveCursor extends AbstractCursor<SoccerLive>{
    private SoccerLiveSelection selection;
    /**
     * An empty prefix reads the plain column names.
     */
    private String prefix = "";
    public SoccerLiveCursor(Cursor cursor) {
        super(cursor);
    }
    public SoccerLiveCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerLiveCursor(Cursor cursor, SoccerLiveSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    public long getMatchIdVal(){
        String column = prefix + SoccerLiveColumns.MATCH_ID;
        return getLongOrNull(column);
    }
    

    public SoccerLive get(){
        return get(null, getPosition(), false, 0);
    }
    
    public SoccerLive get(ContentResolver contentResolver, int position) {
    	return get(contentResolver, position, 1);
    }

    public SoccerLive get(ContentResolver contentResolver, int position, int recursionDepth) {
    	return get(contentResolver, position, false, recursionDepth);
    }
    
    /**
     * Returns null when position is outside the rows. With close set, the wrapped cursor is closed
     * and the wrapper cannot be read again.
     */
    public SoccerLive get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        SoccerLive object = null;
        Cursor c = getWrappedCursor();
        if (c.moveToPosition(position)) {
            object = fromCursor();
        }
        if (close) {
        	c.close();
        }
        return object;
    }

    public ArrayList<SoccerLive> getAll() {
    	return getAll(null, false, 0);
    }
    
    public ArrayList<SoccerLive> getAll(ContentResolver contentResolver, boolean close) {
    	return getAll(contentResolver, close, 1);
    }
    
    /**
     * Reads from the first row to the last; an empty cursor gives an empty list. The list is sized
     * to the row count.
     */
    public ArrayList<SoccerLive> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        ArrayList<SoccerLive> items = null;
        
        Cursor c = getWrappedCursor();
        items = new ArrayList<SoccerLive>(c.getCount());
        if (c.moveToFirst()) {
            do {
                SoccerLive entry = fromCursor();
                // Rows whose _id reads as 0 are added as null entries.
                items.add(entry);
            } while (c.moveToNext());
        }
        if (close) {
        	c.close();
        }
        return items;
    }


    /**
     * Reads the row the cursor is on now. An _id of 0 means the row holds no soccer_live object,
     * so null is returned and match_id is not read.
     */
    private SoccerLive fromCursor(){
        SoccerLive object = new SoccerLive();
        object._id = getLongOrNull(prefix + SoccerLiveColumns._ID);

        if(object._id == 0) {
        	object = null;
        }
        else {
	        object.matchId = getLongOrNull(prefix + SoccerLiveColumns.MATCH_ID);

        }
        return object;
    }
}
