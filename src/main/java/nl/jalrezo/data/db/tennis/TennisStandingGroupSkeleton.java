/*
 * Holds a named standings group whose positions link one-to-many through the position's "group"
 * variable, and asks the data layer to generate a loader for it.
 */
package nl.jalrezo.data.db.tennis;

import java.util.List;

import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(createLoader = true)
public class TennisStandingGroupSkeleton extends AbstractSkeleton {
    @Column(unique = true, indexed = true, searchable = true)
    public long id;
    @Column
    @ForeignKey(foreignVar = "group", type = ForeignKey.Relationship.oneToMany)
    public List<TennisStandingPosition> positions;

    @Column
    public String name;

    /**
     * Not a column, so it keeps its default "speler" unless code sets it.
     */
    public String playerTitle = "speler";
}
