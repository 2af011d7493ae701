/*
 * Names the soccer_player table, its provider URI and its ten columns, and offers helpers that
 * build projections and column lists from them. FULL_PROJECTION holds table-qualified names for
 * queries, while ALL_COLUMNS and getColumnsExcluding use bare names, the form that saveColumns
 * lists in SoccerPlayerContentValues are matched against.
 */
package nl.jalrezo.data.db.model.soccerplayer;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SoccerPlayerColumns implements BaseColumns {
    public static final String TABLE_NAME = "soccer_player";
    /**
     * The authority part is the same string SoccerPlayer.save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Default "ORDER BY" clause.
     */
    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String FULLNAME = "fullname";
    public static final String JERSEY_NUMBER = "jersey_number";
    public static final String COUNTRY = "country";
    public static final String IMAGE = "image";
    public static final String BIRTH_DATE = "birth_date";
    public static final String TYPE = "type";
    // @formatter:on

    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + FIRST_NAME,
            TABLE_NAME + "." + LAST_NAME,
            TABLE_NAME + "." + FULLNAME,
            TABLE_NAME + "." + JERSEY_NUMBER,
            TABLE_NAME + "." + COUNTRY,
            TABLE_NAME + "." + IMAGE,
            TABLE_NAME + "." + BIRTH_DATE,
            TABLE_NAME + "." + TYPE
    };

    /**
     * Bare column names, filled once by the static block below and read only by hasColumns.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(FIRST_NAME);
        ALL_COLUMNS.add(LAST_NAME);
        ALL_COLUMNS.add(FULLNAME);
        ALL_COLUMNS.add(JERSEY_NUMBER);
        ALL_COLUMNS.add(COUNTRY);
        ALL_COLUMNS.add(IMAGE);
        ALL_COLUMNS.add(BIRTH_DATE);
        ALL_COLUMNS.add(TYPE);
    }

    /**
     * Returns true when at least one projection entry names a column of this table once the first
     * match of tablePrefix is stripped, and false for an empty array. tablePrefix is a regular
     * expression for replaceFirst, so a '.' in it matches any character. Example:
     * {"soccer_player.country"} with prefix "soccer_player." leaves "country", which is in the
     * set, so true.
     */
    public static boolean hasColumns(String[] projection, String tablePrefix) {
        // A null projection stands for all columns
        boolean containsColumn = true;
        if (projection != null) {
            containsColumn = false;
            for (String column : projection) {
                String col = column.replaceFirst(tablePrefix, "");
                if (ALL_COLUMNS.contains(col)) {
                    containsColumn = true;
                    break;
                }
            }
        }

        return containsColumn;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * Builds one "name AS alias+column" entry per projection column, in projection order. Example:
     * tablePrefix "" and alias "p_" turn "soccer_player.first_name" into "soccer_player.first_name
     * AS p_first_name".
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String alias) {
        final ArrayList<String> list = new ArrayList<>();

        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + alias + colParts[1];
            } else {
                fullColName = col + " AS " + alias + col;
            }

            list.add(fullColName);
        }
        return list;
    }

    /**
     * Returns bare names in declaration order, and null or no arguments give all ten. Example:
     * excluding "_id" and "image" leaves eight columns, starting with "id"; names not in the table
     * are ignored.
     */
    public static List<String> getColumnsExcluding(String... excluding) {
        List<String> columns = new ArrayList<>();
        final boolean returnsAll = excluding == null || excluding.length == 0;
        final List<String> excludingList = returnsAll ? Collections.<String>emptyList() : Arrays.asList(excluding);

        if (returnsAll || !excludingList.contains(_ID)) {
            columns.add(_ID);
        }
        if (returnsAll || !excludingList.contains(ID)) {
            columns.add(ID);
        }
        if (returnsAll || !excludingList.contains(FIRST_NAME)) {
            columns.add(FIRST_NAME);
        }
        if (returnsAll || !excludingList.contains(LAST_NAME)) {
            columns.add(LAST_NAME);
        }
        if (returnsAll || !excludingList.contains(FULLNAME)) {
            columns.add(FULLNAME);
        }
        if (returnsAll || !excludingList.contains(JERSEY_NUMBER)) {
            columns.add(JERSEY_NUMBER);
        }
        if (returnsAll || !excludingList.contains(COUNTRY)) {
            columns.add(COUNTRY);
        }
        if (returnsAll || !excludingList.contains(IMAGE)) {
            columns.add(IMAGE);
        }
        if (returnsAll || !excludingList.contains(BIRTH_DATE)) {
            columns.add(BIRTH_DATE);
        }
        if (returnsAll || !excludingList.contains(TYPE)) {
            columns.add(TYPE);
        }
        return columns;
    }

    /**
     * Returns a fixed-size list backed by the arguments, so add throws on it; the merge in
     * SoccerPlayer adds only to a copy. Names are not checked against the table.
     */
    public static List<String> getColumns(String... including) {
        return Arrays.asList(including);
    }
}
