/*
 * Collects the column values of one soccer match statistics row into the inherited mContentValues
 * map, so that they can be written through a ContentResolver at the table's content URI. The map
 * can be filled in one of three ways: all at once from a SoccerMatchStatistics item, only for a
 * chosen list of column names, or one column at a time through chained put methods. Linked players
 * and the linked match are stored as their numeric _id, and the two last-results lists are stored
 * as JSON text. The update method then sends whatever the map holds, together with an optional
 * selection, to the resolver.
 */
package nl.jalrezo.data.db.model.soccermatchstatistics;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Each put method writes into the same mContentValues map, so a later call for a column replaces
 * the value an earlier call or a constructor stored for it. Only columns that were actually put
 * are sent on update.
 */
public class SoccerMatchStatisticsContentValues extends AbstractContentValues {
    /**
     * Gives the target URI used by update here, and it is also the value the base class asks for
     * through this override.
     */
    @Override
    public Uri uri() {
        // Every instance of this class points at the same table URI, whatever values it holds.
        return SoccerMatchStatisticsColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SoccerMatchStatisticsSelection where) {
        // Both the selection string and its arguments come from the same where object, so a null
        // where sends null for both of them instead of raising an exception. The result is the row
        // count that ContentResolver.update returns.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Starts with an empty map, so only the columns later set through the put methods are written.
     */
    public SoccerMatchStatisticsContentValues() {
        super();
    }

    /**
     * Fills every column from the item by delegating to setValues, the same path the field-list
     * constructor takes when its list is null.
     */
    public SoccerMatchStatisticsContentValues(SoccerMatchStatistics item) {
        super();
        setValues(item);
    }

    /**
     * The column names in fields must match the strings tested below exactly, for example
     * "topscorer_home__id" and not "topscorerHome". A name that matches nothing is ignored. For
     * example, fields = ["shots_home", "match__id"] with item.match == null yields a map of just
     * shots_home and match__id = null.
     */
    public SoccerMatchStatisticsContentValues(SoccerMatchStatistics item, List<String> fields) {
        super();
        // A null list means no filtering, so the result is the same as the single-argument
        // constructor.
        if(fields == null) {
            setValues(item);
        } else {
            // Two conditions apply to _id: it must be listed and it must be nonzero. An item whose
            // _id is 0 never contributes an _id, even when "_id" is requested.
            if(item._id != 0L && fields.contains("_id")) {
                mContentValues.put("_id", item._id);
            }
            // Integer counters are copied as they are, so a requested column holds the item's
            // value even when that value is 0.
            if(fields.contains("h2h_won_home")) {
                mContentValues.put("h2h_won_home", item.h2hWonHome);
            }
            if(fields.contains("h2h_won_away")) {
                mContentValues.put("h2h_won_away", item.h2hWonAway);
            }
            if(fields.contains("h2h_draw")) {
                mContentValues.put("h2h_draw", item.h2hDraw);
            }
            // When a requested reference is missing, or its _id is 0, the column is set to an
            // explicit null rather than left out, so the stored link is cleared.
            if(fields.contains("topscorer_home__id")) {
                // SoccerPlayer item
                if (item.topscorerHome != null && item.topscorerHome._id != 0) {
                    // Only the player's _id is stored here. The SoccerPlayer object itself is not
                    // written by this class.
                    mContentValues.put("topscorer_home__id", item.topscorerHome._id);
                } else {
                    // Covers both a null topscorerHome and one whose _id is 0.
                    mContentValues.putNull("topscorer_home__id");
                }
            }
            if(fields.contains("topscorer_away__id")) {
                // SoccerPlayer item
                if (item.topscorerAway != null && item.topscorerAway._id != 0) {
                    mContentValues.put("topscorer_away__id", item.topscorerAway._id);
                } else {
                    mContentValues.putNull("topscorer_away__id");
                }
            }
            if(fields.contains("topscorer_goals_home")) {
                mContentValues.put("topscorer_goals_home", item.topscorerGoalsHome);
            }
            if(fields.contains("topscorer_goals_away")) {
                mContentValues.put("topscorer_goals_away", item.topscorerGoalsAway);
            }
            // Unlike the reference columns, a requested list column is left out of the map
            // entirely when the list is null, instead of being set to null.
            if(fields.contains("last_results_home")) {
                if (item.lastResultsHome != null) {
                    // The list is turned into a JSON string by the shared Gson instance. Reading
                    // the column back means parsing that JSON.
                    mContentValues.put("last_results_home", GsonHelper.getInstance().toJson(item.lastResultsHome));
                }
            }
            if(fields.contains("last_results_away")) {
                if (item.lastResultsAway != null) {
                    mContentValues.put("last_results_away", GsonHelper.getInstance().toJson(item.lastResultsAway));
                }
            }
            if(fields.contains("current_standing_home")) {
                mContentValues.put("current_standing_home", item.currentStandingHome);
            }
            if(fields.contains("current_standing_away")) {
                mContentValues.put("current_standing_away", item.currentStandingAway);
            }
            if(fields.contains("posession_home")) {
                mContentValues.put("posession_home", item.posessionHome);
            }
            if(fields.contains("posession_away")) {
                mContentValues.put("posession_away", item.posessionAway);
            }
            if(fields.contains("shots_home")) {
                mContentValues.put("shots_home", item.shotsHome);
            }
            if(fields.contains("shots_away")) {
                mContentValues.put("shots_away", item.shotsAway);
            }
            if(fields.contains("shots_on_target_home")) {
                mContentValues.put("shots_on_target_home", item.shotsOnTargetHome);
            }
            if(fields.contains("shots_on_target_away")) {
                mContentValues.put("shots_on_target_away", item.shotsOnTargetAway);
            }
            if(fields.contains("corners_home")) {
                mContentValues.put("corners_home", item.cornersHome);
            }
            if(fields.contains("corners_away")) {
                mContentValues.put("corners_away", item.cornersAway);
            }
            if(fields.contains("offside_home")) {
                mContentValues.put("offside_home", item.offsideHome);
            }
            if(fields.contains("offside_away")) {
                mContentValues.put("offside_away", item.offsideAway);
            }
            if(fields.contains("passes_home")) {
                mContentValues.put("passes_home", item.passesHome);
            }
            if(fields.contains("passes_away")) {
                mContentValues.put("passes_away", item.passesAway);
            }
            if(fields.contains("successful_passes_home")) {
                mContentValues.put("successful_passes_home", item.successfulPassesHome);
            }
            if(fields.contains("successful_passes_away")) {
                mContentValues.put("successful_passes_away", item.successfulPassesAway);
            }
            if(fields.contains("duels_won_home")) {
                mContentValues.put("duels_won_home", item.duelsWonHome);
            }
            if(fields.contains("duels_won_away")) {
                mContentValues.put("duels_won_away", item.duelsWonAway);
            }
            if(fields.contains("fouls_home")) {
                mContentValues.put("fouls_home", item.foulsHome);
            }
            if(fields.contains("fouls_away")) {
                mContentValues.put("fouls_away", item.foulsAway);
            }
            if(fields.contains("yellow_cards_home")) {
                mContentValues.put("yellow_cards_home", item.yellowCardsHome);
            }
            if(fields.contains("yellow_cards_away")) {
                mContentValues.put("yellow_cards_away", item.yellowCardsAway);
            }
            if(fields.contains("red_cards_home")) {
                mContentValues.put("red_cards_home", item.redCardsHome);
            }
            if(fields.contains("red_cards_away")) {
                mContentValues.put("red_cards_away", item.redCardsAway);
            }
            // The match link follows the same rule as the topscorer links: the match's _id is
            // stored when it is nonzero, and null is stored otherwise.
            if(fields.contains("match__id")) {
                // SoccerMatch item
                if (item.match != null && item.match._id != 0) {
                    mContentValues.put("match__id", item.match._id);
                } else {
                    mContentValues.putNull("match__id");
                }
            }
        }
    }

    /**
     * Writes the full set of columns with the same per-column rules as the field-list constructor.
     * The only differences are that no name check is made and _id depends only on being nonzero.
     */
    private void setValues(SoccerMatchStatistics item) {
        // Leaving out a zero _id lets an insert take its id from the database rather than storing
        // 0.
        if(item._id != 0L) {
            mContentValues.put("_id", item._id);
        }
        // The head-to-head counts are always written, so a default 0 in the item becomes a stored
        // 0, not null.
        mContentValues.put("h2h_won_home", item.h2hWonHome);
        mContentValues.put("h2h_won_away", item.h2hWonAway);
        mContentValues.put("h2h_draw", item.h2hDraw);
        // SoccerPlayer item
        if (item.topscorerHome != null && item.topscorerHome._id != 0) {
            mContentValues.put("topscorer_home__id", item.topscorerHome._id);
        } else {
            mContentValues.putNull("topscorer_home__id");
        }
        // SoccerPlayer item
        if (item.topscorerAway != null && item.topscorerAway._id != 0) {
            mContentValues.put("topscorer_away__id", item.topscorerAway._id);
        } else {
            mContentValues.putNull("topscorer_away__id");
        }
        // The goal counts are plain ints and are written without any check.
        mContentValues.put("topscorer_goals_home", item.topscorerGoalsHome);
        mContentValues.put("topscorer_goals_away", item.topscorerGoalsAway);
        // A null list leaves last_results_home out of the map, while an empty list is still
        // serialized to JSON.
        if (item.lastResultsHome != null) {
            mContentValues.put("last_results_home", GsonHelper.getInstance().toJson(item.lastResultsHome));
        }
        if (item.lastResultsAway != null) {
            mContentValues.put("last_results_away", GsonHelper.getInstance().toJson(item.lastResultsAway));
        }
        // From here to the red cards, every statistic is copied directly, as a home and away pair
        // per statistic.
        mContentValues.put("current_standing_home", item.currentStandingHome);
        mContentValues.put("current_standing_away", item.currentStandingAway);
        mContentValues.put("posession_home", item.posessionHome);
        mContentValues.put("posession_away", item.posessionAway);
        mContentValues.put("shots_home", item.shotsHome);
        mContentValues.put("shots_away", item.shotsAway);
        mContentValues.put("shots_on_target_home", item.shotsOnTargetHome);
        mContentValues.put("shots_on_target_away", item.shotsOnTargetAway);
        mContentValues.put("corners_home", item.cornersHome);
        mContentValues.put("corners_away", item.cornersAway);
        mContentValues.put("offside_home", item.offsideHome);
        mContentValues.put("offside_away", item.offsideAway);
        mContentValues.put("passes_home", item.passesHome);
        mContentValues.put("passes_away", item.passesAway);
        mContentValues.put("successful_passes_home", item.successfulPassesHome);
        mContentValues.put("successful_passes_away", item.successfulPassesAway);
        mContentValues.put("duels_won_home", item.duelsWonHome);
        mContentValues.put("duels_won_away", item.duelsWonAway);
        mContentValues.put("fouls_home", item.foulsHome);
        mContentValues.put("fouls_away", item.foulsAway);
        mContentValues.put("yellow_cards_home", item.yellowCardsHome);
        mContentValues.put("yellow_cards_away", item.yellowCardsAway);
        mContentValues.put("red_cards_home", item.redCardsHome);
        mContentValues.put("red_cards_away", item.redCardsAway);
        // SoccerMatch item
        if (item.match != null && item.match._id != 0) {
            mContentValues.put("match__id", item.match._id);
        } else {
            mContentValues.putNull("match__id");
        }
    }

    /**
     * Each put method returns this so that calls can be chained, for example new
     * SoccerMatchStatisticsContentValues().putShotsHome(5).putShotsAway(3).
     */
    public SoccerMatchStatisticsContentValues putH2hWonHome(int value) {
        mContentValues.put("h2h_won_home", value);
        return this;
    }

    /**
     * Each ...Null method stores an explicit SQL null for its column, which is different from
     * never putting the column at all.
     */
    public SoccerMatchStatisticsContentValues putH2hWonHomeNull() {
        mContentValues.putNull("h2h_won_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putH2hWonAway(int value) {
        mContentValues.put("h2h_won_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putH2hWonAwayNull() {
        mContentValues.putNull("h2h_won_away");
        return this;
    }

    public SoccerMatchStatisticsContentValues putH2hDraw(int value) {
        mContentValues.put("h2h_draw", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putH2hDrawNull() {
        mContentValues.putNull("h2h_draw");
        return this;
    }

    /**
     * The value must not be null, because its _id is read directly. Unlike setValues, an _id of 0
     * is stored as 0 here rather than as null, and putTopscorerHomeNull is the way to clear the
     * link.
     */
    public SoccerMatchStatisticsContentValues putTopscorerHome(SoccerPlayer value) {
        mContentValues.put("topscorer_home__id", value._id);
        return this;
    }

    /**
     * Clears the home topscorer link by storing null in the topscorer_home__id column.
     */
    public SoccerMatchStatisticsContentValues putTopscorerHomeNull() {
        mContentValues.putNull("topscorer_home__id");
        return this;
    }

    public SoccerMatchStatisticsContentValues putTopscorerAway(SoccerPlayer value) {
        mContentValues.put("topscorer_away__id", value._id);
        return this;
    }

    public SoccerMatchStatisticsContentValues putTopscorerAwayNull() {
        mContentValues.putNull("topscorer_away__id");
        return this;
    }

    public SoccerMatchStatisticsContentValues putTopscorerGoalsHome(int value) {
        mContentValues.put("topscorer_goals_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putTopscorerGoalsHomeNull() {
        mContentValues.putNull("topscorer_goals_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putTopscorerGoalsAway(int value) {
        mContentValues.put("topscorer_goals_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putTopscorerGoalsAwayNull() {
        mContentValues.putNull("topscorer_goals_away");
        return this;
    }

    /**
     * The raw List type is passed to Gson as it is. Whatever element type the list holds is
     * serialized by Gson's default rules.
     */
    public SoccerMatchStatisticsContentValues putLastResultsHome(List value) {
        // Here a null list does store an explicit null, whereas the constructors leave the column
        // out when the list is null.
        if (value == null) {
            mContentValues.putNull("last_results_home");
        } else {
            // The stored text is the JSON form of the list, matching what the constructors write
            // for the same column.
            mContentValues.put("last_results_home", GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    /**
     * Has the same effect as calling putLastResultsHome(null).
     */
    public SoccerMatchStatisticsContentValues putLastResultsHomeNull() {
        mContentValues.putNull("last_results_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putLastResultsAway(List value) {
        if (value == null) {
            mContentValues.putNull("last_results_away");
        } else {
            mContentValues.put("last_results_away", GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public SoccerMatchStatisticsContentValues putLastResultsAwayNull() {
        mContentValues.putNull("last_results_away");
        return this;
    }

    /**
     * The standing is stored as a plain int with no range check.
     */
    public SoccerMatchStatisticsContentValues putCurrentStandingHome(int value) {
        mContentValues.put("current_standing_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putCurrentStandingHomeNull() {
        mContentValues.putNull("current_standing_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putCurrentStandingAway(int value) {
        mContentValues.put("current_standing_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putCurrentStandingAwayNull() {
        mContentValues.putNull("current_standing_away");
        return this;
    }

    /**
     * The possession value is stored as it is, and nothing here checks that the home and away
     * values add up to anything.
     */
    public SoccerMatchStatisticsContentValues putPosessionHome(int value) {
        mContentValues.put("posession_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putPosessionHomeNull() {
        mContentValues.putNull("posession_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putPosessionAway(int value) {
        mContentValues.put("posession_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putPosessionAwayNull() {
        mContentValues.putNull("posession_away");
        return this;
    }

    /**
     * The shot counters and their null methods follow the same put pattern as the other integer
     * columns.
     */
    public SoccerMatchStatisticsContentValues putShotsHome(int value) {
        mContentValues.put("shots_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsHomeNull() {
        mContentValues.putNull("shots_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsAway(int value) {
        mContentValues.put("shots_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsAwayNull() {
        mContentValues.putNull("shots_away");
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsOnTargetHome(int value) {
        mContentValues.put("shots_on_target_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsOnTargetHomeNull() {
        mContentValues.putNull("shots_on_target_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsOnTargetAway(int value) {
        mContentValues.put("shots_on_target_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putShotsOnTargetAwayNull() {
        mContentValues.putNull("shots_on_target_away");
        return this;
    }

    /**
     * Corners, offsides and passes each use one pair of setters per side, all of which write a
     * single column.
     */
    public SoccerMatchStatisticsContentValues putCornersHome(int value) {
        mContentValues.put("corners_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putCornersHomeNull() {
        mContentValues.putNull("corners_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putCornersAway(int value) {
        mContentValues.put("corners_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putCornersAwayNull() {
        mContentValues.putNull("corners_away");
        return this;
    }

    public SoccerMatchStatisticsContentValues putOffsideHome(int value) {
        mContentValues.put("offside_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putOffsideHomeNull() {
        mContentValues.putNull("offside_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putOffsideAway(int value) {
        mContentValues.put("offside_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putOffsideAwayNull() {
        mContentValues.putNull("offside_away");
        return this;
    }

    /**
     * Successful passes are stored separately from total passes, with no check that they are the
     * smaller of the two.
     */
    public SoccerMatchStatisticsContentValues putPassesHome(int value) {
        mContentValues.put("passes_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putPassesHomeNull() {
        mContentValues.putNull("passes_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putPassesAway(int value) {
        mContentValues.put("passes_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putPassesAwayNull() {
        mContentValues.putNull("passes_away");
        return this;
    }

    public SoccerMatchStatisticsContentValues putSuccessfulPassesHome(int value) {
        mContentValues.put("successful_passes_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putSuccessfulPassesHomeNull() {
        mContentValues.putNull("successful_passes_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putSuccessfulPassesAway(int value) {
        mContentValues.put("successful_passes_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putSuccessfulPassesAwayNull() {
        mContentValues.putNull("successful_passes_away");
        return this;
    }

    /**
     * The duel and foul counters follow the same one-column put pattern.
     */
    public SoccerMatchStatisticsContentValues putDuelsWonHome(int value) {
        mContentValues.put("duels_won_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putDuelsWonHomeNull() {
        mContentValues.putNull("duels_won_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putDuelsWonAway(int value) {
        mContentValues.put("duels_won_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putDuelsWonAwayNull() {
        mContentValues.putNull("duels_won_away");
        return this;
    }

    public SoccerMatchStatisticsContentValues putFoulsHome(int value) {
        mContentValues.put("fouls_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putFoulsHomeNull() {
        mContentValues.putNull("fouls_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putFoulsAway(int value) {
        mContentValues.put("fouls_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putFoulsAwayNull() {
        mContentValues.putNull("fouls_away");
        return this;
    }

    /**
     * The yellow and red card counts are stored independently of each other.
     */
    public SoccerMatchStatisticsContentValues putYellowCardsHome(int value) {
        mContentValues.put("yellow_cards_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putYellowCardsHomeNull() {
        mContentValues.putNull("yellow_cards_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putYellowCardsAway(int value) {
        mContentValues.put("yellow_cards_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putYellowCardsAwayNull() {
        mContentValues.putNull("yellow_cards_away");
        return this;
    }

    /**
     * An overwrite rule applies here: calling this after a constructor replaces the red_cards_home
     * value that the constructor stored.
     */
    public SoccerMatchStatisticsContentValues putRedCardsHome(int value) {
        mContentValues.put("red_cards_home", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putRedCardsHomeNull() {
        mContentValues.putNull("red_cards_home");
        return this;
    }

    public SoccerMatchStatisticsContentValues putRedCardsAway(int value) {
        mContentValues.put("red_cards_away", value);
        return this;
    }

    public SoccerMatchStatisticsContentValues putRedCardsAwayNull() {
        mContentValues.putNull("red_cards_away");
        return this;
    }

    /**
     * The value must not be null, and its _id is stored even when it is 0, unlike the
     * constructors. To clear the link, use putMatchNull.
     */
    public SoccerMatchStatisticsContentValues putMatch(SoccerMatch value) {
        mContentValues.put("match__id", value._id);
        return this;
    }

    /**
     * Stores null in match__id, which removes the row's link to a match when the values are
     * written.
     */
    public SoccerMatchStatisticsContentValues putMatchNull() {
        mContentValues.putNull("match__id");
        return this;
    }
}
