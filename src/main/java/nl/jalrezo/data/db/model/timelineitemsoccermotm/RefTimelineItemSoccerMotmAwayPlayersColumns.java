/*
 * Holds the table name, content URI, column names and full projection for the away-players table
 * that maps parent_id to child_id. It also offers helpers for building prefixed SQL projections.
 * hasColumns checks whether a projection asks for any of the table's columns, and columnList turns
 * FULL_PROJECTION into aliased select expressions.
 */
package nl.jalrezo.data.db.model.timelineitemsoccermotm;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Mapping table for soccer motm away players.
 */
public class RefTimelineItemSoccerMotmAwayPlayersColumns implements BaseColumns {
	public static final String TABLE_NAME = "ref_timeline_item_soccer_motm_away_players";
	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

	public static final String PARENT_ID = "parent_id";
	public static final String CHILD_ID = "child_id";


	public static final String DEFAULT_ORDER = "";

	// @formatter:off
	public static final String[] FULL_PROJECTION = new String[]{
			TABLE_NAME + "." + PARENT_ID,
			TABLE_NAME + "." + CHILD_ID
	};
	// @formatter:on

	private static final Set<String> ALL_COLUMNS = new HashSet<>();

	static {
		ALL_COLUMNS.add(PARENT_ID);
		ALL_COLUMNS.add(CHILD_ID);
}

	public static boolean hasColumns(String[] projection, String prefix) {
		// A null projection means all columns, so it counts as a match.
		if (projection == null) return true;
		for (String c : projection) {
			// replaceFirst reads the prefix as a regular expression. For example, the prefix "p_"
			// turns "p_parent_id" into "parent_id", which matches.
			c = c.replaceFirst(prefix, "");
			if (ALL_COLUMNS.contains(c)) return true;
		}
		return false;
	}

	public static ArrayList<String> columnList(String prefix) {
		final ArrayList<String> columns = new ArrayList<>();
		for (String col : FULL_PROJECTION) {
			final String[] colParts = col.split("[.]");
			// Example with the prefix "x_": "ref_timeline_item_soccer_motm_away_players.child_id"
			// splits into two parts, giving "x_ref_timeline_item_soccer_motm_away_players.child_id
			// AS x_child_id".
			final String fullColName = colParts.length == 2 ? prefix + col + " AS " + prefix + colParts[1] : prefix + col + " AS " + prefix + col;
			columns.add(fullColName);
		}
		return columns;
	}
}
