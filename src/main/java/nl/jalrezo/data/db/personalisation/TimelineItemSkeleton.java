/*
 * Table definition (version 4) for a timeline entry tied to a channel, pointing at an item by id
 * and type, with a flag for whether it is shown.
 */
package nl.jalrezo.data.db.personalisation;

import nl.jalrezo.data.type.TimelineItemType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 4)
public class TimelineItemSkeleton extends AbstractSkeleton {
    @Column
    public String channelIcon;

    @Column
    public long channelId;

    @Column
    public String channelName;

    @Column(indexed = true, searchable = true)
    public long id;

    @Column
    public long itemId;

    @Column
    public TimelineItemType itemType;

    @Column
    public boolean showInTimline;

    @Override
    public void postDeserialize() {
        // Runs the base class's post-deserialize step before the default below is applied.
        super.postDeserialize();
        // An entry read without a type is treated as an article.
        if (itemType == null) {
            itemType = TimelineItemType.article;
        }
    }
}
