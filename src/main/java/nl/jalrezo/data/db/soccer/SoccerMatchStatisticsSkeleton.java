package nl.jalrezo.data.db.soccer;

import java.util.List;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

/**
 * Statistics for one match, each as a home and away pair read from nested value_home and
 * value_away keys. Every counter starts at -1, so a value that was never set stays -1 rather than
 * reading as 0. h2hDraw has no JsonPath and maps by its own name. JsonPath strings must match the
 * incoming keys exactly as spelled.
 */
@Table
public class SoccerMatchStatisticsSkeleton extends AbstractSkeleton {

    /**
     * Previous home team results
     */
    @Column
    public List<SoccerMatch> lastResultsHome;

    /**
     * Previous away team results
     */
    @Column
    public List<SoccerMatch> lastResultsAway;

    /**
     * Home team goals for topscorer
     */
    @JsonPath("topscorer_goals.value_home")
    @Column
    public int topscorerGoalsHome = -1;

    /**
     * Away team goals for topscorer
     */
    @JsonPath("topscorer_goals.value_away")
    @Column
    public int topscorerGoalsAway = -1;

    /**
     * Home team current standing
     */
    @JsonPath("current_standing.value_home")
    @Column
    public int currentStandingHome = -1;

    /**
     * Away team current standing
     */
    @JsonPath("current_standing.value_away")
    @Column
    public int currentStandingAway = -1;

    /**
     * Home team possession
     */
    @JsonPath("possession.value_home")
    @Column
    public int posessionHome = -1;

    /**
     * Away team possession
     */
    @JsonPath("possession.value_away")
    @Column
    public int posessionAway = -1;

    /**
     * Home team shots
     */
    @JsonPath("shots.value_home")
    @Column
    public int shotsHome = -1;

    /**
     * Away team shots
     */
    @JsonPath("shots.value_away")
    @Column
    public int shotsAway = -1;

    /**
     * Home team shots on target
     */
    @JsonPath("shots_on_target.value_home")
    @Column
    public int shotsOnTargetHome = -1;

    /**
     * Away team shots on target
     */
    @JsonPath("shots_on_target.value_away")
    @Column
    public int shotsOnTargetAway = -1;

    /**
     * Home team won h2h
     */
    @JsonPath("h2h_won.value_home")
    @Column
    public int h2hWonHome = -1;

    /**
     * Away team won h2h
     */
    @JsonPath("h2h_won.value_away")
    @Column
    public int h2hWonAway = -1;

    /**
     * Draws h2h
     */
    @Column
    public int h2hDraw = -1;

    /**
     * Home team corners; -1 when not set.
     */
    @JsonPath("corners.value_home")
    @Column
    public int cornersHome = -1;

    /**
     * Away team corners
     */
    @JsonPath("corners.value_away")
    @Column
    public int cornersAway = -1;

    /**
     * Home team offside
     */
    @JsonPath("offside.value_home")
    @Column
    public int offsideHome = -1;

    /**
     * Away team offside
     */
    @JsonPath("offside.value_away")
    @Column
    public int offsideAway = -1;

    /**
     * Home team passes
     */
    @JsonPath("passes.value_home")
    @Column
    public int passesHome = -1;

    /**
     * Away team passes
     */
    @JsonPath("passes.value_away")
    @Column
    public int passesAway = -1;

    /**
     * Home team successful_passes
     */
    @JsonPath("successfull_passes.value_home")
    @Column
    public int successfulPassesHome = -1;

    /**
     * Away team successful passes
     */
    @JsonPath("successfull_passes.value_away")
    @Column
    public int successfulPassesAway = -1;

    /**
     * Duels won
     */
    @JsonPath("duels_won.value_home")
    @Column
    public int duelsWonHome = -1;

    /**
     * Duel won
     */
    @JsonPath("duels_won.value_away")
    @Column
    public int duelsWonAway = -1;

    /**
     * Fouls
     */
    @JsonPath("fouls.value_home")
    @Column
    public int foulsHome = -1;

    /**
     * Fouls
     */
    @JsonPath("fouls.value_away")
    @Column
    public int foulsAway = -1;

    /**
     * Yellow cards
     */
    @JsonPath("yellow_cards.value_home")
    @Column
    public int yellowCardsHome = -1;

    /**
     * Yellow cards
     */
    @JsonPath("yellow_cards.value_away")
    @Column
    public int yellowCardsAway = -1;

    /**
     * Red cards
     */
    @JsonPath("red_cards.value_home")
    @Column
    public int redCardsHome = -1;

    /**
     * Red cards
     */
    @JsonPath("red_cards.value_away")
    @Column
    public int redCardsAway = -1;

    /**
     * Top scorers are stored as player references, separate from the goal counts above.
     */
    @Column
    @ForeignKey
    public SoccerPlayer topscorerHome;

    @Column
    @ForeignKey
    public SoccerPlayer topscorerAway;

    /**
     * One-to-one back to the match, which reaches this row through its "statistics" foreign var.
     */
    @Column
    @ForeignKey(foreignVar="statistics", type = ForeignKey.Relationship.oneToOne)
    public SoccerMatch match;
}
