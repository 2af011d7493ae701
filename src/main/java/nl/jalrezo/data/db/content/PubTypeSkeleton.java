/*
 * Maps a pub type with its color and name, keyed by a unique identifier.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

/**
 * 
 * Annotated class with all the data fields.
 * 
 */
@Table
public class PubTypeSkeleton extends AbstractSkeleton {
    @JsonPath("typeColor")
    @Column
    public String typeColor;

    @JsonPath("typeName")
    @Column
    public String typeName;

    /**
     * Unique, so each pub type number maps to one row.
     */
    @Column(unique = true)
    public int identifier;
}
