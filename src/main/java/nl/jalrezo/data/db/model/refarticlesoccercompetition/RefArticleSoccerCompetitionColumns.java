/*
 * Names the columns, content URI and projections of the ref_article_soccer_competition table, with
 * helpers that build column lists from them. FULL_PROJECTION qualifies each column with the table
 * name for queries that may join, while ALL_COLUMNS holds bare names for membership checks in
 * hasColumns. aliasColumnList and getColumnsExcluding are derived from these constants, so a new
 * column has to be added to the projection, the set and the exclusion checks alike.
 */
package nl.jalrezo.data.db.model.refarticlesoccercompetition;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for table {@code ref_article_soccer_competition}.
 */
public class RefArticleSoccerCompetitionColumns implements BaseColumns {

    public static final String TABLE_NAME = "ref_article_soccer_competition";
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/ref_article_soccer_competition");

    public static final String _ID = BaseColumns._ID;

    public static final String ARTICLE__ID = "article__id";

    public static final String SOCCER_COMPETITION_ID = "soccer_competition_id";

    public static final String TENNIS_COMPETITION_ID = "tennis_competition_id";

    public static final String SORT_ORDER = "sort_order";

    public static final String SEASON_ID = "season_id";

    public static final String FEATURED = "featured";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = {
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + _ID,
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + ARTICLE__ID,
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + SOCCER_COMPETITION_ID,
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + TENNIS_COMPETITION_ID,
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + SORT_ORDER,
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + SEASON_ID,
            RefArticleSoccerCompetitionColumns.TABLE_NAME + "." + FEATURED
    };
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<String>();

    static {
        // Bare names without a table prefix, so hasColumns can match a name once an alias has been
        // stripped from it.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ARTICLE__ID);
        ALL_COLUMNS.add(SOCCER_COMPETITION_ID);
        ALL_COLUMNS.add(TENNIS_COMPETITION_ID);
        ALL_COLUMNS.add(SORT_ORDER);
        ALL_COLUMNS.add(SEASON_ID);
        ALL_COLUMNS.add(FEATURED);
    }

    /**
     * A {@code null} projection stands for all columns and therefore counts as a match.
     */
    public static boolean hasColumns(String[] columns, String alias) {
        if (columns == null) {
            return true;
        }
        for (String fullName : columns) {
            // Removes the first match of alias from each name and returns true at the first bare
            // name that is a column of this table; e.g. alias "r_" turns "r_featured" into
            // "featured", which matches. replaceFirst reads alias as a regular expression.
            String simpleName = fullName.replaceFirst(alias,"");
            if (ALL_COLUMNS.contains(simpleName)) {
                return true; }
        }
        return false;
    }

    /**
     * Builds the same aliased list with no prefix in front of the table name.
     */
    public static ArrayList<String> aliasColumnList(String aliasName) {
        return aliasColumnList("", aliasName);
    }

    public static ArrayList<String> aliasColumnList(String tableAlias, String aliasName) {
        ArrayList<String> columns = new ArrayList<>();
        for (String fullColName : FULL_PROJECTION) {
            String[] col = fullColName.split("[.]");
            String fullColNameAlias;
            // Each FULL_PROJECTION entry splits on the literal dot into table and column, and the
            // alias is built from the column part; e.g. with tableAlias "" and aliasName "ref_",
            // the entry for featured becomes "ref_article_soccer_competition.featured AS
            // ref_featured". tableAlias is put before the whole qualified name. The else branch
            // covers a name with no dot.
            if (col.length == 2) {
                fullColNameAlias = tableAlias + fullColName + " AS " + aliasName + col[1];
            } else {
                fullColNameAlias = fullColName + " AS " + aliasName + fullColName;
            }
            columns.add(fullColNameAlias); }
        return columns;
    }

    /**
     * Returns all columns except the given ones.
     */
    public static List<String> getColumnsExcluding(final String... columns) {
        final List<String> includedColumns = new ArrayList<>();
        // A null or empty argument means nothing is excluded, so all seven bare names come back in
        // declaration order; excluding "featured" returns the other six.
        final boolean includeAll = columns == null || columns.length == 0;
        final List<String> excludedColumns = includeAll ? new ArrayList<String>() : Arrays.asList(columns);
        if (includeAll || !excludedColumns.contains(_ID)) {
            includedColumns.add(_ID);
        }
        if (includeAll || !excludedColumns.contains(ARTICLE__ID)) {
            includedColumns.add(ARTICLE__ID);
        }
        if (includeAll || !excludedColumns.contains(SOCCER_COMPETITION_ID)) {
            includedColumns.add(SOCCER_COMPETITION_ID);
        }
        if (includeAll || !excludedColumns.contains(TENNIS_COMPETITION_ID)) {
            includedColumns.add(TENNIS_COMPETITION_ID);
        }
        if (includeAll || !excludedColumns.contains(SORT_ORDER)) {
            includedColumns.add(SORT_ORDER);
        }
        if (includeAll || !excludedColumns.contains(SEASON_ID)) {
            includedColumns.add(SEASON_ID);
        }
        if (includeAll || !excludedColumns.contains(FEATURED)) {
            includedColumns.add(FEATURED);
        }
        return includedColumns;
    }

    /**
     * Returns the given columns as a list.
     */
    public static List<String> getColumns(final String... columns) {
        // Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
        // from it throws UnsupportedOperationException.
        return Arrays.asList(columns);
    }

}
