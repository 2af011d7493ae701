/*
 * Declares the columns of the nfl_match table and how each is filled from the match JSON, and
 * implements SportsMatch and Searchable. JsonPath values name dotted paths into nested objects, so
 * team, stream and diva fields come from inner objects rather than from top-level keys. For
 * example, stream.diva_settings.video_id fills divaVideoId. The class is abstract, so only
 * subclasses are instantiated.
 */
package nl.jalrezo.data.db.nfl;

import java.util.List;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(name = "nfl_match", version = 7, createLoader = true)
public abstract class NflMatchSkeleton extends AbstractSkeleton implements SportsMatch, Searchable {
    @Column(unique = true, indexed = true, searchable = true)
    public long id;

    @Column
    public long date;

    @Column
    public List<NflMatchQuarter> quarters;

    @JsonPath("team_away.icon")
    @Column
    public String teamAwayLogo;

    @JsonPath("team_home.icon")
    @Column
    public String teamHomeLogo;

    @JsonPath("team_away.name")
    @Column
    public String teamAwayName;

    @JsonPath("team_home.name")
    @Column
    public String teamHomeName;

    @Column
    public int streamAvailable;

    @JsonPath("stream.stream_start")
    @Column
    public long streamStart;

    @JsonPath("stream.stream_end")
    @Column
    public long streamEnd;

    @JsonPath("stream.diva_settings.video_id")
    @Column
    public String divaVideoId;

    @JsonPath("stream.diva_settings.configuration_default")
    @Column
    public String divaDefault;

    /**
     * This column alone carries version 7, the table's version; the other columns carry no
     * version.
     */
    @JsonPath("stream.diva_settings.video_id_enhanced")
    @Column(version = 7)
    public String divaVideoIdEnhanced;

    @JsonPath("stream.diva_settings.configuration_enhanced")
    @Column
    public String divaEnhanced;

    @JsonPath("stream.screen_capture")
    @Column
    public String streamCapture;

    @Column
    public boolean scoreboardFeatured;

    @JsonPath("stream.stream_rights")
    @Column
    public String[] streamRights;

    /**
     * Marked autoUpdate false, unlike the other columns, and changed through setFavourite.
     */
    @Column(autoUpdate = false)
    public boolean isFavourite;

    @Override
    public long getSportsMatchId() {
        return _id;
    }

    @Override
    public MatchType getMatchType() {
        return MatchType.nflmatch;
    }

    @Override
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
