/*
 * Stores one goal of a match, tied back to its SoccerMatch through a many-to-one foreign key and
 * ordered by minute ascending by default.
 */
package nl.jalrezo.data.db.soccer;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class SoccerGoalSkeleton extends AbstractSkeleton {

    /**
     * The id.
     */
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * The match.
     */
    @Column
    @ForeignKey(foreignVar = "goals", type = ForeignKey.Relationship.manyToOne)
    public SoccerMatch match;

    /**
     * The player.
     */
    @Column
    public long playerId;

    /**
     * The team.
     */
    @Column
    public long teamId;

    /**
     * The Minute.
     */
    @Column(defaultOrder = Column.SortOrder.ASC)
    public int minute;

    /**
     * The formatted Minute.
     */
    @Column
    public String formattedMinute;

    /**
     * The player name (only for mapping)
     */
    public String playerName;
}
