package nl.jalrezo.data.db.model.video;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names and projection helpers for the video table; _ID comes from BaseColumns.
 */
public class VideoColumns implements BaseColumns {

    public static final String TABLE_NAME = "video";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/video");

    /**
     * @see <pre>Data type: {@code long}</pre>
     */
    public static final String ID = "id";

    /**
     * JSON Array.
     *
     * @see <pre>Data type: {@code String}</pre>
     */
    public static final String RIGHTS = "rights";

    /**
     * @see <pre>Data type: {@code int}</pre>
     */
    public static final String DURATION = "duration";

    /**
     * @see <pre>Data type: {@code int}</pre>
     */
    public static final String VIEWS = "views";

    /**
     * @see <pre>Data type: {@code String}</pre>
     */
    public static final String DIVA_VIDEO_ID = "diva_video_id";

    /**
     * @see <pre>Data type: {@code String}</pre>
     */
    public static final String DIVA_DEFAULT = "diva_default";

    /**
     * @see <pre>Data type: {@code String}</pre>
     */
    public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";

    /**
     * @see <pre>Data type: {@code String}</pre>
     */
    public static final String DIVA_ENHANCED = "diva_enhanced";

    /**
     * An empty string, meaning no explicit ordering.
     */
    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
        // Entries are qualified with the table name, e.g. "video._id", so they stay unambiguous in
        // joins.
        add(TABLE_NAME + "." + _ID);
        add(TABLE_NAME + "." + ID);
        add(TABLE_NAME + "." + RIGHTS);
        add(TABLE_NAME + "." + DURATION);
        add(TABLE_NAME + "." + VIEWS);
        add(TABLE_NAME + "." + DIVA_VIDEO_ID);
        add(TABLE_NAME + "." + DIVA_DEFAULT);
        add(TABLE_NAME + "." + DIVA_VIDEO_ID_ENHANCED);
        add(TABLE_NAME + "." + DIVA_ENHANCED);
    }}.toArray(new String[0]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        // Bare names, unlike FULL_PROJECTION, so hasColumns compares entries after stripping an
        // alias.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(RIGHTS);
        ALL_COLUMNS.add(DURATION);
        ALL_COLUMNS.add(VIEWS);
        ALL_COLUMNS.add(DIVA_VIDEO_ID);
        ALL_COLUMNS.add(DIVA_DEFAULT);
        ALL_COLUMNS.add(DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(DIVA_ENHANCED);
    }

    /**
     * Check if the projection has any columns of this model, without bothering about proper references or aliases.
     *
     * @param projection The given projection.
     * @return True if the projection is null or has at least one column for this model. False if not.
     */
    public static boolean hasColumns(String[] projection, String stripAlias) {
	// A null projection means all columns and counts as a match.
	if (projection != null) {
	    for (String prof : projection) {
		// stripAlias is a regular expression and only its first match is removed; with "v_" the
		// entry "v_views" becomes "views" and matches.
		prof = prof.replaceFirst(stripAlias, "");
		if (ALL_COLUMNS.contains(prof)) return true;
	    }
	    return false;
	}
	return true;
    }

    /**
     * @param columnAlias The columnAlias that should be prefixed for every column.
     * @return A list of columns that can directly be converted to a projection.
     */
    public static ArrayList<String> aliasColumnList(String columnAlias) {
	return aliasColumnList("", columnAlias);
    }

    /**
     * @param tablePrefix The tablePrefix that should be prefixed for every column.
     * @param columnAlias The columnAlias that should be prefixed for every column.
     * @return A list of columns that can directly be converted to a projection.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String columnAlias) {
	ArrayList<String> aliasColumns = new ArrayList<>();
	for (String oldColumn : FULL_PROJECTION) {
	    String col;
	    // Splits on a literal dot. With tablePrefix "p_" and alias "v_", "video.views" becomes
	    // "p_video.views AS v_views".
	    String[] columnParts = oldColumn.split("[.]");
	    if (columnParts.length == 2) {
		col = tablePrefix + oldColumn + " AS " + columnAlias + columnParts[1];
	    } else {
		// Names without exactly one dot are aliased whole, with the alias prepended to the full
		// name.
		col = oldColumn + " AS " + columnAlias + oldColumn;
	    }
	    aliasColumns.add(col);
	}
	return aliasColumns;
    }

    /**
     * @param removeColumns The columns to exclude. If empty it will return all columns.
     * @return A list of columns that can directly be converted to a projection.
     */
    public static List<String> getColumnsExcluding(String... removeColumns) {
	List<String> columns = new ArrayList<>();
        // An empty list of names to exclude returns every column, in projection order. Names that
        // are not columns of this table are ignored.
        boolean empty = removeColumns == null || (removeColumns.length == 0);
        List<String> removeColumnList = empty ? new ArrayList<String>() : Arrays.asList(removeColumns);
        if (empty || !removeColumnList.contains(_ID))
            columns.add(_ID);
        if (empty || !removeColumnList.contains(ID))
            columns.add(ID);
        if (empty || !removeColumnList.contains(RIGHTS))
            columns.add(RIGHTS);
        if (empty || !removeColumnList.contains(DURATION))
            columns.add(DURATION);
        if (empty || !removeColumnList.contains(VIEWS))
            columns.add(VIEWS);
        if (empty || !removeColumnList.contains(DIVA_VIDEO_ID))
            columns.add(DIVA_VIDEO_ID);
        if (empty || !removeColumnList.contains(DIVA_DEFAULT))
            columns.add(DIVA_DEFAULT);
        if (empty || !removeColumnList.contains(DIVA_VIDEO_ID_ENHANCED))
            columns.add(DIVA_VIDEO_ID_ENHANCED);
        if (empty || !removeColumnList.contains(DIVA_ENHANCED))
            columns.add(DIVA_ENHANCED);
	return columns;
    }

    /**
     * @return A list of columns that can directly be converted to a projection.
     */
    public static List<String> getColumns(String... columns) {
        // Returns a fixed-size list backed by the given array.
        return Arrays.asList(columns);
    }
}
