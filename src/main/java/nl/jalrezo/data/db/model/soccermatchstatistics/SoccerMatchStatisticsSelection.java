/*
 * Builds filter conditions for soccer match statistics rows and runs them as a query through an
 * Android ContentResolver. Each condition method prefixes its column with the qualifier from
 * getTableName, boxes the varargs values with toObjectArray, passes both to the inherited
 * addEquals or addNotEquals, and returns this so calls can be chained. query then hands uri(), the
 * inherited sel() and args(), a projection and a sort order to the resolver, and wraps any cursor
 * it gets back in a SoccerMatchStatisticsCursor. The qualifier is read each time a condition is
 * added, so setTableName must come before the conditions it should affect. setUri must come before
 * query.
 */
package nl.jalrezo.data.db.model.soccermatchstatistics;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Extends AbstractSelection with itself as the type argument; the _id override below returns this
 * class, so chained calls need no casts.
 */
public class SoccerMatchStatisticsSelection extends AbstractSelection<SoccerMatchStatisticsSelection> {
    /**
     * Empty by default, which gives the qualifier "soccer_match_statistics."; it is ignored once
     * setTableName has stored a tableName.
     */
    private String prefix = "";

    /**
     * Null until setTableName is called; it then holds the caller's name plus a trailing dot and
     * replaces the qualifier built from prefix.
     */
    private String tableName;

        /**
         * Starts at SoccerMatchStatisticsColumns.CONTENT_URI; setUri replaces it, and uri() and
         * query read it.
         */
        private android.net.Uri uri = SoccerMatchStatisticsColumns.CONTENT_URI;

    /**
     * Within this class these three nested selections are written only by the copy constructor,
     * which gives the copy its own instances.
     */
    private SoccerPlayerSelection topscorerHomeSelection;
    private SoccerPlayerSelection topscorerAwaySelection;
    private SoccerMatchSelection matchSelection;

    /**
     * No prefix and no table name, so columns are qualified as "soccer_match_statistics.".
     */
    public SoccerMatchStatisticsSelection() {
        super();
    }

    /**
     * The prefix goes in front of the base table name; for example, prefix "p_" qualifies _id as
     * "p_soccer_match_statistics._id".
     */
    public SoccerMatchStatisticsSelection(String prefix) {
        super();
        this.prefix = prefix;
    }

    /**
     * super(copy) copies the inherited state, then prefix and tableName are copied here; uri is
     * not copied, so the copy queries CONTENT_URI until setUri is called on it.
     */
    public SoccerMatchStatisticsSelection(SoccerMatchStatisticsSelection copy) {
        super(copy);
        prefix = copy.prefix;
        tableName = copy.tableName;
        // Each nested selection is copied only when the source has one; an absent one stays null
        // in the copy.
        if (copy.topscorerHomeSelection != null)
            topscorerHomeSelection = new SoccerPlayerSelection(copy.topscorerHomeSelection);
        if (copy.topscorerAwaySelection != null)
            topscorerAwaySelection = new SoccerPlayerSelection(copy.topscorerAwaySelection);
        if (copy.matchSelection != null)
            matchSelection = new SoccerMatchSelection(copy.matchSelection);
    }

    /**
     * Appends the dot itself, so callers pass a bare name: "s" gives "s.", and a later h2hDraw
     * filter then uses column "s.h2h_draw". Conditions added before this call keep their old
     * qualifier.
     */
    public SoccerMatchStatisticsSelection setTableName(String tableName) {
        this.tableName = tableName + ".";
        return this;
    }

    /**
     * Uses the explicit tableName when set; otherwise it builds prefix +
     * "soccer_match_statistics.". It is evaluated once for each condition added.
     */
    private String getTableName() {
        return tableName == null ? (prefix + "soccer_match_statistics" + ".") : tableName;
    }

        /**
         * Changes only the target of later query calls; conditions already added are not affected.
         */
        public SoccerMatchStatisticsSelection setUri(android.net.Uri uri) {
            this.uri = uri;
            return this;
        }

    /**
     * Lets the base class and query read the current target, whether that is the default or the
     * one from setUri.
     */
    @Override
    public android.net.Uri uri() {
        return uri;
    }


    /**
     * The WHERE text and its arguments come from the inherited sel() and args(), built from every
     * condition added so far. A null cursor from the resolver gives a null result here; otherwise
     * the cursor is wrapped together with this selection.
     */
    public SoccerMatchStatisticsCursor query(android.content.ContentResolver contentResolver, String[] projection, String sort) {
        android.database.Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sort);
        return cursor == null ? null : new SoccerMatchStatisticsCursor(cursor, this);
    }

    /**
     * Passes a null sort, which makes ContentResolver.query use the provider's default order.
     */
    public SoccerMatchStatisticsCursor query(android.content.ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Uses SoccerMatchStatisticsColumns.FULL_PROJECTION as the projection and no sort order.
     */
    public SoccerMatchStatisticsCursor query(android.content.ContentResolver contentResolver) {
        return query(contentResolver, SoccerMatchStatisticsColumns.FULL_PROJECTION, null);
    }

    /**
     * Overrides the base method to qualify the column, so with the defaults the condition is on
     * "soccer_match_statistics._id". The long values are boxed before being added.
     */
    @Override
    public SoccerMatchStatisticsSelection _id(long... value) {
        addEquals(getTableName() + "_id", toObjectArray(value));
        return this;
    }

    /**
     * Every positive method follows this pattern: qualify the column, box the int values and call
     * addEquals. Calls chain, so h2hWonHome(1).h2hDraw(0) adds two conditions to one selection.
     */
    public SoccerMatchStatisticsSelection h2hWonHome(int... value) {
        addEquals(getTableName() + "h2h_won_home", toObjectArray(value));
        return this;
    }

    /**
     * Each "Not" method calls addNotEquals on the same qualified column that its positive
     * counterpart uses.
     */
    public SoccerMatchStatisticsSelection h2hWonHomeNot(int... value) {
        addNotEquals(getTableName() + "h2h_won_home", toObjectArray(value));
        return this;
    }

    /**
     * Uses the column "h2h_won_away" with int values.
     */
    public SoccerMatchStatisticsSelection h2hWonAway(int... value) {
        addEquals(getTableName() + "h2h_won_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection h2hWonAwayNot(int... value) {
        addNotEquals(getTableName() + "h2h_won_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses the column "h2h_draw"; as with the other int filters, the values are boxed before they
     * are added.
     */
    public SoccerMatchStatisticsSelection h2hDraw(int... value) {
        addEquals(getTableName() + "h2h_draw", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection h2hDrawNot(int... value) {
        addNotEquals(getTableName() + "h2h_draw", toObjectArray(value));
        return this;
    }

    /**
     * Takes long values, like _id, and uses the column string "topscorer_home__id" exactly as
     * written.
     */
    public SoccerMatchStatisticsSelection topscorerHome(long... value) {
        addEquals(getTableName() + "topscorer_home__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection topscorerHomeNot(long... value) {
        addNotEquals(getTableName() + "topscorer_home__id", toObjectArray(value));
        return this;
    }

    /**
     * Same as topscorerHome, but on the "topscorer_away__id" column.
     */
    public SoccerMatchStatisticsSelection topscorerAway(long... value) {
        addEquals(getTableName() + "topscorer_away__id", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection topscorerAwayNot(long... value) {
        addNotEquals(getTableName() + "topscorer_away__id", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "topscorer_goals_home" column.
     */
    public SoccerMatchStatisticsSelection topscorerGoalsHome(int... value) {
        addEquals(getTableName() + "topscorer_goals_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection topscorerGoalsHomeNot(int... value) {
        addNotEquals(getTableName() + "topscorer_goals_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection topscorerGoalsAway(int... value) {
        addEquals(getTableName() + "topscorer_goals_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection topscorerGoalsAwayNot(int... value) {
        addNotEquals(getTableName() + "topscorer_goals_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "current_standing_home" column.
     */
    public SoccerMatchStatisticsSelection currentStandingHome(int... value) {
        addEquals(getTableName() + "current_standing_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection currentStandingHomeNot(int... value) {
        addNotEquals(getTableName() + "current_standing_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection currentStandingAway(int... value) {
        addEquals(getTableName() + "current_standing_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection currentStandingAwayNot(int... value) {
        addNotEquals(getTableName() + "current_standing_away", toObjectArray(value));
        return this;
    }

    /**
     * The column string "posession_home" is used exactly as written; if the method name changes,
     * this string must still match the stored column.
     */
    public SoccerMatchStatisticsSelection posessionHome(int... value) {
        addEquals(getTableName() + "posession_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection posessionHomeNot(int... value) {
        addNotEquals(getTableName() + "posession_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection posessionAway(int... value) {
        addEquals(getTableName() + "posession_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection posessionAwayNot(int... value) {
        addNotEquals(getTableName() + "posession_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "shots_home" column.
     */
    public SoccerMatchStatisticsSelection shotsHome(int... value) {
        addEquals(getTableName() + "shots_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection shotsHomeNot(int... value) {
        addNotEquals(getTableName() + "shots_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection shotsAway(int... value) {
        addEquals(getTableName() + "shots_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection shotsAwayNot(int... value) {
        addNotEquals(getTableName() + "shots_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "shots_on_target_home" column.
     */
    public SoccerMatchStatisticsSelection shotsOnTargetHome(int... value) {
        addEquals(getTableName() + "shots_on_target_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection shotsOnTargetHomeNot(int... value) {
        addNotEquals(getTableName() + "shots_on_target_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection shotsOnTargetAway(int... value) {
        addEquals(getTableName() + "shots_on_target_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection shotsOnTargetAwayNot(int... value) {
        addNotEquals(getTableName() + "shots_on_target_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "corners_home" column.
     */
    public SoccerMatchStatisticsSelection cornersHome(int... value) {
        addEquals(getTableName() + "corners_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection cornersHomeNot(int... value) {
        addNotEquals(getTableName() + "corners_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection cornersAway(int... value) {
        addEquals(getTableName() + "corners_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection cornersAwayNot(int... value) {
        addNotEquals(getTableName() + "corners_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "offside_home" column.
     */
    public SoccerMatchStatisticsSelection offsideHome(int... value) {
        addEquals(getTableName() + "offside_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection offsideHomeNot(int... value) {
        addNotEquals(getTableName() + "offside_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection offsideAway(int... value) {
        addEquals(getTableName() + "offside_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection offsideAwayNot(int... value) {
        addNotEquals(getTableName() + "offside_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "passes_home" column.
     */
    public SoccerMatchStatisticsSelection passesHome(int... value) {
        addEquals(getTableName() + "passes_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection passesHomeNot(int... value) {
        addNotEquals(getTableName() + "passes_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection passesAway(int... value) {
        addEquals(getTableName() + "passes_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection passesAwayNot(int... value) {
        addNotEquals(getTableName() + "passes_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "successful_passes_home" column.
     */
    public SoccerMatchStatisticsSelection successfulPassesHome(int... value) {
        addEquals(getTableName() + "successful_passes_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection successfulPassesHomeNot(int... value) {
        addNotEquals(getTableName() + "successful_passes_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection successfulPassesAway(int... value) {
        addEquals(getTableName() + "successful_passes_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection successfulPassesAwayNot(int... value) {
        addNotEquals(getTableName() + "successful_passes_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "duels_won_home" column.
     */
    public SoccerMatchStatisticsSelection duelsWonHome(int... value) {
        addEquals(getTableName() + "duels_won_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection duelsWonHomeNot(int... value) {
        addNotEquals(getTableName() + "duels_won_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection duelsWonAway(int... value) {
        addEquals(getTableName() + "duels_won_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection duelsWonAwayNot(int... value) {
        addNotEquals(getTableName() + "duels_won_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "fouls_home" column.
     */
    public SoccerMatchStatisticsSelection foulsHome(int... value) {
        addEquals(getTableName() + "fouls_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection foulsHomeNot(int... value) {
        addNotEquals(getTableName() + "fouls_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection foulsAway(int... value) {
        addEquals(getTableName() + "fouls_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection foulsAwayNot(int... value) {
        addNotEquals(getTableName() + "fouls_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "yellow_cards_home" column.
     */
    public SoccerMatchStatisticsSelection yellowCardsHome(int... value) {
        addEquals(getTableName() + "yellow_cards_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection yellowCardsHomeNot(int... value) {
        addNotEquals(getTableName() + "yellow_cards_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection yellowCardsAway(int... value) {
        addEquals(getTableName() + "yellow_cards_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection yellowCardsAwayNot(int... value) {
        addNotEquals(getTableName() + "yellow_cards_away", toObjectArray(value));
        return this;
    }

    /**
     * Uses int values on the "red_cards_home" column.
     */
    public SoccerMatchStatisticsSelection redCardsHome(int... value) {
        addEquals(getTableName() + "red_cards_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection redCardsHomeNot(int... value) {
        addNotEquals(getTableName() + "red_cards_home", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection redCardsAway(int... value) {
        addEquals(getTableName() + "red_cards_away", toObjectArray(value));
        return this;
    }

    public SoccerMatchStatisticsSelection redCardsAwayNot(int... value) {
        addNotEquals(getTableName() + "red_cards_away", toObjectArray(value));
        return this;
    }

    /**
     * Takes long values on the "match__id" column, like the other columns that end in "__id".
     */
    public SoccerMatchStatisticsSelection match(long... value) {
        addEquals(getTableName() + "match__id", toObjectArray(value));
        return this;
    }

    /**
     * Adds a not-equals condition on the same "match__id" column that match uses.
     */
    public SoccerMatchStatisticsSelection matchNot(long... value) {
        addNotEquals(getTableName() + "match__id", toObjectArray(value));
        return this;
    }

}
