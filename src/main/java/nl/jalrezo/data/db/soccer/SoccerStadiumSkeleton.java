package nl.jalrezo.data.db.soccer;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * Stadium keyed by a unique, indexed id. Matches keep only the stadium name through their own
 * JsonPath, with no link to this table.
 */
@Table
public class SoccerStadiumSkeleton extends AbstractSkeleton {

    /**
     * The id of the stadium.
     */
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * The name of the stadium.
     */
    @Column
    public String name;

    /**
     * The city of the stadium.
     */
    @Column
    public String city;

    /**
     * The country of the stadium.
     */
    @Column
    public String country;
}
