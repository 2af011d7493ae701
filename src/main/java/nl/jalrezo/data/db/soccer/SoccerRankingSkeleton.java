/*
 * Stores one row of a ranking for a competition and season, with the player name and team logo
 * flattened from nested JSON objects.
 */
package nl.jalrezo.data.db.soccer;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(createLoader = true)
public class SoccerRankingSkeleton extends AbstractSkeleton {
    /**
     * Rank is unique within a competition and season, so a later row with the same three values
     * replaces the earlier one rather than adding a second.
     */
    @Constraint
    public static final String UNIQUE_RANK = "UNIQUE (rank, competition_id, season_id) ON CONFLICT REPLACE";

    /**
     * The rank.
     */
    @Column
    public int rank;

    @Column
    public long competitionId;

    @Column
    public long seasonId;

    /**
     * The amount.
     */
    @Column
    public int amount;

    @JsonPath("player.fullname")
    @Column
    public String playerName;

    @JsonPath("team.logo")
    @Column
    public String teamLogo;
}
