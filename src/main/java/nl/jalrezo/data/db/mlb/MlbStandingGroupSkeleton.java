/*
 * Declares an MLB standing group row in mlb_standing_group, which sits between a league (which
 * lists its groups) and the team positions it holds.
 */
package nl.jalrezo.data.db.mlb;

import java.util.List;

import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPosition;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(name = "mlb_standing_group", version = 7)
public class MlbStandingGroupSkeleton extends AbstractSkeleton {
	@Column(searchable = true, indexed = true, unique = true)
	public long id;
	@Column
	public String name;
	/**
	 * Each position refers back to this group through its variable named standing_group.
	 */
	@Column
	@ForeignKey(foreignVar = "standing_group", type = ForeignKey.Relationship.oneToMany)
	public List<MlbStandingPosition> positions;
}
