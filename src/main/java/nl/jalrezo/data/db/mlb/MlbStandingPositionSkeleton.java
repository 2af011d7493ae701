/*
 * Declares one team's won and lost row in mlb_standing_position, with the team name and icon read
 * from the nested team JSON object.
 */
package nl.jalrezo.data.db.mlb;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(name = "mlb_standing_position", version = 7)
public class MlbStandingPositionSkeleton extends AbstractSkeleton {
	@Column
	public int lost;
	@Column
	@JsonPath(value = "team.icon")
	public String teamIcon;
	@Column
	@JsonPath(value = "team.name")
	public String teamName;
	@Column
	public int won;
	/**
	 * This is the only field without a Column annotation.
	 */
	public boolean isHeader;
}
