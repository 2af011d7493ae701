/*
 * Maps a video record, table version 2, with a camera position, a stadium plan id and video ids
 * and settings read from nested JSON paths.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(version = 2)
public class CcastVideoSkeleton extends AbstractSkeleton {

    @Column(unique = true)
    public long id;

    @Column
    public int cameraPosition;

    /**
     * The default settings and video id are read from diva_settings at the top level.
     */
    @JsonPath("diva_settings.configuration_default")
    @Column
    public String divaDefault;

    /**
     * The enhanced values are read from stream.diva_settings, a different path than the defaults,
     * and were added at version 7.
     */
    @JsonPath("stream.diva_settings.configuration_enhanced")
    @Column(version = 7)
    public String divaEnhanced;

    @JsonPath("diva_settings.video_id")
    @Column
    public String divaVideoId;

    @JsonPath("stream.diva_settings.video_id_enhanced")
    @Column(version = 7)
    public String divaVideoIdEnhanced;

    @Column
    public int stadiumPlanId;

}
