/*
 * Table definition (version 3) for a man-of-the-match vote card in the timeline. It links one
 * soccer match, and the home and away squads as many-to-many player lists.
 */
package nl.jalrezo.data.db.personalisation;

import java.util.List;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 3)
public class TimelineItemSoccerMotmSkeleton extends AbstractSkeleton {
    /**
     * SQLite constraint: inserting a second row for the same match replaces the earlier row
     * instead of failing.
     */
    @Constraint
    public static final String UNIQUE_ITEMS = "UNIQUE (match__id) ON CONFLICT REPLACE";

    @Column
    @ForeignKey(type = ForeignKey.Relationship.manyToMany)
    public List<SoccerPlayer> awayPlayers;

    @Column
    @ForeignKey(type = ForeignKey.Relationship.manyToMany)
    public List<SoccerPlayer> homePlayers;

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    @Column
    public boolean isResult;

    @Column
    @ForeignKey(foreignVar = "motmVote")
    public SoccerMatch match;

    public String percentage;
    public SoccerPlayer player;
    public String playerTeamLogo;
}
