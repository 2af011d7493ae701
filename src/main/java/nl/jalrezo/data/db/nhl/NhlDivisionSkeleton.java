/*
 * Abstract table definition, version 7, for an NHL division: a unique, indexed id, a name, and a
 * one-to-many list of standing positions whose division field points back to this division.
 */
package nl.jalrezo.data.db.nhl;

import java.util.List;

import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 7)
public abstract class NhlDivisionSkeleton extends AbstractSkeleton {
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    @Column
    public String name;

    @Column
    @ForeignKey(type = ForeignKey.Relationship.oneToMany, foreignVar = "division")
    public List<NhlStandingPosition> positions;
}
