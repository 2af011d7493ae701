/*
 * Table definition for a named, sortable channel group that owns its channels one-to-many, each
 * Channel pointing back through its group field. The id is the unique, indexed and searchable key.
 */
package nl.jalrezo.data.db.personalisation;

import java.util.List;

import nl.jalrezo.data.db.model.channel.Channel;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(createLoader = true)
public class ChannelGroupSkeleton extends AbstractSkeleton {
    @Column
    @ForeignKey(foreignVar = "group", type = ForeignKey.Relationship.oneToMany)
    public List<Channel> channels;

    @Column
    public String iconUrl;

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    @Column
    public String name;

    @Column
    public int sortOrder;
}
