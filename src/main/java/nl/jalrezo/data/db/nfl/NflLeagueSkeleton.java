/*
 * Declares the nfl_league table, version 7, with a unique, indexed, searchable id, a name, an icon
 * and a one-to-many list of standing groups.
 */
package nl.jalrezo.data.db.nfl;

import java.util.List;

import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(name = "nfl_league", version = 7, createLoader = true)
public class NflLeagueSkeleton extends AbstractSkeleton {
    @Column(unique = true, indexed = true, searchable = true)
    public long id;

    @Column
    public String name;

    /**
     * Links each NflStandingGroup to this league through the variable named league.
     */
    @ForeignKey(type = ForeignKey.Relationship.oneToMany, foreignVar = "league")
    @Column
    public List<NflStandingGroup> standings;

    @Column
    public String icon;
}
