/*
 * Holds the stream table's name, content URI and column names, and builds column lists from them.
 * FULL_PROJECTION holds the table-qualified form used by queries. aliasColumnList renames those
 * columns under an alias for joined selects, and hasColumns checks alias-stripped names against
 * the bare column set. getColumnsExcluding and getColumns produce column lists of the kind
 * Stream.save and StreamContentValues accept.
 */
package nl.jalrezo.data.db.model.stream;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StreamColumns implements BaseColumns {

	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/stream");

	public static final String TABLE_NAME = "stream";

	public static final String _ID = BaseColumns._ID;

	public static final String PLAYLIST = "playlist";

	public static final String SCREENCAPTURE = "screencapture";

	public static final String STREAM_START = "stream_start";

	public static final String STREAM_END = "stream_end";

	public static final String STREAM_RIGHTS = "stream_rights";

	public static final String DIVA_VIDEO_ID = "diva_video_id";
	public static final String DIVA_DEFAULT = "diva_default";
	public static final String DIVA_ENHANCED = "diva_enhanced";
	public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";

	public static final String DEFAULT_ORDER = "";

	/**
	 * Table-qualified names such as "stream.playlist", with _id first; filled once in the static
	 * block below.
	 */
	public static final String[] FULL_PROJECTION;

	static {
		ArrayList<String> projection = new ArrayList<String>(){{
			add(StreamColumns.TABLE_NAME + "." + _ID);
			add(StreamColumns.TABLE_NAME + "." + PLAYLIST);
			add(StreamColumns.TABLE_NAME + "." + SCREENCAPTURE);
			add(StreamColumns.TABLE_NAME + "." + STREAM_START);
			add(StreamColumns.TABLE_NAME + "." + STREAM_END);
			add(StreamColumns.TABLE_NAME + "." + STREAM_RIGHTS);
			add(StreamColumns.TABLE_NAME + "." + DIVA_VIDEO_ID);
			add(StreamColumns.TABLE_NAME + "." + DIVA_DEFAULT);
			add(StreamColumns.TABLE_NAME + "." + DIVA_ENHANCED);
			add(StreamColumns.TABLE_NAME + "." + DIVA_VIDEO_ID_ENHANCED);
		}};
		FULL_PROJECTION = projection.toArray(new String[projection.size()]);
	}

	/**
	 * Bare names without the table prefix, so hasColumns can match a name once its alias has been
	 * removed.
	 */
	private static final Set<String> ALL_COLUMNS = new HashSet<String>(){{
		add(_ID);
		add(PLAYLIST);
		add(SCREENCAPTURE);
		add(STREAM_START);
		add(STREAM_END);
		add(STREAM_RIGHTS);
		add(DIVA_VIDEO_ID);
		add(DIVA_DEFAULT);
		add(DIVA_ENHANCED);
		add(DIVA_VIDEO_ID_ENHANCED);
	}};

	/**
	 * True when any given name, with its first match of useAlias removed, is a stream column. A
	 * null array counts as true. useAlias is used as a regular expression by replaceFirst. For
	 * example, {"s_playlist"} with "s_" becomes "playlist" and returns true.
	 */
	public static boolean hasColumns(String[] columns, String useAlias) {
		if (columns != null) {		
			for (String column : columns) {
				column = column.replaceFirst(useAlias, "");
				if (ALL_COLUMNS.contains(column)) return true;
			}
			return false;
		}
		return true;
	}

	public static ArrayList<String> aliasColumnList(String useAlias) {
		return aliasColumnList("", useAlias);
	}

	/**
	 * Each projected name becomes "<withPrefix><table.column> AS <useAlias><column>". For example,
	 * withPrefix "" and useAlias "s_" turn "stream.playlist" into "stream.playlist AS s_playlist".
	 * StreamCursor can then read such rows with prefix "s_".
	 */
	public static ArrayList<String> aliasColumnList(String withPrefix, String useAlias) {
		ArrayList<String> result = new ArrayList<String>();
		for (String column : FULL_PROJECTION) {
			String fullColName;
			String[] colparts = column.split("[.]");
			if(colparts.length == 2){
				fullColName = withPrefix + column + " AS " + useAlias + colparts[1];
			} else {
				fullColName = column + " AS " + useAlias + column;
			}
			result.add(fullColName);
		}
		return result;
	}

	/**
	 * Returns every column not named, in declaration order. A null or empty argument returns all
	 * ten. For example, getColumnsExcluding(_ID) returns the nine columns other than _id.
	 */
	public static List<String> getColumnsExcluding(String...columns){
		List<String> result = new ArrayList<String>();
		boolean isEmpty = (columns == null || columns.length == 0);
		List<String> columnList = isEmpty ? new ArrayList<String>() : Arrays.asList(columns);
		if(isEmpty || !columnList.contains(_ID)) result.add(_ID);
		if(isEmpty || !columnList.contains(PLAYLIST)) result.add(PLAYLIST);
		if(isEmpty || !columnList.contains(SCREENCAPTURE)) result.add(SCREENCAPTURE);
		if(isEmpty || !columnList.contains(STREAM_START)) result.add(STREAM_START);
		if(isEmpty || !columnList.contains(STREAM_END)) result.add(STREAM_END);
		if(isEmpty || !columnList.contains(STREAM_RIGHTS)) result.add(STREAM_RIGHTS);
		if(isEmpty || !columnList.contains(DIVA_VIDEO_ID)) result.add(DIVA_VIDEO_ID);
		if(isEmpty || !columnList.contains(DIVA_DEFAULT)) result.add(DIVA_DEFAULT);
		if(isEmpty || !columnList.contains(DIVA_ENHANCED)) result.add(DIVA_ENHANCED);
		if(isEmpty || !columnList.contains(DIVA_VIDEO_ID_ENHANCED)) result.add(DIVA_VIDEO_ID_ENHANCED);
		return result;
	}

	/**
	 * Returns a fixed-size list backed by the given array, so adding to it throws.
	 */
	public static List<String> getColumns(String...columns){
		return Arrays.asList(columns);
	}
}
