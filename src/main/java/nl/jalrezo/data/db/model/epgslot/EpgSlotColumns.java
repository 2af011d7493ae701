/*
 * Describes the epg_slot table for a content provider: its URI, its column names, a
 * table-qualified full projection, and helpers that build column lists from them. FULL_PROJECTION
 * feeds aliasColumnList, which turns each qualified name into an aliased select expression. The
 * ALL_COLUMNS set is filled once in the static block and backs the hasColumns check.
 * getColumnsExcluding and getColumns return plain, unqualified name lists.
 */
package nl.jalrezo.data.db.model.epgslot;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EpgSlotColumns implements BaseColumns {
    public static final String TABLE_NAME = "epg_slot";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    /**
     * The EpgChannel this broadcast slot is related to.
     */
    public static final String CHANNEL__ID = "channel__id";

    public static final String ID = "id";

    /**
     * The name of the episode shown in this slot.
     */
    public static final String EPISODE = "episode";

    public static final String ONAIRTIME = "onairtime";

    public static final String ONAIRSTOP = "onairstop";

    public static final String EPG_DATE = "epg_date";

    public static final String DURATION = "duration";

    public static final String LIVE = "live";

    /**
     * A short description of this slot.
     */
    public static final String DESCRIPTION = "description";

    /**
     * Every entry is qualified as epg_slot.<column> so it stays unambiguous in joins, and this
     * order is the order aliasColumnList emits.
     */
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + CHANNEL__ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + EPISODE,
            TABLE_NAME + "." + ONAIRTIME,
            TABLE_NAME + "." + ONAIRSTOP,
            TABLE_NAME + "." + EPG_DATE,
            TABLE_NAME + "." + DURATION,
            TABLE_NAME + "." + LIVE,
            TABLE_NAME + "." + DESCRIPTION
    };

    public static final String DEFAULT_ORDER = "";

    /**
     * Holds unqualified names, so a qualified entry such as epg_slot._id only matches after the
     * prefix has removed the table part.
     */
    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(CHANNEL__ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(EPISODE);
        ALL_COLUMNS.add(ONAIRTIME);
        ALL_COLUMNS.add(ONAIRSTOP);
        ALL_COLUMNS.add(EPG_DATE);
        ALL_COLUMNS.add(DURATION);
        ALL_COLUMNS.add(LIVE);
        ALL_COLUMNS.add(DESCRIPTION);
    }

    /**
     * A null projection counts as all columns and returns true, and an empty array returns false.
     * Otherwise the method returns true as soon as one entry, after replaceFirst removes the first
     * regular-expression match of prefix, is a known column.
     */
    public static boolean hasColumns(String[] projection, String prefix) {
        if (projection == null) {
            return true;
        }

        for (String col : projection) {
            col = col.replaceFirst(prefix, "");
            if (ALL_COLUMNS.contains(col)) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> aliasColumnList(String prefix) {
        return aliasColumnList("", prefix);
    }

    /**
     * Splits each qualified name on the literal dot and aliases the bare column with prefix. For
     * example, dbName "" and prefix "slot_" give "epg_slot.onairtime AS slot_onairtime". dbName is
     * prepended verbatim, so it must end with its own dot.
     */
    public static ArrayList<String> aliasColumnList(String dbName, String prefix) {
        ArrayList<String> result = new ArrayList<>();
        for (String col : FULL_PROJECTION) {
            String[] colParts = col.split("[.]");
            String fullColName;
            if (colParts.length == 2) {
                fullColName = dbName + col + " AS " + prefix + colParts[1];
            } else {
                fullColName = col + " AS " + prefix + col;
            }

            result.add(fullColName);
        }

        return result;
    }

    public static List<String> getColumnsExcluding(String... excluded) {
        List<String> columns = new ArrayList<>();
        // Null or no arguments excludes nothing. Otherwise names match exactly and unknown ones
        // are ignored; for example, excluding "live" and "duration" leaves eight columns in
        // declaration order.
        boolean unchanged = excluded == null || excluded.length == 0;
        List<String> excludedCols = unchanged ? Collections.<String>emptyList() : Arrays.asList(excluded);

        if (unchanged || !excludedCols.contains(_ID)) {
            columns.add(_ID);
        }
        if (unchanged || !excludedCols.contains(CHANNEL__ID)) {
            columns.add(CHANNEL__ID);
        }
        if (unchanged || !excludedCols.contains(ID)) {
            columns.add(ID);
        }
        if (unchanged || !excludedCols.contains(EPISODE)) {
            columns.add(EPISODE);
        }
        if (unchanged || !excludedCols.contains(ONAIRTIME)) {
            columns.add(ONAIRTIME);
        }
        if (unchanged || !excludedCols.contains(ONAIRSTOP)) {
            columns.add(ONAIRSTOP);
        }
        if (unchanged || !excludedCols.contains(EPG_DATE)) {
            columns.add(EPG_DATE);
        }
        if (unchanged || !excludedCols.contains(DURATION)) {
            columns.add(DURATION);
        }
        if (unchanged || !excludedCols.contains(LIVE)) {
            columns.add(LIVE);
        }
        if (unchanged || !excludedCols.contains(DESCRIPTION)) {
            columns.add(DESCRIPTION);
        }

        return columns;
    }

    public static List<String> getColumns(String... columns) {
        // The returned list is fixed-size and backed by the argument array, so add or remove
        // throws UnsupportedOperationException.
        return Arrays.asList(columns);
    }
}
