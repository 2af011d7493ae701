/*
 * Maps one program guide slot, its on-air start and stop, duration, episode, live flag,
 * description and guide date.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table
public class EpgSlotSkeleton extends AbstractSkeleton {

    /**
     * The id is read from the JSON key slot_id and is unique, indexed and searchable.
     */
    @JsonPath("slot_id")
    @Column(searchable = true, unique = true, indexed = true)
    public long id;

    @Column
    public long onairtime;

    @Column
    public long onairstop;

    @Column
    public int duration;

    @Column
    public String episode;

    @Column
    public boolean live;

    @Column
    public String description;

    @Column
    public long epgDate;

    public boolean isFavorite = false;

}
