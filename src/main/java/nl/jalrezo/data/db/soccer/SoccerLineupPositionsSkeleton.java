/*
 * Places one player at a grid index of a lineup and keeps that player's last name and jersey
 * number as its own columns.
 */
package nl.jalrezo.data.db.soccer;

import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.Transient;

@Table
public class SoccerLineupPositionsSkeleton extends AbstractSkeleton {

    /**
     * The player.
     */
    @Column
    @ForeignKey
    public SoccerPlayer player;

    /**
     * The grid index.
     */
    @Column
    public int gridIndex;

    /**
     * The player own last name.
     */
    @Transient
    @Column
    public String playerLastName;

    /**
     * The player own jersey number.
     */
    @Transient
    @Column
    public int jerseyNumber;

    /**
     * Copies the two values from player only when player is set; with no player, both fields keep
     * whatever was read.
     */
    @Override
    public void postDeserialize() {
        // Parent post-processing runs before the copy.
        super.postDeserialize();

        if (player != null) {
            playerLastName = player.lastName;
            jerseyNumber = player.jerseyNumber;
        }
    }
}
