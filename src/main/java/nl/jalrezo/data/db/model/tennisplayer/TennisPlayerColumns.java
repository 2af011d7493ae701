package nl.jalrezo.data.db.model.tennisplayer;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names, content URI and projections for the tennis_player table. FULL_PROJECTION qualifies
 * each name with the table name.
 */
public class TennisPlayerColumns implements BaseColumns {

	// table name for the contract
	public static final String TABLE_NAME = "tennis_player";
	public static final String _ID = "_id";

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String NATIONALITY = "nationality";
	public static final String MATCH_NAME = "match_name";
	public static final String FLAG = "flag";
	public static final String DATEOF_BIRTH = "dateof_birth";
	public static final String COUNTRY_OF_BIRTH = "country_of_birth";
	public static final String GENDER = "gender";

	public static final String DEFAULT_ORDER = "";

	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/tennis_player");

	// all data colums
	public static final String[] FULL_PROJECTION = new String[] { 
			TABLE_NAME +"."+ _ID,
			TABLE_NAME +"."+ ID,
			TABLE_NAME +"."+ NAME,
			TABLE_NAME +"."+ FIRST_NAME,
			TABLE_NAME +"."+ LAST_NAME,
			TABLE_NAME +"."+ NATIONALITY,
			TABLE_NAME +"."+ MATCH_NAME,
			TABLE_NAME +"."+ FLAG,
			TABLE_NAME +"."+ DATEOF_BIRTH,
			TABLE_NAME +"."+ COUNTRY_OF_BIRTH,
			TABLE_NAME +"."+ GENDER
	};

	/**
	 * Holds bare column names, filled by the static block below. hasColumns checks names against
	 * this set.
	 */
	private static final Set<String> ALL_COLUMNS = new HashSet<>();

	// true when the projection is null or at least one of its columns belongs to this table
	public static boolean hasColumns(String[] projection, String table) {
		boolean found = true;
		if (projection != null) {
			for (String c : projection) {
				String key = c.replaceFirst(table, "");
				if (ALL_COLUMNS.contains(key)) return found;
			}
			found = false;
		}
		return found;
	}

	static {
		ALL_COLUMNS.add(_ID);
		ALL_COLUMNS.add(ID);
		ALL_COLUMNS.add(NAME);
		ALL_COLUMNS.add(FIRST_NAME);
		ALL_COLUMNS.add(LAST_NAME);
		ALL_COLUMNS.add(NATIONALITY);
		ALL_COLUMNS.add(MATCH_NAME);
		ALL_COLUMNS.add(FLAG);
		ALL_COLUMNS.add(DATEOF_BIRTH);
		ALL_COLUMNS.add(COUNTRY_OF_BIRTH);
		ALL_COLUMNS.add(GENDER);
	}

	public static ArrayList<String> aliasColumnList(String aliasColumnPrefix) {
		return aliasColumnList("", aliasColumnPrefix);
	}

	/**
	 * Example: with selectTablePrefix "" and aliasColumnPrefix "p_", "tennis_player.name" becomes
	 * "tennis_player.name AS p_name". An entry without exactly one dot is aliased whole, prefix
	 * included.
	 */
	public static ArrayList<String> aliasColumnList(String selectTablePrefix, String aliasColumnPrefix) {
		ArrayList<String> col = new ArrayList<String>();
		for (String s : FULL_PROJECTION) {
			String[] split = s.split("[.]");
			String aliasCol;
			if (split.length == 2)
				aliasCol = selectTablePrefix + s + " AS " + aliasColumnPrefix
						+ split[1];
			else aliasCol = s + " AS " + aliasColumnPrefix + s;
			col.add(aliasCol);
		}
		return col;
	}

	/**
	 * Returns all columns except the given ones. If the array of columns is
	 * null or empty, all columns will be returned.
	 * @param columns columns to exclude
	 * @return List<String> of columns
	 */
	public static List<String> getColumnsExcluding(String... columns) {
		List<String> ret = new ArrayList<String>();
		// The result always keeps the fixed column order, whatever order the excluded names come
		// in. Names that are not columns here are ignored.
		boolean selectAll = columns == null || columns.length == 0;
		List<String> cols = selectAll ? new ArrayList<String>() : Arrays.asList(columns);
		if (selectAll || !cols.contains(_ID)) ret.add(_ID);
		if (selectAll || !cols.contains(ID)) ret.add(ID);
		if (selectAll || !cols.contains(NAME)) ret.add(NAME);
		if (selectAll || !cols.contains(FIRST_NAME)) ret.add(FIRST_NAME);
		if (selectAll || !cols.contains(LAST_NAME)) ret.add(LAST_NAME);
		if (selectAll || !cols.contains(NATIONALITY)) ret.add(NATIONALITY);
		if (selectAll || !cols.contains(MATCH_NAME)) ret.add(MATCH_NAME);
		if (selectAll || !cols.contains(FLAG)) ret.add(FLAG);
		if (selectAll || !cols.contains(DATEOF_BIRTH)) ret.add(DATEOF_BIRTH);
		if (selectAll || !cols.contains(COUNTRY_OF_BIRTH)) ret.add(COUNTRY_OF_BIRTH);
		if (selectAll || !cols.contains(GENDER)) ret.add(GENDER);
		return ret;		
	}

	/**
	 * Converts list of columns to List.
	 * @param columns List of columns
	 * @return List<String> of columns
	 */
	public static List<String> getColumns(String... columns) {
		// Arrays.asList gives a fixed-size list backed by the array. Adding to it throws
		// UnsupportedOperationException.
		return Arrays.asList(columns);		
	}
}
