/*
 * Collects column values for one stream row into the inherited ContentValues map. The map is
 * filled from a whole Stream, from a Stream restricted to chosen columns, or by chained put calls.
 * Stream.addAllContentOperations feeds values() into insert and update operations. update writes
 * the map straight through a ContentResolver. streamRights is stored as a Gson JSON array string,
 * the form StreamCursor parses back into a String[].
 */
package nl.jalrezo.data.db.model.stream;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class StreamContentValues extends AbstractContentValues {
	public StreamContentValues(){
		super();
	}

	public StreamContentValues(Stream item){
		setValues(item);
	}

	/**
	 * A null list writes every column. Otherwise only the listed columns are put. For example, a
	 * list holding only PLAYLIST yields a map with just playlist, so an update built from it
	 * changes nothing else.
	 */
	public StreamContentValues(Stream item, List<String> columns){
		if(columns==null){
			setValues(item);
		} else {
			// A zero _id is left out even when listed, so an insert lets the database assign the
			// id.
			if (!(item._id == 0) && columns.contains(StreamColumns._ID)) mContentValues.put(StreamColumns._ID, item._id);
			if (columns.contains(StreamColumns.PLAYLIST)) mContentValues.put(StreamColumns.PLAYLIST, item.playlist);
			if (columns.contains(StreamColumns.SCREENCAPTURE)) mContentValues.put(StreamColumns.SCREENCAPTURE, item.screencapture);
			if (columns.contains(StreamColumns.STREAM_START)) mContentValues.put(StreamColumns.STREAM_START, item.streamStart);
			if (columns.contains(StreamColumns.STREAM_END)) mContentValues.put(StreamColumns.STREAM_END, item.streamEnd);
			// A null streamRights is left out rather than put as NULL, so an update keeps the
			// stored value even when this column is listed.
			if (columns.contains(StreamColumns.STREAM_RIGHTS) && item.streamRights != null) mContentValues.put(StreamColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(item.streamRights));
			if (columns.contains(StreamColumns.DIVA_VIDEO_ID)) mContentValues.put(StreamColumns.DIVA_VIDEO_ID, item.divaVideoId);
			if (columns.contains(StreamColumns.DIVA_DEFAULT)) mContentValues.put(StreamColumns.DIVA_DEFAULT, item.divaDefault);
			if (columns.contains(StreamColumns.DIVA_ENHANCED)) mContentValues.put(StreamColumns.DIVA_ENHANCED, item.divaEnhanced);
			if (columns.contains(StreamColumns.DIVA_VIDEO_ID_ENHANCED)) mContentValues.put(StreamColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
		}
	}

    /**
     * Puts every column, except _id when it is 0 and streamRights when it is null.
     */
    private void setValues(Stream item){
		if (!(item._id == 0)) mContentValues.put(StreamColumns._ID, item._id);
		mContentValues.put(StreamColumns.PLAYLIST, item.playlist);
		mContentValues.put(StreamColumns.SCREENCAPTURE, item.screencapture);
		mContentValues.put(StreamColumns.STREAM_START, item.streamStart);
		mContentValues.put(StreamColumns.STREAM_END, item.streamEnd);
		if (item.streamRights != null) mContentValues.put(StreamColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(item.streamRights));
		mContentValues.put(StreamColumns.DIVA_VIDEO_ID, item.divaVideoId);
		mContentValues.put(StreamColumns.DIVA_DEFAULT, item.divaDefault);
		mContentValues.put(StreamColumns.DIVA_ENHANCED, item.divaEnhanced);
		mContentValues.put(StreamColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
	}

	
    @Override
	public Uri uri() {
		return StreamColumns.CONTENT_URI;
	}

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
	public int update(ContentResolver contentResolver, @Nullable StreamSelection where) {
		// Returns the row count reported by the resolver for the stream content URI.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}

	public StreamContentValues putPlaylist(String value) {
		mContentValues.put(StreamColumns.PLAYLIST, value);
		return this;
	}

	public StreamContentValues putPlaylistNull() {
		mContentValues.putNull(StreamColumns.PLAYLIST);
		return this;
	}

	public StreamContentValues putScreencapture(String value) {
		mContentValues.put(StreamColumns.SCREENCAPTURE, value);
		return this;
	}

	public StreamContentValues putScreencaptureNull() {
		mContentValues.putNull(StreamColumns.SCREENCAPTURE);
		return this;
	}

	public StreamContentValues putStreamStart(long value) {
		mContentValues.put(StreamColumns.STREAM_START, value);
		return this;
	}

	public StreamContentValues putStreamStartNull() {
		mContentValues.putNull(StreamColumns.STREAM_START);
		return this;
	}

	public StreamContentValues putStreamEnd(long value) {
		mContentValues.put(StreamColumns.STREAM_END, value);
		return this;
	}

	public StreamContentValues putStreamEndNull() {
		mContentValues.putNull(StreamColumns.STREAM_END);
		return this;
	}

	/**
	 * A null array stores SQL NULL. Otherwise the array is stored as JSON, for example {"a","b"}
	 * as ["a","b"].
	 */
	public StreamContentValues putStreamRights(@Nullable String[] value) {
		if(value == null){
			mContentValues.putNull(StreamColumns.STREAM_RIGHTS);
		} else {
			mContentValues.put(StreamColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(value));
		}
		return this;
	}

	public StreamContentValues putStreamRightsNull() {
		mContentValues.putNull(StreamColumns.STREAM_RIGHTS);
		return this;
	}

	public StreamContentValues putDivaVideoId(String value) {
		mContentValues.put(StreamColumns.DIVA_VIDEO_ID, value);
		return this;
	}

	public StreamContentValues putDivaVideoIdNull() {
		mContentValues.putNull(StreamColumns.DIVA_VIDEO_ID);
		return this;
	}

	public StreamContentValues putDivaDefault(String value) {
		mContentValues.put(StreamColumns.DIVA_DEFAULT, value);
		return this;
	}

	public StreamContentValues putDivaDefaultNull() {
		mContentValues.putNull(StreamColumns.DIVA_DEFAULT);
		return this;
	}

	public StreamContentValues putDivaEnhanced(String value) {
		mContentValues.put(StreamColumns.DIVA_ENHANCED, value);
		return this;
	}

	public StreamContentValues putDivaEnhancedNull() {
		mContentValues.putNull(StreamColumns.DIVA_ENHANCED);
		return this;
	}

	public StreamContentValues putDivaVideoIdEnhanced(String value) {
		mContentValues.put(StreamColumns.DIVA_VIDEO_ID_ENHANCED, value);
		return this;
	}

	public StreamContentValues putDivaVideoIdEnhancedNull() {
		mContentValues.putNull(StreamColumns.DIVA_VIDEO_ID_ENHANCED);
		return this;
	}
}
