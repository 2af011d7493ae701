/*
 * Holds the table name, column names, content URI and full projection of the tennis_standing_group
 * table, plus static helpers built on them. The helpers check whether a projection names any known
 * column, build "column AS alias" lists for joined queries, and list the columns left after
 * excluding some by name.
 */
package nl.jalrezo.data.db.model.tennisstandinggroup;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TennisStandingGroupColumns implements BaseColumns {

    public static final String TABLE_NAME = "tennis_standing_group";
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String DEFAULT_ORDER = "";
    public static final Uri CONTENT_URI = Uri
            .parse("content://nl.jalrezo.data.db.database/tennis_standing_group");

    /**
     * All columns of the {@code tennis_standing_group} table in the form
     * {@code tennis_standing_group.column_name}.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + NAME,
    };
    /**
     * Bare column names with no table qualifier, so hasColumns can match names after stripping a
     * caller's prefix.
     */
    private static final Set<String> ALL_COLUMNS
            = new HashSet<>(Arrays.asList(
            _ID,
            ID,
            NAME
    ));

    public static boolean hasColumns(String[] projection,String prefix) {
        // A null projection means every column, so the table counts as present.
        if (projection == null) {
            return true;
        }

        for (String c : projection) {
            // replaceFirst treats prefix as a regular expression and removes only its first match,
            // so with prefix "g_", "g_name" becomes "name" and matches.
            c = c.replaceFirst(prefix,"");
            if (ALL_COLUMNS.contains(c)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String prefix){
        return aliasColumnList("",prefix);
    }

    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix){
        ArrayList<String> list = new ArrayList<>();
        for(String col : FULL_PROJECTION){
            String[] colParts = col.split("[.]");
            String fullColName;
            if(colParts.length == 2){
                // Example: with tablePrefix "x_" and prefix "g_", "tennis_standing_group.name"
                // becomes "x_tennis_standing_group.name AS g_name".
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }
            list.add(fullColName);
        }
        return list;
    }

    public static List<String> getColumnsExcluding(String... columns){
        List<String> list = new ArrayList<>();
        // Null or no arguments keeps all three columns; otherwise a name stays only if it is not
        // listed, so getColumnsExcluding("name") gives [_id, id].
        boolean full = columns == null || columns.length == 0;
        List<String> colList = columns == null ? new ArrayList<String>() : Arrays.asList(columns);
        if(full || !colList.contains(_ID)){
            list.add(_ID);
        }
        if(full || !colList.contains(ID)){
            list.add(ID);
        }
        if(full || !colList.contains(NAME)){
            list.add(NAME);
        }
        return list;
    }

    public static List<String> getColumns(String... columns){
        // Arrays.asList returns a fixed-size list backed by the argument array.
        return Arrays.asList(columns);
    }


}
