/*
 * Builds a WHERE clause for soccer_live through AbstractSelection's addEquals and addNotEquals,
 * with each column name qualified by a table name, and runs it against a URI to get a
 * SoccerLiveCursor. Condition methods return this, so they can be chained before query.
 */
package nl.jalrezo.data.db.model.soccerlive;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerLiveSelection extends AbstractSelection<SoccerLiveSelection> {
    private Uri uri = SoccerLiveColumns.CONTENT_URI;
	private String prefix = "";
    private String tableName;

    public SoccerLiveSelection() {
    }
    
    public SoccerLiveSelection(String prefix) {
		this.prefix = prefix;
	}

    /**
     * Copies prefix and tableName; uri is not copied and goes back to CONTENT_URI.
     */
    public SoccerLiveSelection(SoccerLiveSelection selection) {
    	super(selection);
    	this.prefix = selection.prefix;
    	this.tableName = selection.tableName;
    }

    public SoccerLiveSelection setTableName(String tableName) {
    	// The dot is appended here, so pass the bare table name.
    	this.tableName = tableName + ".";
		return this;
	}
    
    private String getTableName() {
    	// By default the qualifier is prefix + "soccer_live.", for example "soccer_live._id" with
    	// an empty prefix.
    	return this.tableName == null ? prefix + "soccer_live." : this.tableName;
    }

    public SoccerLiveSelection setUri(Uri uri) {
    	this.uri = uri;
		return this;
	}
    
    @Override
    public Uri uri() {
        return this.uri;
    }

    public SoccerLiveCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        
        // Returns null when the provider returns no cursor, so callers must check for null.
        return cursor == null ? null : new SoccerLiveCursor(cursor, this);
    }

    public SoccerLiveCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public SoccerLiveCursor query(ContentResolver contentResolver) {
        return query(contentResolver, SoccerLiveColumns.FULL_PROJECTION, null);
    }


    @Override
    public SoccerLiveSelection _id(long... value) {
        addEquals(getTableName() + SoccerLiveColumns._ID, toObjectArray(value));
        return this;
    }


    public SoccerLiveSelection matchId(long... value) {
        addEquals(getTableName() + SoccerLiveColumns.MATCH_ID, toObjectArray(value));
        return this;
    }

    public SoccerLiveSelection matchIdNot(long... value) {
        addNotEquals(getTableName() + SoccerLiveColumns.MATCH_ID, toObjectArray(value));
        return this;
    }
}
