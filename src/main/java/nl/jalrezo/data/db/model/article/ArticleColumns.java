/*
 * Defines the article table's name, content URI and column names, and builds the column lists used
 * to query and write it. FULL_PROJECTION holds each column qualified with the table name.
 * ALL_COLUMNS holds the bare names, and hasColumns checks projection entries against them after
 * stripping a prefix. aliasColumnList turns the qualified projection into "column AS prefix+name"
 * entries. getColumnsExcluding and getColumns return lists of bare names, the form
 * ArticleContentValues takes to choose which columns to write.
 */
package nl.jalrezo.data.db.model.article;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns for the {@code article} table.
 */
public class ArticleColumns implements BaseColumns {
    public static final String TABLE_NAME = "article";
    /**
     * The provider authority followed by TABLE_NAME as the path; ArticleContentValues.uri returns
     * this, so updates are sent here.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);

    public static final String _ID = "_id";
    
    public static final String ID = "id";

    public static final String DATE = "date";

    public static final String MATCH = "match";

    public static final String SOCIALLINK = "sociallink";

    public static final String TITLE = "title";

    public static final String SUMMARY = "summary";

    public static final String BODY = "body";

    public static final String IMAGE = "image";

    public static final String ARTICLE_TYPE = "article_type";

    public static final String RELATED_CHANNELS = "related_channels";

    public static final String RELATED_ARTICLES_ORDER = "related_articles_order";

    public static final String VIDEO = "video";

    public static final String POLL = "poll";

    public static final String MATCH_ID = "match_id";

    public static final String MATCH_HOME_SHORT_NAME = "match_home_short_name";

    public static final String MATCH_HOME_LOGO = "match_home_logo";

    public static final String MATCH_HOME_SCORE = "match_home_score";

    public static final String MATCH_AWAY_SHORT_NAME = "match_away_short_name";

    public static final String MATCH_AWAY_LOGO = "match_away_logo";

    public static final String MATCH_AWAY_SCORE = "match_away_score";

    public static final String MATCH_DATE = "match_date";

    public static final String DEFAULT_ORDER = "";

    // @formatter:off
    public static final String[] FULL_PROJECTION = {
            TABLE_NAME + "." + _ID,
            TABLE_NAME + "." + ID,
            TABLE_NAME + "." + DATE,
            TABLE_NAME + "." + MATCH,
            TABLE_NAME + "." + SOCIALLINK,
            TABLE_NAME + "." + TITLE,
            TABLE_NAME + "." + SUMMARY,
            TABLE_NAME + "." + BODY,
            TABLE_NAME + "." + IMAGE,
            TABLE_NAME + "." + ARTICLE_TYPE,
            TABLE_NAME + "." + RELATED_CHANNELS,
            TABLE_NAME + "." + RELATED_ARTICLES_ORDER,
            TABLE_NAME + "." + VIDEO,
            TABLE_NAME + "." + POLL,
            TABLE_NAME + "." + MATCH_ID,
            TABLE_NAME + "." + MATCH_HOME_SHORT_NAME,
            TABLE_NAME + "." + MATCH_HOME_LOGO,
            TABLE_NAME + "." + MATCH_HOME_SCORE,
            TABLE_NAME + "." + MATCH_AWAY_SHORT_NAME,
            TABLE_NAME + "." + MATCH_AWAY_LOGO,
            TABLE_NAME + "." + MATCH_AWAY_SCORE,
            TABLE_NAME + "." + MATCH_DATE
    };
    // @formatter:on

    private static final Set<String> ALL_COLUMNS = new HashSet<>();

    static {
        // Holds the bare, unqualified names of the same columns as FULL_PROJECTION, so hasColumns
        // compares names without a table prefix; a new column needs an entry both here and in
        // FULL_PROJECTION.
        ALL_COLUMNS.add(_ID);
        ALL_COLUMNS.add(ID);
        ALL_COLUMNS.add(DATE);
        ALL_COLUMNS.add(MATCH);
        ALL_COLUMNS.add(SOCIALLINK);
        ALL_COLUMNS.add(TITLE);
        ALL_COLUMNS.add(SUMMARY);
        ALL_COLUMNS.add(BODY);
        ALL_COLUMNS.add(IMAGE);
        ALL_COLUMNS.add(ARTICLE_TYPE);
        ALL_COLUMNS.add(RELATED_CHANNELS);
        ALL_COLUMNS.add(RELATED_ARTICLES_ORDER);
        ALL_COLUMNS.add(VIDEO);
        ALL_COLUMNS.add(POLL);
        ALL_COLUMNS.add(MATCH_ID);
        ALL_COLUMNS.add(MATCH_HOME_SHORT_NAME);
        ALL_COLUMNS.add(MATCH_HOME_LOGO);
        ALL_COLUMNS.add(MATCH_HOME_SCORE);
        ALL_COLUMNS.add(MATCH_AWAY_SHORT_NAME);
        ALL_COLUMNS.add(MATCH_AWAY_LOGO);
        ALL_COLUMNS.add(MATCH_AWAY_SCORE);
        ALL_COLUMNS.add(MATCH_DATE);
    }

    /**
     * A {@code null} projection stands for all columns and therefore matches.
     */
    public static boolean hasColumns(String[] projection, String string) {
        boolean match = true;
        if (projection != null) {
            // Once a projection is given, the result is false unless some entry names a known
            // column, so an empty array yields false.
            match = false;
            for (String column : projection) {
                // replaceFirst reads string as a regular expression and removes only its first
                // match; with string "a__", the entry "a__title" becomes "title", which is in
                // ALL_COLUMNS.
                String noAlias = column.replaceFirst(string, "");
                if (ALL_COLUMNS.contains(noAlias)) {
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    public static ArrayList<String> aliasColumnList(String prepend) {
        // Delegates with an empty beforeDot, so each entry is "article.column AS " plus prepend
        // plus the column name.
        return aliasColumnList("", prepend);
    }

    public static ArrayList<String> aliasColumnList(String beforeDot, String prepend) {
        ArrayList<String> newArray = new ArrayList<>();
        // The table qualifier keeps each entry unambiguous when the article table is joined, and
        // the alias gives each result column its own name; with beforeDot "x" and prepend "art_",
        // "article.title" becomes "xarticle.title AS art_title".
        for (String col : ArticleColumns.FULL_PROJECTION) {
            // The brackets make the dot literal rather than any character; each current entry has
            // exactly one dot and splits into two parts.
            String[] splitted = col.split("[.]");
            String withAlias;
            if (splitted.length == 2) {
                withAlias = beforeDot + col + " AS " + prepend + splitted[1];
            } else {
                // Reached only by an entry without exactly one dot; the whole entry becomes the
                // alias suffix and beforeDot is not added.
                withAlias = col + " AS " + prepend + col;
            }
            newArray.add(withAlias);
        }
        return newArray;
    }

    /**
     * Returns bare names in a fixed order from _ID through POLL, dropping each name found in
     * exclude; only the thirteen columns checked below can appear in the result.
     */
    public static List<String> getColumnsExcluding(String... exclude) {
        List<String> columns = new ArrayList<>();
        // A null or empty exclude keeps every checked column; exclude {"body"} gives the same list
        // without BODY.
        boolean includeAll = exclude == null || exclude.length == 0;
        // contains compares with equals, so an excluded name must match exactly, case included.
        List<String> excList = includeAll ? new ArrayList<String>() : Arrays.asList(exclude);
        if (includeAll || !excList.contains(_ID)) {
            columns.add(_ID);
        }
        if (includeAll || !excList.contains(ID)) {
            columns.add(ID);
        }
        if (includeAll || !excList.contains(DATE)) {
            columns.add(DATE);
        }
        if (includeAll || !excList.contains(MATCH)) {
            columns.add(MATCH);
        }
        if (includeAll || !excList.contains(SOCIALLINK)) {
            columns.add(SOCIALLINK);
        }
        if (includeAll || !excList.contains(TITLE)) {
            columns.add(TITLE);
        }
        if (includeAll || !excList.contains(SUMMARY)) {
            columns.add(SUMMARY);
        }
        if (includeAll || !excList.contains(BODY)) {
            columns.add(BODY);
        }
        if (includeAll || !excList.contains(IMAGE)) {
            columns.add(IMAGE);
        }
        if (includeAll || !excList.contains(ARTICLE_TYPE)) {
            columns.add(ARTICLE_TYPE);
        }
        if (includeAll || !excList.contains(RELATED_CHANNELS)) {
            columns.add(RELATED_CHANNELS);
        }
        if (includeAll || !excList.contains(VIDEO)) {
            columns.add(VIDEO);
        }
        if (includeAll || !excList.contains(POLL)) {
            columns.add(POLL);
        }
        return columns;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array: adding or removing throws, and
     * later writes to the array show through.
     */
    public static List<String> getColumns(String... columns) {
        return Arrays.asList(columns);
    }
}
