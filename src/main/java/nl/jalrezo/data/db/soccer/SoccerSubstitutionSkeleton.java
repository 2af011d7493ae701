/*
 * Holds one soccer substitution as a table row keyed by a unique, indexed id, with the minute, the
 * players going out and coming in, and their team.
 */
package nl.jalrezo.data.db.soccer;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class SoccerSubstitutionSkeleton extends AbstractSkeleton {

    @Column(unique = true, searchable = true, indexed = true)
    public long id;

    @Column
    public int minute;

    @Column
    public String formattedMinute;

    @Column
    public long playerOutId;

    public String playerOutName;

    @Column
    public long playerInId;

    public String playerInName;

    @Column
    public long teamId;

}
