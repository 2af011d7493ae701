/*
 * Keeps one registry that maps each model class to its JSON adapter, and turns it into Gson
 * instances. The registry is a static map filled by initAdapters. It is filled either eagerly from
 * init, or lazily the first time createGsonBuilder finds it null. createGsonBuilder then registers
 * every entry on a new GsonBuilder. init builds the shared default Gson from such a builder, and
 * getInstance triggers init on first use, passing lower-case-with-underscores as the policy
 * argument. Callers that need extra settings take a builder from createGsonBuilder and finish it
 * themselves; the adapter instances held in the map are shared by every Gson built here.
 */
package nl.jalrezo.data.db.helpers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import nl.jalrezo.data.db.model.answer.Answer;
import nl.jalrezo.data.db.model.answer.AnswerJsonAdapter;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleJsonAdapter;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategory;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryJsonAdapter;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideo;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoJsonAdapter;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelJsonAdapter;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupJsonAdapter;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelJsonAdapter;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.epgslot.EpgSlotJsonAdapter;
import nl.jalrezo.data.db.model.favorite.Favorite;
import nl.jalrezo.data.db.model.favorite.FavoriteJsonAdapter;
import nl.jalrezo.data.db.model.menuinfo.MenuInfo;
import nl.jalrezo.data.db.model.menuinfo.MenuInfoJsonAdapter;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.db.model.mlbleague.MlbLeagueJsonAdapter;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchJsonAdapter;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupJsonAdapter;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPosition;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionJsonAdapter;
import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.jalrezo.data.db.model.nflleague.NflLeagueJsonAdapter;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.nflmatch.NflMatchJsonAdapter;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupJsonAdapter;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionJsonAdapter;
import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.jalrezo.data.db.model.nhldivision.NhlDivisionJsonAdapter;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatchesJsonAdapter;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchJsonAdapter;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionJsonAdapter;
import nl.jalrezo.data.db.model.poll.Poll;
import nl.jalrezo.data.db.model.poll.PollJsonAdapter;
import nl.jalrezo.data.db.model.pub.Pub;
import nl.jalrezo.data.db.model.pub.PubJsonAdapter;
import nl.jalrezo.data.db.model.pubtype.PubType;
import nl.jalrezo.data.db.model.pubtype.PubTypeJsonAdapter;
import nl.jalrezo.data.db.model.recentsearch.RecentSearch;
import nl.jalrezo.data.db.model.recentsearch.RecentSearchJsonAdapter;
import nl.jalrezo.data.db.model.refarticle.RefArticle;
import nl.jalrezo.data.db.model.refarticle.RefArticleJsonAdapter;
import nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetition;
import nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionJsonAdapter;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushJsonAdapter;
import nl.jalrezo.data.db.model.searchresult.SearchResult;
import nl.jalrezo.data.db.model.searchresult.SearchResultJsonAdapter;
import nl.jalrezo.data.db.model.soccercard.SoccerCard;
import nl.jalrezo.data.db.model.soccercard.SoccerCardJsonAdapter;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionJsonAdapter;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoal;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalJsonAdapter;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineupJsonAdapter;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsJsonAdapter;
import nl.jalrezo.data.db.model.soccerlive.SoccerLive;
import nl.jalrezo.data.db.model.soccerlive.SoccerLiveJsonAdapter;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchJsonAdapter;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatistics;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsJsonAdapter;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResult;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultJsonAdapter;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerJsonAdapter;
import nl.jalrezo.data.db.model.soccerranking.SoccerRanking;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingJsonAdapter;
import nl.jalrezo.data.db.model.soccerstadium.SoccerStadium;
import nl.jalrezo.data.db.model.soccerstadium.SoccerStadiumJsonAdapter;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingJsonAdapter;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroup;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupJsonAdapter;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitution;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionJsonAdapter;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeamJsonAdapter;
import nl.jalrezo.data.db.model.sport.Sport;
import nl.jalrezo.data.db.model.sport.SportJsonAdapter;
import nl.jalrezo.data.db.model.stream.Stream;
import nl.jalrezo.data.db.model.stream.StreamJsonAdapter;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionJsonAdapter;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchJsonAdapter;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayerJsonAdapter;
import nl.jalrezo.data.db.model.tennisround.TennisRound;
import nl.jalrezo.data.db.model.tennisround.TennisRoundJsonAdapter;
import nl.jalrezo.data.db.model.tennisset.TennisSet;
import nl.jalrezo.data.db.model.tennisset.TennisSetJsonAdapter;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroupJsonAdapter;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionJsonAdapter;
import nl.jalrezo.data.db.model.tennistour.TennisTour;
import nl.jalrezo.data.db.model.tennistour.TennisTourJsonAdapter;
import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemJsonAdapter;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmJsonAdapter;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrder;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrderJsonAdapter;
import nl.jalrezo.data.db.model.userinfo.UserInfo;
import nl.jalrezo.data.db.model.userinfo.UserInfoJsonAdapter;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.data.db.model.video.VideoJsonAdapter;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class GsonHelper {
    private static final String TAG = "GsonHelper";

    /**
     * Maps each model class to its adapter instance. It is null until initAdapters runs, and each
     * later initAdapters call replaces it with a whole new map; Gson objects built earlier keep
     * the adapters they were given.
     */
    private static HashMap<Class<?>, BaseTypeAdapter<?>> sAdapters;
    /**
     * The shared Gson handed out by getInstance. It is null until init completes and is replaced
     * whenever init runs again.
     */
    private static Gson sDefaultGson;

    /**
     * Rebuilds the adapter map first and then the default Gson, because createGsonBuilder reads
     * sAdapters. As a static synchronized method it holds the GsonHelper.class monitor, so the
     * call made from inside getInstance's synchronized block re-enters the lock without blocking.
     */
    public synchronized static void init(FieldNamingPolicy defaultPolicy) {
        try {
            initAdapters(defaultPolicy);
            // createGsonBuilder finds the map just filled, so it skips its own lazy initialization
            // and registers exactly these adapters.
            sDefaultGson = createGsonBuilder().create();
        } catch (Exception e) {
            // Any failure from building the map or the builder surfaces as an unchecked exception,
            // so callers such as getInstance need no throws clause. In that case sDefaultGson
            // keeps its previous value, while sAdapters may already point at a partly filled new
            // map, since it is assigned before the puts.
            throw new RuntimeException("Failed to initialize Gson", e);
        }
    }

    /**
     * Creates a fresh map and puts one adapter per model class. If a class were put twice, only
     * the later adapter would remain, because HashMap.put replaces the value.
     */
    private synchronized static void initAdapters(FieldNamingPolicy defaultPolicy) throws Exception {
        sAdapters = new HashMap<>();
        // To support a new model type, add its class and adapter here; createGsonBuilder picks up
        // every entry without any other change.
        sAdapters.put(SoccerStadium.class, new SoccerStadiumJsonAdapter());
        sAdapters.put(SoccerMatch.class, new SoccerMatchJsonAdapter());
        sAdapters.put(Article.class, new ArticleJsonAdapter());
        sAdapters.put(NhlLeagueMatches.class, new NhlLeagueMatchesJsonAdapter());
        sAdapters.put(SoccerRanking.class, new SoccerRankingJsonAdapter());
        sAdapters.put(Video.class, new VideoJsonAdapter());
        sAdapters.put(SearchResult.class, new SearchResultJsonAdapter());
        sAdapters.put(SoccerPlayer.class, new SoccerPlayerJsonAdapter());
        sAdapters.put(NflStandingPosition.class, new NflStandingPositionJsonAdapter());
        sAdapters.put(RefArticle.class, new RefArticleJsonAdapter());
        sAdapters.put(MenuInfo.class, new MenuInfoJsonAdapter());
        sAdapters.put(SoccerCard.class, new SoccerCardJsonAdapter());
        sAdapters.put(EpgChannel.class, new EpgChannelJsonAdapter());
        sAdapters.put(MlbStandingGroup.class, new MlbStandingGroupJsonAdapter());
        sAdapters.put(NflMatch.class, new NflMatchJsonAdapter());
        sAdapters.put(Stream.class, new StreamJsonAdapter());
        sAdapters.put(SoccerLive.class, new SoccerLiveJsonAdapter());
        sAdapters.put(NhlDivision.class, new NhlDivisionJsonAdapter());
        sAdapters.put(EpgSlot.class, new EpgSlotJsonAdapter());
        sAdapters.put(TennisMatch.class, new TennisMatchJsonAdapter());
        sAdapters.put(TennisStandingGroup.class, new TennisStandingGroupJsonAdapter());
        sAdapters.put(Favorite.class, new FavoriteJsonAdapter());
        sAdapters.put(ChannelGroup.class, new ChannelGroupJsonAdapter());
        sAdapters.put(TennisPlayer.class, new TennisPlayerJsonAdapter());
        sAdapters.put(RefArticleSoccerCompetition.class, new RefArticleSoccerCompetitionJsonAdapter());
        sAdapters.put(SoccerTeam.class, new SoccerTeamJsonAdapter());
        sAdapters.put(TimelineItem.class, new TimelineItemJsonAdapter());
        sAdapters.put(CcastVideo.class, new CcastVideoJsonAdapter());
        sAdapters.put(UserInfo.class, new UserInfoJsonAdapter());
        sAdapters.put(TimelineItemSortOrder.class, new TimelineItemSortOrderJsonAdapter());
        sAdapters.put(SoccerLineupPositions.class, new SoccerLineupPositionsJsonAdapter());
        sAdapters.put(SoccerSubstitution.class, new SoccerSubstitutionJsonAdapter());
        sAdapters.put(SoccerMotmResult.class, new SoccerMotmResultJsonAdapter());
        sAdapters.put(SoccerLineup.class, new SoccerLineupJsonAdapter());
        sAdapters.put(TennisCompetition.class, new TennisCompetitionJsonAdapter());
        sAdapters.put(PubType.class, new PubTypeJsonAdapter());
        sAdapters.put(TennisSet.class, new TennisSetJsonAdapter());
        sAdapters.put(Poll.class, new PollJsonAdapter());
        sAdapters.put(SoccerStandingGroup.class, new SoccerStandingGroupJsonAdapter());
        sAdapters.put(NflLeague.class, new NflLeagueJsonAdapter());
        sAdapters.put(TennisStandingPosition.class, new TennisStandingPositionJsonAdapter());
        sAdapters.put(NhlMatch.class, new NhlMatchJsonAdapter());
        sAdapters.put(NhlStandingPosition.class, new NhlStandingPositionJsonAdapter());
        sAdapters.put(SoccerGoal.class, new SoccerGoalJsonAdapter());
        sAdapters.put(Sport.class, new SportJsonAdapter());
        sAdapters.put(MlbMatch.class, new MlbMatchJsonAdapter());
        sAdapters.put(ArticleCategory.class, new ArticleCategoryJsonAdapter());
        sAdapters.put(RecentSearch.class, new RecentSearchJsonAdapter());
        sAdapters.put(RefSoccerTeamPush.class, new RefSoccerTeamPushJsonAdapter());
        sAdapters.put(MlbLeague.class, new MlbLeagueJsonAdapter());
        sAdapters.put(SoccerCompetition.class, new SoccerCompetitionJsonAdapter());
        sAdapters.put(MlbStandingPosition.class, new MlbStandingPositionJsonAdapter());
        sAdapters.put(Answer.class, new AnswerJsonAdapter());
        sAdapters.put(SoccerMatchStatistics.class, new SoccerMatchStatisticsJsonAdapter());
        sAdapters.put(TimelineItemSoccerMotm.class, new TimelineItemSoccerMotmJsonAdapter());
        sAdapters.put(NflStandingGroup.class, new NflStandingGroupJsonAdapter());
        sAdapters.put(SoccerStanding.class, new SoccerStandingJsonAdapter());
        sAdapters.put(TennisRound.class, new TennisRoundJsonAdapter());
        sAdapters.put(Pub.class, new PubJsonAdapter());
        sAdapters.put(Channel.class, new ChannelJsonAdapter());
        sAdapters.put(TennisTour.class, new TennisTourJsonAdapter());
    }

    /**
     * Returns a GsonBuilder that is not yet built and has every map entry registered, so the
     * caller may add settings before calling create(). Builders from different calls hold the very
     * same adapter objects, so any state inside an adapter is shared among all Gson instances made
     * here.
     */
    public static GsonBuilder createGsonBuilder() {
        try {
            // Lazy path for callers that never ran init. The map is built with the same
            // lower-case-with-underscores argument that getInstance passes, but sDefaultGson stays
            // null until getInstance or init runs.
            if (sAdapters == null) {
                initAdapters(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            }

            // A new builder on every call, so settings one caller adds never reach another
            // caller's Gson or sDefaultGson.
            GsonBuilder builder = new GsonBuilder();
            // Each class is registered for its exact type through registerTypeAdapter, which does
            // not extend to subclasses. The keys are distinct, so HashMap's unspecified iteration
            // order does not change which adapter a type receives.
            for (Class<?> type : sAdapters.keySet()) {
                builder.registerTypeAdapter(type, sAdapters.get(type));
            }

            return builder;
        } catch (Exception e) {
            // Gson's registerTypeAdapter throws IllegalArgumentException when an adapter is none
            // of the kinds it accepts. That error, like any failure while building the map,
            // arrives here and is rethrown unchecked.
            throw new RuntimeException("Failed to create GsonBuilder", e);
        }
    }

    /**
     * Returns the shared default Gson and creates it on the first call using double-checked
     * locking. The unsynchronized null test keeps later calls free of the lock. The second test,
     * made inside the lock, stops two threads that both saw null from each running init.
     */
    public static Gson getInstance() {
        if (sDefaultGson == null) {
            // Locks the class object, which is the same monitor that the static synchronized
            // methods init and initAdapters use.
            synchronized (GsonHelper.class) {
                if (sDefaultGson == null) {
                    init(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                }
            }
        }

        // Every caller gets the same instance until init is called again and swaps in a newly
        // built Gson.
        return sDefaultGson;
    }
}
