/*
 * Maps a program guide channel with its name, logo and capture image, a link to a stream and the
 * list of slots it airs.
 */
package nl.jalrezo.data.db.content;

import java.util.List;

import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.stream.Stream;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(createLoader = true)
public class EpgChannelSkeleton extends AbstractSkeleton {

    @Column(searchable = true, indexed = true, unique = true)
    public long id;

    @Column
    public String streamName;

    @Column
    public String streamLogo;

    @Column
    public String streamCapture;

    @Column
    @ForeignKey
    public Stream stream;

    /**
     * One channel to many slots; foreignVar names the link back to the channel as "channel".
     */
    @Column
    @ForeignKey(type = ForeignKey.Relationship.oneToMany, foreignVar = "channel")
    public List<EpgSlot> slots;


}
