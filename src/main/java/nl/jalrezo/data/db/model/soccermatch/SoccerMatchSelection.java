/*
 * Builds filter criteria for queries on the soccer_match table. Each filter method adds an equals,
 * not-equals or LIKE condition on one column, qualified by a table prefix, and returns this so
 * calls chain. The qualifier comes from getTableName, which is read on every filter call, so
 * setTableName or the prefix constructor must come before the filters they should affect.
 * Alongside the match filters it keeps optional nested selections for related cards, goals,
 * articles and substitutions, each with its own sort order and projection, made by create methods
 * and read back through getters. The query methods send uri(), the built condition and its
 * arguments to a ContentResolver and wrap a non-null cursor in a SoccerMatchCursor.
 */
package nl.jalrezo.data.db.model.soccermatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.jalrezo.data.db.model.soccercard.SoccerCardColumns;
import nl.jalrezo.data.db.model.soccercard.SoccerCardSelection;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionSelection;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalColumns;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalSelection;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineupSelection;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsSelection;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionColumns;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionSelection;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code soccer_match} table.
 */
public class SoccerMatchSelection extends AbstractSelection<SoccerMatchSelection> {

    /**
     * Goes in front of "soccer_match." when no table name is set; it is empty by default, so
     * columns read as "soccer_match.minute" and so on.
     */
    private String prefix = "";
    /**
     * Explicit qualifier that already includes its trailing dot, set by setTableName; while it is
     * null, getTableName falls back to prefix plus "soccer_match.".
     */
    private String tableName;
    /**
     * Within this class only the copy constructor touches this nested selection, duplicating it
     * when the source has one.
     */
    private TimelineItemSoccerMotmSelection motmVoteSelection;
    /**
     * Null until createCardsSelection runs or the copy constructor brings one over; the sort order
     * and projection below travel with it.
     */
    private SoccerCardSelection cardsSelection;
    /**
     * Default card ordering, kept until a create method replaces it; the no-argument and
     * projection-only create overloads pass the same "minute ASC".
     */
    private String cardsSortOrder = "minute ASC";
    private String[] cardsProjection;
    /**
     * Works like the cards fields: null until createGoalsSelection runs, and sorted by "minute
     * ASC" unless another order is given.
     */
    private SoccerGoalSelection goalsSelection;
    private String goalsSortOrder = "minute ASC";
    private String[] goalsProjection;
    /**
     * Like the other nested selections that have no sort order or projection fields, this one is
     * set here only by the copy constructor.
     */
    private SoccerCompetitionSelection competitionSelection;
    private ArticleSelection articlesSelection;
    /**
     * Empty string by default, which the no-argument and projection-only create overloads also
     * pass; cards and goals use a minute order instead.
     */
    private String articlesSortOrder = "";
    private String[] articlesProjection;
    private ArticleSelection summarySelection;
    private ArticleSelection matchReportSelection;
    private SoccerLineupSelection lineupHomeSelection;
    private SoccerLineupSelection lineupAwaySelection;
    private SoccerSubstitutionSelection substitutionsSelection;
    /**
     * Empty by default, like the article order; the createSubstitutionsSelection overloads that
     * take no sort order keep it empty.
     */
    private String substitutionsSortOrder = "";
    private String[] substitutionsProjection;
    private SoccerMatchStatisticsSelection statisticsSelection;

    /**
     * Starts at the table's content Uri; setUri can point queries elsewhere, and uri() hands the
     * current value to query.
     */
    private Uri uri = SoccerMatchColumns.CONTENT_URI;

    /**
     * Creates a new instance of SoccerMatchSelection without prefix.
     */
    public SoccerMatchSelection() {
    }

    /**
     * Creates a new instance of SoccerMatchSelection with prefix.
     *
     * @param prefix The given prefix
     */
    public SoccerMatchSelection(String prefix) {
        // Only the default qualifier uses the prefix: once setTableName sets tableName,
        // getTableName ignores it. For example, prefix "home_" gives columns such as
        // "home_soccer_match.score_home".
        this.prefix = prefix;
    }

    /**
     * Creates a new instance of SoccerMatchSelection with another SoccerMatchSelection object.
     *
     * @param other The other given {@link SoccerMatchSelection}
     */
    public SoccerMatchSelection(SoccerMatchSelection other) {
        // Java requires super(other) to run first, handing other to the base class before this
        // class's own fields are copied.
        super(other);
        prefix = other.prefix;
        tableName = other.tableName;
        uri = other.uri;

        // Each nested selection is rebuilt through its own copy constructor, so the copy and other
        // hold different nested selection objects.
        if (other.motmVoteSelection != null) {
            motmVoteSelection = new TimelineItemSoccerMotmSelection(other.motmVoteSelection);
        }

        // The sort order and projection are copied only along with a non-null cards selection;
        // otherwise the copy keeps its field defaults, "minute ASC" and null.
        if (other.cardsSelection != null) {
            cardsSelection = new SoccerCardSelection(other.cardsSelection);
            cardsSortOrder = other.cardsSortOrder;
            // This assigns the array reference, so both selections share one projection array, and
            // changing its elements affects both.
            cardsProjection = other.cardsProjection;
        }

        if (other.goalsSelection != null) {
            goalsSelection = new SoccerGoalSelection(other.goalsSelection);
            goalsSortOrder = other.goalsSortOrder;
            goalsProjection = other.goalsProjection;
        }

        if (other.competitionSelection != null) {
            competitionSelection = new SoccerCompetitionSelection(other.competitionSelection);
        }

        // Same pattern as cards: when other has no articles selection, the copy keeps the empty
        // sort order and a null projection.
        if (other.articlesSelection != null) {
            articlesSelection = new ArticleSelection(other.articlesSelection);
            articlesSortOrder = other.articlesSortOrder;
            articlesProjection = other.articlesProjection;
        }

        if (other.summarySelection != null) {
            summarySelection = new ArticleSelection(other.summarySelection);
        }

        if (other.matchReportSelection != null) {
            matchReportSelection = new ArticleSelection(other.matchReportSelection);
        }

        if (other.lineupHomeSelection != null) {
            lineupHomeSelection = new SoccerLineupSelection(other.lineupHomeSelection);
        }

        if (other.lineupAwaySelection != null) {
            lineupAwaySelection = new SoccerLineupSelection(other.lineupAwaySelection);
        }

        // Substitution order and projection follow the same rule as articles and are copied only
        // with a non-null selection.
        if (other.substitutionsSelection != null) {
            substitutionsSelection = new SoccerSubstitutionSelection(other.substitutionsSelection);
            substitutionsSortOrder = other.substitutionsSortOrder;
            substitutionsProjection = other.substitutionsProjection;
        }

        if (other.statisticsSelection != null) {
            statisticsSelection = new SoccerMatchStatisticsSelection(other.statisticsSelection);
        }
    }

    /**
     * Appends the dot itself, so callers pass a bare alias: setTableName("m") makes later filters
     * use "m.minute". It changes only filters added after this call, because each filter reads
     * getTableName when it runs.
     */
    public SoccerMatchSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Every convenience overload ends in the two-argument form; this one uses the full card
     * projection and the "minute ASC" default.
     */
    public SoccerCardSelection createCardsSelection() {
        return createCardsSelection(SoccerCardColumns.FULL_PROJECTION, "minute ASC");
    }

    public SoccerCardSelection createCardsSelection(String sortOrder) {
        return createCardsSelection(SoccerCardColumns.FULL_PROJECTION, sortOrder);
    }

    public SoccerCardSelection createCardsSelection(String[] projection) {
        return createCardsSelection(projection, "minute ASC");
    }

    /**
     * Replaces any earlier cards selection with a new empty one, dropping its filters. It stores
     * the order and projection for the getters below, and the returned object is where the caller
     * adds card filters.
     */
    public SoccerCardSelection createCardsSelection(String[] projection, String sortOrder) {
        cardsSelection = new SoccerCardSelection();
        cardsSortOrder = sortOrder;
        cardsProjection = projection;
        return cardsSelection;
    }

    /**
     * Null until a create method or the copy constructor sets it.
     */
    public SoccerCardSelection getCardsSelection() {
        return cardsSelection;
    }

    public String getCardsSortOrder() {
        return cardsSortOrder;
    }

    public String[] getCardsProjection() {
        return cardsProjection;
    }

    /**
     * Same delegation chain as for cards, using the full goal projection and "minute ASC".
     */
    public SoccerGoalSelection createGoalsSelection() {
        return createGoalsSelection(SoccerGoalColumns.FULL_PROJECTION, "minute ASC");
    }

    public SoccerGoalSelection createGoalsSelection(String sortOrder) {
        return createGoalsSelection(SoccerGoalColumns.FULL_PROJECTION, sortOrder);
    }

    public SoccerGoalSelection createGoalsSelection(String[] projection) {
        return createGoalsSelection(projection, "minute ASC");
    }

    /**
     * Each call discards the previous goals selection, so calling it twice leaves only the filters
     * added to the second one.
     */
    public SoccerGoalSelection createGoalsSelection(String[] projection, String sortOrder) {
        goalsSelection = new SoccerGoalSelection();
        goalsSortOrder = sortOrder;
        goalsProjection = projection;
        return goalsSelection;
    }

    public SoccerGoalSelection getGoalsSelection() {
        return goalsSelection;
    }

    public String getGoalsSortOrder() {
        return goalsSortOrder;
    }

    public String[] getGoalsProjection() {
        return goalsProjection;
    }

    /**
     * Articles default to an empty sort order rather than a minute ordering.
     */
    public ArticleSelection createArticlesSelection() {
        return createArticlesSelection(ArticleColumns.FULL_PROJECTION, "");
    }

    public ArticleSelection createArticlesSelection(String sortOrder) {
        return createArticlesSelection(ArticleColumns.FULL_PROJECTION, sortOrder);
    }

    public ArticleSelection createArticlesSelection(String[] projection) {
        return createArticlesSelection(projection, "");
    }

    /**
     * Stores the projection and sort order as given, so a null projection passed here stays null.
     */
    public ArticleSelection createArticlesSelection(String[] projection, String sortOrder) {
        articlesSelection = new ArticleSelection();
        articlesSortOrder = sortOrder;
        articlesProjection = projection;
        return articlesSelection;
    }

    public ArticleSelection getArticlesSelection() {
        return articlesSelection;
    }

    public String getArticlesSortOrder() {
        return articlesSortOrder;
    }

    public String[] getArticlesProjection() {
        return articlesProjection;
    }

    /**
     * Uses the full substitution projection with an empty sort order.
     */
    public SoccerSubstitutionSelection createSubstitutionsSelection() {
        return createSubstitutionsSelection(SoccerSubstitutionColumns.FULL_PROJECTION,
                "");
    }

    public SoccerSubstitutionSelection createSubstitutionsSelection(String sortOrder) {
        return createSubstitutionsSelection(SoccerSubstitutionColumns.FULL_PROJECTION, sortOrder);
    }

    public SoccerSubstitutionSelection createSubstitutionsSelection(String[] projection) {
        return createSubstitutionsSelection(projection, "");
    }

    /**
     * Like the other create methods, this overwrites the substitution selection, its order and its
     * projection on every call.
     */
    public SoccerSubstitutionSelection createSubstitutionsSelection(String[] projection,
                                                                    String sortOrder) {
        substitutionsSelection = new SoccerSubstitutionSelection();
        substitutionsSortOrder = sortOrder;
        substitutionsProjection = projection;
        return substitutionsSelection;
    }

    public SoccerSubstitutionSelection getSubstitutionsSelection() {
        return substitutionsSelection;
    }

    public String getSubstitutionsSortOrder() {
        return substitutionsSortOrder;
    }

    public String[] getSubstitutionsProjection() {
        return substitutionsProjection;
    }

    /**
     * Resolves the column qualifier on each call. For example, with no table name and prefix "",
     * it gives "soccer_match.", so id(5) targets "soccer_match.id"; after setTableName("sm") it
     * gives "sm." instead.
     */
    private String getTableName() {
        return tableName == null ? prefix + "soccer_match." : tableName;
    }

    /** Change query uri. */
    public SoccerMatchSelection setUri(Uri uri) {
        // Returns this for chaining; query reads uri(), so the new Uri takes effect from the next
        // query on.
        this.uri = uri;
        return this;
    }

    /**
     * The query Uri.
     */
    @Override
    public Uri uri() {
        return uri;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use, or "null".
     * @param sortOrder The sort order or "null".
     * @return A SoccerMatchCursor object, which is positioned before the first entry, or null
     */
    public SoccerMatchCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // sel() and args() supply the condition text and the arguments built up by the filter
        // methods called on this object.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query can return null; that null goes back to the caller and is not
        // wrapped.
        if (cursor == null) {
            return null;
        } else {
            // The wrapping cursor receives this selection along with the raw cursor.
            return new SoccerMatchCursor(cursor, this);
        }
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection The projection to use, or "null".
     * @return A SoccerMatchCursor object, which is positioned before the first entry, or null
     */
    public SoccerMatchCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes a null sort order, which leaves the row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     * Uses the {@link SoccerMatchColumns#FULL_PROJECTION} projection by default.
     *
     * @param contentResolver The content resolver to query.
     * @return A SoccerMatchCursor object, which is positioned before the first entry, or null
     */
    public SoccerMatchCursor query(ContentResolver contentResolver) {
        // Uses the full match projection and no sort order.
        return query(contentResolver, SoccerMatchColumns.FULL_PROJECTION, null);
    }

    /**
     * Filters on the "_id" column, which is separate from the "id" column used by id() and
     * idNot().
     */
    @Override
    public SoccerMatchSelection _id(long... value) {
        // toObjectArray turns the long varargs into the array form that addEquals receives; the
        // column name is qualified before it is passed on.
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }


    /**
     * All the given values go to one addEquals call on the qualified "id" column.
     */
    public SoccerMatchSelection id(long... value) {
        addEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection idNot(long... value) {
        addNotEquals(getTableName() + "id", toObjectArray(value));
        return this;
    }


    /**
     * Int values take the same toObjectArray path as long ones.
     */
    public SoccerMatchSelection minute(int... value) {
        addEquals(getTableName() + "minute", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection minuteNot(int... value) {
        addNotEquals(getTableName() + "minute", toObjectArray(value));
        return this;
    }


    /**
     * String filters pass their varargs array straight to the base methods with no conversion.
     */
    public SoccerMatchSelection formattedMinute(String... value) {
        addEquals(getTableName() + "formatted_minute", value);
        return this;
    }

    public SoccerMatchSelection formattedMinuteNot(String... value) {
        addNotEquals(getTableName() + "formatted_minute", value);
        return this;
    }

    public SoccerMatchSelection formattedMinuteLike(String... value) {
        addLike(getTableName() + "formatted_minute", value);
        return this;
    }


    /**
     * Compares the column against each constant's name(), not its ordinal. A null array fails at
     * value.length, and a null element throws NullPointerException at name(), before any condition
     * is added.
     */
    public SoccerMatchSelection status(SoccerMatchStatus... value) {
        final String[] valueString = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            valueString[i] = value[i].name();
        }
        addEquals(getTableName() + "status", valueString);
        return this;
    }

    /**
     * Same name() conversion as status, followed by a not-equals condition.
     */
    public SoccerMatchSelection statusNot(SoccerMatchStatus... value) {
        final String[] valueString = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            valueString[i] = value[i].name();
        }
        addNotEquals(getTableName() + "status", valueString);
        return this;
    }

    /**
     * LIKE on the enum names; this class adds no wildcard characters to them.
     */
    public SoccerMatchSelection statusLike(SoccerMatchStatus... value) {
        final String[] valueString = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            valueString[i] = value[i].name();
        }
        addLike(getTableName() + "status", valueString);
        return this;
    }


    /**
     * Filters the "competition__id" column, which is distinct from "competition_id" used by
     * competitionId().
     */
    public SoccerMatchSelection competition(long... value) {
        addEquals(getTableName() + "competition__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection competitionNot(long... value) {
        addNotEquals(getTableName() + "competition__id", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection referee(String... value) {
        addEquals(getTableName() + "referee", value);
        return this;
    }

    public SoccerMatchSelection refereeNot(String... value) {
        addNotEquals(getTableName() + "referee", value);
        return this;
    }

    public SoccerMatchSelection refereeLike(String... value) {
        addLike(getTableName() + "referee", value);
        return this;
    }


    /**
     * Summary and match report filters each target their own "__id" column.
     */
    public SoccerMatchSelection summary(long... value) {
        addEquals(getTableName() + "summary__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection summaryNot(long... value) {
        addNotEquals(getTableName() + "summary__id", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection matchReport(long... value) {
        addEquals(getTableName() + "match_report__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection matchReportNot(long... value) {
        addNotEquals(getTableName() + "match_report__id", toObjectArray(value));
        return this;
    }


    /**
     * Score filters take ints and are converted like the other numeric filters.
     */
    public SoccerMatchSelection scoreHome(int... value) {
        addEquals(getTableName() + "score_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection scoreHomeNot(int... value) {
        addNotEquals(getTableName() + "score_home", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection scoreAway(int... value) {
        addEquals(getTableName() + "score_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection scoreAwayNot(int... value) {
        addNotEquals(getTableName() + "score_away", toObjectArray(value));
        return this;
    }


    /**
     * The home and away lineup filters work on separate "lineup_home__id" and "lineup_away__id"
     * columns.
     */
    public SoccerMatchSelection lineupHome(long... value) {
        addEquals(getTableName() + "lineup_home__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection lineupHomeNot(long... value) {
        addNotEquals(getTableName() + "lineup_home__id", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection lineupAway(long... value) {
        addEquals(getTableName() + "lineup_away__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection lineupAwayNot(long... value) {
        addNotEquals(getTableName() + "lineup_away__id", toObjectArray(value));
        return this;
    }


    /**
     * String values pass through to the base class without conversion, like the other string
     * filters.
     */
    public SoccerMatchSelection streamPlaylist(String... value) {
        addEquals(getTableName() + "stream_playlist", value);
        return this;
    }

    public SoccerMatchSelection streamPlaylistNot(String... value) {
        addNotEquals(getTableName() + "stream_playlist", value);
        return this;
    }

    public SoccerMatchSelection streamPlaylistLike(String... value) {
        addLike(getTableName() + "stream_playlist", value);
        return this;
    }


    public SoccerMatchSelection streamCapture(String... value) {
        addEquals(getTableName() + "stream_capture", value);
        return this;
    }

    public SoccerMatchSelection streamCaptureNot(String... value) {
        addNotEquals(getTableName() + "stream_capture", value);
        return this;
    }

    public SoccerMatchSelection streamCaptureLike(String... value) {
        addLike(getTableName() + "stream_capture", value);
        return this;
    }


    /**
     * The stream start and end filters take long values through toObjectArray.
     */
    public SoccerMatchSelection streamStart(long... value) {
        addEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection streamStartNot(long... value) {
        addNotEquals(getTableName() + "stream_start", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection streamEnd(long... value) {
        addEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection streamEndNot(long... value) {
        addNotEquals(getTableName() + "stream_end", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection divaVideoId(String... value) {
        addEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    public SoccerMatchSelection divaVideoIdNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id", value);
        return this;
    }

    public SoccerMatchSelection divaVideoIdLike(String... value) {
        addLike(getTableName() + "diva_video_id", value);
        return this;
    }


    public SoccerMatchSelection divaVideoIdEnhanced(String... value) {
        addEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public SoccerMatchSelection divaVideoIdEnhancedNot(String... value) {
        addNotEquals(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }

    public SoccerMatchSelection divaVideoIdEnhancedLike(String... value) {
        addLike(getTableName() + "diva_video_id_enhanced", value);
        return this;
    }


    public SoccerMatchSelection divaDefault(String... value) {
        addEquals(getTableName() + "diva_default", value);
        return this;
    }

    public SoccerMatchSelection divaDefaultNot(String... value) {
        addNotEquals(getTableName() + "diva_default", value);
        return this;
    }

    public SoccerMatchSelection divaDefaultLike(String... value) {
        addLike(getTableName() + "diva_default", value);
        return this;
    }


    /**
     * Targets the "dive_enhanced" column, which is separate from "diva_video_id_enhanced".
     */
    public SoccerMatchSelection diveEnhanced(String... value) {
        addEquals(getTableName() + "dive_enhanced", value);
        return this;
    }

    public SoccerMatchSelection diveEnhancedNot(String... value) {
        addNotEquals(getTableName() + "dive_enhanced", value);
        return this;
    }

    public SoccerMatchSelection diveEnhancedLike(String... value) {
        addLike(getTableName() + "dive_enhanced", value);
        return this;
    }


    /**
     * Date filters take long values and compare them as given; no conversion happens in this
     * class.
     */
    public SoccerMatchSelection date(long... value) {
        addEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection dateNot(long... value) {
        addNotEquals(getTableName() + "date", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection round(int... value) {
        addEquals(getTableName() + "round", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection roundNot(int... value) {
        addNotEquals(getTableName() + "round", toObjectArray(value));
        return this;
    }


    /**
     * Boolean filters pass their varargs through toObjectArray like the numeric ones; how true and
     * false reach the query is left to the base class.
     */
    public SoccerMatchSelection scoreboardMatch(boolean... value) {
        addEquals(getTableName() + "scoreboard_match", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection scoreboardMatchNot(boolean... value) {
        addNotEquals(getTableName() + "scoreboard_match", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection scoreboardFeatured(boolean... value) {
        addEquals(getTableName() + "scoreboard_featured", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection scoreboardFeaturedNot(boolean... value) {
        addNotEquals(getTableName() + "scoreboard_featured", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection competitionName(String... value) {
        addEquals(getTableName() + "competition_name", value);
        return this;
    }

    public SoccerMatchSelection competitionNameNot(String... value) {
        addNotEquals(getTableName() + "competition_name", value);
        return this;
    }

    public SoccerMatchSelection competitionNameLike(String... value) {
        addLike(getTableName() + "competition_name", value);
        return this;
    }


    /**
     * Uses the "competition_id" column, not the "competition__id" column that competition()
     * filters.
     */
    public SoccerMatchSelection competitionId(long... value) {
        addEquals(getTableName() + "competition_id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection competitionIdNot(long... value) {
        addNotEquals(getTableName() + "competition_id", toObjectArray(value));
        return this;
    }


    /**
     * The home and away team id filters use separate columns and the same long conversion.
     */
    public SoccerMatchSelection teamHomeId(long... value) {
        addEquals(getTableName() + "team_home_id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection teamHomeIdNot(long... value) {
        addNotEquals(getTableName() + "team_home_id", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection teamAwayId(long... value) {
        addEquals(getTableName() + "team_away_id", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection teamAwayIdNot(long... value) {
        addNotEquals(getTableName() + "team_away_id", toObjectArray(value));
        return this;
    }


    public SoccerMatchSelection teamHomeName(String... value) {
        addEquals(getTableName() + "team_home_name", value);
        return this;
    }

    public SoccerMatchSelection teamHomeNameNot(String... value) {
        addNotEquals(getTableName() + "team_home_name", value);
        return this;
    }

    public SoccerMatchSelection teamHomeNameLike(String... value) {
        addLike(getTableName() + "team_home_name", value);
        return this;
    }


    public SoccerMatchSelection teamHomeNameShort(String... value) {
        addEquals(getTableName() + "team_home_name_short", value);
        return this;
    }

    public SoccerMatchSelection teamHomeNameShortNot(String... value) {
        addNotEquals(getTableName() + "team_home_name_short", value);
        return this;
    }

    public SoccerMatchSelection teamHomeNameShortLike(String... value) {
        addLike(getTableName() + "team_home_name_short", value);
        return this;
    }


    public SoccerMatchSelection teamHomeLogo(String... value) {
        addEquals(getTableName() + "team_home_logo", value);
        return this;
    }

    public SoccerMatchSelection teamHomeLogoNot(String... value) {
        addNotEquals(getTableName() + "team_home_logo", value);
        return this;
    }

    public SoccerMatchSelection teamHomeLogoLike(String... value) {
        addLike(getTableName() + "team_home_logo", value);
        return this;
    }


    public SoccerMatchSelection teamAwayName(String... value) {
        addEquals(getTableName() + "team_away_name", value);
        return this;
    }

    public SoccerMatchSelection teamAwayNameNot(String... value) {
        addNotEquals(getTableName() + "team_away_name", value);
        return this;
    }

    public SoccerMatchSelection teamAwayNameLike(String... value) {
        addLike(getTableName() + "team_away_name", value);
        return this;
    }


    public SoccerMatchSelection teamAwayNameShort(String... value) {
        addEquals(getTableName() + "team_away_name_short", value);
        return this;
    }

    public SoccerMatchSelection teamAwayNameShortNot(String... value) {
        addNotEquals(getTableName() + "team_away_name_short", value);
        return this;
    }

    public SoccerMatchSelection teamAwayNameShortLike(String... value) {
        addLike(getTableName() + "team_away_name_short", value);
        return this;
    }


    public SoccerMatchSelection teamAwayLogo(String... value) {
        addEquals(getTableName() + "team_away_logo", value);
        return this;
    }

    public SoccerMatchSelection teamAwayLogoNot(String... value) {
        addNotEquals(getTableName() + "team_away_logo", value);
        return this;
    }

    public SoccerMatchSelection teamAwayLogoLike(String... value) {
        addLike(getTableName() + "team_away_logo", value);
        return this;
    }


    public SoccerMatchSelection stadiumName(String... value) {
        addEquals(getTableName() + "stadium_name", value);
        return this;
    }

    public SoccerMatchSelection stadiumNameNot(String... value) {
        addNotEquals(getTableName() + "stadium_name", value);
        return this;
    }

    public SoccerMatchSelection stadiumNameLike(String... value) {
        addLike(getTableName() + "stadium_name", value);
        return this;
    }


    /**
     * Same boolean path as the scoreboard flags.
     */
    public SoccerMatchSelection isFavourite(boolean... value) {
        addEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection isFavouriteNot(boolean... value) {
        addNotEquals(getTableName() + "is_favourite", toObjectArray(value));
        return this;
    }


    /**
     * Takes int values, unlike the boolean flags above, and converts them through toObjectArray.
     */
    public SoccerMatchSelection livestreamAvailable(int... value) {
        addEquals(getTableName() + "livestream_available", toObjectArray(value));
        return this;
    }

    public SoccerMatchSelection livestreamAvailableNot(int... value) {
        addNotEquals(getTableName() + "livestream_available", toObjectArray(value));
        return this;
    }

}
