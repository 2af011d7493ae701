/*
 * Holds the score of one tennis set: score and tiebreak per side plus flags for which side scored
 * highest; it has no id column and implements Serializable.
 */
package nl.jalrezo.data.db.tennis;

import java.io.Serializable;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table
public class TennisSetSkeleton extends AbstractSkeleton implements Serializable {

    @Column
    public int scoreHome;

    @Column
    public int tiebreakHome;

    @Column
    public int scoreAway;

    @Column
    public int tiebreakAway;

    @Column
    public boolean scoreHomeHighest;

    @Column
    public boolean scoreAwayHighest;

}
