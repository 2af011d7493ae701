/*
 * Reads stream rows from a wrapped Cursor and builds Stream objects from them. prefix is put
 * before every column name that is looked up, so rows selected under an alias, such as those made
 * by StreamColumns.aliasColumnList, can be read; the default empty prefix matches plain names. get
 * reads one position and getAll walks from the first row, both through fromCursor. The close flag
 * decides whether the wrapped cursor is closed afterwards.
 */
package nl.jalrezo.data.db.model.stream;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class StreamCursor extends AbstractCursor<Stream> {
	private String prefix = "";
    private StreamSelection selection;

    public StreamCursor(Cursor cursor) {
        super(cursor);
    }

    public StreamCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public StreamCursor(Cursor cursor, StreamSelection selection) {
        super(cursor);
        this.selection = selection;
    }

	public String getPlaylistVal() {
		String columnName = prefix + StreamColumns.PLAYLIST;
		return getStringOrNull(columnName);
	}

	public String getScreencaptureVal() {
		String columnName = prefix + StreamColumns.SCREENCAPTURE;
		return getStringOrNull(columnName);
	}

	public long getStreamStartVal() {
		String columnName = prefix + StreamColumns.STREAM_START;
		return getLongOrNull(columnName);
	}

	public long getStreamEndVal() {
		String columnName = prefix + StreamColumns.STREAM_END;
		return getLongOrNull(columnName);
	}

	/**
	 * Returns null for a null or empty stored string; otherwise the stored text is parsed as a
	 * JSON string array.
	 */
	public String[] getStreamRightsVal() {
		String columnName = prefix + StreamColumns.STREAM_RIGHTS;
		String stringValue = getStringOrNull(columnName);
		String[] value = null;
		if (stringValue != null && stringValue.length() > 0) {
			value = (GsonHelper.getInstance().fromJson(stringValue, String[].class));
		}
		return value;
	}

	public String getDivaVideoIdVal() {
		String columnName = prefix + StreamColumns.DIVA_VIDEO_ID;
		return getStringOrNull(columnName);
	}

	public String getDivaDefaultVal() {
		String columnName = prefix + StreamColumns.DIVA_DEFAULT;
		return getStringOrNull(columnName);
	}

	public String getDivaEnhancedVal() {
		String columnName = prefix + StreamColumns.DIVA_ENHANCED;
		return getStringOrNull(columnName);
	}

	public String getDivaVideoIdEnhancedVal() {
		String columnName = prefix + StreamColumns.DIVA_VIDEO_ID_ENHANCED;
		return getStringOrNull(columnName);
	}


	/**
	 * Re-reads the current position without moving the cursor and leaves it open.
	 */
	public Stream get() {
		return get(null, getPosition(), false, 0);
	}

	public Stream get(ContentResolver contentResolver, int position) {
		return get(contentResolver, position, 1);
	}

	public Stream get(ContentResolver contentResolver, int position, int recurseDepth) {
		return get(contentResolver, position, false, recurseDepth);
	}
	
	/**
	 * Returns null when moveToPosition fails, as it does on an empty cursor or an out-of-range
	 * position. With close set to true, the wrapped cursor is closed even when no row was read, so
	 * it cannot be used again.
	 */
	public Stream get(ContentResolver contentResolver, int position, boolean close, int recurseDepth) {
		Stream result = null;
		Cursor cursor = getWrappedCursor();
		if (cursor.moveToPosition(position)) {
			result = fromCursor();
		}
		if(close) {
			cursor.close();
		}
		return result;
	}

	public ArrayList<Stream> getAll() {
		return getAll(null, false, 0);
	}

	public ArrayList<Stream> getAll(ContentResolver contentResolver, boolean close) {
		return getAll(contentResolver, close, 1);
	}

	/**
	 * Sizes the list from getCount and adds each row in order. Entries can be null, since
	 * fromCursor returns null for a row whose _id reads as 0. For example, three rows with the
	 * middle one at _id 0 give a list of three with null at index 1.
	 */
	public ArrayList<Stream> getAll(ContentResolver contentResolver, boolean close, int recurseDepth) {
		Cursor cursor = getWrappedCursor();
		ArrayList<Stream> result = new ArrayList<Stream>(cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				Stream item = fromCursor();
				result.add(item);
			} while (cursor.moveToNext());
		}
		if(close){
			cursor.close();
		}		
		return result;
	}

	/**
	 * Reads the row at the cursor's current position, so callers must position the cursor first.
	 * An _id of 0 is treated as no record and yields null without reading the other columns.
	 */
	private Stream fromCursor() {
		Stream result = new Stream();
		result._id= getLongOrNull(prefix + StreamColumns._ID);
		if(result._id == 0) {
			result = null;
		} else {
			result.playlist= getStringOrNull(prefix + StreamColumns.PLAYLIST);
			result.screencapture= getStringOrNull(prefix + StreamColumns.SCREENCAPTURE);
			result.streamStart= getLongOrNull(prefix + StreamColumns.STREAM_START);
			result.streamEnd= getLongOrNull(prefix + StreamColumns.STREAM_END);
			String streamRightsStringValue = getStringOrNull(prefix + StreamColumns.STREAM_RIGHTS);
			if (streamRightsStringValue != null) {
				// Unlike getStreamRightsVal, any non-null string, including an empty one, is
				// handed to Gson here.
				result.streamRights = (GsonHelper.getInstance().fromJson(streamRightsStringValue, new TypeToken<String[]>() {}.getType()));
			}
			result.divaVideoId= getStringOrNull(prefix + StreamColumns.DIVA_VIDEO_ID);
			result.divaDefault= getStringOrNull(prefix + StreamColumns.DIVA_DEFAULT);
			result.divaEnhanced= getStringOrNull(prefix + StreamColumns.DIVA_ENHANCED);
			result.divaVideoIdEnhanced= getStringOrNull(prefix + StreamColumns.DIVA_VIDEO_ID_ENHANCED);
		}
		return result;
	}
}
