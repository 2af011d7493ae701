/*
 * Holds a team's formation, its positioned players, its reserve players and the id of its match.
 */
package nl.jalrezo.data.db.soccer;

import java.util.List;

import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 4)
public class SoccerLineupSkeleton extends AbstractSkeleton {

    /**
     * The formation.
     */
    @Column
    public String formation;

    @Column
    public List<SoccerPlayer> reservePlayers;

    /**
     * One-to-many; each position refers back through "lineup".
     */
    @Column
    @ForeignKey(foreignVar = "lineup", type = ForeignKey.Relationship.oneToMany)
    public List<SoccerLineupPositions> players;

    @Column
    public long matchId;

}
