package nl.jalrezo.data.db.model.pubtype;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names, projections and alias helpers for the pub_type table.
 */
public class PubTypeColumns implements BaseColumns {

	/* Table name */
	public static final String TABLE_NAME = "pub_type";

	/* Uri used to refer to this table */
	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);


	/* Row id */
	public static final String _ID = "_id";

	public static final String IDENTIFIER = "identifier";

	public static final String TYPE_NAME = "type_name";

	public static final String TYPE_COLOR = "type_color";


	/* Default sort order */
	public static final String DEFAULT_ORDER = "";

	/* String array containing all the columns of this table, for projection */
	public static final String[] FULL_PROJECTION = new String[]{
			TABLE_NAME + "." + _ID,
			TABLE_NAME + "." + IDENTIFIER,
			TABLE_NAME + "." + TYPE_NAME,
			TABLE_NAME + "." + TYPE_COLOR
	};

	/* Set of all the columns of this table, for projection check */
	private static final Set<String> ALL_COLUMNS = new HashSet<>();

	static {
		ALL_COLUMNS.add(_ID);

		ALL_COLUMNS.add(IDENTIFIER);
		ALL_COLUMNS.add(TYPE_NAME);
		ALL_COLUMNS.add(TYPE_COLOR);

	}

	/**
	 * Check if the projection contains at least one column of this table (a null projection counts as all columns)
	 */
	public static boolean hasColumns(String[] projection, String prefix) {
		// A null projection counts as all columns, so the answer is true.
		boolean containsExisting = true;

		if (projection != null) {
			for (String c : projection) {
				// The first match of the prefix, read as a regular expression, is removed before
				// comparing with the bare names. For example, "t_identifier" with prefix "t_"
				// matches.
				c = c.replaceFirst(prefix, "");
				if (ALL_COLUMNS.contains(c)) {
					return containsExisting;
				}
			}
			containsExisting = false;
		}

		return containsExisting;
	}

	/**
	 * Aliasses all the columns
	 */
	public static ArrayList<String> aliasColumnList(String prefix) {
		return aliasColumnList("", prefix);
	}

	public static ArrayList<String> aliasColumnList(String tableName, String prefix) {
		ArrayList<String> columnList = new ArrayList<String>();

		for (String column : FULL_PROJECTION) {
			String alias;
			String[] parts = column.split("[.]");
			if (parts.length == 2) {
				// The table name goes in front of an already qualified column. For example,
				// tableName "" and prefix "pt_" turn "pub_type.type_name" into "pub_type.type_name
				// AS pt_type_name".
				alias = tableName + column + " AS " + prefix + parts[1];
			} else {
				alias = column + " AS " + prefix + column;
			}

			columnList.add(alias);
		}

		return columnList;
	}
	
	public static List<String> getColumnsExcluding(String... excludedColumns) {
	    List<String> columns = new ArrayList<String>();
	    // A null or empty exclusion list returns all four columns.
	    boolean all = excludedColumns == null || excludedColumns.length == 0;
	    List<String> ex = all ? Collections.<String>emptyList() : Arrays.asList(excludedColumns);
	    
	    if(all || !ex.contains(_ID))
            columns.add(_ID);
        if(all || !ex.contains(IDENTIFIER))
            columns.add(IDENTIFIER);
        if(all || !ex.contains(TYPE_NAME))
            columns.add(TYPE_NAME);
        if(all || !ex.contains(TYPE_COLOR))
            columns.add(TYPE_COLOR);
        
	    return columns;
	}
	
	public static List<String> getColumns(String... includedColumns) {
	    // The list is fixed-size and backed by the argument array.
	    return Arrays.asList(includedColumns);
	}
}
