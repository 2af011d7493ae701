/*
 * Defines the names of the nhl_division table and its four columns, along with helpers that build
 * projection and column lists from them. FULL_PROJECTION qualifies each column with the table name
 * for joined queries, while ALL_COLUMNS keeps the bare names that hasColumns checks against.
 * aliasColumnList and getColumnsExcluding both walk the same four columns in the same order: _id,
 * id, name, league__id.
 */
package nl.jalrezo.data.db.model.nhldivision;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NhlDivisionColumns implements BaseColumns {
    public static final String TABLE_NAME = "nhl_division";
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String LEAGUE__ID = "league__id";
   public static final String DEFAULT_ORDER = "";

   /** A list including all table columns */
   public static final String[] FULL_PROJECTION = new String[] {
      TABLE_NAME + "." + _ID, TABLE_NAME + "." + ID, TABLE_NAME + "." + NAME, TABLE_NAME + "." + LEAGUE__ID
   };

    /**
     * Holds the bare column names without a table qualifier and is filled once by the static block
     * below; hasColumns compares stripped projection entries against this set.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(NAME);
        ALL_COLUMNS.add(LEAGUE__ID);
    }

    /**
     * A null projection counts as a match because it requests every column. Otherwise each entry
     * has its first occurrence of columnPrefix removed, treated as a regular expression by
     * replaceFirst, and the first bare column name found returns true; prefix "d_" turns "d_name"
     * into "name", a match.
     */
    public static boolean hasColumns(String[] projection, String columnPrefix) {
        if (projection == null) return true;

        for (String column : projection) {
            column = column.replaceFirst(columnPrefix, "");
            if (ALL_COLUMNS.contains(column)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * Each FULL_PROJECTION entry splits on the dot into table and column, so with table "" and
     * alias "div_" the entry "nhl_division.name" becomes "nhl_division.name AS div_name"; the else
     * branch handles entries without exactly one dot.
     */
    public static ArrayList<String> aliasColumnList(String table, String alias) {
        ArrayList<String> columnList = new ArrayList<String>();

        for(String column: FULL_PROJECTION) {
            String[] split = column.split("[.]");
            String col;
            if (split.length == 2) {
                col = table+column+" AS "+alias+split[1];
            } else {
                col = column + " AS " + alias + column;
            }
            columnList.add(col);
        }

        return columnList;
    }

    public static List<String> getColumnsExcluding(String... columns) {
        List<String> columnList = new ArrayList<>();
        // With no arguments every column is returned; otherwise each of the four is kept unless it
        // is named, and the fixed order is preserved.
        boolean allColumns = columns == null || columns.length == 0;
        List<String> excludedColumns = Arrays.asList(columns);
        if(allColumns || !excludedColumns.contains(_ID))
            columnList.add(_ID);

        if(allColumns || !excludedColumns.contains(ID))
            columnList.add(ID);

        if(allColumns || !excludedColumns.contains(NAME))
            columnList.add(NAME);

        if(allColumns || !excludedColumns.contains(LEAGUE__ID))
            columnList.add(LEAGUE__ID);


      return columnList;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the argument array, so callers cannot add
     * or remove entries.
     */
    public static List<String> getColumns(final String... columns) {
        return Arrays.asList(columns);
    }

    public static final Uri CONTENT_URI =
            Uri.parse("content://nl.jalrezo.data.db.database/nhl_division");
}
