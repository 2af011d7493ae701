/*
 * Defines the tennis_match table's content URI and column names, plus helpers that build
 * projections and column lists. FULL_PROJECTION holds every column qualified with the table name,
 * while ALL_COLUMNS holds the bare names that hasColumns checks against. aliasColumnList renames
 * the qualified columns with a prefix. getColumnsExcluding and getColumns produce lists of bare
 * column names.
 */
package nl.jalrezo.data.db.model.tennismatch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TennisMatchColumns implements BaseColumns {

    public static final String TABLE_NAME = "tennis_match";

    /**
     * Its authority is the same string TennisMatch.save passes to applyBatch, so the two must
     * change together.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String DEFAULT_ORDER = "";

    // Primary Key
    public static final String _ID = "_id";

    /**
     * Distinct from the local _id; getById, getUniqueSelection and updateIsFavourite select on it.
     */
    public static final String ID = "id";

    public static final String DRAWPOSITION = "drawposition";

    public static final String STATUS = "status";

    public static final String SETS = "sets";

    public static final String SCORING_SYSTEM = "scoring_system";

    public static final String GAME_TYPE = "game_type";

    public static final String TYPE = "type";

    public static final String OFFICIAL_START_DATE = "official_start_date";

    public static final String ACTUAL_START_DATE = "actual_start_date";

    public static final String SCOREBOARD_FEATURED = "scoreboard_featured";

    public static final String IS_FAVOURITE = "is_favourite";

    public static final String TOUR_NAME = "tour_name";

    public static final String TOUR_ID = "tour_id";

    public static final String ROUND_NAME = "round_name";

    public static final String ROUND_ID = "round_id";

    public static final String SCORE_HOME = "score_home";

    public static final String SCORE_AWAY = "score_away";

    /**
     * Holds the local _id of the linked competition. A save fills it through a back reference when
     * the competition is new.
     */
    public static final String COMPETITION__ID = "competition__id";

    public static final String HOME_PLAYERS = "home_players";

    public static final String AWAY_PLAYERS = "away_players";

    /**
     * Each entry is qualified as table.column, for example tennis_match.status; a cursor built on
     * this projection sees the columns in this order.
     */
    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME+"."+_ID, TABLE_NAME+"."+COMPETITION__ID, TABLE_NAME+"."+ID, TABLE_NAME+"."+SCOREBOARD_FEATURED, TABLE_NAME+"."+OFFICIAL_START_DATE, TABLE_NAME+"."+ACTUAL_START_DATE, TABLE_NAME+"."+DRAWPOSITION, TABLE_NAME+"."+STATUS, TABLE_NAME+"."+SETS, TABLE_NAME+"."+TOUR_NAME, TABLE_NAME+"."+TOUR_ID, TABLE_NAME+"."+ROUND_NAME, TABLE_NAME+"."+ROUND_ID, TABLE_NAME+"."+SCORING_SYSTEM, TABLE_NAME+"."+IS_FAVOURITE, TABLE_NAME+"."+HOME_PLAYERS, TABLE_NAME+"."+AWAY_PLAYERS, TABLE_NAME+"."+GAME_TYPE, TABLE_NAME+"."+SCORE_HOME, TABLE_NAME+"."+SCORE_AWAY, TABLE_NAME+"."+TYPE
    };

    /**
     * Bare, unqualified column names, read only by hasColumns.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(COMPETITION__ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(SCOREBOARD_FEATURED);
        ALL_COLUMNS.add(OFFICIAL_START_DATE);
        ALL_COLUMNS.add(ACTUAL_START_DATE);
        ALL_COLUMNS.add(DRAWPOSITION);
        ALL_COLUMNS.add(STATUS);
        ALL_COLUMNS.add(SETS);
        ALL_COLUMNS.add(TOUR_NAME);
        ALL_COLUMNS.add(TOUR_ID);
        ALL_COLUMNS.add(ROUND_NAME);
        ALL_COLUMNS.add(ROUND_ID);
        ALL_COLUMNS.add(SCORING_SYSTEM);
        ALL_COLUMNS.add(IS_FAVOURITE);
        ALL_COLUMNS.add(HOME_PLAYERS);
        ALL_COLUMNS.add(AWAY_PLAYERS);
        ALL_COLUMNS.add(GAME_TYPE);
        ALL_COLUMNS.add(SCORE_HOME);
        ALL_COLUMNS.add(SCORE_AWAY);
        ALL_COLUMNS.add(TYPE);
    }

    // True when the projection is null or names at least one column of this table
    public static boolean hasColumns(String[] projection, String tableName) {
        // tableName is a regular expression and only its first match is removed. With tableName
        // "tennis_match." the entry "tennis_match.status" becomes "status" and matches, and a bare
        // "status" matches unchanged.
        boolean result = true;
        if(projection != null) {
            for (String column : projection) {
                String colName = column.replaceFirst(tableName, "");
                if (ALL_COLUMNS.contains(colName)) {
                    return result;
                }
            }
            result = false;
        }
        return result;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Example with an empty tablePrefix and prefix "m_": "tennis_match.status" becomes
     * "tennis_match.status AS m_status". tablePrefix is put in front of the qualified name
     * unchanged, and splitting on a literal dot takes the bare name from the second part.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> retList = new ArrayList<String>();
        for(String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if(colParts.length == 2)
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            else
                fullColName = col + " AS " + prefix + col;
            retList.add(fullColName);
        }
        return retList;
    }

    /**
     * An empty argument list returns every listed column; otherwise each named column is left out,
     * compared by exact string. Entries follow FULL_PROJECTION order, and is_favourite is never
     * added, even when nothing is excluded.
     */
    public static List<String> getColumnsExcluding(String... excludeColumns) {
        List<String> excludeList = new ArrayList<String>();
        boolean full = excludeColumns == null || excludeColumns.length == 0;
        List<String> exclude = Arrays.asList(excludeColumns);

        if(full || !exclude.contains(_ID))
            excludeList.add(_ID);
        if(full || !exclude.contains(COMPETITION__ID))
            excludeList.add(COMPETITION__ID);
        if(full || !exclude.contains(ID))
            excludeList.add(ID);
        if(full || !exclude.contains(SCOREBOARD_FEATURED))
            excludeList.add(SCOREBOARD_FEATURED);
        if(full || !exclude.contains(OFFICIAL_START_DATE))
            excludeList.add(OFFICIAL_START_DATE);
        if(full || !exclude.contains(ACTUAL_START_DATE))
            excludeList.add(ACTUAL_START_DATE);
        if(full || !exclude.contains(DRAWPOSITION))
            excludeList.add(DRAWPOSITION);
        if(full || !exclude.contains(STATUS))
            excludeList.add(STATUS);
        if(full || !exclude.contains(SETS))
            excludeList.add(SETS);
        if(full || !exclude.contains(TOUR_NAME))
            excludeList.add(TOUR_NAME);
        if(full || !exclude.contains(TOUR_ID))
            excludeList.add(TOUR_ID);
        if(full || !exclude.contains(ROUND_NAME))
            excludeList.add(ROUND_NAME);
        if(full || !exclude.contains(ROUND_ID))
            excludeList.add(ROUND_ID);
        if(full || !exclude.contains(SCORING_SYSTEM))
            excludeList.add(SCORING_SYSTEM);
        if(full || !exclude.contains(HOME_PLAYERS))
            excludeList.add(HOME_PLAYERS);
        if(full || !exclude.contains(AWAY_PLAYERS))
            excludeList.add(AWAY_PLAYERS);
        if(full || !exclude.contains(GAME_TYPE))
            excludeList.add(GAME_TYPE);
        if(full || !exclude.contains(SCORE_HOME))
            excludeList.add(SCORE_HOME);
        if(full || !exclude.contains(SCORE_AWAY))
            excludeList.add(SCORE_AWAY);
        if(full || !exclude.contains(TYPE))
            excludeList.add(TYPE);
        return excludeList;
    }

    /**
     * Returns a fixed-size list backed by the argument array, so adding to it throws;
     * TennisMatch.addAllContentOperations copies a given list before extending it.
     */
    public static List<String> getColumns(String... includeOnlyColumns) {
        return Arrays.asList(includeOnlyColumns);
    }

}
