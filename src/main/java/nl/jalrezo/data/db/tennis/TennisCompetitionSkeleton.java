/*
 * Maps a tennis competition to a table at schema version 7: its dates, name, icon and location,
 * its matches through a one-to-many foreign key, and stream settings read from nested JSON paths
 * under "stream". Columns tagged version 6 or 7 carry that schema version number.
 */
package nl.jalrezo.data.db.tennis;

import java.util.List;

import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(version = 7)
public class TennisCompetitionSkeleton extends AbstractSkeleton {

    @Column(unique = true, searchable = true, indexed = true)
    public long id;

    @Column
    public long startDate;

    @Column
    public long endDate;

    @Column
    public String name;

    @Column
    public String icon;

    @Column
    public String location;

    /**
     * One competition to many matches, with foreignVar naming "competition" as the linking
     * variable.
     */
    @Column(version = 6)
    @ForeignKey(foreignVar = "competition", type = ForeignKey.Relationship.oneToMany)
    public List<TennisMatch> matches;

    @JsonPath("stream.diva_settings.video_id")
    @Column(version = 7)
    public String divaVideoId;

    @JsonPath("stream.diva_settings.video_id_enhanced")
    @Column(version = 7)
    public String divaVideoIdEnhanced;

    @JsonPath("stream.diva_settings.configuration_default")
    @Column(version = 7)
    public String divaDefault;

    @JsonPath("stream.diva_settings.configuration_enhanced")
    @Column(version = 7)
    public String divaEnhanced;

    @JsonPath("stream.screen_capture")
    @Column(version = 7)
    public String streamCapture;

    @JsonPath("stream.stream_start")
    @Column(version = 7)
    public long streamStart;

    @JsonPath("stream.stream_end")
    @Column(version = 7)
    public long streamEnd;

    @JsonPath("stream.stream_rights")
    @Column(version = 7)
    public String[] streamRights;

    @Column(version = 7)
    public boolean streamAvailable;

    /**
     * The only column in this table with autoUpdate set to false.
     */
    @Column(autoUpdate = false, version = 7)
    public boolean isMenuItem;

}
