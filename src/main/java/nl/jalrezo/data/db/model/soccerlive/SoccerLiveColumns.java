package nl.jalrezo.data.db.model.soccerlive;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names, the content URI and projection helpers for the soccer_live table.
 */
public class SoccerLiveColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_live";
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();
    public static final String DEFAULT_ORDER = "";

    public static  final String _ID = BaseColumns._ID;

    public static final String MATCH_ID = "match_id";


    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Names are qualified with the table so they stay unambiguous in joins. aliasColumnList splits
     * them on the dot.
     */
    public static final String[] FULL_PROJECTION = {
		TABLE_NAME + "." + SoccerLiveColumns._ID,
		TABLE_NAME + "." + SoccerLiveColumns.MATCH_ID
    };

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(MATCH_ID);
    }
    
    public static boolean hasColumns(String[] projection, String prefix) {
    	if (projection != null) {
    		for (String column : projection) {
    			// replaceFirst treats prefix as a regular expression and strips only its first
    			// match. A null projection counts as containing these columns.
    			String candidate = column.replaceFirst(prefix, "");
    			if (SoccerLiveColumns.ALL_COLUMNS.contains(candidate)) {
    				return true;
    			}
    		}
    		return false;
    	}
    	return true;
    }
    
    public static ArrayList<String> aliasColumnList(String alias) {
		return aliasColumnList("", alias);
	}
    
    public static ArrayList<String> aliasColumnList(String prefix, String alias) {
    	ArrayList<String> columns = new ArrayList<String>();
    	for (String col : FULL_PROJECTION) {
    		String[] colParts = col.split("[.]");
    		String fullColName;
    		if (colParts.length == 2) {
    			// With prefix "p_" and alias "a_", soccer_live.match_id becomes
    			// "p_soccer_live.match_id AS a_match_id".
    			fullColName = prefix + col + " AS " + alias + colParts[1];
    		}
    		else {
    			fullColName = col + " AS " + alias + col;
    		}
    		columns.add(fullColName);
    	}
		return columns;
	}
    
    

    /**
	 * Get all columns but the columns named in excluded
	 * @param excluded columns that need to be excluded
	 * @return a list of columns that can be used in a projection
	 */
	public static List<String> getColumnsExcluding(String... excluded) {
		List<String> columns = new ArrayList<String>();

		// With no exclusions, every column is returned in declaration order.
		boolean addAll = ((excluded == null) || (excluded.length == 0));

		List<String> excludeList = Arrays.asList(excluded);
		if (addAll || !excludeList.contains(_ID)) {
			columns.add(_ID);
		}
		if (addAll || !excludeList.contains(MATCH_ID)) {
			columns.add(MATCH_ID);
		}

		return columns;
	}

    /**
     * Get only the columns named in included
     * @param included columns to get
     * @return a list of columns that can be used in a projection
     */
    public static List<String> getColumns(String... included) {
	    // The returned list is fixed-size and backed by the argument array.
	    return Arrays.asList(included);
    }
}
