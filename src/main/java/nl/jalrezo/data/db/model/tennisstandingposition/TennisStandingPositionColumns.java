/*
 * Defines the column names, content URI and projections for the tennis standing position table,
 * plus helpers that test, alias and filter those names. The same seven names feed FULL_PROJECTION
 * (table-qualified), ALL_COLUMNS (bare, for membership tests) and getColumnsExcluding (bare, fixed
 * order), so adding a column means updating all three.
 */
package nl.jalrezo.data.db.model.tennisstandingposition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TennisStandingPositionColumns implements BaseColumns {
	public static final String TABLE_NAME = "tennis_standing_position";
	/**
	 * Built by appending TABLE_NAME to the content authority, so the URI changes if the table is
	 * renamed.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

	public static final String _ID = "_id";

	public static final String GROUP__ID = "group__id"; // has one TennisStandingGroup

	public static final String ID = "id";

	public static final String POSITION = "position";

	public static final String PLAYER__ID = "player__id"; // has one TennisPlayer

	public static final String POINTS = "points";

	public static final String PLAYED = "played";

	/**
	 * Empty string, so callers using this constant get no explicit ORDER BY.
	 */
	public static final String DEFAULT_ORDER = "";

	// @formatter:off
	public static final String[] FULL_PROJECTION = {
			TABLE_NAME + "." + _ID,
			TABLE_NAME + "." + GROUP__ID,
			TABLE_NAME + "." + ID,
			TABLE_NAME + "." + POSITION,
			TABLE_NAME + "." + PLAYER__ID,
			TABLE_NAME + "." + POINTS,
			TABLE_NAME + "." + PLAYED
	};
	// @formatter:on

	private static final Set<String> ALL_COLUMNS = new HashSet<>();

	static {
		ALL_COLUMNS.add(_ID);
		ALL_COLUMNS.add(GROUP__ID);
		ALL_COLUMNS.add(ID);
		ALL_COLUMNS.add(POSITION);
		ALL_COLUMNS.add(PLAYER__ID);
		ALL_COLUMNS.add(POINTS);
		ALL_COLUMNS.add(PLAYED);
	}

	/**
	 * Returns true when projection is null, since a null projection asks for every column.
	 * Otherwise each entry has the first match of prefix removed, with prefix treated as a regular
	 * expression, and the rest is looked up in ALL_COLUMNS; for example {"s_points"} with prefix
	 * "s_" leaves "points" and returns true. An array with no known column, including an empty
	 * array, gives false.
	 */
	public static boolean hasColumns(final String[] projection, final String prefix) {
		if(projection != null) {
			for(final String c : projection) {
				String columnString = c.replaceFirst(prefix, "");
				if(ALL_COLUMNS.contains(columnString)) return true;
			}
			return false;
		}
		return true;
	}

	public static ArrayList<String> aliasColumnList(final String prefix) {
		return aliasColumnList("", prefix);
	}

	/**
	 * Builds SQL select items that rename each qualified column with prefix: tablePrefix "x_" and
	 * prefix "p_" turn tennis_standing_position.points into "x_tennis_standing_position.points AS
	 * p_points". Every FULL_PROJECTION entry has exactly one dot, so these entries take the
	 * two-part branch.
	 */
	public static ArrayList<String> aliasColumnList(final String tablePrefix, final String prefix) {
		ArrayList<String> columns = new ArrayList<>();
		for(String col : FULL_PROJECTION) {
			String[] colParts = col.split("[.]");
			String fullColName;
			if(colParts.length == 2) {
				fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
			} else {
				fullColName = col + " AS " + prefix + col;
			}
			columns.add(fullColName);
		}
		return columns;
	}

	/**
	 * @param excludedColumns The columns to exclude from the projection
	 * @return A list of columns
	 */
	public static List<String> getColumnsExcluding(final String... excludedColumns) {
		List<String> columns = new ArrayList<>();
		// A null or empty argument keeps all seven columns, and the result always follows the
		// declaration order.
		final boolean noneExcluded = excludedColumns == null || excludedColumns.length == 0;
		List<String> excluded = noneExcluded ? Collections.<String>emptyList() : Arrays.asList(excludedColumns);
		if(noneExcluded || !excluded.contains(_ID)) {
			columns.add(_ID);
		}
		if(noneExcluded || !excluded.contains(GROUP__ID)) {
			columns.add(GROUP__ID);
		}
		if(noneExcluded || !excluded.contains(ID)) {
			columns.add(ID);
		}
		if(noneExcluded || !excluded.contains(POSITION)) {
			columns.add(POSITION);
		}
		if(noneExcluded || !excluded.contains(PLAYER__ID)) {
			columns.add(PLAYER__ID);
		}
		if(noneExcluded || !excluded.contains(POINTS)) {
			columns.add(POINTS);
		}
		if(noneExcluded || !excluded.contains(PLAYED)) {
			columns.add(PLAYED);
		}
		return columns;
	}

	public static List<String> getColumns(final String... columns) {
		// Arrays.asList gives a fixed-size list backed by the given array, so adding or removing
		// elements throws UnsupportedOperationException.
		return Arrays.asList(columns);
	}
}
