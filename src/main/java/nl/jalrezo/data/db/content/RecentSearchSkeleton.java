/*
 * Maps a recent search, table recent_searches_v2 at version 10, with the query and when it was
 * made.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(name = "recent_searches_v2", version = 10)
public class RecentSearchSkeleton extends AbstractSkeleton {

    /**
     * Unique, so each query text is stored once.
     */
    @Column(unique = true)
    public String query;

    @Column
    public long timestamp;

}
