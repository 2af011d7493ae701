/*
 * Maps one search result at table version 8 with its type, sort order and the external id of the
 * item found.
 */
package nl.jalrezo.data.db.content;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.type.SearchResultType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 8)
public class SearchResultSkeleton extends AbstractSkeleton {

    public Searchable object;

    @Column
    public SearchResultType type;

    @Column
    public int sortOrder;

    @Column
    public long externalId;
}
