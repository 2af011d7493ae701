/*
 * Records the push setting for one team within one competition.
 */
package nl.jalrezo.data.db.ref;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Constraint;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 7, createLoader = true)
public class RefSoccerTeamPushSkeleton extends AbstractSkeleton {
    /**
     * One row per competition and team pair: saving the same pair again replaces the old row
     * instead of failing.
     */
    @Constraint
    public static final String UNIQUE = "UNIQUE (soccer_competition_id, soccer_team_id) ON CONFLICT REPLACE";

    @Column
    public long soccerCompetitionId;

    @Column
    public long soccerTeamId;

    @Column(autoUpdate = false)
    public boolean pushEnabled;
}
