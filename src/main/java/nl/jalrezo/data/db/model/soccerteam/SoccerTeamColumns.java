package nl.jalrezo.data.db.model.soccerteam;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column names, table name and content uri of the soccer_team table.
 */
public class SoccerTeamColumns implements BaseColumns {

    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String LOGO = "logo";
    public static final String NAME = "name";
    public static final String SHORT_NAME = "short_name";

    public static final String TABLE_NAME = "soccer_team";

    /**
     * This authority must match the one save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = new ArrayList<String>() {{
        // Names are qualified with the table, e.g. soccer_team.name, so they stay unambiguous in
        // joined queries.
        add(TABLE_NAME + "." + SoccerTeamColumns._ID);
        add(TABLE_NAME + "." + SoccerTeamColumns.ID);
        add(TABLE_NAME + "." + SoccerTeamColumns.LOGO);
        add(TABLE_NAME + "." + SoccerTeamColumns.NAME);
        add(TABLE_NAME + "." + SoccerTeamColumns.SHORT_NAME);
    }}.toArray(new String[5]);
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(LOGO);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(SHORT_NAME);
    }

    /**
     * Returns true if the columns are null or, after removing the given prefix, contain at least
     * one column of this table.
     *
     * @param columns   the columns
     * @param tableName the prefix to remove from each column
     */
    public static boolean hasColumns(String[] columns, String tableName) {
        // Null columns count as a match. Example: with tableName "soccer_team.", "soccer_team._id"
        // becomes "_id" and matches. replaceFirst treats tableName as a regular expression.
        if (columns != null) {
            for (String column : columns) {
                column = column.replaceFirst(tableName, "");
                if (ALL_COLUMNS.contains(column)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * This can be used if the query joins a table. It expand the field name with the table name.
     *
     * @param aliasPrefix a prefix for the table name.
     */
    public static ArrayList<String> aliasColumnList(String aliasPrefix) {
        return aliasColumnList("", aliasPrefix);
    }

    /**
     * This can be used if the query joins a table. It expand the field name with the table name.
     *
     * @param tablePrefix the table name prefix.
     * @param aliasPrefix the alias prefix.
     */
    public static ArrayList<String> aliasColumnList(String tablePrefix, String aliasPrefix) {
        // Example: aliasPrefix "team_" turns soccer_team.name into "soccer_team.name AS
        // team_name". tablePrefix is prepended as given, with no separator added.
        final ArrayList<String> list = new ArrayList<>();
        for (String columnName : FULL_PROJECTION) {
            String[] split = columnName.split("[.]");
            String fullColumnName;
            if (split.length == 2) {
                fullColumnName = tablePrefix + columnName + " AS " + aliasPrefix + split[1];
            } else {
                fullColumnName = columnName + " AS " + aliasPrefix + columnName;
            }
            list.add(fullColumnName);
        }
        return list;
    }

    public static List<String> getColumnsExcluding(String... excludedColumns) {
        List<String> columns = new ArrayList<String>();
        // Null or empty exclusions return all five columns, always in this order.
        boolean ignoreExclude = excludedColumns == null || excludedColumns.length == 0;
        List<String> excluded = ignoreExclude ? new ArrayList<String>() : Arrays.asList(excludedColumns);
        if (ignoreExclude || !excluded.contains(SoccerTeamColumns._ID)) {
            columns.add(SoccerTeamColumns._ID);
        }
        if (ignoreExclude || !excluded.contains(SoccerTeamColumns.ID)) {
            columns.add(SoccerTeamColumns.ID);
        }
        if (ignoreExclude || !excluded.contains(SoccerTeamColumns.LOGO)) {
            columns.add(SoccerTeamColumns.LOGO);
        }
        if (ignoreExclude || !excluded.contains(SoccerTeamColumns.NAME)) {
            columns.add(SoccerTeamColumns.NAME);
        }
        if (ignoreExclude || !excluded.contains(SoccerTeamColumns.SHORT_NAME)) {
            columns.add(SoccerTeamColumns.SHORT_NAME);
        }
        return columns;
    }

    /**
     * The list is backed by the given array and cannot grow.
     */
    public static List<String> getColumns(String... included) {
        return Arrays.asList(included);
    }

}
