/*
 * Declares the columns of an MLB match row in mlb_match and exposes that row as a SportsMatch with
 * a favourite flag. Team, stream and video fields are flat columns filled from nested JSON objects
 * through JsonPath, so those objects need no classes of their own. The class is abstract and its
 * Table annotation asks for a loader. Its match id is the inherited database _id, not the id
 * column.
 */
package nl.jalrezo.data.db.mlb;

import java.util.List;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.MlbMatchStatus;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(createLoader = true, name = "mlb_match", version = 7)
public abstract class MlbMatchSkeleton extends AbstractSkeleton implements SportsMatch, Searchable {
	@Column(searchable = true, indexed = true, unique = true)
	public long id;
	@Column
	public long date;
	@Column
	@ForeignKey
	public MlbLeague league;
	@Column
	public int errorsAway;
	@Column
	public int errorsHome;
	@Column
	public int hitsAway;
	@Column
	public int hitsHome;
	/**
	 * Unlike league, this is not marked as a foreign key, and MlbMatchInning is a plain class
	 * rather than a skeleton.
	 */
	@Column
	public List<MlbMatchInning> innings;
	@Column
	public MlbMatchStatus status;
	@Column
	public int runsAway;
	@Column
	public int runsHome;
	@Column
	@JsonPath(value = "away_team.icon")
	public String teamAwayLogo;
	@Column
	@JsonPath(value = "away_team.name")
	public String teamAwayName;
	@Column
	@JsonPath(value = "home_team.icon")
	public String teamHomeLogo;
	@Column
	@JsonPath(value = "home_team.name")
	public String teamHomeName;
	@Column
	public int livestreamAvailable;

	@Column
	@JsonPath(value = "stream.diva_settings.configuration_default")
	public String divaDefault;
	@Column
	@JsonPath(value = "stream.diva_settings.configuration_enhanced")
	public String divaEnhanced;
	@Column
	@JsonPath(value = "stream.diva_settings.video_id")
	public String divaVideoId;
	/**
	 * This is the only column here that carries its own version, and it matches the table version
	 * 7.
	 */
	@Column(version = 7)
	@JsonPath(value = "stream.diva_settings.video_id_enhanced")
	public String divaVideoIdEnhanced;
	@Column
	@JsonPath(value = "stream.screen_capture")
	public String streamCapture;
	@Column
	@JsonPath(value = "stream.stream_end")
	public long streamEnd;
	@Column
	@JsonPath(value = "stream.stream_rights")
	public String[] streamRights;
	@Column
	@JsonPath(value = "stream.stream_start")
	public long streamStart;
	/**
	 * This is the only column marked autoUpdate = false, and setFavourite is what writes it.
	 */
	@Column(autoUpdate = false)
	public boolean isFavourite;

	@Override
	public long getSportsMatchId() {
		// Returns the inherited row _id, not the id column declared above.
		return _id;
	}

	@Override
	public MatchType getMatchType() {
		return MatchType.mlbmatch;
	}

	@Override
	public void setFavourite(boolean toggleOn) {
		this.isFavourite = toggleOn;
	}

}
