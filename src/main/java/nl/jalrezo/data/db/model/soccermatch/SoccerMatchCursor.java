package nl.jalrezo.data.db.model.soccermatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.soccercard.SoccerCardSelection;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalSelection;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsSelection;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionSelection;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper that reads {@link SoccerMatch} rows.
 */
public class SoccerMatchCursor extends AbstractCursor<SoccerMatch> {
    /**
     * Empty by default, so columns are looked up by their bare names; only the prefixed
     * constructor changes it, for rows read out of a joined query.
     */
    private String prefix = "";
    /**
     * Stays null unless the selection constructor is used; then cards, goals and substitutions are
     * loaded with their default per-match queries.
     */
    private SoccerMatchSelection selection;

    public SoccerMatchCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Sets prefix for joined columns.
     */
    public SoccerMatchCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Keeps selection to pass it to other types cursors getters.
     */
    public SoccerMatchCursor(Cursor cursor, SoccerMatchSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Gets the value of 'id' column returned in this cursor.
     */
    public long getIdVal() {
        String columnName = prefix + "id";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'minute' column returned in this cursor.
     */
    public int getMinuteVal() {
        String columnName = prefix + "minute";
        return getIntOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'formatted_minute' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getFormattedMinuteVal() {
        String columnName = prefix + "formatted_minute";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'status' column returned in this cursor.
     * Value can be {@code null}.
     */
    public SoccerMatchStatus getStatusVal() {
        String columnName = prefix + "status";
        String stringVal = getStringOrNull(columnName);
        // Enum.valueOf throws IllegalArgumentException when the stored text isn't exactly the name
        // of a SoccerMatchStatus constant, so renaming a constant breaks rows stored under the old
        // name.
        return stringVal == null ? null : SoccerMatchStatus.valueOf(stringVal);
    }

    /**
     * Gets <b>current</b> value of 'competition__id' column returned in this cursor.
     */
    public long getCompetitionDbId() {
        return getLongOrNull(prefix + "competition__id");
    }

    /**
     * Gets <b>current</b> value of 'referee' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getRefereeVal() {
        String columnName = prefix + "referee";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'summary__id' column returned in this cursor.
     */
    public long getSummaryDbId() {
        return getLongOrNull(prefix + "summary__id");
    }

    /**
     * Gets <b>current</b> value of 'match_report__id' column returned in this cursor.
     */
    public long getMatchReportDbId() {
        return getLongOrNull(prefix + "match_report__id");
    }

    /**
     * Gets <b>current</b> value of 'score_home' column returned in this cursor.
     */
    public int getScoreHomeVal() {
        String columnName = prefix + "score_home";
        return getIntOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'score_away' column returned in this cursor.
     */
    public int getScoreAwayVal() {
        String columnName = prefix + "score_away";
        return getIntOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'lineup_home__id' column returned in this cursor.
     */
    public long getLineupHomeDbId() {
        return getLongOrNull(prefix + "lineup_home__id");
    }

    /**
     * Gets <b>current</b> value of 'lineup_away__id' column returned in this cursor.
     */
    public long getLineupAwayDbId() {
        return getLongOrNull(prefix + "lineup_away__id");
    }

    /**
     * Gets <b>current</b> value of 'stream_playlist' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getStreamPlaylistVal() {
        String columnName = prefix + "stream_playlist";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'stream_capture' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getStreamCaptureVal() {
        String columnName = prefix + "stream_capture";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'stream_start' column returned in this cursor.
     */
    public long getStreamStartVal() {
        String columnName = prefix + "stream_start";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'stream_end' column returned in this cursor.
     */
    public long getStreamEndVal() {
        String columnName = prefix + "stream_end";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'stream_rights' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String[] getStreamRightsVal() {
        String columnName = prefix + "stream_rights";
        String json = getStringOrNull(columnName);
        // Both null and an empty string give null here instead of being handed to Gson; a stored
        // value is read as a JSON array of strings.
        return json != null && json.length() > 0 ? GsonHelper.getInstance().fromJson(json,
                String[].class) : null;
    }

    /**
     * Gets <b>current</b> value of 'diva_video_id' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getDivaVideoIdVal() {
        String columnName = prefix + "diva_video_id";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'diva_video_id_enhanced' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getDivaVideoIdEnhancedVal() {
        String columnName = prefix + "diva_video_id_enhanced";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'diva_default' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getDivaDefaultVal() {
        String columnName = prefix + "diva_default";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'dive_enhanced' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getDiveEnhancedVal() {
        String columnName = prefix + "dive_enhanced";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'date' column returned in this cursor.
     */
    public long getDateVal() {
        String columnName = prefix + "date";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'round' column returned in this cursor.
     */
    public int getRoundVal() {
        String columnName = prefix + "round";
        return getIntOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'scoreboard_match' column returned in this cursor.
     */
    public boolean getScoreboardMatchVal() {
        String columnName = prefix + "scoreboard_match";
        return getBooleanOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'scoreboard_featured' column returned in this cursor.
     */
    public boolean getScoreboardFeaturedVal() {
        String columnName = prefix + "scoreboard_featured";
        return getBooleanOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'competition_name' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getCompetitionNameVal() {
        String columnName = prefix + "competition_name";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'competition_id' column returned in this cursor.
     */
    public long getCompetitionIdVal() {
        String columnName = prefix + "competition_id";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_home_id' column returned in this cursor.
     */
    public long getTeamHomeIdVal() {
        String columnName = prefix + "team_home_id";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_away_id' column returned in this cursor.
     */
    public long getTeamAwayIdVal() {
        String columnName = prefix + "team_away_id";
        return getLongOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_home_name' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getTeamHomeNameVal() {
        String columnName = prefix + "team_home_name";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_home_name_short' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getTeamHomeNameShortVal() {
        String columnName = prefix + "team_home_name_short";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_home_logo' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getTeamHomeLogoVal() {
        String columnName = prefix + "team_home_logo";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_away_name' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getTeamAwayNameVal() {
        String columnName = prefix + "team_away_name";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_away_name_short' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getTeamAwayNameShortVal() {
        String columnName = prefix + "team_away_name_short";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'team_away_logo' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getTeamAwayLogoVal() {
        String columnName = prefix + "team_away_logo";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'stadium_name' column returned in this cursor.
     * Value can be {@code null}.
     */
    public String getStadiumNameVal() {
        String columnName = prefix + "stadium_name";
        return getStringOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'is_favourite' column returned in this cursor.
     */
    public boolean getIsFavouriteVal() {
        String columnName = prefix + "is_favourite";
        return getBooleanOrNull(columnName);
    }

    /**
     * Gets <b>current</b> value of 'livestream_available' column returned in this cursor.
     */
    public int getLivestreamAvailableVal() {
        String columnName = prefix + "livestream_available";
        return getIntOrNull(columnName);
    }

    public SoccerMatch get() {
        // Depth 0 with no ContentResolver. Only the current row's own columns are read, so no
        // related query runs, and the cursor stays open.
        return get(null, getPosition(), false, 0);
    }

    public SoccerMatch get(ContentResolver contentResolver, int position) {
        // Depth 1 loads the related rows of this match, but those rows don't load their own
        // relations.
        return get(contentResolver, position, 1);
    }

    public SoccerMatch get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Reads the row at {@code position}; while {@code recursionDepth} is positive the related
     * rows are loaded too, each with one level less.
     */
    public SoccerMatch get(ContentResolver contentResolver, int position, boolean close, int
            recursionDepth) {
        Cursor cursor = getWrappedCursor();
        SoccerMatch item = null;
        // Returns null when position is outside the cursor; the wrapped cursor is left at that
        // position, not restored.
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
            // Each related load passes recursionDepth - 1. With depth 2 the match loads its goals,
            // and each goal loads its relations with depth 1.
            if (recursionDepth > 0 && item != null) {
                // Read with depth 0 from row 0 of its own query, and that cursor is closed
                // straight away. getAll doesn't load motmVote or statistics at all.
                item.motmVote = new TimelineItemSoccerMotmSelection().match(item._id)
                        .query(contentResolver).get(null, 0, true, 0);
                // The selection's card filter is used with its own projection and sort order,
                // restricted to this match's _id as in getAll.
                if (selection != null && selection.getCardsSelection() != null) {
                    SoccerCardSelection itemSelection = new SoccerCardSelection(selection
                            .getCardsSelection());
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().match(item._id);
                    } else {
                        itemSelection.match(item._id);
                    }
                    item.cards = itemSelection.query(contentResolver,
                            selection.getCardsProjection(),
                            selection.getCardsSortOrder())
                            .getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    item.cards = new SoccerCardSelection().match(item._id)
                            .query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                }
                if (selection != null && selection.getGoalsSelection() != null) {
                    SoccerGoalSelection itemSelection = new SoccerGoalSelection(selection
                            .getGoalsSelection());
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().match(item._id);
                    } else {
                        itemSelection.match(item._id);
                    }
                    item.goals = itemSelection.query(contentResolver,
                            selection.getGoalsProjection(),
                            selection.getGoalsSortOrder())
                            .getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    item.goals = new SoccerGoalSelection().match(item._id).query(contentResolver)
                            .getAll(contentResolver, true, recursionDepth - 1);
                }
                // A stored id of 0 or less means no linked competition; the lookup is skipped and
                // the field keeps its default.
                if (item.competitionDbId > 0) {
                    item.competition = SoccerCompetition.getByDbId(contentResolver,
                            item.competitionDbId, recursionDepth - 1);
                }
                // Articles are fetched through a query parameter on the article URI, not through a
                // selection. The parameter carries getDbId() of this cursor, not item._id.
                Uri.Builder builder = ArticleColumns.CONTENT_URI.buildUpon();
                builder.appendQueryParameter("ref_soccer_match_articles_parent_id",
                        String.valueOf(getDbId()));
                // The article cursor is passed close = true, so it is closed once its rows are
                // read.
                item.articles = new ArticleCursor(
                        contentResolver.query(builder.build(), ArticleColumns.FULL_PROJECTION, null, null, null))
                        .getAll(contentResolver, true, recursionDepth - 1);
                // The summary and the match report are each loaded only when their stored id is
                // positive.
                if (item.summaryDbId > 0) {
                    item.summary = Article.getByDbId(contentResolver, item.summaryDbId, recursionDepth - 1);
                }
                if (item.matchReportDbId > 0) {
                    item.matchReport = Article.getByDbId(contentResolver, item.matchReportDbId,
                            recursionDepth - 1);
                }
                // Home and away lineups are looked up separately, each only when its id is
                // positive.
                if (item.lineupHomeDbId > 0) {
                    item.lineupHome = SoccerLineup.getByDbId(contentResolver, item.lineupHomeDbId,
                            recursionDepth - 1);
                }
                if (item.lineupAwayDbId > 0) {
                    item.lineupAway = SoccerLineup.getByDbId(contentResolver, item.lineupAwayDbId,
                            recursionDepth - 1);
                }
                if (selection != null && selection.getSubstitutionsSelection() != null) {
                    SoccerSubstitutionSelection itemSelection = new
                            SoccerSubstitutionSelection(selection.getSubstitutionsSelection());
                    if (!itemSelection.sel().isEmpty()) {
                        itemSelection.and().match(item._id);
                    } else {
                        itemSelection.match(item._id);
                    }
                    item.substitutions = itemSelection.query
                            (contentResolver,
                                    selection.getSubstitutionsProjection(),
                                    selection.getSubstitutionsSortOrder())
                            .getAll(contentResolver, true, recursionDepth - 1);
                } else {
                    item.substitutions = new SoccerSubstitutionSelection().match(item._id)
                            .query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                }
                // Like motmVote, statistics come from row 0 of a per-match query, read with depth
                // 0 and a null resolver.
                item.statistics = new SoccerMatchStatisticsSelection().match(item._id)
                        .query(contentResolver)
                        .get(null, 0, true, 0);
            }
        }
        // The caller owns this cursor: it is closed only on request, even when no row was found.
        // Nested cursors opened above are always closed.
        if (close) {
            cursor.close();
        }
        return item;
    }

    public ArrayList<SoccerMatch> getAll() {
        // Depth 0 and a null resolver: rows only, no related queries, and the cursor is left open.
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerMatch> getAll(ContentResolver contentResolver, boolean close) {
        // Depth 1: each match gets its related rows, without their own relations.
        return getAll(contentResolver, close, 1);
    }

    public ArrayList<SoccerMatch> getAll(ContentResolver contentResolver, boolean close,
                                         int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        // Sized from getCount; an empty cursor gives an empty list, never null.
        ArrayList<SoccerMatch> items = new ArrayList<SoccerMatch>(cursor.getCount());
        // Reads every row from the first to the last, whatever the cursor's position before the
        // call.
        if (cursor.moveToFirst()) {
            do {
                SoccerMatch item = fromCursor();
                // Unlike get, this loop never loads motmVote or statistics, whatever the depth.
                if (recursionDepth > 0 && item != null) {
                    if (selection != null && selection.getCardsSelection() != null) {
                        // A new selection is built from the shared card filter for each row, and
                        // this match's _id is added to it.
                        SoccerCardSelection itemSelection = new SoccerCardSelection(selection
                                .getCardsSelection());
                        // With an existing clause, the match condition is joined with and(). With
                        // none, match() alone is the whole condition.
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().match(item._id);
                        } else {
                            itemSelection.match(item._id);
                        }
                        item.cards = itemSelection.query(contentResolver, selection
                                .getCardsProjection(), selection.getCardsSortOrder())
                                .getAll(contentResolver, true, recursionDepth - 1);
                    } else {
                        item.cards = new SoccerCardSelection().match(item._id).query(contentResolver)
                                .getAll(contentResolver, true, recursionDepth - 1);
                    }
                    if (selection != null && selection.getGoalsSelection() != null) {
                        // Same per-row narrowing as for cards: the shared goal filter, restricted
                        // to this match.
                        SoccerGoalSelection itemSelection = new SoccerGoalSelection(selection
                                .getGoalsSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().match(item._id);
                        } else {
                            itemSelection.match(item._id);
                        }
                        item.goals = itemSelection.query(contentResolver, selection
                                .getGoalsProjection(), selection.getGoalsSortOrder())
                                .getAll(contentResolver, true, recursionDepth - 1);
                    } else {
                        item.goals = new SoccerGoalSelection().match(item._id).query(contentResolver)
                                .getAll(contentResolver, true, recursionDepth - 1);
                    }
                    if (item.competitionDbId > 0) {
                        item.competition = SoccerCompetition.getByDbId(contentResolver,
                                item.competitionDbId, recursionDepth - 1);
                    }

                    // The article lookup runs once per row. getDbId() is read while the wrapped
                    // cursor is on that row.
                    Uri.Builder builder = ArticleColumns.CONTENT_URI.buildUpon();
                    builder.appendQueryParameter("ref_soccer_match_articles_parent_id",
                            String.valueOf(getDbId()));
                    item.articles = new ArticleCursor(
                            contentResolver.query(builder.build(), ArticleColumns.FULL_PROJECTION, null, null, null))
                            .getAll(contentResolver, true, recursionDepth - 1);

                    if (item.summaryDbId > 0) {
                        item.summary = Article.getByDbId(contentResolver, item.summaryDbId, recursionDepth -
                                1);
                    }
                    if (item.matchReportDbId > 0) {
                        item.matchReport = Article.getByDbId(contentResolver, item
                                .matchReportDbId, recursionDepth - 1);
                    }
                    if (item.lineupHomeDbId > 0) {
                        item.lineupHome = SoccerLineup.getByDbId(contentResolver, item
                                .lineupHomeDbId, recursionDepth - 1);
                    }
                    if (item.lineupAwayDbId > 0) {
                        item.lineupAway = SoccerLineup.getByDbId(contentResolver, item
                                .lineupAwayDbId, recursionDepth - 1);
                    }
                    if (selection != null && selection.getSubstitutionsSelection() != null) {
                        // Same per-row narrowing for substitutions, keeping the selection's
                        // projection and sort order.
                        SoccerSubstitutionSelection itemSelection = new
                                SoccerSubstitutionSelection(selection.getSubstitutionsSelection());
                        if (!itemSelection.sel().isEmpty()) {
                            itemSelection.and().match(item._id);
                        } else {
                            itemSelection.match(item._id);
                        }
                        item.substitutions = itemSelection.query(contentResolver, selection
                                .getSubstitutionsProjection(), selection.getSubstitutionsSortOrder
                                ()).getAll(contentResolver, true, recursionDepth - 1);
                    } else {
                        item.substitutions = new SoccerSubstitutionSelection().match(item._id)
                                .query(contentResolver).getAll(contentResolver, true, recursionDepth - 1);
                    }
                }
                // Whatever fromCursor returned for this row is added as-is.
                items.add(item);
            } while (cursor.moveToNext());
        }
        // Closed only when asked; the nested cursors above were already closed by their own
        // getAll/get calls.
        if (close) {
            cursor.close();
        }
        return items;
    }

    /**
     * Reads the current row; returns {@code null} when its '_id' is 0.
     */
    private SoccerMatch fromCursor() {
        SoccerMatch item = new SoccerMatch();
        item._id = getLongOrNull(prefix + "_id");
        // An _id of 0 is taken to mean no row, for example an empty side of a join. The other
        // columns are then not read, and null is returned.
        if (item._id == 0L) {
            item = null;
        } else {
            item.id = getLongOrNull(prefix + "id");
            item.minute = getIntOrNull(prefix + "minute");
            item.formattedMinute = getStringOrNull(prefix + "formatted_minute");
            String statusStringValue = getStringOrNull(prefix + "status");
            if (statusStringValue != null) {
                // Throws IllegalArgumentException for text that isn't a SoccerMatchStatus constant
                // name; a null column leaves status unset.
                item.status = SoccerMatchStatus.valueOf(statusStringValue);
            }
            // The *DbId fields hold ids of related rows. get and getAll use them to load those
            // rows, and skip any id of 0 or less.
            item.competitionDbId = getLongOrNull(prefix + "competition__id");
            item.referee = getStringOrNull(prefix + "referee");
            item.summaryDbId = getLongOrNull(prefix + "summary__id");
            item.matchReportDbId = getLongOrNull(prefix + "match_report__id");
            item.scoreHome = getIntOrNull(prefix + "score_home");
            item.scoreAway = getIntOrNull(prefix + "score_away");
            item.lineupHomeDbId = getLongOrNull(prefix + "lineup_home__id");
            item.lineupAwayDbId = getLongOrNull(prefix + "lineup_away__id");
            item.streamPlaylist = getStringOrNull(prefix + "stream_playlist");
            item.streamCapture = getStringOrNull(prefix + "stream_capture");
            item.streamStart = getLongOrNull(prefix + "stream_start");
            item.streamEnd = getLongOrNull(prefix + "stream_end");
            String streamRightsStringValue = getStringOrNull(prefix + "stream_rights");
            // Only null is skipped here. Unlike getStreamRightsVal, an empty string still goes to
            // Gson.
            if (streamRightsStringValue != null) {
                // TypeToken gives Gson the String[] target type; it is read as a JSON array of
                // strings.
                item.streamRights = GsonHelper.getInstance().fromJson(streamRightsStringValue, new
                        TypeToken<String[]>() {
                }.getType());
            }
            item.divaVideoId = getStringOrNull(prefix + "diva_video_id");
            item.divaVideoIdEnhanced = getStringOrNull(prefix + "diva_video_id_enhanced");
            item.divaDefault = getStringOrNull(prefix + "diva_default");
            item.diveEnhanced = getStringOrNull(prefix + "dive_enhanced");
            item.date = getLongOrNull(prefix + "date");
            item.round = getIntOrNull(prefix + "round");
            item.scoreboardMatch = getBooleanOrNull(prefix + "scoreboard_match");
            item.scoreboardFeatured = getBooleanOrNull(prefix + "scoreboard_featured");
            item.competitionName = getStringOrNull(prefix + "competition_name");
            item.competitionId = getLongOrNull(prefix + "competition_id");
            item.teamHomeId = getLongOrNull(prefix + "team_home_id");
            item.teamAwayId = getLongOrNull(prefix + "team_away_id");
            item.teamHomeName = getStringOrNull(prefix + "team_home_name");
            item.teamHomeNameShort = getStringOrNull(prefix + "team_home_name_short");
            item.teamHomeLogo = getStringOrNull(prefix + "team_home_logo");
            item.teamAwayName = getStringOrNull(prefix + "team_away_name");
            item.teamAwayNameShort = getStringOrNull(prefix + "team_away_name_short");
            item.teamAwayLogo = getStringOrNull(prefix + "team_away_logo");
            item.stadiumName = getStringOrNull(prefix + "stadium_name");
            item.isFavourite = getBooleanOrNull(prefix + "is_favourite");
            item.livestreamAvailable = getIntOrNull(prefix + "livestream_available");
        }
        return item;
    }
}
