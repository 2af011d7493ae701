package nl.jalrezo.data.db.soccer;

import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table
public class SoccerStandingSkeleton extends AbstractSkeleton {
    /**
     * id alone is not unique, and the same id may appear in several groups. Only the id and group
     * pair is unique, and a repeat replaces the row. Rows sort by position ascending. pointsFor
     * maps the JSON key "for", which is a Java keyword and cannot be a field name.
     */
    @Constraint
    public static final String UNIQUE_RELATION = "UNIQUE (id, group__id) ON CONFLICT REPLACE";

    /**
     * The id of the standing.
     */
    @Column
    public long id;

    /**
     * The position of the standing.
     */
    @Column(defaultOrder = Column.SortOrder.ASC)
    public int position;

    /**
     * The played games of the club.
     */
    @Column
    public int played;

    /**
     * The lost games of the club.
     */
    @Column
    public int lost;

    /**
     * The won games of the club.
     */
    @Column
    public int won;

    /**
     * The amount of draws of the club.
     */
    @Column
    public int drawn;

    /**
     * The amount of points of the club.
     */
    @Column
    public int points;

    /**
     * The amount of goals against by the club.
     */
    @Column
    public int against;

    /**
     * The amount of points for the club.
     */
    @JsonPath("for")
    @Column
    public int pointsFor;

    /**
     * The club.
     */
    @Column
    @ForeignKey
    public SoccerTeam club;
}
