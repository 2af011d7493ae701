/*
 * Table definition for where one timeline item sits in a channel's ordering, linked to the item
 * through its sortOrder field.
 */
package nl.jalrezo.data.db.personalisation;

import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class TimelineItemSortOrderSkeleton extends AbstractSkeleton {
    /**
     * A row that matches an existing one on item, sort order and channel replaces it, so inserting
     * the same placement again overwrites it instead of duplicating it.
     */
    @Constraint
    public static final String UNIQUE_ORDER = "UNIQUE (timeline_item__id, sort_order, channel_id) ON CONFLICT REPLACE";

    @Column
    public long channelId;

    @Column(defaultOrder = Column.SortOrder.ASC)
    public int sortOrder;

    @Column
    @ForeignKey(foreignVar = "sortOrder")
    public TimelineItem timelineItem;
}
