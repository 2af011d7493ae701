/*
 * Declares the nfl_standing_group table, version 7, holding a unique, indexed, searchable id, a
 * name and a one-to-many list of positions. Unlike the other tables here, it does not set
 * createLoader.
 */
package nl.jalrezo.data.db.nfl;

import java.util.List;

import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(name = "nfl_standing_group", version = 7)
public class NflStandingGroupSkeleton extends AbstractSkeleton{
    @Column(unique = true, indexed = true, searchable = true)
    public long id;

    @Column
    public String name;

    @ForeignKey(type = ForeignKey.Relationship.oneToMany, foreignVar = "standing_group")
    @Column
    public List<NflStandingPosition> positions;
}
