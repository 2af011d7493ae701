/*
 * Table definition for a channel that implements Searchable, storing its content id, icon, name,
 * lock state, type and sort order.
 */
package nl.jalrezo.data.db.personalisation;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.type.ChannelType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(createLoader = true)
public class ChannelSkeleton extends AbstractSkeleton implements Searchable {
    @Column
    public long contentId;

    @Column
    public String iconUrl;

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * autoUpdate is off and the default is 0, so a new row starts out not favourited.
     */
    @Column(autoUpdate = false, defaultValue = "0")
    public boolean isFavourite;

    @Column
    public boolean locked;

    @Column
    public String name;

    /**
     * Marked as the ascending default order for channel rows.
     */
    @Column(defaultOrder = Column.SortOrder.ASC)
    public int sortOrder;

    @Column
    public ChannelType type;
}
