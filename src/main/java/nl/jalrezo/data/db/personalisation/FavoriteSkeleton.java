package nl.jalrezo.data.db.personalisation;

import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * Table of favourite items. An itemId only has meaning together with its type.
 */
@Table
public class FavoriteSkeleton extends AbstractSkeleton {
    /**
     * Id of the favourite item
     */
    @Column(compositeIndex = Column.SortOrder.DISABLED)
    public long itemId;

    /**
     * Type of the favourite item, as a {@link MatchType}
     */
    @Column(compositeIndex = Column.SortOrder.DISABLED)
    public MatchType type;
}
