package nl.jalrezo.data.db.soccer;

import java.util.List;

import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * One competition held in one season. sortOrder starts at -1, so a new row carries no favourite
 * position until one is set. teams has no column annotation and is not stored as a column of this
 * table.
 */
@Table(createLoader = true)
public class SoccerCompetitionSkeleton extends AbstractSkeleton {

    /**
     * The id of the competition.
     */
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * The id of the season in which the competition is held.
     */
    @Column
    public long seasonId;

    @Column
    public int totalRounds;

    @Column
    public int currentRound;

    /**
     * The name of the competition.
     */
    @Column
    public String name;

    /**
     * The uri of the icon for the competition.
     */
    @Column
    public String icon;

    /**
     * The uri of the background image for the competition.
     */
    @Column(version = 4)
    public String background_image;

    /**
     * The favourite status
     */
    @Column(autoUpdate = false)
    public boolean favourite;

    /**
     * The push status.
     */
    @Column(autoUpdate = false)
    public boolean pushEnabled;

    /**
     * The sort order when it's favourited.
     */
    @Column(autoUpdate = false)
    public int sortOrder = -1;

    /**
     * The country of the competition.
     */
    @Column
    public String country;

    /**
     * The teams that play in this competition.
     */
    public List<SoccerTeam> teams;
}
