/*
 * Maps a video with its id, video ids and settings, rights, view count and duration.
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
public class VideoSkeleton extends AbstractSkeleton {

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * The default id and settings are read under diva_settings; the enhanced ones below under
     * stream.diva_settings.
     */
    @JsonPath("diva_settings.video_id")
    @Column
    public String divaVideoId;

    @JsonPath("diva_settings.configuration_default")
    @Column
    public String divaDefault;

    /**
     * Added at version 7, like divaVideoIdEnhanced.
     */
    @JsonPath("stream.diva_settings.configuration_enhanced")
    @Column(version = 7)
    public String divaEnhanced;

    @JsonPath("stream.diva_settings.video_id_enhanced")
    @Column(version = 7)
    public String divaVideoIdEnhanced;

    /**
     * Stored as a String array in a single column.
     */
    @Column
    public String[] rights;

    @Column
    public int views;

    @Column
    public int duration;

}
