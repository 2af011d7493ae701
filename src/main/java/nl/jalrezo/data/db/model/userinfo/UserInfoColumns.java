/*
 * Defines the names, content uri and projections of the user_info table, plus small helpers for
 * choosing columns. FULL_PROJECTION holds table-qualified names for queries, ALL_COLUMNS holds the
 * bare names that hasColumns checks against, and aliasColumnList turns the qualified names into
 * aliased select expressions. getColumnsExcluding and getColumns build the column lists that the
 * save and content-values code use to limit which fields are written.
 */
package nl.jalrezo.data.db.model.userinfo;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the {@code user_info} table.
 */
@SuppressWarnings({"unused", "UnusedReturnValue", "WeakerAccess"})
public class UserInfoColumns implements BaseColumns {
    public static final String TABLE_NAME = "user_info";
    // The authority in this uri is the same one UserInfo.save passes to applyBatch.
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    public static final String DEVICE_NAME = "device_name";

    public static final String DEVICE_PLATFORM = "device_platform";

    public static final String DEVICE_OS_VERSION = "device_os_version";

    public static final String PUSH_MATCHES = "push_matches";

    public static final String PUSH_TEAMS = "push_teams";

    public static final String DEFAULT_ORDER = "";

    // Each entry is qualified with the table name so it stays unambiguous when the table is joined
    // with others.
    public static final String[] FULL_PROJECTION = new String[] {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + DEVICE_NAME,
            TABLE_NAME + "." + DEVICE_PLATFORM,
            TABLE_NAME + "." + DEVICE_OS_VERSION,
            TABLE_NAME + "." + PUSH_MATCHES,
            TABLE_NAME + "." + PUSH_TEAMS
    };

    // Holds bare names without the table part; filled once in the static block below.
    private static final Set<String> ALL_COLUMNS = new HashSet<>();
    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(DEVICE_NAME);
        ALL_COLUMNS.add(DEVICE_PLATFORM);
        ALL_COLUMNS.add(DEVICE_OS_VERSION);
        ALL_COLUMNS.add(PUSH_MATCHES);
        ALL_COLUMNS.add(PUSH_TEAMS);
    }

    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection != null) {
            for (String c : projection) {
                // replaceFirst reads the prefix as a regular expression and strips its first
                // match: prefix ui_ turns ui_device_name into device_name, which is found, so the
                // method returns true at that first hit.
                c = c.replaceFirst(prefix, "");
                if (ALL_COLUMNS.contains(c)) {
                    return true;
                }
            }
            return false;
        }
        // A null projection stands for all columns
        return true;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    // Each FULL_PROJECTION entry has one dot, so the first branch applies: tablePrefix j_ and
    // prefix ui_ give j_user_info.device_name AS ui_device_name, the name UserInfoCursor reads
    // when built with the same prefix.
    public static ArrayList<String> aliasColumnList(String tablePrefix, String prefix) {
        ArrayList<String> fullNameList = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = tablePrefix + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }
            fullNameList.add(fullColName);
        }
        return fullNameList;
    }

    public static List<String> getColumnsExcluding(String... excluded) {
        List<String> columns = new ArrayList<>();
        // Null and an empty argument list both mean nothing is excluded, so all six columns are
        // returned in declaration order.
        boolean includeAll = excluded == null || excluded.length == 0;

        List<String> excludedList = includeAll ? new ArrayList<String>() : Arrays.asList(excluded);
        if (includeAll || !excludedList.contains(_ID)) {
            columns.add(_ID);
        }
        if (includeAll || !excludedList.contains(DEVICE_NAME)) {
            columns.add(DEVICE_NAME);
        }
        if (includeAll || !excludedList.contains(DEVICE_PLATFORM)) {
            columns.add(DEVICE_PLATFORM);
        }
        if (includeAll || !excludedList.contains(DEVICE_OS_VERSION)) {
            columns.add(DEVICE_OS_VERSION);
        }
        if (includeAll || !excludedList.contains(PUSH_MATCHES)) {
            columns.add(PUSH_MATCHES);
        }
        if (includeAll || !excludedList.contains(PUSH_TEAMS)) {
            columns.add(PUSH_TEAMS);
        }

        return columns;
    }

    public static List<String> getColumns(String... included) {
        // Arrays.asList returns a fixed-size list backed by the arguments, so callers must copy it
        // before adding to it.
        return Arrays.asList(included);
    }
}
