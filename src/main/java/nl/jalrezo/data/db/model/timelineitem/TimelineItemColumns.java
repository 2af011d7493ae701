/*
 * Names the timeline_item table, its content URI and its eight columns, and builds the column
 * lists the package's other classes use: the table-qualified FULL_PROJECTION that queries select,
 * aliased select lists for reading the table under a prefix, and bare-name lists that pick which
 * fields a save writes. Queries use qualified names such as "timeline_item.channel_id", while the
 * save path and ALL_COLUMNS match bare names such as "channel_id".
 */
package nl.jalrezo.data.db.model.timelineitem;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimelineItemColumns implements BaseColumns {
	public static final String TABLE_NAME = "timeline_item";
	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/timeline_item");

	public static final String DEFAULT_ORDER = "";

	
	// Model fields
	public static final String _ID = "_id";
	public static final String ID = "id";
	public static final String ITEM_TYPE = "item_type";
	public static final String ITEM_ID = "item_id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String CHANNEL_ICON = "channel_icon";
	public static final String SHOW_IN_TIMLINE = "show_in_timline";
	
	// Default projection for TimelineItem
	public static final String[] FULL_PROJECTION =
	{
		TABLE_NAME + "." + _ID, 
		TABLE_NAME + "." + ID, 
		TABLE_NAME + "." + ITEM_TYPE, 
		TABLE_NAME + "." + ITEM_ID, 
		TABLE_NAME + "." + CHANNEL_ID, 
		TABLE_NAME + "." + CHANNEL_NAME, 
		TABLE_NAME + "." + CHANNEL_ICON, 
		TABLE_NAME + "." + SHOW_IN_TIMLINE,
	};




	
	/**
	 * Bare column names, without the table qualifier, used only by hasColumns to test membership.
	 */
	private static final Set<String> ALL_COLUMNS = new HashSet<String>();

	
	static {
		ALL_COLUMNS.add(_ID);
		ALL_COLUMNS.add(ID);
		ALL_COLUMNS.add(ITEM_TYPE);
		ALL_COLUMNS.add(ITEM_ID);
		ALL_COLUMNS.add(CHANNEL_ID);
		ALL_COLUMNS.add(CHANNEL_NAME);
		ALL_COLUMNS.add(CHANNEL_ICON);
		ALL_COLUMNS.add(SHOW_IN_TIMLINE);
		
		
	}
	
	/**
	 * Returns true when the projection is null or when any entry, once its first match of
	 * extendedColumns is removed, is a bare column of this table; for example {"ti_channel_id"}
	 * with "ti_" becomes "channel_id" and returns true. replaceFirst treats extendedColumns as a
	 * regular expression, so a '.' in it matches any character.
	 */
	public static boolean hasColumns(String[] projection, String extendedColumns) {
		if (projection == null) return true;
		
		for (String c : projection) {
			c = c.replaceFirst(extendedColumns, "");
			if (ALL_COLUMNS.contains(c)) {
				return true;
			}
		}
		return false;
	}

    public static ArrayList<String> aliasColumnList(String extendedPrefix)
    {
        return aliasColumnList("",extendedPrefix);
    }

    /**
     * Each FULL_PROJECTION entry is split on the dot: "timeline_item.id" with prefix "" and
     * extendedPrefix "ti_" gives "timeline_item.id AS ti_id", which TimelineItemCursor reads with
     * prefix "ti_". The prefix is prepended with no separator, so it must carry its own.
     */
    public static ArrayList<String> aliasColumnList(String prefix, String extendedPrefix)
    {
        ArrayList<String> aliasedCols = new ArrayList<String>();

        for(String col:FULL_PROJECTION)
        {
            String[] colParts = col.split("[.]");
            String fullColName;
            if(colParts.length==2)
            {
                fullColName=prefix+col+" AS "+extendedPrefix+colParts[1];
            }
            else
            {
                fullColName=col+" AS "+extendedPrefix+col;
            }
            aliasedCols.add(fullColName);
        }
        return aliasedCols;
    }

    /**
     * With no arguments every column comes back in FULL_PROJECTION order; names are matched
     * exactly, so excluded entries must be bare names, not table-qualified ones.
     */
    public static List<String> getColumnsExcluding(String... excluded){
        List<String> columns = new ArrayList<String>();
        boolean useAll = (excluded == null || excluded.length == 0);
        List<String> excl = Arrays.asList(excluded);

        if((useAll || !excl.contains(_ID))){
            columns.add(_ID);
        }
        if((useAll || !excl.contains(ID))){
            columns.add(ID);
        }
        if((useAll || !excl.contains(ITEM_TYPE))){
            columns.add(ITEM_TYPE);
        }
        if((useAll || !excl.contains(ITEM_ID))){
            columns.add(ITEM_ID);
        }
        if((useAll || !excl.contains(CHANNEL_ID))){
            columns.add(CHANNEL_ID);
        }
        if((useAll || !excl.contains(CHANNEL_NAME))){
            columns.add(CHANNEL_NAME);
        }
        if((useAll || !excl.contains(CHANNEL_ICON))){
            columns.add(CHANNEL_ICON);
        }
        if((useAll || !excl.contains(SHOW_IN_TIMLINE))){
            columns.add(SHOW_IN_TIMLINE);
        }
        return columns;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so a caller that adds names must
     * copy it first, as TimelineItem does when merging its save columns.
     */
    public static List<String> getColumns(String... cols){
        return Arrays.asList(cols);
    }

}
