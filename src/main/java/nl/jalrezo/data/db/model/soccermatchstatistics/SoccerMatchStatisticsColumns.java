/*
 * Defines the table name, content URI and column names for match statistics rows, together with
 * helpers that build column lists for queries and partial saves. FULL_PROJECTION gives each column
 * qualified by the table name, and aliasColumnList turns those entries into aliased select terms.
 * hasColumns checks a possibly prefixed projection against the bare names in ALL_COLUMNS.
 * getColumnsExcluding and getColumns produce the lists that SoccerMatchStatistics accepts as save
 * columns.
 */
package nl.jalrezo.data.db.model.soccermatchstatistics;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static members; implementing BaseColumns brings in the standard _ID and _COUNT names.
 */
public class SoccerMatchStatisticsColumns implements BaseColumns {

    /**
     * Used both as the path segment of CONTENT_URI and as the qualifier in FULL_PROJECTION, and so
     * in aliasColumnList as well.
     */
    public static final String TABLE_NAME = "soccer_match_statistics";
    /**
     * The authority here is the same string that SoccerMatchStatistics.save passes to applyBatch,
     * so queries and batches reach the same provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String DEFAULT_ORDER = "";

    /**
     * Same name as BaseColumns._ID; the update selections in SoccerMatchStatistics match rows on
     * it, and ALL_COLUMNS lists it as "_id".
     */
    public static final String _ID = BaseColumns._ID;
    /**
     * Most statistics are stored as a pair of columns ending in _HOME and _AWAY; H2H_DRAW is the
     * one single column among them.
     */
    public static final String H2H_WON_HOME = "h2h_won_home";
    public static final String H2H_WON_AWAY = "h2h_won_away";
    public static final String H2H_DRAW = "h2h_draw";
    /**
     * TOPSCORER_HOME__ID, TOPSCORER_AWAY__ID and MATCH__ID hold row ids of linked rows;
     * SoccerMatchStatistics fills them from back references when it saves a linked row that is
     * new.
     */
    public static final String TOPSCORER_HOME__ID = "topscorer_home__id";
    public static final String TOPSCORER_AWAY__ID = "topscorer_away__id";
    /**
     * These goal counts are plain values; only the __ID columns are written through back
     * references.
     */
    public static final String TOPSCORER_GOALS_HOME = "topscorer_goals_home";
    public static final String TOPSCORER_GOALS_AWAY = "topscorer_goals_away";
    public static final String LAST_RESULTS_HOME = "last_results_home";
    public static final String LAST_RESULTS_AWAY = "last_results_away";
    public static final String CURRENT_STANDING_HOME = "current_standing_home";
    public static final String CURRENT_STANDING_AWAY = "current_standing_away";
    public static final String POSESSION_HOME = "posession_home";
    public static final String POSESSION_AWAY = "posession_away";
    public static final String SHOTS_HOME = "shots_home";
    public static final String SHOTS_AWAY = "shots_away";
    public static final String SHOTS_ON_TARGET_HOME = "shots_on_target_home";
    public static final String SHOTS_ON_TARGET_AWAY = "shots_on_target_away";
    public static final String CORNERS_HOME = "corners_home";
    public static final String CORNERS_AWAY = "corners_away";
    public static final String OFFSIDE_HOME = "offside_home";
    public static final String OFFSIDE_AWAY = "offside_away";
    public static final String PASSES_HOME = "passes_home";
    public static final String PASSES_AWAY = "passes_away";
    public static final String SUCCESSFUL_PASSES_HOME = "successful_passes_home";
    public static final String SUCCESSFUL_PASSES_AWAY = "successful_passes_away";
    public static final String DUELS_WON_HOME = "duels_won_home";
    public static final String DUELS_WON_AWAY = "duels_won_away";
    public static final String FOULS_HOME = "fouls_home";
    public static final String FOULS_AWAY = "fouls_away";
    public static final String YELLOW_CARDS_HOME = "yellow_cards_home";
    public static final String YELLOW_CARDS_AWAY = "yellow_cards_away";
    public static final String RED_CARDS_HOME = "red_cards_home";
    public static final String RED_CARDS_AWAY = "red_cards_away";
    /**
     * The constants, FULL_PROJECTION and getColumnsExcluding list the 35 columns in the same
     * order, ending here; a new column has to appear in each, and in ALL_COLUMNS, or hasColumns
     * and the save column helpers will not know it.
     */
    public static final String MATCH__ID = "match__id";

    /**
     * Every entry has the form table.column, for example soccer_match_statistics.shots_home, which
     * keeps the names distinct when other tables are joined and gives aliasColumnList exactly one
     * dot to split on.
     */
    public static final String[] FULL_PROJECTION = new String[]{
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns._ID,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.H2H_WON_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.H2H_WON_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.H2H_DRAW,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.TOPSCORER_HOME__ID,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.TOPSCORER_AWAY__ID,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.TOPSCORER_GOALS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.TOPSCORER_GOALS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.LAST_RESULTS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.LAST_RESULTS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.CURRENT_STANDING_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.CURRENT_STANDING_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.POSESSION_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.POSESSION_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.SHOTS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.SHOTS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.SHOTS_ON_TARGET_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.SHOTS_ON_TARGET_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.CORNERS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.CORNERS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.OFFSIDE_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.OFFSIDE_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.PASSES_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.PASSES_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.SUCCESSFUL_PASSES_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.SUCCESSFUL_PASSES_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.DUELS_WON_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.DUELS_WON_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.FOULS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.FOULS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.YELLOW_CARDS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.YELLOW_CARDS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.RED_CARDS_HOME,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.RED_CARDS_AWAY,
            SoccerMatchStatisticsColumns.TABLE_NAME + "." + SoccerMatchStatisticsColumns.MATCH__ID
    };

    /**
     * A null projection returns true, since in content provider queries null stands for all
     * columns. Otherwise the result is true as soon as any entry, with its first match of prefix
     * removed, is a bare column name of this table. Example: prefix "s_" with the entry
     * "s_corners_home" leaves corners_home, which is found. An empty array returns false.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            String prefixed;
            for (String s : projection) {
                // replaceFirst applies prefix as a regular expression and removes only its first
                // match, wherever it occurs in the entry.
                prefixed = s.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(prefixed)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Aliases the full projection with nothing placed in front of the qualified names.
     */
    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Builds one "qualified AS alias" term per column, in FULL_PROJECTION order. Example:
     * aliasColumnList("s_") turns soccer_match_statistics.shots_home into
     * "soccer_match_statistics.shots_home AS s_shots_home". currentPrefix is joined directly to
     * the front of the qualified name with no separator added.
     */
    public static ArrayList<String> aliasColumnList(String currentPrefix, String prefix) {
        ArrayList<String> result = new ArrayList<String>();
        String[] split;
        for (String col : FULL_PROJECTION) {
            // split takes a regular expression, so the dot is bracketed to match only a literal
            // dot. Every FULL_PROJECTION entry has one dot and gives two parts, so the other
            // branch, which aliases the whole string, serves only entries without a qualifier.
            split = col.split("[.]");
            result.add((split.length == 2) ? currentPrefix + col + " AS " + prefix + split[1] : col + " AS " + prefix + col);
        }
        return result;
    }

    /**
     * Returns a new, modifiable list of every column not named, in declaration order. Names that
     * are not columns of this table are ignored, and naming a column twice changes nothing.
     * Example: getColumnsExcluding(MATCH__ID) gives 34 names from _ID to RED_CARDS_AWAY, and a
     * call with no arguments gives all 35.
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> added = new ArrayList<>();
        // A call with no arguments passes an empty array, so isEmpty is true and every check below
        // adds its column without looking at excludes.
        boolean isEmpty = columns == null || columns.length == 0;
        List<String> excludes = Arrays.asList(columns);
        // Each of the following checks applies this same rule to one column, in FULL_PROJECTION
        // order, so the result keeps that order.
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns._ID)) {
            added.add(_ID);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.H2H_WON_HOME)) {
            added.add(H2H_WON_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.H2H_WON_AWAY)) {
            added.add(H2H_WON_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.H2H_DRAW)) {
            added.add(H2H_DRAW);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.TOPSCORER_HOME__ID)) {
            added.add(TOPSCORER_HOME__ID);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.TOPSCORER_AWAY__ID)) {
            added.add(TOPSCORER_AWAY__ID);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.TOPSCORER_GOALS_HOME)) {
            added.add(TOPSCORER_GOALS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.TOPSCORER_GOALS_AWAY)) {
            added.add(TOPSCORER_GOALS_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.LAST_RESULTS_HOME)) {
            added.add(LAST_RESULTS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.LAST_RESULTS_AWAY)) {
            added.add(LAST_RESULTS_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.CURRENT_STANDING_HOME)) {
            added.add(CURRENT_STANDING_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.CURRENT_STANDING_AWAY)) {
            added.add(CURRENT_STANDING_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.POSESSION_HOME)) {
            added.add(POSESSION_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.POSESSION_AWAY)) {
            added.add(POSESSION_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.SHOTS_HOME)) {
            added.add(SHOTS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.SHOTS_AWAY)) {
            added.add(SHOTS_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.SHOTS_ON_TARGET_HOME)) {
            added.add(SHOTS_ON_TARGET_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.SHOTS_ON_TARGET_AWAY)) {
            added.add(SHOTS_ON_TARGET_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.CORNERS_HOME)) {
            added.add(CORNERS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.CORNERS_AWAY)) {
            added.add(CORNERS_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.OFFSIDE_HOME)) {
            added.add(OFFSIDE_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.OFFSIDE_AWAY)) {
            added.add(OFFSIDE_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.PASSES_HOME)) {
            added.add(PASSES_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.PASSES_AWAY)) {
            added.add(PASSES_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.SUCCESSFUL_PASSES_HOME)) {
            added.add(SUCCESSFUL_PASSES_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.SUCCESSFUL_PASSES_AWAY)) {
            added.add(SUCCESSFUL_PASSES_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.DUELS_WON_HOME)) {
            added.add(DUELS_WON_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.DUELS_WON_AWAY)) {
            added.add(DUELS_WON_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.FOULS_HOME)) {
            added.add(FOULS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.FOULS_AWAY)) {
            added.add(FOULS_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.YELLOW_CARDS_HOME)) {
            added.add(YELLOW_CARDS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.YELLOW_CARDS_AWAY)) {
            added.add(YELLOW_CARDS_AWAY);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.RED_CARDS_HOME)) {
            added.add(RED_CARDS_HOME);
        }
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.RED_CARDS_AWAY)) {
            added.add(RED_CARDS_AWAY);
        }
        // Checked last, so when kept it always ends the list.
        if (isEmpty || !excludes.contains(SoccerMatchStatisticsColumns.MATCH__ID)) {
            added.add(MATCH__ID);
        }
        return added;
    }

    /**
     * The list is fixed-size and backed by the array, so add and addAll throw
     * UnsupportedOperationException.
     */
    public static List<String> getColumns(String... columns) {
        // The columns come back in the order given and are not checked against this table's names.
        return Arrays.asList(columns);
    }
    /**
     * Bare column names without the table qualifier, read only by hasColumns. This initializer has
     * to come before the static block below, because Java runs static initializers in text order
     * and the block fills this set.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        // These literals equal the constants' values; changing a constant's value also needs the
        // matching change here, or hasColumns will stop finding that column.
        ALL_COLUMNS.add("_id");
        ALL_COLUMNS.add("h2h_won_home");
        ALL_COLUMNS.add("h2h_won_away");
        ALL_COLUMNS.add("h2h_draw");
        ALL_COLUMNS.add("topscorer_home__id");
        ALL_COLUMNS.add("topscorer_away__id");
        ALL_COLUMNS.add("topscorer_goals_home");
        ALL_COLUMNS.add("topscorer_goals_away");
        ALL_COLUMNS.add("last_results_home");
        ALL_COLUMNS.add("last_results_away");
        ALL_COLUMNS.add("current_standing_home");
        ALL_COLUMNS.add("current_standing_away");
        ALL_COLUMNS.add("posession_home");
        ALL_COLUMNS.add("posession_away");
        ALL_COLUMNS.add("shots_home");
        ALL_COLUMNS.add("shots_away");
        ALL_COLUMNS.add("shots_on_target_home");
        ALL_COLUMNS.add("shots_on_target_away");
        ALL_COLUMNS.add("corners_home");
        ALL_COLUMNS.add("corners_away");
        ALL_COLUMNS.add("offside_home");
        ALL_COLUMNS.add("offside_away");
        ALL_COLUMNS.add("passes_home");
        ALL_COLUMNS.add("passes_away");
        ALL_COLUMNS.add("successful_passes_home");
        ALL_COLUMNS.add("successful_passes_away");
        ALL_COLUMNS.add("duels_won_home");
        ALL_COLUMNS.add("duels_won_away");
        ALL_COLUMNS.add("fouls_home");
        ALL_COLUMNS.add("fouls_away");
        ALL_COLUMNS.add("yellow_cards_home");
        ALL_COLUMNS.add("yellow_cards_away");
        ALL_COLUMNS.add("red_cards_home");
        ALL_COLUMNS.add("red_cards_away");
        ALL_COLUMNS.add("match__id");
    }

}
