/*
 * Holds the column names of the mlb_match table, its content URI, a table-qualified projection and
 * a set of bare names. The helpers work from these constants: hasColumns checks a projection
 * against the set, aliasColumnList rewrites the qualified projection into "AS" clauses, and
 * getColumnsExcluding and getColumns build name lists of the List<String> type that MlbMatch.save
 * and setSaveColumns take.
 */
package nl.jalrezo.data.db.model.mlbmatch;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MlbMatchColumns implements BaseColumns {
    /**
     * Used both as the last path segment of CONTENT_URI and as the qualifier of every
     * FULL_PROJECTION entry, so changing it changes both.
     */
    public static final String TABLE_NAME = "mlb_match";
    /**
     * The authority here is the same one MlbMatch.save passes to applyBatch, so the batch and
     * these URIs reach the same provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /** Database _ID */
    public static final String _ID = BaseColumns._ID;

    /**
     * Typed match ID.
     */
    public static final String ID = "id";

    public static final String DATE = "date";

    // Database _id of the parent league
    public static final String LEAGUE__ID = "league__id";

    /**
     * Home team logo url.
     */
    public static final String TEAM_HOME_LOGO = "team_home_logo";

    /**
     * Home team name.
     */
    public static final String TEAM_HOME_NAME = "team_home_name";

    /**
     * Away team logo url.
     */
    public static final String TEAM_AWAY_LOGO = "team_away_logo";

    /**
     * Away team name.
     */
    public static final String TEAM_AWAY_NAME = "team_away_name";

    /**
     * Status of the match.
     */
    public static final String STATUS = "status";

    /**
     * Live inning.
     */
    public static final String INNINGS = "innings";

    /**
     * Home team runs.
     */
    public static final String RUNS_HOME = "runs_home";

    /**
     * Away team runs.
     */
    public static final String RUNS_AWAY = "runs_away";

    /**
     * Home team hits.
     */
    public static final String HITS_HOME = "hits_home";

    /**
     * Away team hits.
     */
    public static final String HITS_AWAY = "hits_away";

    /**
     * Home team errors.
     */
    public static final String ERRORS_HOME = "errors_home";

    /**
     * Away team errors.
     */
    public static final String ERRORS_AWAY = "errors_away";

    /**
     * Planned broadcaster.
     */
    public static final String STREAM_CAPTURE = "stream_capture";

    /**
     * Planned broadcaster start.
     */
    public static final String STREAM_START = "stream_start";

    /**
     * Planned broadcaster end.
     */
    public static final String STREAM_END = "stream_end";

    /**
     * Planned stream broadcast rights.
     */
    public static final String STREAM_RIGHTS = "stream_rights";

    /**
     * The diva video id
     */
    public static final String DIVA_VIDEO_ID = "diva_video_id";

    /**
     * The diva video id of the enhanced stream
     */
    public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";

    /**
     * The diva default url.
     */
    public static final String DIVA_DEFAULT = "diva_default";

    /**
     * The diva enhanced url.
     */
    public static final String DIVA_ENHANCED = "diva_enhanced";

    /**
     * The livestream availability.
     */
    public static final String LIVESTREAM_AVAILABLE = "livestream_available";

    /**
     * Whether the match is marked as favourite.
     */
    public static final String IS_FAVOURITE = "is_favourite";

    /**
     * Each name is qualified with the table so it stays unambiguous in a join with another table
     * that also has "_id" or "id" columns, such as mlb_league.
     */
    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + DATE,
            TABLE_NAME + "." + LEAGUE__ID,
            TABLE_NAME + "." + TEAM_HOME_LOGO,
            TABLE_NAME + "." + TEAM_HOME_NAME,
            TABLE_NAME + "." + TEAM_AWAY_LOGO,
            TABLE_NAME + "." + TEAM_AWAY_NAME,
            TABLE_NAME + "." + STATUS,
            TABLE_NAME + "." + INNINGS,
            TABLE_NAME + "." + RUNS_HOME,
            TABLE_NAME + "." + RUNS_AWAY,
            TABLE_NAME + "." + HITS_HOME,
            TABLE_NAME + "." + HITS_AWAY,
            TABLE_NAME + "." + ERRORS_HOME,
            TABLE_NAME + "." + ERRORS_AWAY,
            TABLE_NAME + "." + STREAM_CAPTURE,
            TABLE_NAME + "." + STREAM_START,
            TABLE_NAME + "." + STREAM_END,
            TABLE_NAME + "." + STREAM_RIGHTS,
            TABLE_NAME + "." + DIVA_VIDEO_ID,
            TABLE_NAME + "." + DIVA_VIDEO_ID_ENHANCED,
            TABLE_NAME + "." + DIVA_DEFAULT,
            TABLE_NAME + "." + DIVA_ENHANCED,
            TABLE_NAME + "." + LIVESTREAM_AVAILABLE,
            TABLE_NAME + "." + IS_FAVOURITE,
    };

    public static final String DEFAULT_ORDER = "";

    /**
     * Holds the bare, unqualified names; hasColumns strips the table prefix before looking a name
     * up here.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {

        // The set must list the same columns as FULL_PROJECTION, or hasColumns will not recognise
        // the missing ones; order does not matter in a HashSet.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(DATE);
        ALL_COLUMNS.add(LEAGUE__ID);
        ALL_COLUMNS.add(TEAM_HOME_LOGO);
        ALL_COLUMNS.add(TEAM_HOME_NAME);
        ALL_COLUMNS.add(TEAM_AWAY_LOGO);
        ALL_COLUMNS.add(TEAM_AWAY_NAME);
        ALL_COLUMNS.add(STATUS);
        ALL_COLUMNS.add(INNINGS);
        ALL_COLUMNS.add(RUNS_HOME);
        ALL_COLUMNS.add(RUNS_AWAY);
        ALL_COLUMNS.add(HITS_HOME);
        ALL_COLUMNS.add(HITS_AWAY);
        ALL_COLUMNS.add(ERRORS_HOME);
        ALL_COLUMNS.add(ERRORS_AWAY);
        ALL_COLUMNS.add(STREAM_CAPTURE);
        ALL_COLUMNS.add(STREAM_START);
        ALL_COLUMNS.add(STREAM_END);
        ALL_COLUMNS.add(STREAM_RIGHTS);
        ALL_COLUMNS.add(DIVA_VIDEO_ID);
        ALL_COLUMNS.add(DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(DIVA_DEFAULT);
        ALL_COLUMNS.add(DIVA_ENHANCED);
        ALL_COLUMNS.add(LIVESTREAM_AVAILABLE);
        ALL_COLUMNS.add(IS_FAVOURITE);

    }

    /**
     * Returns true as soon as one projection entry is a column of this table. Example: {"other.x",
     * "mlb_match.status"} with prefix "mlb_match." gives "status", which is in the set, so true.
     * An empty array gives false.
     */
    public static boolean hasColumns(String[] projection, String tablePrefix) {
        if (projection != null) {
            for (String s : projection) {
                // Replace table prefix for easy comparison
                s = s.replaceFirst(tablePrefix, "");

                if (ALL_COLUMNS.contains(s)) {
                    return true;
                }
            }
            return false;
        }
        // A null projection means all columns
        return true;
    }

    /**
     * Same as the two-argument form with no table prefix, so each entry starts with "mlb_match.".
     */
    public static ArrayList<String> aliasColumnList(String aliasPrefix) {
        return aliasColumnList("", aliasPrefix);
    }

    public static ArrayList<String> aliasColumnList(String tablePrefix, String aliasPrefix) {
        ArrayList<String> columns = new ArrayList<String>();
        for(String col : FULL_PROJECTION) {
            // Splitting on a literal dot separates "mlb_match" from the column name; every
            // FULL_PROJECTION entry has exactly one dot, so it yields two parts.
            String[] split = col.split("[.]");

            String builtCol;

            if(split.length == 2) {
                // Example: tablePrefix "" and aliasPrefix "match_" turn "mlb_match.status" into
                // "mlb_match.status AS match_status". The tablePrefix is put in front of the
                // already qualified name.
                builtCol = tablePrefix + col + " AS " + aliasPrefix + split[1];
            } else {
                // Any entry without exactly one dot is aliased under its whole name.
                builtCol = col + " AS " + aliasPrefix + col;
            }

            columns.add(builtCol);
        }

        return columns;
    }

    /**
     * Returns bare names in declaration order, leaving out those passed in. Matching uses
     * String.equals, so a qualified name such as "mlb_match.status" excludes nothing. Example:
     * getColumnsExcluding(_ID) returns a list that starts with "id", "date".
     */
    public static List<String> getColumnsExcluding(String... exclude) {
        List<String> columns = new ArrayList<String>();
        List<String> excluded = Arrays.asList(exclude);

        // With no arguments the flag is true and each listed column is added; otherwise a column
        // is added only if it is absent from the excluded list.
        boolean all = exclude == null || exclude.length == 0;

        if(all || !excluded.contains(_ID)) columns.add(_ID);
        if(all || !excluded.contains(ID)) columns.add(ID);
        if(all || !excluded.contains(DATE)) columns.add(DATE);
        if(all || !excluded.contains(LEAGUE__ID)) columns.add(LEAGUE__ID);
        if(all || !excluded.contains(TEAM_HOME_LOGO)) columns.add(TEAM_HOME_LOGO);
        if(all || !excluded.contains(TEAM_HOME_NAME)) columns.add(TEAM_HOME_NAME);
        if(all || !excluded.contains(TEAM_AWAY_LOGO)) columns.add(TEAM_AWAY_LOGO);
        if(all || !excluded.contains(TEAM_AWAY_NAME)) columns.add(TEAM_AWAY_NAME);
        if(all || !excluded.contains(STATUS)) columns.add(STATUS);
        if(all || !excluded.contains(INNINGS)) columns.add(INNINGS);
        if(all || !excluded.contains(RUNS_HOME)) columns.add(RUNS_HOME);
        if(all || !excluded.contains(RUNS_AWAY)) columns.add(RUNS_AWAY);
        if(all || !excluded.contains(HITS_HOME)) columns.add(HITS_HOME);
        if(all || !excluded.contains(HITS_AWAY)) columns.add(HITS_AWAY);
        if(all || !excluded.contains(ERRORS_HOME)) columns.add(ERRORS_HOME);
        if(all || !excluded.contains(ERRORS_AWAY)) columns.add(ERRORS_AWAY);
        if(all || !excluded.contains(STREAM_CAPTURE)) columns.add(STREAM_CAPTURE);
        if(all || !excluded.contains(STREAM_START)) columns.add(STREAM_START);
        if(all || !excluded.contains(STREAM_END)) columns.add(STREAM_END);
        if(all || !excluded.contains(STREAM_RIGHTS)) columns.add(STREAM_RIGHTS);
        if(all || !excluded.contains(DIVA_VIDEO_ID)) columns.add(DIVA_VIDEO_ID);
        if(all || !excluded.contains(DIVA_VIDEO_ID_ENHANCED)) columns.add(DIVA_VIDEO_ID_ENHANCED);
        if(all || !excluded.contains(DIVA_DEFAULT)) columns.add(DIVA_DEFAULT);
        if(all || !excluded.contains(DIVA_ENHANCED)) columns.add(DIVA_ENHANCED);
        if(all || !excluded.contains(LIVESTREAM_AVAILABLE)) columns.add(LIVESTREAM_AVAILABLE);

        return columns;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the arguments, so add or remove throw
     * UnsupportedOperationException. MlbMatch.addAllContentOperations copies a passed list into a
     * new ArrayList before adding its own save columns, so such a list is accepted there.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }
}
