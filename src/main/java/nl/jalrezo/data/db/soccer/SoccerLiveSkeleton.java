/*
 * Keeps one row per live match id; unique = true on matchId stops the same match being listed
 * twice.
 */
package nl.jalrezo.data.db.soccer;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * Currently live SoccerMatch table
 */
@Table(version = 7)
public class SoccerLiveSkeleton extends AbstractSkeleton {

    @Column(unique = true)
    public long matchId;
}
