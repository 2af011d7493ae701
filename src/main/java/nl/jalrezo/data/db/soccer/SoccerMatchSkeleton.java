/*
 * Maps a soccer match from nested JSON onto flat columns and links it to lineups, articles, its
 * competition and substitutions. After deserialization, postDeserialize copies the competition's
 * name and id down. It merges the per-side substitution lists into one list ordered by minute,
 * with each entry's team id set, and fills in a default status when none was read. Static helpers
 * return column-name lists that split the table into a base set, a static set and a small live
 * set. The static and live sets together cover the base set and share only id.
 */
package nl.jalrezo.data.db.soccer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitution;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.ForeignVarControl;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table(createLoader = true)
public abstract class SoccerMatchSkeleton extends AbstractSkeleton implements SportsMatch, Searchable {

    /**
     * The id of the match.
     */
    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    /**
     * The date of the match.
     */
    @Column
    public long date;

    /**
     * The round of the competition for this match.
     */
    @Column
    public int round;

    /**
     * The home team of the match.
     */
    @JsonPath("team_home.id")
    @Column
    public long teamHomeId;

    /**
     * The team_home.* paths flatten fields of the nested home-team object into flat columns; the
     * team_away.* fields do the same for the away team.
     */
    @JsonPath("team_home.name")
    @Column
    public String teamHomeName;

    @JsonPath("team_home.short_name")
    @Column
    public String teamHomeNameShort;

    @JsonPath("team_home.logo")
    @Column
    public String teamHomeLogo;

    /**
     * The away team of the match.
     */
    @JsonPath("team_away.id")
    @Column
    public long teamAwayId;

    /**
     * Overwritten from competition in postDeserialize when competition is set; otherwise whatever
     * value was read stays.
     */
    @Column
    public long competitionId;

    @Column
    public String competitionName;

    @JsonPath("team_away.name")
    @Column
    public String teamAwayName;

    @JsonPath("team_away.short_name")
    @Column
    public String teamAwayNameShort;

    @JsonPath("team_away.logo")
    @Column
    public String teamAwayLogo;

    @JsonPath("stadium.name")
    @Column
    public String stadiumName;

    @Column
    public String referee;

    /**
     * The lineup for the home team.
     */
    @Column
    @ForeignKey
    public SoccerLineup lineupHome;

    /**
     * The lineup for the away team.
     */
    @Column
    @ForeignKey
    public SoccerLineup lineupAway;

    /**
     * The soccer match summary.
     */
    @Column
    @ForeignKey(deleteRule = ForeignKey.ActionRule.RESTRICT)
    public Article summary;

    /**
     * The soccer match motm (not saved as a column).
     */
    public TimelineItemSoccerMotm motmResult;

    /**
     * The competition of the match.
     */
    @Column
    @ForeignKey(type = ForeignKey.Relationship.manyToOne)
    public SoccerCompetition competition;

    /**
     * The articles content for the match
     */
    @Column
    @ForeignKey(type = ForeignKey.Relationship.manyToMany)
    public List<Article> articles;

    /**
     * Starts at -1 rather than 0, so an object whose minute was never filled carries -1, not
     * minute zero.
     */
    @Column
    public int minute = -1;

    /**
     * The formatted Minute.
     */
    @Column
    public String formattedMinute;

    /**
     * The status.
     */
    @Column
    public SoccerMatchStatus status;

    /**
     * The score of the home team.
     */
    @Column
    public int scoreHome;

    /**
     * The score of the away team.
     */
    @Column
    public int scoreAway;

    /**
     * The divaVideoId.
     */
    @JsonPath("stream.diva_settings.video_id")
    @Column
    public String divaVideoId;

    /**
     * The enhanced divaVideoId.
     */
    @JsonPath("stream.diva_settings.video_id_enhanced")
    @Column(version = 7)
    public String divaVideoIdEnhanced;

    /**
     * The divaDefault.
     */
    @JsonPath("stream.diva_settings.configuration_default")
    @Column
    public String divaDefault;

    /**
     * The diveEnhanced.
     */
    @JsonPath("stream.diva_settings.configuration_enhanced")
    @Column
    public String diveEnhanced;

    /**
     * The streamRights.
     */
    @JsonPath("stream.stream_rights")
    @Column
    public String[] streamRights;

    /**
     * The streamPlaylist.
     */
    @JsonPath("stream.playlist")
    @Column
    public String streamPlaylist;

    /**
     * The streamStart.
     */
    @JsonPath("stream.stream_start")
    @Column
    public long streamStart;

    /**
     * The streamEnd.
     */
    @JsonPath("stream.stream_end")
    @Column
    public long streamEnd;

    /**
     * The streamCapture.
     */
    @JsonPath("stream.screen_capture")
    @Column
    public String streamCapture;

    /**
     * The stream availability.
     */
    @Column(version = 4)
    public int livestreamAvailable;

    /**
     * The is favourite.
     */
    @Column(autoUpdate = false)
    public boolean isFavourite;

    /**
     * Like isFavourite, these are set with autoUpdate = false; setFavourite changes only
     * isFavourite, not these two.
     */
    @Column(autoUpdate = false)
    public boolean scoreboardMatch;

    @Column(autoUpdate = false)
    public boolean scoreboardFeatured;

    /**
     * Its id column, match_report__id, is one of the four foreign-key columns left out by
     * getBaseColumns and getBaseStaticColumns.
     */
    @Column
    @ForeignKey(deleteRule = ForeignKey.ActionRule.RESTRICT)
    public Article matchReport;

    @Column
    @ForeignKey(foreignVar = "match", type = ForeignKey.Relationship.oneToMany)
    public List<SoccerSubstitution> substitutions;
    public List<SoccerSubstitution> substitutionsHome;
    public List<SoccerSubstitution> substitutionsAway;

    /**
     * Sets the derived competition fields, rebuilds substitutions and fills a default status.
     */
    @Override
    public void postDeserialize() {
        super.postDeserialize();

        if (competition != null) {
            competitionName = competition.name;
            competitionId = competition.id;
        }

        // Always a fresh list, so any substitutions value read earlier is replaced, and the result
        // is empty rather than null when neither side has entries.
        substitutions = new ArrayList<>();
        if (substitutionsHome != null) {
            for (SoccerSubstitution soccerSubstitution : substitutionsHome) {
                // This changes the objects held in substitutionsHome as well, so they carry
                // teamHomeId there too; away entries get teamAwayId below.
                soccerSubstitution.teamId = teamHomeId;
            }
            substitutions.addAll(substitutionsHome);
        }

        if (substitutionsAway != null) {
            for (SoccerSubstitution soccerSubstitution : substitutionsAway) {
                soccerSubstitution.teamId = teamAwayId;
            }
            substitutions.addAll(substitutionsAway);
        }
        // Collections.sort is stable, so equal minutes keep home before away. Example: home 60 and
        // 75 with away 70 gives 60 home, 70 away, 75 home. Integer.compare avoids the overflow
        // that subtracting minutes could hit.
        Collections.sort(substitutions, new Comparator<SoccerSubstitution>() {
            @Override
            public int compare(SoccerSubstitution lhs, SoccerSubstitution rhs) {
                return Integer.compare(lhs.minute, rhs.minute);
            }
        });

        // A match read without a status is treated as programm.
        if (status == null) {
            status = SoccerMatchStatus.programm;
        }
    }

    @Override
    public long getSportsMatchId() {
        return id;
    }

    @Override
    public MatchType getMatchType() {
        return MatchType.soccermatch;
    }

    /**
     * All columns except round, taken from SoccerMatchColumns.
     */
    public static List<String> competitionColumns() {
        return SoccerMatchColumns.getColumnsExcluding("round");
    }

    @Override
    public void setFavourite(boolean toggleOn) {
        isFavourite = toggleOn;
    }

    /**
     * CARDS_VAR is the foreignVar that SoccerCardSkeleton uses for its match; GOALS_VAR holds the
     * same "goals" string that SoccerGoalSkeleton writes as a literal, so both must change
     * together.
     */
    @ForeignVarControl
    public static final String CARDS_VAR = "cards";
    @ForeignVarControl
    public static final String GOALS_VAR = "goals";

    /**
     * Excludes the lineup, summary and match report foreign-key id columns.
     */
    public static List<String> getBaseColumns() {
        return SoccerMatchColumns.getColumnsExcluding("lineup_home__id", "lineup_away__id",
                "summary__id", "match_report__id");
    }

    /**
     * Builds a new mutable list on each call: id plus minute, formatted_minute, both scores and
     * status, the same five that getBaseStaticColumns excludes beyond getBaseColumns.
     */
    public static List<String> getLiveUpdateColumns() {
        final List<String> liveColumns = new ArrayList<>();
        liveColumns.add("id");
        liveColumns.add("minute");
        liveColumns.add("formatted_minute");
        liveColumns.add("score_home");
        liveColumns.add("score_away");
        liveColumns.add("status");
        return liveColumns;
    }

    /**
     * getBaseColumns minus the five live fields; together with getLiveUpdateColumns it covers the
     * base set again, overlapping only in id.
     */
    public static List<String> getBaseStaticColumns() {
        return SoccerMatchColumns.getColumnsExcluding("lineup_home__id", "lineup_away__id",
                "summary__id", "match_report__id", "minute",
                "formatted_minute", "score_home", "score_away",
                "status");
    }
}
