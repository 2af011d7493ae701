/*
 * Holds one row of a tennis standings table: position, points, matches played and the player,
 * keyed by a unique id.
 */
package nl.jalrezo.data.db.tennis;

import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class TennisStandingPositionSkeleton extends AbstractSkeleton {

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * FetchMethod.join selects joined loading of the player with this row.
     */
    @Column
    @ForeignKey(fetchMethod = ForeignKey.FetchMethod.join)
    public TennisPlayer player;

    @Column
    public int points;

    @Column
    public int played;

    @Column
    public int position;

}
