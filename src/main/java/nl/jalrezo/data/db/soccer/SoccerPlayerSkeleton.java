package nl.jalrezo.data.db.soccer;

import nl.jalrezo.data.type.PlayerType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * Player keyed by a unique, indexed id. Lineup positions copy lastName and jerseyNumber from here
 * in their own postDeserialize, so renaming either field also affects that copy.
 */
@Table
public class SoccerPlayerSkeleton extends AbstractSkeleton {

    /**
     * The id of the player.
     */
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * the first name of the player.
     */
    @Column
    public String firstName;

    /**
     * the fullname of the player.
     */
    @Column
    public String fullname;

    /**
     * the last name of the player.
     */
    @Column
    public String lastName;

    /**
     * The country of the player.
     */
    @Column
    public String country;

    /**
     * The birthDate of the player.
     */
    @Column
    public long birthDate;

    /**
     * The jersey number of the player.
     */
    @Column
    public int jerseyNumber;

    /**
     * The uri of the image for the player.
     */
    @Column
    public String image;

    /**
     * The type of the player.
     */
    @Column
    public PlayerType type;
}
