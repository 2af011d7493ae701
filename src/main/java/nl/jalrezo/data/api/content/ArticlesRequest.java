/*
 * Fetches article lists from a remote mobile API through Retrofit and writes them into the local
 * content provider. The request methods only queue work with SyncHelper, passing a numeric sync
 * code and an optional Bundle of arguments. The matching sync methods later receive a
 * ContentProviderClient, call the service and continue only on HTTP 200 with a parsed body. Each
 * list handler builds one batch: a delete of the old reference rows for its scope, insert
 * operations for every article after it is normalised, and a final cleanup delete, all applied
 * together. The position of an article in the response becomes its stored sort order.
 */
package nl.jalrezo.data.api.content;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.FoxProvider;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.refarticle.RefArticle;
import nl.jalrezo.data.db.model.refarticle.RefArticleColumns;
import nl.jalrezo.data.db.model.refarticle.RefArticleSelection;
import nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionColumns;
import nl.jalrezo.data.type.ArticleType;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Holds only static request/sync pairs and no state; each sync method builds its own service
 * through BaseRequest.getAdapter with a base URL and an API version, either "v1" or "v2".
 */
public class ArticlesRequest extends BaseRequest {

    /**
     * Passes no arguments and hands the callback straight to SyncHelper together with sync code 2.
     */
    public static void requestHomeArticlesSync(SyncHelper.Callback callback) {
        SyncHelper.requestSync(null, callback, 2);
    }

    /**
     * Replaces the home top-5 and news reference rows. A non-200 status or a body that cannot be
     * parsed returns without touching the database.
     */
    public static void syncHomeArticles(@NonNull Context context, ContentProviderClient provider) throws RemoteException, OperationApplicationException {
        ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(ArticlesService.class);
        Response response = articlesService.homeArticles();
        if (response.getStatus() == 200) {
            ArticleResponse articleResponse = getBodyAs(response, ArticleResponse.class);
            if (articleResponse != null) {

                ArrayList<ContentProviderOperation> batch = new ArrayList<>();
                // One map is shared by every addAllContentOperations call in this batch, so the
                // top-5 list and the news list record references against the same map.
                HashMap<DatabaseModel, Integer> referenceMap = new HashMap<>();

                // We possibly have fresh results, we should first remove existing top5 and news articles
                batch.add(ContentProviderOperation.newDelete(RefArticleColumns.CONTENT_URI)
                        .withSelection("news_featured_sort_order IS NOT NULL OR news_sort_order IS NOT NULL", null)
                        .build());

                // Top-5 rows pass only article__id and news_featured_sort_order as save columns,
                // and the sort order is the array index. For example, the third element is stored
                // with order 2.
                if (articleResponse.top5 != null && articleResponse.top5.length > 0) {
                    Article[] articles = (articleResponse.top5);
                    List<String> saveColumns = new ArrayList<>();
                    saveColumns.add("article__id");
                    saveColumns.add("news_featured_sort_order");
                    for (int i = 0; i < articles.length; i++) {
                        RefArticle refArticle = new RefArticle();
                        // processArticleType runs before the operations are added, so the derived
                        // article type is part of the article's insert.
                        refArticle.article = removeChannelFields(processArticleType(articles[i]));
                        refArticle.newsFeaturedSortOrder = i;
                        refArticle.addAllContentOperations(referenceMap, batch, saveColumns);
                    }
                }

                // Follows the same pattern as the top-5 block but fills newsSortOrder, so the two
                // orderings live in separate columns of the ref rows.
                if (articleResponse.articles != null && articleResponse.articles.length > 0) {
                    Article[] articles = (articleResponse.articles);
                    List<String> saveColumns = new ArrayList<>();
                    saveColumns.add("article__id");
                    saveColumns.add("news_sort_order");
                    for (int i = 0; i < articles.length; i++) {
                        RefArticle refArticle = new RefArticle();
                        refArticle.article = removeChannelFields(processArticleType(articles[i]));
                        refArticle.newsSortOrder = i;
                        refArticle.addAllContentOperations(referenceMap, batch, saveColumns);
                    }
                }

                // The batch already holds the initial delete, so this check passes whenever a body
                // was parsed. A response with both arrays null or empty still clears the old top-5
                // and news refs.
                if (batch.size() > 0) {
                    // The cleanup delete is appended last so that applyBatch runs it after every
                    // insert and delete above, in the same order they were added.
                    batch.add(ContentProviderOperation.newDelete(FoxProvider.ARTICLE_CLEANUP).build());
                    // A RemoteException or OperationApplicationException from applyBatch is not
                    // caught here and reaches the caller of the sync method.
                    provider.applyBatch(batch);
                }
            }
        }
    }

    /**
     * Derives the type only from whether a video object is present: a null video gives news,
     * anything else gives video. The same instance is returned so the call can be chained into
     * removeChannelFields.
     */
    private static Article processArticleType(Article article) {
        if (article.video == null) {
            article.articleType = ArticleType.news;
        } else {
            article.articleType = ArticleType.video;
        }
        return article;
    }

    /**
     * Maps each sport to its own sync code. The switch has no default case, so a value other than
     * tennis, soccer or other queues nothing.
     */
    public static void requestSportsArticleSync(SportType sportType) {
        switch (sportType) {
            case tennis:
                SyncHelper.requestSync(3);
                break;

            case soccer:
                SyncHelper.requestSync(4);
                break;

            case other:
                SyncHelper.requestSync(5);
                break;
        }
    }

    /**
     * The article id is stored under the key "id", which syncArticle reads back.
     */
    public static void requestArticleSync(long articleId, SyncHelper.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", articleId);
        SyncHelper.requestSync(bundle, callback, 8);
    }

    /**
     * Returns without any network call when the bundle is null or has no "id". Unlike the list
     * syncs, it saves through the ContentResolver instead of a provider batch.
     */
    public static void syncArticle(Context context, ContentProviderClient provider, Bundle arguments) throws RemoteException, OperationApplicationException {
        if (arguments != null && arguments.containsKey("id")) {
            ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(ArticlesService.class);
            Response response = articlesService.article(arguments.getLong("id"));
            if (response.getStatus() == 200) {
                Article article = getBodyAs(response, Article.class);
                if (article != null) {
                    // Records the related article ids in response order. For example, related
                    // articles with ids 7 and 3 give [7, 3]. When relatedArticles is null,
                    // relatedArticlesOrder is left as parsed.
                    if (article.relatedArticles != null) {
                        List<Long> relatedArticlesOrdering = new ArrayList<>();
                        for (Article relatedArticle : article.relatedArticles) {
                            relatedArticlesOrdering.add(relatedArticle.id);
                        }
                        article.relatedArticlesOrder = relatedArticlesOrdering;
                    }
                    // The returned list must be mutable, because related_articles_order is added
                    // to it on the next line.
                    List<String> saveColumns = ArticleColumns.getColumnsExcluding();
                    saveColumns.add("related_articles_order");
                    article.save(context.getContentResolver(), saveColumns);
                }
            }
        }
    }

    /**
     * Soccer uses the "v2" API version, while tennis and other sports use "v1". All three pass the
     * parsed body to handleSportsArticleResponse with their own SportType.
     */
    public static void syncSoccerArticles(Context context, ContentProviderClient provider) throws RemoteException, OperationApplicationException {
        ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v2").create(ArticlesService.class);
        Response response = articlesService.soccerArticles();
        if (response.getStatus() == 200) {
            SportsArticleResponse sportsArticleResponse = getBodyAs(response, SportsArticleResponse.class);
            handleSportsArticleResponse(provider, SportType.soccer, sportsArticleResponse);
        }
    }

    /**
     * Same flow as the soccer sync, but uses the tennis endpoint and the "v1" version.
     */
    public static void syncTennisArticles(Context context, ContentProviderClient provider) throws RemoteException, OperationApplicationException {
        ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(ArticlesService.class);
        Response response = articlesService.tennisArticles();
        if (response.getStatus() == 200) {
            SportsArticleResponse sportsArticleResponse = getBodyAs(response, SportsArticleResponse.class);
            handleSportsArticleResponse(provider, SportType.tennis, sportsArticleResponse);
        }
    }

    /**
     * Uses the "more sports" endpoint and stores the results under SportType.other.
     */
    public static void syncOtherArticles(Context context, ContentProviderClient provider) throws RemoteException, OperationApplicationException {
        ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(ArticlesService.class);
        Response response = articlesService.otherArticles();
        if (response.getStatus() == 200) {
            SportsArticleResponse sportsArticleResponse = getBodyAs(response, SportsArticleResponse.class);
            handleSportsArticleResponse(provider, SportType.other, sportsArticleResponse);
        }
    }

    /**
     * A null body, or a body whose arrays are both null, is skipped entirely and the existing refs
     * are kept. If at least one array is present, even an empty one, all refs of this sport type
     * are deleted and rebuilt.
     */
    private static void handleSportsArticleResponse(ContentProviderClient provider, SportType sportType, SportsArticleResponse sportsArticleResponse) throws RemoteException, OperationApplicationException {
        if (sportsArticleResponse != null && (sportsArticleResponse.heroImageArticles != null || sportsArticleResponse.otherArticles != null)) {
            // we possibly have fresh results, we should first remove existing article refs of this sport type
            HashMap<DatabaseModel, Integer> referenceMap = new HashMap<>(); // Map to handle fk_ refs when handling related article sub-objects.
            ArrayList<ContentProviderOperation> batch = new ArrayList<>();
            // The selection and its arguments both come from RefArticleSelection filtered by sport
            // type, so the delete removes only this sport's rows.
            RefArticleSelection refArticleSelection = new RefArticleSelection().sportType(sportType);
            batch.add(ContentProviderOperation.newDelete(RefArticleColumns.CONTENT_URI)
                    .withSelection(refArticleSelection.sel(), refArticleSelection.args())
                    .build());
            List<String> saveColumns = new ArrayList<>();
            saveColumns.add("article__id");
            saveColumns.add("sport_type");
            saveColumns.add("is_sport_news_featured");
            saveColumns.add("sport_sort_order");
            // A single counter runs across both loops, so hero articles come first and the others
            // continue the numbering. For example, 2 hero and 3 other articles get orders 0 and 1,
            // then 2, 3 and 4.
            int sportOrder = 0;
            if (sportsArticleResponse.heroImageArticles != null) {
                for (Article heroImageArticle : sportsArticleResponse.heroImageArticles) {
                    // Match fields are cleared before the article's operations are built, so they
                    // do not end up in its insert.
                    removeRelatedMatchFields(heroImageArticle);
                    RefArticle refArticle = new RefArticle();
                    refArticle.article = removeChannelFields(processArticleType(heroImageArticle));
                    refArticle.sportType = sportType;
                    // Hero articles are told apart from the others only by isSportNewsFeatured,
                    // since both share the same sort-order sequence.
                    refArticle.isSportNewsFeatured = true;
                    refArticle.sportSortOrder = sportOrder;
                    refArticle.addAllContentOperations(referenceMap, batch, saveColumns);
                    sportOrder++;
                }
            }
            if (sportsArticleResponse.otherArticles != null) {
                for (Article otherArticle : sportsArticleResponse.otherArticles) {
                    removeRelatedMatchFields(otherArticle);
                    RefArticle refArticle = new RefArticle();
                    refArticle.article = removeChannelFields(processArticleType(otherArticle));
                    refArticle.sportType = sportType;
                    refArticle.isSportNewsFeatured = false;
                    refArticle.sportSortOrder = sportOrder;
                    refArticle.addAllContentOperations(referenceMap, batch, saveColumns);
                    sportOrder++;
                }
            }
            if (batch.size() > 0) {
                batch.add(ContentProviderOperation.newDelete(FoxProvider.ARTICLE_CLEANUP).build());
                provider.applyBatch(batch);
            }
        }
    }

    /**
     * The competition id goes under "competitionId" with sync code 7, and syncTennisCompetition
     * reads it back.
     */
    public static void requestTennisCompetitionSync(long competitionId, SyncHelper.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putLong("competitionId", competitionId);
        SyncHelper.requestSync(bundle, callback, 7);
    }

    /**
     * No "seasonId" is put in the bundle, so syncSoccerCompetition reads 0 for it and takes the
     * season-less v1 path.
     */
    public static void requestSoccerCompetitionSync(long competitionId, SyncHelper.Callback callback) {
        Bundle bundle = new Bundle();
        bundle.putLong("competitionId", competitionId);
        SyncHelper.requestSync(bundle, callback, 6);
    }


    /**
     * arguments must be non-null here, unlike in syncArticle. A missing "competitionId" key reads
     * as 0.
     */
    public static void syncTennisCompetition(Context context, ContentProviderClient provider, Bundle arguments) throws RemoteException, OperationApplicationException {
        long competitionId = arguments.getLong("competitionId");
        ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(ArticlesService.class);
        Response response = articlesService.tennisCompetitionArticles(competitionId);
        if (response.getStatus() == 200) {
            SportsArticleResponse sportsArticleResponse = getBodyAs(response, SportsArticleResponse.class);
            handleTennisCompetitionArticleResponse(provider, competitionId, sportsArticleResponse);
        }
    }

    public static void syncSoccerCompetition(Context context, ContentProviderClient provider, Bundle arguments) throws RemoteException, OperationApplicationException {
        long competitionId = arguments.getLong("competitionId");
        long seasonId = arguments.getLong("seasonId");

        Response response;

        // A seasonId of 0, which is also what a missing key returns, selects the v1 competition
        // endpoint. Any other value selects the v2 endpoint for that competition and season.
        if (seasonId == 0) {
            ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(ArticlesService.class);
            response = articlesService.soccerCompetitionArticles(competitionId);
        } else {
            ArticlesService articlesService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v2").create(ArticlesService.class);
            response = articlesService.soccerSeasonCompetitionArticles(competitionId, seasonId);
        }

        if (response.getStatus() == 200) {
            SportsArticleResponse sportsArticleResponse = getBodyAs(response, SportsArticleResponse.class);
            handleSoccerCompetitionArticleResponse(provider, competitionId, seasonId, sportsArticleResponse);
        }
    }

    /**
     * The delete filters only on soccer_competition_id, so refs for every season of the
     * competition are removed before the new rows are inserted. Hero and other articles each
     * restart their sort order at 0 and are told apart by the featured flag. For example, 2 hero
     * and 3 other articles give featured rows 0 and 1 and non-featured rows 0, 1 and 2.
     */
    private static void handleSoccerCompetitionArticleResponse(ContentProviderClient provider, long competitionId, long seasonId, SportsArticleResponse sportsArticleResponse) throws RemoteException, OperationApplicationException {
        if (sportsArticleResponse != null && (sportsArticleResponse.heroImageArticles != null || sportsArticleResponse.otherArticles != null)) {
            // we possibly have fresh results, we should first remove existing competition article refs
            HashMap<DatabaseModel, Integer> referenceMap = new HashMap<>(); // Map to handle fk_ refs when handling related article sub-objects.
            ArrayList<ContentProviderOperation> batch = new ArrayList<>();

            batch.add(ContentProviderOperation
                    .newDelete(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                    .withSelection("soccer_competition_id=?", new String[]{String.valueOf(competitionId)})
                    .build());
            if (sportsArticleResponse.heroImageArticles != null) {
                int soccerOrder = 0;
                for (int i = 0; i < sportsArticleResponse.heroImageArticles.length; i++) {
                    removeRelatedMatchFields(sportsArticleResponse.heroImageArticles[i]);
                    // addAllContentOperations returns the batch index of the article's insert.
                    // withValueBackReference then fills article__id from the id that operation
                    // produces when the batch is applied, so the ref insert must come after it.
                    int idxArticleInsert = removeChannelFields(processArticleType(sportsArticleResponse.heroImageArticles[i])).addAllContentOperations(referenceMap, batch);
                    // season_id is written even when it is 0, so season-less rows store 0.
                    batch.add(ContentProviderOperation.newInsert(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                            .withValue("soccer_competition_id", competitionId)
                            .withValue("season_id", seasonId)
                            .withValue("featured", true)
                            .withValue("sort_order", soccerOrder)
                            .withValueBackReference("article__id", idxArticleInsert)
                            .build());
                    soccerOrder++;
                }
            }
            if (sportsArticleResponse.otherArticles != null) {
                int soccerOrder = 0;
                for (int i = 0; i < sportsArticleResponse.otherArticles.length; i++) {
                    removeRelatedMatchFields(sportsArticleResponse.otherArticles[i]);
                    int idxArticleInsert = removeChannelFields(processArticleType(sportsArticleResponse.otherArticles[i])).addAllContentOperations(referenceMap, batch);

                    batch.add(ContentProviderOperation.newInsert(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                            .withValue("soccer_competition_id", competitionId)
                            .withValue("season_id", seasonId)
                            .withValue("sort_order", soccerOrder)
                            .withValue("featured", false)
                            .withValueBackReference("article__id", idxArticleInsert)
                            .build());
                    soccerOrder++;
                }
            }
            if (batch.size() > 0) {
                batch.add(ContentProviderOperation.newDelete(FoxProvider.ARTICLE_CLEANUP).build());
                provider.applyBatch(batch);
            }
        }
    }

    /**
     * Follows the soccer competition pattern keyed on tennis_competition_id. It uses the loop
     * index directly as sort_order, writes no season, and does not call removeRelatedMatchFields.
     */
    private static void handleTennisCompetitionArticleResponse(ContentProviderClient provider,
                                                               long competitionId, SportsArticleResponse sportsArticleResponse) throws RemoteException, OperationApplicationException {
        if (sportsArticleResponse != null && (sportsArticleResponse.heroImageArticles != null || sportsArticleResponse.otherArticles != null)) {
            // we possibly have fresh results, we should first remove existing competition article refs
            HashMap<DatabaseModel, Integer> referenceMap = new HashMap<>(); // Map to handle fk_ refs when handling related article sub-objects.
            ArrayList<ContentProviderOperation> batch = new ArrayList<>();
            // The delete filters on tennis_competition_id, so only this competition's rows are
            // replaced.
            batch.add(ContentProviderOperation
                    .newDelete(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                    .withSelection("tennis_competition_id=?", new String[]{String.valueOf(competitionId)})
                    .build());
            if (sportsArticleResponse.heroImageArticles != null) {
                for (int i = 0; i < sportsArticleResponse.heroImageArticles.length; i++) {
                    int idxArticleInsert = removeChannelFields(processArticleType(sportsArticleResponse.heroImageArticles[i])).addAllContentOperations(referenceMap, batch);
                    batch.add(ContentProviderOperation.newInsert(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                            .withValue("tennis_competition_id", competitionId)
                            .withValue("featured", true)
                            .withValue("sort_order", i)
                            .withValueBackReference("article__id", idxArticleInsert).build());
                }
            }
            if (sportsArticleResponse.otherArticles != null) {
                for (int i = 0; i < sportsArticleResponse.otherArticles.length; i++) {
                    int idxArticleInsert = removeChannelFields(processArticleType(sportsArticleResponse.otherArticles[i])).addAllContentOperations(referenceMap, batch);

                    batch.add(ContentProviderOperation.newInsert(RefArticleSoccerCompetitionColumns.CONTENT_URI)
                            .withValue("tennis_competition_id", competitionId)
                            .withValue("sort_order", i)
                            .withValue("featured", false)
                            .withValueBackReference("article__id", idxArticleInsert).build());
                }
            }
            if (batch.size() > 0) {
                batch.add(ContentProviderOperation.newDelete(FoxProvider.ARTICLE_CLEANUP).build());
                provider.applyBatch(batch);
            }
        }
    }

    /**
     * An article whose match is null, or a null article, is returned unchanged. When a match is
     * present, the numeric match fields are reset to 0 and the object fields to null.
     */
    private static Article removeRelatedMatchFields(Article article) {
        // Clear all match related fields when the article references a match.
        if (article != null && article.match != null) {
            article.match = null;
            article.matchDate = 0;
            article.matchHomeLogo = null;
            article.matchAwayLogo = null;
            article.matchId = 0;
            article.matchAwayScore = 0;
            article.matchHomeScore = 0;
            article.matchAwayShortName = null;
            article.matchHomeShortName = null;
        }
        return article;
    }

    /**
     * Returns the article unchanged when it is null or has no related channels. group__id is
     * excluded for every channel.
     */
    private static Article removeChannelFields(Article article) {
        // Limit the columns saved for related channels; skip the icon url when a channel has none.
        if (article != null && article.relatedChannels != null && article.relatedChannels.size() > 0) {
            List<String> channelColumns = ChannelColumns.getColumnsExcluding("group__id");
            for (Channel parsedChannel : article.relatedChannels) {
                // Each channel gets its own copy of the column list, so removing icon_url for one
                // channel does not affect the list given to the next.
                List<String> saveColumns = new ArrayList<>(channelColumns);
                if (parsedChannel.iconUrl == null) {
                    saveColumns.remove("icon_url");
                }
                parsedChannel.setSaveColumns(saveColumns);
            }
        }
        return article;
    }

    /**
     * Gson binds the two arrays through their serialized names. An array left out of the JSON
     * stays null, which the handlers check before looping.
     */
    private static class SportsArticleResponse {
        @SerializedName("hero_image_articles")
        Article heroImageArticles[];

        @SerializedName("other_articles")
        Article otherArticles[];
    }

    /**
     * The fields are bound by their own names, top5 and articles, because they have no
     * SerializedName.
     */
    public static class ArticleResponse {
        public Article top5[];
        public Article articles[];
    }

    /**
     * Retrofit methods that return a raw Response are synchronous. Callers check the status and
     * parse the body themselves with getBodyAs.
     */
    interface ArticlesService {
        @GET("/home/articles")
        Response homeArticles();

        @GET("/tennis/articles")
        Response tennisArticles();

        @GET("/soccer/articles")
        Response soccerArticles();

        @GET("/article/{article_id}")
        Response article(@Path("article_id") long articleId);

        @GET("/tennis/articles/{competition_id}")
        Response tennisCompetitionArticles(@Path("competition_id") long competitionId);

        @GET("/soccer/articles/{competition_id}")
        Response soccerCompetitionArticles(@Path("competition_id") long competitionId);

        @GET("/soccer/articles/{competition_id}/{season_id}")
        Response soccerSeasonCompetitionArticles(@Path("competition_id") long competitionId, @Path("season_id") long seasonId);

        @GET("/articles/moresports")
        Response otherArticles();
    }
}
