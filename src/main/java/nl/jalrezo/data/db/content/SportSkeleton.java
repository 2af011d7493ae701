/*
 * Maps a sport, with its id (unique, indexed and searchable), name and icon.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class SportSkeleton extends AbstractSkeleton {

    @Column(searchable = true, unique = true, indexed = true)
    public long id;

    @Column
    public String name;

    @Column
    public String icon;
}
