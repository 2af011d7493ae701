/*
 * Table nhl_standing_position (version 7) for one team's row in a standings list: competition,
 * played, points and position, with team name and icon taken from the nested team object.
 */
package nl.jalrezo.data.db.nhl;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(createLoader = true, name = "nhl_standing_position", version = 7)
public class NhlStandingPositionSkeleton extends AbstractSkeleton {
    @Column
    public long competitionId;

    @Column
    public String competitionName;

    public boolean isHeader;

    @Column
    public int played;

    @Column
    public int points;

    @Column
    public int position;

    @Column
    @JsonPath("team.icon")
    public String teamIcon;

    @Column
    @JsonPath("team.name")
    public String teamName;
}
