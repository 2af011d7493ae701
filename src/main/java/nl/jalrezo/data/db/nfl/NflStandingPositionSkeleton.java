/*
 * Declares the nfl_standing_position table, version 7: a team's place, its won, tied and lost
 * counts and its competition, with the team name and icon taken from the nested team object.
 */
package nl.jalrezo.data.db.nfl;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(name = "nfl_standing_position", version = 7, createLoader = true)
public class NflStandingPositionSkeleton extends AbstractSkeleton{
    @Column
    public int position;

    @JsonPath("team.name")
    @Column
    public String teamName;

    @JsonPath("team.icon")
    @Column
    public String teamIcon;

    @Column
    public int won;

    @Column
    public int ties;

    @Column
    public int lost;

    @Column
    public String competitionName;

    @Column
    public long competitionId;

    /**
     * Has no Column annotation, so it is not declared as a table column.
     */
    public boolean isHeader;
}
