/*
 * Maps an article, its related content and a flattened copy of its linked soccer match. After
 * deserialization postDeserialize copies the match's fields into the plain match* columns, picks
 * the article type from the video, and narrows the columns to save. The match* and
 * relatedArticlesOrder fields are marked autoUpdate = false, so their values come from this code,
 * not straight from the parsed data.
 */
package nl.jalrezo.data.db.content;

import java.util.List;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideo;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.poll.Poll;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.data.type.ArticleType;
import nl.jalrezo.util.Utils;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;
import nl.fenralix.datalayerlib.json.annotations.JsonPath;

@Table
public class ArticleSkeleton extends AbstractSkeleton implements Searchable {

    @Column(indexed = true, searchable = true, unique = true)
    public long id;

    @Column
    public String title;

    @Column
    public String image;

    @Column
    public long date;

    @Column
    public String summary;

    @Column
    public String body;

    @Column
    @ForeignKey(type = ForeignKey.Relationship.manyToMany)
    public List<Article> relatedArticles;

    /**
     * Stores the related article ids separately, added at version 7.
     */
    @Column(version = 7, autoUpdate = false)
    public List<Long> relatedArticlesOrder;

    @Column
    public SoccerMatch match;

    /**
     * This and the following match* fields are copies of values on match, filled in
     * postDeserialize, so a list can show the score line without loading the match.
     */
    @Column(autoUpdate = false)
    public long matchId;

    @Column(autoUpdate = false)
    public String matchHomeShortName;

    @Column(autoUpdate = false)
    public String matchHomeLogo;

    @Column(autoUpdate = false)
    public int matchHomeScore;

    @Column(autoUpdate = false)
    public String matchAwayShortName;

    @Column(autoUpdate = false)
    public String matchAwayLogo;

    @Column(autoUpdate = false)
    public int matchAwayScore;

    /**
     * Added at version 5, later than the other match* copies.
     */
    @Column(autoUpdate = false, version = 5)
    public long matchDate;

    @Column(version = 9)
    public Poll poll;

    @Column
    public ArticleType articleType;

    @Column(version = 7)
    public Video video;

    @Column(version = 7)
    public List<Channel> relatedChannels;

    /**
     * Added at version 2 as a many-to-many link.
     */
    @Column(version = 2)
    @ForeignKey(type = ForeignKey.Relationship.manyToMany)
    public List<CcastVideo> ccastVideos;

    /**
     * Read from the JSON key social_link rather than the field name.
     */
    @JsonPath("social_link")
    @Column
    public String sociallink;

    @Override
    public void postDeserialize() {
        super.postDeserialize();
        // Starts from the column list returned by ArticleColumns and adds the match* columns only
        // when they were filled below.
        List<String> saveColumns = ArticleColumns.getColumnsExcluding();
        // With no match the match* columns stay out of the save list.
        if (match != null) {
            matchId = match.id;
            // Each added name is the snake_case form of the field set just before it, so renaming
            // a field means changing its string here too.
            saveColumns.add("match_id");
            // forceShortTeamName gets both the full and the short name of each team and its result
            // is stored as the short name.
            matchHomeShortName = Utils.forceShortTeamName(match.teamHomeName, match.teamHomeNameShort);
            saveColumns.add("match_home_short_name");
            matchHomeLogo = match.teamHomeLogo;
            saveColumns.add("match_home_logo");
            matchHomeScore = match.scoreHome;
            saveColumns.add("match_home_score");
            matchAwayShortName = Utils.forceShortTeamName(match.teamAwayName, match.teamAwayNameShort);
            saveColumns.add("match_away_short_name");
            matchAwayLogo = match.teamAwayLogo;
            saveColumns.add("match_away_logo");
            matchAwayScore = match.scoreAway;
            saveColumns.add("match_away_score");
            matchDate = match.date;
            saveColumns.add("match_date");
        }
        // A video with id 42 gives ArticleType.video; a null video or an id of 0 or less gives
        // ArticleType.news.
        articleType = video != null && video.id > 0 ? ArticleType.video : ArticleType.news;
        // Runs last so the list includes every match* column added above.
        setSaveColumns(saveColumns);
    }
}
