/*
 * Holds a tennis tour as a table row with only a unique, indexed, searchable id and a name.
 */
package nl.jalrezo.data.db.tennis;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class TennisTourSkeleton extends AbstractSkeleton {

    @Column(unique = true, indexed = true, searchable = true)
    public long id;

    @Column
    public String name;

}
