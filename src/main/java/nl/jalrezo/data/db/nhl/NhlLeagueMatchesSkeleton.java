/*
 * Table definition, version 7, for an NHL league that owns two one-to-many lists, divisions and
 * matches. Each child type points back through its own league field, and the league also has a
 * unique id, a name and an icon.
 */
package nl.jalrezo.data.db.nhl;

import java.util.List;

import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 7)
public class NhlLeagueMatchesSkeleton extends AbstractSkeleton {
    @Column
    @ForeignKey(foreignVar = "league", type = ForeignKey.Relationship.oneToMany)
    public List<NhlDivision> divisions;

    @Column
    public String icon;

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * Uses the same league back-reference name as divisions, but on the NhlMatch side.
     */
    @Column
    @ForeignKey(foreignVar = "league", type = ForeignKey.Relationship.oneToMany)
    public List<NhlMatch> matches;

    @Column
    public String name;
}
