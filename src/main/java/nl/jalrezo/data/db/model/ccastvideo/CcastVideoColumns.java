/*
 * Names the ccast_video table, its content URI and its columns, and builds projections and column
 * lists from them. FULL_PROJECTION qualifies every column with the table name, and aliasColumnList
 * rewrites it into "AS" aliases. hasColumns checks a projection against the known columns, and
 * getColumnsExcluding and getColumns build name lists such as the saveColumns taken by
 * CcastVideoContentValues.
 */
package nl.jalrezo.data.db.model.ccastvideo;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CcastVideoColumns implements BaseColumns 
 {
    public static final String DEFAULT_ORDER = "";
    
    public static final String TABLE_NAME = "ccast_video";

    public static final Uri CONTENT_URI =
            Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String ID = "id";

    public static final String STADIUM_PLAN_ID = "stadium_plan_id";

    public static final String CAMERA_POSITION = "camera_position";

    public static final String DIVA_VIDEO_ID = "diva_video_id";

    public static final String DIVA_DEFAULT = "diva_default";

    public static final String DIVA_VIDEO_ID_ENHANCED = "diva_video_id_enhanced";

    public static final String DIVA_ENHANCED = "diva_enhanced";

    /**
     * Each column is qualified as ccast_video.column so its name stays unambiguous when other
     * tables take part in the query.
     */
    public static final String[] FULL_PROJECTION = new String[]{
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + STADIUM_PLAN_ID,
            TABLE_NAME + "." + CAMERA_POSITION,
            TABLE_NAME + "." + DIVA_VIDEO_ID,
            TABLE_NAME + "." + DIVA_DEFAULT,
            TABLE_NAME + "." + DIVA_VIDEO_ID_ENHANCED,
            TABLE_NAME + "." + DIVA_ENHANCED
    };

    /**
     * Unqualified column names, used by hasColumns.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(STADIUM_PLAN_ID);
        ALL_COLUMNS.add(CAMERA_POSITION);
        ALL_COLUMNS.add(DIVA_VIDEO_ID);
        ALL_COLUMNS.add(DIVA_DEFAULT);
        ALL_COLUMNS.add(DIVA_VIDEO_ID_ENHANCED);
        ALL_COLUMNS.add(DIVA_ENHANCED);
    }

    /**
     * Returns true for a null projection, and when any single name, after the first match of
     * prefix is removed, is a column of this table. replaceFirst treats prefix as a regular
     * expression, so a dot in it matches any character.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection == null) return true;

        for (String name : projection) {
            name = name.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(name)) return true;
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String alias) {
        return aliasColumnList("", alias);
    }

    /**
     * Each entry becomes model + table.column + " AS " + alias + column; e.g. model "" and alias
     * "cv_" turn ccast_video.camera_position into "ccast_video.camera_position AS
     * cv_camera_position". The else branch handles names that do not split into exactly two parts.
     */
    public static ArrayList<String> aliasColumnList(String model, String alias) {
        ArrayList<String> localProjection = new ArrayList<>();
        for (String column : FULL_PROJECTION) {
            String[] columnParts = column.split("[.]");

            if (columnParts.length == 2) {
                column = model + column + " AS " + alias + columnParts[1];
            } else {
                column = column + " AS " + alias + column;
            }

            localProjection.add(column);
        }

        return localProjection;
    }

    /**
     * Keeps the table's column order; a null or empty exclude returns all eight columns, and names
     * that are not columns here are ignored.
     */
    public static List<String> getColumnsExcluding(String... exclude) {
        List<String> columns = new ArrayList<>();

        boolean nullAll = exclude == null || exclude.length == 0;
        List<String> exc = nullAll ? new ArrayList<String>() : Arrays.asList(exclude);

        if (nullAll || !exc.contains(_ID))
            columns.add(_ID);

        if (nullAll || !exc.contains(ID))
            columns.add(ID);

        if (nullAll || !exc.contains(STADIUM_PLAN_ID))
            columns.add(STADIUM_PLAN_ID);

        if (nullAll || !exc.contains(CAMERA_POSITION))
            columns.add(CAMERA_POSITION);

        if (nullAll || !exc.contains(DIVA_VIDEO_ID))
            columns.add(DIVA_VIDEO_ID);

        if (nullAll || !exc.contains(DIVA_DEFAULT))
            columns.add(DIVA_DEFAULT);

        if (nullAll || !exc.contains(DIVA_VIDEO_ID_ENHANCED))
            columns.add(DIVA_VIDEO_ID_ENHANCED);

        if (nullAll || !exc.contains(DIVA_ENHANCED))
            columns.add(DIVA_ENHANCED);

        return columns;
    }

    /**
     * Returns the names as given, in a fixed-size list that is not checked against the table.
     */
    public static List<String> getColumns(String... include){
        return Arrays.asList(include);
    }
 }
