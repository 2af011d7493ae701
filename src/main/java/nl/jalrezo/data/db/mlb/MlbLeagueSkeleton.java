/*
 * Declares the persisted fields of an MLB league row in the mlb_league table, with a one-to-many
 * link to the standing groups that belong to it.
 */
package nl.jalrezo.data.db.mlb;

import java.util.List;

import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(name = "mlb_league", version = 7)
public class MlbLeagueSkeleton extends AbstractSkeleton {
	/**
	 * Unique, indexed id column, which is separate from the _id field inherited from
	 * AbstractSkeleton.
	 */
	@Column(searchable = true, indexed = true, unique = true)
	public long id;
	@Column
	public String icon;
	@Column
	public String name;
	@Column
	public boolean scoreboardFeatured;
	/**
	 * Each standing group refers back to this league through its own variable named league, as
	 * given by foreignVar.
	 */
	@Column
	@ForeignKey(foreignVar = "league", type = ForeignKey.Relationship.oneToMany)
	public List<MlbStandingGroup> standings;
}
