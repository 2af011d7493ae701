/*
 * Holds a soccer team as a table row keyed by a unique id, with name, short name and logo, and
 * asks the data layer to create a loader for it.
 */
package nl.jalrezo.data.db.soccer;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(createLoader = true)
public class SoccerTeamSkeleton extends AbstractSkeleton {

    @Column(unique = true, searchable = true, indexed = true)
    public long id;

    @Column
    public String name;

    @Column
    public String shortName;

    @Column
    public String logo;

    public boolean pushEnabled;

    public long competitionId;

}
