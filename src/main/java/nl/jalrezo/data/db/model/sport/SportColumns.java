/*
 * Names the sport table, its columns and its content URI, and builds the projection and column
 * lists that the sport selection, cursor and model classes use. FULL_PROJECTION qualifies each
 * column with the table name, aliasColumnList renames those columns for nested queries, and the
 * other helpers check or filter bare column names.
 */
package nl.jalrezo.data.db.model.sport;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQL table for sports.
 */
public class SportColumns implements BaseColumns {


    public static final String TABLE_NAME = "sport";

    /**
     * Uses the same authority that Sport.save passes to applyBatch.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    /**
     * sportId.
     */
    public static final String ID = "id";

    /**
     * name of the sport.
     */
    public static final String NAME = "name";

    /**
     * icon of the sport.
     */
    public static final String ICON = "icon";


    /**
     * default order by statement
     */
    public static final String DEFAULT_ORDER = "";

    /**
     * Columns containing for each table column the table name to differentiate
     */
    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + SportColumns._ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + NAME,
            TABLE_NAME + "." + ICON
    };

    /**
     * Bare column names without a table prefix, which is the form hasColumns compares against.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>() {{
        add(SportColumns._ID);
        add(ID);
        add(NAME);
        add(ICON);
    }};

    /**
     * A null projection means all columns, so it returns true; otherwise it returns true as soon
     * as one column matches after the prefix is removed. For example prefix "sport." turns
     * "sport.name" into "name" and gives true. An empty array gives false. replaceFirst treats the
     * prefix as a regular expression, so a dot in it matches any character.
     */
    public static boolean hasColumns(String[] columns, String prefix) {
        if (columns == null)
            return true;
        for (String column : columns) {
            String c = column.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse mapping of projection map to get the alias, such that we can use the alias in where statements
     */
    public static ArrayList<String> aliasColumnList(String table) {
        return aliasColumnList("", table);
    }

    /**
     * Each qualified entry splits into two parts and is aliased by its bare column; for example
     * baseTable "" and nestedTable "s_" turn "sport.name" into "sport.name AS s_name".
     */
    public static ArrayList<String> aliasColumnList(String baseTable, String nestedTable) {
        String column;
        ArrayList<String> projections = new ArrayList<>();
        String[] splitCol;
        for (String col : FULL_PROJECTION) {
            splitCol = col.split("[.]");
            if (splitCol.length == 2) {
                column = baseTable + col + " AS " + nestedTable + splitCol[1];
            } else {
                column = col + " AS " + nestedTable + col;
            }
            projections.add(column);
        }

        return projections;
    }

    /**
     * No arguments or null return all four columns; otherwise listed names are dropped and the
     * order stays _id, id, name, icon, so getColumnsExcluding("icon") gives [_id, id, name].
     */
    public static List<String> getColumnsExcluding(String... columns) {
        List<String> resultColumns = new ArrayList<>();
        boolean all = columns == null || columns.length == 0;
        List<String> excluded = columns == null ? Collections.<String>emptyList() : Arrays.asList(columns);

        if (all || !excluded.contains(_ID))
            resultColumns.add(_ID);
        if (all || !excluded.contains(ID))
            resultColumns.add(ID);
        if (all || !excluded.contains(NAME))
            resultColumns.add(NAME);
        if (all || !excluded.contains(ICON))
            resultColumns.add(ICON);

        return resultColumns;
    }

    /**
     * The list is fixed-size and backed by the argument array.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }
}
