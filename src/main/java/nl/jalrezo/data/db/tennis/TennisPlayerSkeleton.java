/*
 * Holds a tennis player row at table version 6 with names, birth data, nationality, flag and
 * gender, and implements Serializable.
 */
package nl.jalrezo.data.db.tennis;

import java.io.Serializable;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 6)
public class TennisPlayerSkeleton extends AbstractSkeleton implements Serializable {

    /**
     * Unlike the other id columns in these tables, this one is not marked unique.
     */
    @Column(unique = false, searchable = true, indexed = true)
    public long id;

    @Column
    public String firstName;

    @Column
    public String lastName;

    @Column
    public long dateofBirth;

    @Column
    public String countryOfBirth;

    @Column
    public String nationality;

    @Column
    public String matchName;

    @Column
    public String name;

    @Column(version = 7)
    public String flag;

    /**
     * Compared with "men" and "women" in TennisMatchSkeleton.postDeserialize to set the match's
     * gender type.
     */
    @Column(version = 7)
    public String gender;

    public String fullName() {
        // By Java string concatenation, a null first or last name shows as "null" in the result.
        return firstName + " " + lastName;
    }

}
