/*
 * Abstract, loader-generating table definition (version 7) for one NHL match. It implements
 * SportsMatch, so generic match code can read its id and type and toggle its favourite flag. Most
 * stream and team fields carry JsonPath annotations into nested source objects, and period scores
 * are kept as a list of NhlMatchPeriod.
 */
package nl.jalrezo.data.db.nhl;

import java.util.List;

import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(createLoader = true, version = 7)
public abstract class NhlMatchSkeleton extends AbstractSkeleton implements SportsMatch {
    @Column
    public long date;

    /**
     * The three diva fields and divaVideoIdEnhanced all take their JsonPath from
     * stream.diva_settings.
     */
    @Column
    @JsonPath("stream.diva_settings.configuration_default")
    public String divaDefault;

    @Column
    @JsonPath("stream.diva_settings.configuration_enhanced")
    public String divaEnhanced;

    @Column
    @JsonPath("stream.diva_settings.video_id")
    public String divaVideoId;

    @Column(version = 7)
    @JsonPath("stream.diva_settings.video_id_enhanced")
    public String divaVideoIdEnhanced;

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * Flagged autoUpdate = false and written only through setFavourite in this class, so it is
     * kept apart from the fetched match data.
     */
    @Column(autoUpdate = false)
    public boolean isFavourite;

    @Column
    public String leagueName;

    @Column
    public List<NhlMatchPeriod> periods;

    @Column
    public boolean streamAvailable;

    @Column
    @JsonPath("stream.screen_capture")
    public String streamCapture;

    @Column
    @JsonPath("stream.stream_end")
    public long streamEnd;

    @Column
    @JsonPath("stream.stream_rights")
    public String[] streamRights;

    @Column
    @JsonPath("stream.stream_start")
    public long streamStart;

    @Column
    @JsonPath("team_away.icon")
    public String teamAwayLogo;

    @Column
    @JsonPath("team_away.name")
    public String teamAwayName;

    @Column
    @JsonPath("team_home.icon")
    public String teamHomeLogo;

    @Column
    @JsonPath("team_home.name")
    public String teamHomeName;

    @Column
    public int total_away;

    @Column
    public int total_home;

    /**
     * Returns the inherited _id, not the id column declared in this class, so callers get the
     * base-class identifier.
     */
    @Override
    public long getSportsMatchId() {
        return _id;
    }

    @Override
    public MatchType getMatchType() {
        return MatchType.nhlmatch;
    }

    @Override
    public void setFavourite(boolean toggleOn) {
        this.isFavourite = toggleOn;
    }
}
