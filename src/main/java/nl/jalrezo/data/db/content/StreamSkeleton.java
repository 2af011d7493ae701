/*
 * Maps a stream with its video ids and settings, playlist, screen capture, rights and start and
 * end times.
 */
package nl.jalrezo.data.db.content;

import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table
public class StreamSkeleton extends AbstractSkeleton {

    /**
     * All four diva values are read directly under diva_settings, unlike the stream.diva_settings
     * paths used in VideoSkeleton.
     */
    @JsonPath("diva_settings.video_id")
    @Column
    public String divaVideoId;

    @JsonPath("diva_settings.configuration_default")
    @Column
    public String divaDefault;

    @JsonPath("diva_settings.configuration_enhanced")
    @Column
    public String divaEnhanced;

    @JsonPath("diva_settings.video_id_enhanced")
    @Column(version = 7)
    public String divaVideoIdEnhanced;

    @Column
    public String playlist;

    @Column
    public String screencapture;

    /**
     * Stored as a String array in a single column.
     */
    @Column
    public String[] streamRights;

    @Column
    public long streamStart;

    @Column
    public long streamEnd;

    @Override
    public String toString() {
        // Prints divaVideoId under the label id, together with screencapture.
        return "{id: " + divaVideoId + ", " + "screencapture: " + screencapture + "}";
    }

}
