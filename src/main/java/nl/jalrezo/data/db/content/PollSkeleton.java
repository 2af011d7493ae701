/*
 * Maps a poll, table name poll at version 8, with its id, title, status and answers.
 */
package nl.jalrezo.data.db.content;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.answer.Answer;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(name = "poll", version = 8)
public class PollSkeleton extends AbstractSkeleton {

    /**
     * Status strings for open and closed polls.
     */
    public static String STATUS_OPEN = "open";

    public static String STATUS_CLOSED = "closed";

    @Column(indexed = true, unique = true)
    public long id;

    @Column
    public String title;

    @Column
    public String status;

    /**
     * The answers of the poll, kept as an ArrayList.
     */
    @Column
    public ArrayList<Answer> answers;

}
