/*
 * Maps an answered poll to the answered_polls table at schema version 8, holding the answer text,
 * its percentage and the poll it belongs to.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * 
 * Annotated class with all the data fields.
 * 
 */
@Table(name = "answered_polls", version = 8)
public class AnswerSkeleton extends AbstractSkeleton {

    @Column
    public long id;

    @Column
    public String answer;

    @Column
    public float percentage;

    /**
     * Marked unique, indexed and searchable, so poll_id is the key for finding the stored answer
     * for a poll.
     */
    @Column(searchable = true, indexed = true, unique = true)
    public long poll_id;


}
