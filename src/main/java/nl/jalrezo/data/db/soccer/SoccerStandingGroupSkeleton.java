package nl.jalrezo.data.db.soccer;

import java.util.List;

import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.type.StandingType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(createLoader = true)
public class SoccerStandingGroupSkeleton extends AbstractSkeleton {
    /**
     * One group per competition, season and name; saving the same triple again replaces the row.
     * Groups sort by sortOrder ascending by default.
     */
    @Constraint
    public static final String UNIQUE_RELATION = "UNIQUE (competition_id, season_id, name) ON CONFLICT REPLACE";

    /**
     * The group name of the standing.
     */
    @Column
    public String name;

    /**
     * The competition id of the standing group.
     */
    @Column
    public long competitionId;

    /**
     * The season id of the standing group.
     */
    @Column
    public long seasonId;

    /**
     * The sort order of the standing group.
     */
    @Column(defaultOrder = Column.SortOrder.ASC)
    public int sortOrder;

    @Column
    public StandingType type;

    /**
     * Standings link back through "group", which gives the group__id column used in
     * SoccerStandingSkeleton's unique rule.
     */
    @Column
    @ForeignKey(foreignVar = "group", type = ForeignKey.Relationship.oneToMany)
    public List<SoccerStanding> standings;
}
