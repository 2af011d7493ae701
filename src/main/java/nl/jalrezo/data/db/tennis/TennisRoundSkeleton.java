/*
 * Holds a tennis round as a table row keyed by a unique id, linked to a season and tour by id,
 * with start and end dates, name, prize money, ties and groups.
 */
package nl.jalrezo.data.db.tennis;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class TennisRoundSkeleton extends AbstractSkeleton {

    @Column(unique = true, searchable = true, indexed = true)
    public long id;

    @Column
    public long seasonId;

    @Column
    public long tourId;

    @Column
    public long dateStart;

    @Column
    public long dateEnd;

    @Column
    public String name;

    @Column
    public int prizeMoney;

    @Column
    public int ties;

    @Column
    public int groups;

}
