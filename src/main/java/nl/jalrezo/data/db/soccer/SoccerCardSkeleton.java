package nl.jalrezo.data.db.soccer;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.CardType;
import nl.jalrezo.data.type.TeamSide;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * One card given in a match; many cards point to one match. The foreign var is
 * SoccerMatchSkeleton.CARDS_VAR, so both sides share one name. Rows sort by minute ascending by
 * default, and playerName has no column annotation.
 */
@Table
public class SoccerCardSkeleton extends AbstractSkeleton {

    /**
     * The id.
     */
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * The type card.
     */
    @Column
    public CardType cardType;

    /**
     * The match.
     */
    @Column
    @ForeignKey(foreignVar = SoccerMatchSkeleton.CARDS_VAR, type = ForeignKey.Relationship.manyToOne)
    public SoccerMatch match;

    /**
     * The player.
     */
    @Column
    public long playerId;

    /**
     * The Minute.
     */
    @Column(defaultOrder = Column.SortOrder.ASC)
    public int minute;

    /**
     * The formatted Minute.
     */
    @Column
    public String formattedMinute;

    /**
     * The team.
     */
    @Column
    public TeamSide teamSide;

    /**
     * The player name (only for mapping, not saved)
     */
    public String playerName;
}
