/*
 * Extends the base database content provider with joined reads, upsert matching for one reference
 * table, and two maintenance deletes. getQueryParams adds joins, filters and aliased columns to
 * queries on the inherited URI types, driven by URI query parameters. A second matcher, checked by
 * query and delete before they fall back to the parent, adds a timeline query and two cleanup
 * paths that run no ordinary table operation. Article cleanup trims sort-order lists and then
 * deletes unreferenced articles in one batch. Soccer cleanup drops matches outside their
 * competition's current round and the lineups left unreferenced, and onCreate schedules it at most
 * weekly on the database handler.
 */
package nl.jalrezo.data.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.jalrezo.FoxApp;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionColumns;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionColumns;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionColumns;
import nl.jalrezo.data.db.model.refarticle.RefArticleColumns;
import nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionColumns;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushColumns;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultColumns;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchColumns;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemColumns;
import nl.jalrezo.data.type.TimelineItemType;
import nl.jalrezo.data.type.VideoType;
import nl.jalrezo.util.SettingsManagerImpl;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Relies on the parent for URI_MATCHER, the URI_TYPE_ constants, the open helper
 * mFoxDbSQLiteOpenHelper and getDbHandler; only the sUriMatcher codes below are defined here.
 */
public class FoxProvider extends FoxDbProvider {
    private static final String TAG = "FoxProvider";

    /**
     * Thresholds for article cleanup. Most are compared to a sort-order column with >= (the news
     * and sport lists) or > (the competition refs), so a value of 80 clears rows at sort order 80
     * and above, or 81 and above. The video value is instead the number of rows kept per video
     * type.
     */
    private static final int ARTICLE_CLEANUP_MIN_ARTICLES_PER_SPORT = 80;
    private static final int ARTICLE_CLEANUP_MIN_NEWS_ARTICLE = 80;
    private static final int ARTICLE_CLEANUP_MIN_FEATURED_NEWS_ARTICLE = 10;
    private static final int ARTICLE_CLEANUP_MIN_HERO_ARTICLES_PER_SPORT = 10;
    private static final int ARTICLE_CLEANUP_MIN_HERO_ARTICLES_PER_SOCCER_COMPETITION = 10;
    private static final int ARTICLE_CLEANUP_MIN_ARTICLES_PER_SOCCER_COMPETITION = 80;
    private static final int ARTICLE_CLEANUP_MIN_VIDEO_ITEMS_PER_TYPE = 80;

    /**
     * Codes returned by sUriMatcher, not by the parent's URI_MATCHER, so they may overlap the
     * parent's codes without conflict.
     */
    public static final int CODE_ARTICLE_CLEANUP = 1;

    public static final int CODE_SOCCER_CLEANUP = 2;

    public static final int CODE_TIMELINE_ITEMS = 3;

    /**
     * WHERE clause for article rows nothing points at: not a match summary or report, not in
     * ref_article, ref_article_soccer_competition or as a related child, and not a timeline item
     * of article type. Timeline items refer to the article's id column, the other tables to its
     * _id. The IS NOT NULL filters matter because in SQL a NOT IN list that holds a NULL never
     * yields true, so a single match without a summary would keep every article.
     */
    public static final String UNLINKED_ARTICLE_SELECTION = "_id"
            + " NOT IN (SELECT DISTINCT summary__id"
            + " FROM soccer_match WHERE summary__id IS NOT NULL)"
            + " AND _id"
            + " NOT IN (SELECT DISTINCT article__id"
            + " FROM ref_article)"
            + " AND _id"
            + " NOT IN (SELECT DISTINCT match_report__id"
            + " FROM soccer_match WHERE match_report__id IS NOT NULL)"
            + " AND _id"
            + " NOT IN (SELECT DISTINCT article__id"
            + " FROM ref_article_soccer_competition)"
            + " AND _id"
            + " NOT IN (SELECT DISTINCT child_id"
            + " FROM ref_article_related_articles)"
            + " AND id"
            + " NOT IN (SELECT DISTINCT item_id"
            + " FROM timeline_item"
            + " WHERE item_type='" + TimelineItemType.article + "')";
    
    /**
     * These three URIs carry no table data; passing ARTICLE_CLEANUP or SOCCER_CLEANUP to delete
     * runs the matching cleanup instead of a row delete.
     */
    public static final Uri ARTICLE_CLEANUP =  Uri.parse("content://nl.jalrezo.data.db.database/article_cleanup");

    public static final Uri SOCCER_CLEANUP =  Uri.parse("content://nl.jalrezo.data.db.database/soccer_cleanup");

    public static final Uri TIMELINE_ITEMS = Uri.parse("content://nl.jalrezo.data.db.database/timeline_items/#");

    public static final Uri SYNC_STATUS_URI = Uri.parse("content://nl.jalrezo.data.db.database/sync_status");

    /**
     * Shares the parent's authority but knows only the article_cleanup, soccer_cleanup and
     * timeline_items paths; any other URI gives NO_MATCH and falls through to the parent's
     * handling.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI("nl.jalrezo.data.db.database", "article_cleanup", CODE_ARTICLE_CLEANUP);
        sUriMatcher.addURI("nl.jalrezo.data.db.database", "soccer_cleanup", CODE_SOCCER_CLEANUP);
        sUriMatcher.addURI("nl.jalrezo.data.db.database", "timeline_items", CODE_TIMELINE_ITEMS);
    }

    /**
     * Lets the parent set up first, then checks when soccer cleanup last ran and, if it is due,
     * posts it to the database handler so onCreate returns without waiting for the delete.
     */
    @Override
    public boolean onCreate() {
        boolean ret = super.onCreate();

        // The stored default 0 makes the first launch always qualify. 7 * DAY_IN_MILLIS is
        // 604,800,000 ms. The new time is written before the task is queued, so another onCreate
        // within the week skips the cleanup even if the posted task has not run yet.
        if (System.currentTimeMillis() - FoxApp.getSettingsManager().getLongValue(getContext(), "last_soccer_cleanup", 0L) > 7 * DateUtils.DAY_IN_MILLIS) {
            FoxApp.getSettingsManager().setLongValue(getContext(), "last_soccer_cleanup", System.currentTimeMillis());
            // Run soccer_cleanup at most once a week, on the db handler
            getDbHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Performing soccer_cleanup");
                    delete(SOCCER_CLEANUP, null, null);
                }
            });
        }

        return ret;
    }

    /**
     * Takes the table, joins, selection and projection the parent built for the URI and rewrites
     * them for some URI types. tablesWithJoins is grown with further joins, and where a filter is
     * added it is ANDed in front of the caller's selection in parentheses. Values taken from the
     * URI go through DatabaseUtils.sqlEscapeString, which wraps them in single quotes and doubles
     * embedded quotes.
     */
    @Override
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        QueryParams queryParams = super.getQueryParams(uri, selection, projection);
        // Uses the parent's URI_MATCHER, so these cases cover the ordinary table URIs, not the
        // cleanup or timeline paths.
        switch (URI_MATCHER.match(uri)) {
            // For articles, only the first query parameter present, in the order checked below,
            // takes effect; a URI with both soccer_competition_id and sport_type gets only the
            // competition join.
            case URI_TYPE_ARTICLE:
                if (uri.getQueryParameter("soccer_competition_id") != null) {
                    queryParams.tablesWithJoins += " INNER JOIN ref_article_soccer_competition ref ON "
                            + "ref.article__id=article._id"
                            + " INNER JOIN soccer_competition ON "
                            + "ref.soccer_competition_id=soccer_competition.id";

                    // With soccer_competition_id=5 and caller selection "a=1", the result is
                    // "soccer_competition.id='5' AND (a=1)"; the parentheses stop an OR in the
                    // caller's selection from escaping the filter.
                    String soccerCompetitionId = DatabaseUtils.sqlEscapeString(uri.getQueryParameter("soccer_competition_id"));
                    // An empty or null caller selection gets the competition filter alone, so no
                    // dangling AND is produced.
                    if (queryParams.selection != null && !queryParams.selection.isEmpty()) {
                        queryParams.selection = "soccer_competition.id=" + soccerCompetitionId + " AND (" + queryParams.selection + ")";
                    } else {
                        queryParams.selection = "soccer_competition.id=" + soccerCompetitionId;
                    }

                    // A null projection is first expanded to all article columns, because
                    // appending the two ref columns to an empty list would return only those two.
                    List<String> projectionList = new ArrayList<>(queryParams.projection == null ? Arrays.asList(ArticleColumns.FULL_PROJECTION) : Arrays.asList(queryParams.projection));
                    projectionList.add("ref.featured AS competition_featured");
                    projectionList.add("ref.season_id AS season_id");
                    queryParams.projection = projectionList.toArray(new String[projectionList.size()]);
                }
                else if (uri.getQueryParameter("tennis_competition_id") != null) {
                    // Same joins and projection as the soccer branch, but the link table's
                    // tennis_competition_id column is matched to tennis_competition.id.
                    queryParams.tablesWithJoins += " INNER JOIN ref_article_soccer_competition ref ON "
                            + "ref.article__id=article._id"
                            + " INNER JOIN tennis_competition ON "
                            + "ref.tennis_competition_id=tennis_competition.id";

                    String tennisCompetitionId = DatabaseUtils.sqlEscapeString(uri.getQueryParameter("tennis_competition_id"));
                    if (queryParams.selection != null && !queryParams.selection.isEmpty()) {
                        queryParams.selection = "tennis_competition.id=" + tennisCompetitionId + " AND (" + queryParams.selection + ")";
                    } else {
                        queryParams.selection = "tennis_competition.id=" + tennisCompetitionId;
                    }

                    List<String> projectionList = new ArrayList<>(queryParams.projection == null ? Arrays.asList(ArticleColumns.FULL_PROJECTION) : Arrays.asList(queryParams.projection));
                    projectionList.add("ref.featured AS competition_featured");
                    projectionList.add("ref.season_id AS season_id");
                    queryParams.projection = projectionList.toArray(new String[projectionList.size()]);
                }
                else if (uri.getQueryParameters("ref_article_related_articles_parent_id").size() > 0) {
                    queryParams.tablesWithJoins += " INNER JOIN ref_article_related_articles ON "
                            + "ref_article_related_articles.child_id=article._id";
                    // With parents 7 and 9 the loop builds "'7','9'," and the regex strips the
                    // last comma, giving IN ('7','9').
                    String parent_ids = "";
                    for (String parentId : uri.getQueryParameters("ref_article_related_articles_parent_id")) {
                        parent_ids += DatabaseUtils.sqlEscapeString(parentId) + ",";
                    }
                    if (!parent_ids.isEmpty()) {
                        parent_ids = parent_ids.replaceAll(",$", "");

                        if (queryParams.selection != null && !queryParams.selection.isEmpty()) {
                            queryParams.selection = "ref_article_related_articles.parent_id IN (" + parent_ids + ") AND (" + queryParams.selection + ")";
                        } else {
                            queryParams.selection = "ref_article_related_articles.parent_id IN (" + parent_ids + ")";
                        }
                    }
                }
                else if (uri.getQueryParameter("video_articles") != null) {
                    String[] columns = queryParams.projection;
                    StringBuilder colProj = new StringBuilder();
                    SQLiteQueryBuilder.appendColumns(colProj, columns);
                    queryParams.projection = null;
                    queryParams.selection = null;
                    // Yields at most ten rows: the five latest summaries by date followed by the
                    // five latest goal videos. UNION ALL keeps an article twice if it appears
                    // under both types.
                    queryParams.tablesWithJoins = "( SELECT " + colProj.toString() + " FROM article INNER JOIN ref_article ON "
                            + "ref_article.article__id=article._id"
                            + " WHERE ref_article.video_type=" + "'" + VideoType.summaries.name() + "' ORDER BY date DESC LIMIT 5) UNION ALL "
                            + " SELECT * FROM ( SELECT " + colProj.toString() + " FROM article INNER JOIN ref_article ON "
                            + "ref_article.article__id=article._id"
                            + " WHERE ref_article.video_type=" + "'" + VideoType.goals.name() + "' ORDER BY date DESC LIMIT 5) ";
                }
                else if (uri.getQueryParameter("video_articles_type") != null) {
                    String videoType = uri.getQueryParameter("video_articles_type");
                    queryParams.tablesWithJoins += " INNER JOIN ref_article ON ref_article.article__id=article._id"
                            + " WHERE ref_article.video_type=" + DatabaseUtils.sqlEscapeString(videoType);
                }
                else if (uri.getQueryParameter("sport_type") != null) {
                    String sportType = uri.getQueryParameter("sport_type");
                    queryParams.tablesWithJoins += " INNER JOIN ref_article ON ref_article.article__id=article._id"
                            + " WHERE ref_article.sport_type=" + DatabaseUtils.sqlEscapeString(sportType);
                }
                else if (uri.getQueryParameter("home_article_column") != null) {
                    String sortColumn = uri.getQueryParameter("home_article_column");
                    queryParams.tablesWithJoins += " INNER JOIN ref_article ON ref_article.article__id=article._id"
                            + " WHERE " + quoteColumnName(sortColumn) + " IS NOT NULL";
                }
                else if (uri.getQueryParameter("video_category") != null) {
                    String categoryId = uri.getQueryParameter("video_category");
                    queryParams.tablesWithJoins += " INNER JOIN ref_article ON ref_article.article__id=article._id"
                            + " WHERE ref_article.category_id=" + DatabaseUtils.sqlEscapeString(categoryId);
                }
                break;
            // LEFT JOIN keeps goals whose player row is missing, with the player columns null,
            // whereas an inner join would drop them.
            case URI_TYPE_SOCCER_GOAL:
                if (uri.getQueryParameter("player_recursion") != null) {
                    queryParams.tablesWithJoins += " LEFT JOIN soccer_player ON "
                            + "soccer_player.id=soccer_goal.player_id";
                }
                break;
            case URI_TYPE_SOCCER_CARD:
                if (uri.getQueryParameter("player_recursion") != null) {
                    queryParams.tablesWithJoins += " LEFT JOIN soccer_player ON "
                            + "soccer_player.id=soccer_card.player_id";
                }
                break;
            // Only one of the two match parameters applies; competition wins when both are
            // present.
            case URI_TYPE_SOCCER_MATCH:
                if (uri.getQueryParameter("competition") != null) {
                    // Matches are tied to the competition by its internal _id and filtered by its
                    // public id in the join condition, so matches of other competitions are
                    // removed by the inner join.
                    queryParams.tablesWithJoins += " INNER JOIN soccer_competition competition ON "
                            + queryParams.table + ".competition__id=competition._id AND competition.id=" + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("competition"));

                    // Without a round parameter only the competition's current round is returned;
                    // with round=3 it becomes "soccer_match.round='3'".
                    if (uri.getQueryParameter("round") == null) {
                        queryParams.tablesWithJoins += " AND soccer_match.round=competition.current_round";
                    } else {
                        queryParams.tablesWithJoins += " AND soccer_match.round=" + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("round"));
                    }
                }
                else if (uri.getQueryParameter("scoreboard_matches") != null) {
                    queryParams.tablesWithJoins += " LEFT JOIN soccer_competition on soccer_competition.id=soccer_match.competition_id";
                }
                Log.d(TAG, "getQueryParams " + queryParams.tablesWithJoins);
                break;
            // The player table is joined twice under the aliases in_soccer_player and
            // out_soccer_player so both sides of a substitution can be read in one row.
            case URI_TYPE_SOCCER_SUBSTITUTION:
                if (uri.getQueryParameter("player_recursion") != null) {
                    queryParams.tablesWithJoins += " LEFT JOIN soccer_player in_soccer_player ON "
                            + "in_soccer_player.id=soccer_substitution.player_in_id";
                    queryParams.tablesWithJoins += " LEFT JOIN soccer_player out_soccer_player ON "
                            + "out_soccer_player.id=soccer_substitution.player_out_id";
                }
                break;
            // Standing rows always get their group and league joined, with no parameter needed;
            // group_name, league_id, competition_name and competition_id are appended to the
            // projection.
            case URI_TYPE_MLB_STANDING_POSITION:
                queryParams.tablesWithJoins += " INNER JOIN mlb_standing_group ON "
                        + queryParams.table + ".standing_group__id=mlb_standing_group._id";

                queryParams.tablesWithJoins += " INNER JOIN mlb_league ON "
                        + "league_id=mlb_league._id";

                // A null projection becomes the full standing-position column list before the
                // aliases are appended, as in the article branches.
                List<String> projectionListMlb = new ArrayList<>(queryParams.projection == null ? Arrays.asList(MlbStandingPositionColumns.FULL_PROJECTION) : Arrays.asList(queryParams.projection));

                projectionListMlb.add("mlb_standing_group.name AS group_name");
                projectionListMlb.add("mlb_standing_group.league__id AS league_id");
                projectionListMlb.add("mlb_league.name AS competition_name");
                projectionListMlb.add("mlb_league.id AS competition_id");

                queryParams.projection = projectionListMlb.toArray(new String[projectionListMlb.size()]);

                break;
            // Same shape as the MLB case, plus group_id from the standing group.
            case URI_TYPE_NFL_STANDING_POSITION:
                queryParams.tablesWithJoins += " INNER JOIN nfl_standing_group ON "
                        + queryParams.table + ".standing_group__id=nfl_standing_group._id";

                queryParams.tablesWithJoins += " INNER JOIN nfl_league ON "
                        + "league_id=nfl_league._id";

                List<String> projectionListNfl = new ArrayList<>(queryParams.projection == null ? Arrays.asList(NflStandingPositionColumns.FULL_PROJECTION) : Arrays.asList(queryParams.projection));

                projectionListNfl.add("nfl_standing_group.name AS group_name");
                projectionListNfl.add("nfl_standing_group.id AS group_id");
                projectionListNfl.add("nfl_standing_group.league__id AS league_id");
                projectionListNfl.add("nfl_league.name AS competition_name");
                projectionListNfl.add("nfl_league.id AS competition_id");

                queryParams.projection = projectionListNfl.toArray(new String[projectionListNfl.size()]);
                break;
            // NHL standings hang off a division rather than a group, but the aliases match the
            // other leagues so the same cursor reading code can be used for all three.
            case URI_TYPE_NHL_STANDING_POSITION:
                queryParams.tablesWithJoins += " INNER JOIN nhl_division ON "
                        + queryParams.table + ".division__id=nhl_division._id";

                queryParams.tablesWithJoins += " INNER JOIN nhl_league_matches ON "
                        + "league_id=nhl_league_matches._id";

                List<String> projectionListNhl = new ArrayList<>(queryParams.projection == null ? Arrays.asList(NhlStandingPositionColumns.FULL_PROJECTION) : Arrays.asList(queryParams.projection));

                projectionListNhl.add("nhl_division.name AS group_name");
                projectionListNhl.add("nhl_division.league__id AS league_id");
                projectionListNhl.add("nhl_league_matches.name AS competition_name");
                projectionListNhl.add("nhl_league_matches.id AS competition_id");

                queryParams.projection = projectionListNhl.toArray(new String[projectionListNhl.size()]);

                break;
            // Each push reference is joined to its team by the team's public id, adding its name
            // and logo; the braces scope projectionList so the name can be reused.
            case URI_TYPE_REF_SOCCER_TEAM_PUSH: {
                queryParams.tablesWithJoins += " INNER JOIN soccer_team ON "
                        + queryParams.table + ".soccer_team_id=soccer_team.id";
                List<String> projectionList = new ArrayList<>(queryParams.projection == null ? Arrays.asList(RefSoccerTeamPushColumns.FULL_PROJECTION) : Arrays
                        .asList(queryParams.projection));
                projectionList.add("soccer_team.name AS name");
                projectionList.add("soccer_team.logo AS logo");
                queryParams.projection = projectionList.toArray(new String[projectionList.size()]);
            } break;
            // The competition is always inner-joined so its name, id and stream fields are
            // available; the competition parameter only narrows which competition.
            case URI_TYPE_TENNIS_MATCH:
                // The filter goes in the join condition, so with competition=12 only matches of
                // the competition whose id is '12' remain.
                if (uri.getQueryParameter("competition") != null) {
                    queryParams.tablesWithJoins += " INNER JOIN tennis_competition competition ON "
                            + queryParams.table + ".competition__id=competition._id AND competition.id=" + DatabaseUtils.sqlEscapeString(uri.getQueryParameter("competition"));
                } else {
                    queryParams.tablesWithJoins += " INNER JOIN tennis_competition competition ON "
                            + queryParams.table + ".competition__id=competition._id";
                }

                List<String> projectionListTennis = new ArrayList<>(queryParams.projection == null ? Arrays.asList(TennisMatchColumns.FULL_PROJECTION) : Arrays.asList(queryParams.projection));
                projectionListTennis.add("competition.name AS competition_name");
                projectionListTennis.add("competition.id AS competition_id");
                projectionListTennis.add("competition.stream_available AS stream_available");
                projectionListTennis.add("competition.diva_video_id AS stream_id");
                queryParams.projection = projectionListTennis.toArray(new String[projectionListTennis.size()]);
                Log.d(TAG, "getQueryParams " + queryParams.tablesWithJoins);
                break;
            default:
                break;
        }
        return queryParams;
    }

    /**
     * Quotes each dot-separated part as an SQL identifier. "ref_article.news_sort_order" becomes
     * "ref_article"."news_sort_order", and an embedded double quote is doubled, so a"b becomes
     * "a""b". The -1 split limit keeps empty parts, so "a." gives "a"."" rather than dropping the
     * trailing part.
     */
    private static String quoteColumnName(String column) {
        StringBuilder quoted = new StringBuilder();
        for (String part : column.split("\\.", -1)) {
            if (quoted.length() > 0) {
                quoted.append('.');
            }
            // Doubling the quote keeps the part a single identifier; a lone quote would end the
            // identifier early.
            quoted.append('"').append(part.replace("\"", "\"\"")).append('"');
        }
        return quoted.toString();
    }

    /**
     * Chooses how an incoming row for this URI is matched to an existing row. Push references are
     * matched by the pair of competition id and team id when both are in the values; otherwise,
     * and for every other type, the parent decides.
     */
    @Override
    protected AbstractSelection getUniqueSelectionForUri(Uri uri, int match, ContentValues values) {
        AbstractSelection selection = null;
        switch (match) {
            case URI_TYPE_REF_SOCCER_TEAM_PUSH:
                // Both keys are needed; with only one, a selection on it would match every row
                // sharing that value.
                if (values.containsKey("soccer_competition_id") &&
                        values.containsKey("soccer_team_id")) {
                    selection = new RefSoccerTeamPushSelection();
                    ((RefSoccerTeamPushSelection)selection).
                            soccerCompetitionId(values.getAsLong("soccer_competition_id"))
                            .and()
                            .soccerTeamId(values.getAsLong("soccer_team_id"));
                } else {
                    selection = super.getUniqueSelectionForUri(uri, match, values);
                }
                break;
            default:
                selection = super.getUniqueSelectionForUri(uri, match, values);
                break;
        }

        return selection;
    }

    /**
     * Handles the timeline path itself with a dedicated join and passes every other URI to the
     * parent unchanged.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // Matched with sUriMatcher, so only the timeline_items path is handled here; the caller's
        // sortOrder is not used on this path.
        switch (sUriMatcher.match(uri)) {
            case CODE_TIMELINE_ITEMS: {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

                // A null projection is replaced by timeline, article, match and man-of-the-match
                // columns with prefixed aliases, so equal column names from different tables (id,
                // date) stay distinct in the cursor.
                if (projection == null) {
                    ArrayList<String> projectionList = new ArrayList<>();

                    projectionList.addAll(TimelineItemColumns.aliasColumnList("timeline"));

                    projectionList.add("article.id as articleid");
                    projectionList.add("article.date as articledate");
                    projectionList.add("article.title as articletitle");
                    projectionList.add("article.image as articleimage");
                    projectionList.add("article.video as articlevideo");

                    projectionList.add("soccer_match.id as soccerid");
                    projectionList.add("soccer_match.date as soccerdate");
                    projectionList.add("soccer_match.team_home_name as soccerteam_home_name");
                    projectionList.add("soccer_match.team_away_name as soccerteam_away_name");
                    projectionList.add("soccer_match.team_home_logo as soccerteam_home_logo");
                    projectionList.add("soccer_match.team_away_logo as soccerteam_away_logo");
                    projectionList.add("soccer_match.score_home as soccerscore_home");
                    projectionList.add("soccer_match.score_away as soccerscore_away");

                    projectionList.addAll(SoccerMotmResultColumns.aliasColumnList("motm_result"));

                    projection = new String[projectionList.size()];

                    for (int i = 0; i < projectionList.size(); i++) {
                        projection[i] = projectionList.get(i);
                    }
                }

                // Without a sort_channel parameter channel "0" is used; items that have no
                // sort-order row for the chosen channel are left out by the inner join.
                String sort_channel = uri.getQueryParameter("sort_channel");
                if (sort_channel == null) {
                    sort_channel = "0";
                }

                // The item is LEFT JOINed to article, soccer match and man-of-the-match tables by
                // item_id, so each row carries the fields of whichever table holds that id and
                // nulls for the rest. The motm result joins on either of two ids, which can yield
                // several rows per item.
                queryBuilder.setTables("timeline_item"
                        + " INNER JOIN timeline_item_sort_order"
                        + " ON timeline_item._id"
                        + "=timeline_item_sort_order.timeline_item__id"
                        + " AND timeline_item_sort_order.channel_id=" + DatabaseUtils.sqlEscapeString(sort_channel)

                        + " LEFT JOIN article"
                        + " ON timeline_item.item_id"
                        + "=article.id"

                        + " LEFT JOIN soccer_match"
                        + " ON timeline_item.item_id"
                        + "=soccer_match.id"

                        + " LEFT JOIN timeline_item_soccer_motm"
                        + " ON timeline_item.item_id"
                        + "=timeline_item_soccer_motm.id"

                        + " LEFT JOIN soccer_motm_result"
                        + " ON timeline_item_soccer_motm.id"
                        + "=soccer_motm_result.motm_item_id"
                        + " OR timeline_item_soccer_motm.id"
                        + " = soccer_motm_result.motm_result_id");

                // Grouping by timeline_item.id folds rows repeated by the joins into one per item,
                // and rows are ordered by the channel's sort order ascending.
                cursor = queryBuilder.query(mFoxDbSQLiteOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, "timeline_item.id", null, "timeline_item_sort_order.sort_order ASC");

                // Registered on the timeline item URI, so a change notified there refreshes this
                // cursor even though it also reads other tables.
                cursor.setNotificationUri(getContext().getContentResolver(), TimelineItemColumns.CONTENT_URI);
            } break;
            default:
                cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
                break;
        }

        return cursor;
    }

    /**
     * The cleanup paths run their own deletes and updates; every other URI goes to the parent's
     * delete with the given selection.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = 0;
        switch (sUriMatcher.match(uri))
        {
            // Builds one batch whose order matters: the updates first null the sort and type
            // columns, then ref rows with all four nulled are deleted, then competition refs are
            // trimmed, and last the unreferenced articles are deleted. Doing the article delete
            // earlier would keep articles still referenced by rows removed later in the batch.
            case CODE_ARTICLE_CLEANUP:
                ArrayList<ContentProviderOperation> cleanupOperations = new ArrayList<>();

                // Remove news from news list
                cleanupOperations.add(ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI)
                        .withValue("news_sort_order", null)
                        .withSelection("news_sort_order>=?", new String[] {String.valueOf(ARTICLE_CLEANUP_MIN_NEWS_ARTICLE)})
                        .build());

                // Remove news from feature news list
                cleanupOperations.add(ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI)
                        .withValue("news_featured_sort_order", null)
                        .withSelection("news_featured_sort_order>=?", new String[] {String.valueOf(ARTICLE_CLEANUP_MIN_FEATURED_NEWS_ARTICLE)})
                        .build());

                // Remove sport news from sport list
                cleanupOperations.add(ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI)
                        .withSelection("sport_sort_order>=? AND NOT is_sport_news_featured", new String[] {String.valueOf(ARTICLE_CLEANUP_MIN_ARTICLES_PER_SPORT)})
                        .withValue("sport_sort_order", null)
                        .withValue("sport_type", null)
                        .withValue("is_sport_news_featured", null)
                        .build());

                // Remove sport news from sport hero list
                cleanupOperations.add(ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI)
                        .withSelection("sport_sort_order>=? AND is_sport_news_featured", new String[] {String.valueOf(ARTICLE_CLEANUP_MIN_HERO_ARTICLES_PER_SPORT)})
                        .withValue("sport_sort_order", null)
                        .withValue("sport_type", null)
                        .withValue("is_sport_news_featured", null)
                        .build());

                // Remove videos
                for (VideoType videoType : VideoType.values())
                {
                    // For each video type, rows of that type outside the 80 with the highest
                    // video_sort_order lose their video fields; the type is bound twice, once for
                    // the outer filter and once for the subquery.
                    cleanupOperations.add(ContentProviderOperation.newUpdate(RefArticleColumns.CONTENT_URI)
                            .withValue("video_type", null)
                            .withValue("video_sort_order", null)
                            .withValue("video_competition_id", null)
                            .withSelection("video_type=? AND "
                                    + "_id NOT IN("
                                    + "SELECT _id FROM ref_article"
                                    + " WHERE video_type=?"
                                    + " ORDER BY video_sort_order"
                                    + " DESC LIMIT " + ARTICLE_CLEANUP_MIN_VIDEO_ITEMS_PER_TYPE + ")",
                                    new String[] {videoType.toString(), videoType.toString()})
                            .build());
                }

                // Empty refs without other orders
                cleanupOperations.add(ContentProviderOperation.newDelete(RefArticleColumns.CONTENT_URI)
                        .withSelection("sport_type IS NULL AND news_sort_order IS NULL AND "
                                + "news_featured_sort_order IS NULL AND video_type IS NULL", null)
                        .build());

                // Remove top news from competition
                cleanupOperations.add(ContentProviderOperation.newDelete(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                        .withSelection("sort_order>? AND NOT featured", new String[] { String.valueOf(ARTICLE_CLEANUP_MIN_ARTICLES_PER_SOCCER_COMPETITION) })
                        .build());

                // Remove hero news from competition
                cleanupOperations.add(ContentProviderOperation.newDelete(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                        .withSelection("sort_order>? AND featured", new String[] { String.valueOf(ARTICLE_CLEANUP_MIN_HERO_ARTICLES_PER_SOCCER_COMPETITION) })
                        .build());

                // Clean up orphaned articles
                cleanupOperations.add(ContentProviderOperation.newDelete(ArticleColumns.CONTENT_URI)
                        .withSelection(UNLINKED_ARTICLE_SELECTION, null)
                        .build());

                // Only OperationApplicationException is caught; the failure is printed and the
                // method still returns 0.
                try {
                    ContentProviderResult[] cleanupOperationsResults = applyBatch(cleanupOperations);

                    // The last result belongs to the unreferenced-article delete, so its count is
                    // the number of articles removed.
                    int deletedArticles = cleanupOperationsResults[cleanupOperationsResults.length-1].count;

                    Log.d(TAG, String.format("Deleted %d unlinked articles", deletedArticles));

                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
                // Always reports 0 for article cleanup, whatever the batch deleted.
                count = 0;
                break;
            // Runs on the writable database inside one transaction; the returned count covers only
            // the deleted matches, not the lineups.
            case CODE_SOCCER_CLEANUP:
                SQLiteDatabase db = mFoxDbSQLiteOpenHelper.getWritableDatabase();
                db.beginTransaction();
                // Selects matches whose round differs from their competition's current round;
                // matches without a competition row are not found because of the inner join.
                // Column 0 is the row _id, column 1 the public match id.
                Cursor unlinkedMatchesCursor = db.query("soccer_match INNER JOIN soccer_competition ON soccer_match.competition__id=soccer_competition._id AND soccer_match.round!=soccer_competition.current_round", new String[] { "soccer_match._id", "soccer_match.id" }, null, null, null, null, null);
                count = 0;
                if (unlinkedMatchesCursor.moveToFirst())
                {
                    ArrayList<Long> matchIdList = new ArrayList<>(unlinkedMatchesCursor.getCount());
                    StringBuilder matchDbIds = new StringBuilder();
                    do
                    {
                        matchDbIds.append(unlinkedMatchesCursor.getLong(0)).append(',');
                        matchIdList.add(unlinkedMatchesCursor.getLong(1));
                    } while (unlinkedMatchesCursor.moveToNext());

                    // The per-match sync keys are removed from default shared preferences only
                    // when the settings manager is SettingsManagerImpl, and editor.apply writes
                    // them asynchronously.
                    if (FoxApp.getSettingsManager() instanceof SettingsManagerImpl)
                    {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        for (Long matchId : matchIdList)
                        {
                            // Removed for every selected match, including favourites that the
                            // delete below keeps.
                            editor.remove(String.format("sync_modified_since_soccer_match_%d", matchId));
                        }

                        editor.apply();
                    }

                    // With _ids 4 and 12 the builder holds "4,12,"; deleteCharAt drops the last
                    // comma to give "_id IN (4,12)". The clause is built from longs read from the
                    // cursor, not from outside input.
                    if (matchDbIds.length()>0)
                    {
                        // Rows with is_favourite=1 are kept, and so are rows where it is NULL,
                        // since NULL!=1 is not true in SQL.
                        count = db.delete("soccer_match", "_id IN (" + matchDbIds.deleteCharAt(matchDbIds.length() - 1).toString() + ") AND soccer_match.is_favourite!=1", null);
                        Log.d(TAG, String.format("delete %d matches deleted", count));
                    }
                }

                Log.d(TAG, "delete releasenl.jalrezo");
                unlinkedMatchesCursor.close();
                // Runs after the match delete, so lineups of matches just removed are no longer
                // referenced and go in the same pass; only lineups used as neither home nor away
                // lineup by any match are deleted.
                int deletedLineups = db.delete("soccer_lineup", "_id NOT IN (SELECT DISTINCT lineup_home__id FROM soccer_match WHERE lineup_home__id IS NOT NULL) AND _id NOT IN (SELECT DISTINCT lineup_away__id FROM soccer_match WHERE lineup_away__id IS NOT NULL)", null);
                Log.d(TAG, String.format("delete deleted %d away lineups", deletedLineups));
                // Marking success before endTransaction is what commits the match and lineup
                // deletes; without it both would be rolled back.
                db.setTransactionSuccessful();
                db.endTransaction();

                break;
            // Non-cleanup URIs return the row count of the parent's delete.
            default:
                count = super.delete(uri, selection, selectionArgs);
        }

        return count;
    }

}
