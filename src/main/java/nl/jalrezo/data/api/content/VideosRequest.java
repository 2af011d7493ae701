/*
 * Syncs video lists from the remote API into local tables, in three kinds. Named lists ("home",
 * "missed_episodes") are stored as ArticleCategory rows tagged with the list type. Video types
 * (summaries, goals) are stored as RefArticle rows tagged with the video type. A category id is
 * stored as RefArticle rows tagged with that id. Each request method puts its key into a Bundle
 * and queues a sync through SyncHelper. Each sync method reads that Bundle, fetches the list, and
 * on a 200 response with a non-empty body applies one batch that first deletes the old rows of
 * that list and then inserts the new ones. An empty or failed response leaves the previous rows in
 * place.
 */
package nl.jalrezo.data.api.content;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategory;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryColumns;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryContentValues;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategorySelection;
import nl.jalrezo.data.db.model.refarticle.RefArticle;
import nl.jalrezo.data.db.model.refarticle.RefArticleColumns;
import nl.jalrezo.data.db.model.refarticle.RefArticleSelection;
import nl.jalrezo.data.type.VideoType;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public class VideosRequest extends BaseRequest {
    private static final String TAG = "VideosRequest";

    /**
     * Bundle keys shared by the request methods that write them and the sync methods that read
     * them; both sides must use the same constant.
     */
    public static final String ARG_LIST_TYPE = "list_type";
    public static final String ARG_VIDEO_CATEGORY = "video_cateogry";
    public static final String ARG_VIDEO_TYPE = "video_type";

    /**
     * An id of -1 queues nothing. syncVideosCategory also ignores ids below 1, so an id of 0 is
     * queued but never fetched.
     */
    public static void requestVideosCategory(SyncHelper.Callback callback, long id) {
        if (id != -1) {
            Bundle args = new Bundle();
            args.putLong(ARG_VIDEO_CATEGORY, id);
            SyncHelper.requestSync(args, callback, 32);
        }
    }

    public static void requestVideosHomeSync(SyncHelper.Callback callback) {
        Bundle args = new Bundle();
        // The value "home" must match the string that syncVideosList compares against.
        args.putString(ARG_LIST_TYPE, "home");
        SyncHelper.requestSync(args, callback, 31);
    }

    public static void requestVideosEpisodesSync(SyncHelper.Callback callback) {
        Bundle args = new Bundle();
        args.putString(ARG_LIST_TYPE, "missed_episodes");
        SyncHelper.requestSync(args, callback, 33);
    }


    public static void requestVideosSync(SyncHelper.Callback callback, VideoType videoType) {
        if (videoType != null) {
            Bundle args = new Bundle();
            // The enum's name is stored so that syncVideos can turn it back into a VideoType with
            // valueOf.
            args.putString(ARG_VIDEO_TYPE, videoType.name());
            SyncHelper.requestSync(args, callback, 30);
        }
    }

    public static void syncVideosList(@NonNull Context context, ContentProviderClient client, Bundle args) throws RemoteException, OperationApplicationException {
        Response response = null;
        // A missing key or an unknown list type leaves response null, so nothing is fetched or
        // written.
        if (args != null && args.containsKey(ARG_LIST_TYPE)) {
            String listType = args.getString(ARG_LIST_TYPE);

            if ("home".equals(listType)) {
                VideosRequest.VideosService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(VideosRequest.VideosService.class);
                response = s.home();
            } else if ("missed_episodes".equals(listType)) {
                VideosRequest.VideosService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(VideosRequest.VideosService.class);
                response = s.episodes();
            }

            if (response != null) {
                // The body is parsed before the status is checked; only a 200 with a non-empty
                // array leads to writes.
                ArticleCategory[] articleCategories = getBodyAs(response, ArticleCategory[].class);

                if (response.getStatus() == 200) {

                    if (articleCategories != null && articleCategories.length > 0) {
                        // Reset original list
                        ArrayList<ContentProviderOperation> contentOperations = new ArrayList<>();

                        ArticleCategorySelection deleteSel = new ArticleCategorySelection();
                        // The delete is limited to rows of this list type, so the other named list
                        // keeps its rows.
                        deleteSel.type(listType);

                        contentOperations.add(ContentProviderOperation.newDelete(ArticleCategoryColumns.CONTENT_URI)
                                .withSelection(deleteSel.sel(), deleteSel.args())
                                .build());

                        // Store all article categories

                        for (ArticleCategory item : articleCategories) {
                            ArticleCategoryContentValues cv = item.getContentValues();
                            // Each row is tagged with the list type, so the next sync's delete
                            // selection finds it again.
                            cv.putType(listType);

                            contentOperations.add(ContentProviderOperation.newInsert(ArticleCategoryColumns.CONTENT_URI)
                                    .withValues(cv.values())
                                    .build());
                        }

                        if (contentOperations.size() > 0) {
                            client.applyBatch(contentOperations);
                        }
                    }
                }
            }
        }
    }


    public static void syncVideos(@NonNull Context context, ContentProviderClient client,
                                  Bundle args) throws RemoteException, OperationApplicationException {
        // Expects a Bundle from requestVideosSync. A missing key makes valueOf throw a
        // NullPointerException, and an unknown name throws an IllegalArgumentException.
        String videoTypeName = args.getString(ARG_VIDEO_TYPE);
        VideoType videoType = VideoType.valueOf(videoTypeName);

        if (videoType != null) {
            Response response = null;
            if (videoType == VideoType.summaries) {
                VideosService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(VideosService.class);
                response = s.summaryVideos();
            } else if (videoType == VideoType.goals) {
                VideosService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(VideosService.class);
                response = s.goalVideos();
            } else {
                // Only summaries and goals have endpoints; any other video type fails the sync
                // with this exception.
                throw new RuntimeException("VideosRequest not implemented for " + videoType.name());
            }

            Article[] articles = getBodyAs(response, Article[].class);

            if (response.getStatus() == 200) {

                if (articles != null && articles.length > 0) {

                    // Reset original list
                    ArrayList<ContentProviderOperation> contentOperations = new ArrayList<>();
                    HashMap<DatabaseModel, Integer> referenceObjects = new HashMap<>();

                    RefArticleSelection deleteSel = new RefArticleSelection();
                    // Deletes only the RefArticle rows of this video type, so the lists for other
                    // video types and for categories remain.
                    deleteSel.videoType(videoType);

                    contentOperations.add(ContentProviderOperation.newDelete(RefArticleColumns.CONTENT_URI)
                            .withSelection(deleteSel.sel(), deleteSel.args())
                            .build());

                    // Store all articles
                    List<String> columnsToStore = new ArrayList<>();
                    columnsToStore.add("article__id");
                    columnsToStore.add("video_type");

                    for (Article article : articles) {

                        RefArticle refArticle = new RefArticle();
                        refArticle.article = article;
                        refArticle.videoType = videoType;
                        refArticle.videoSortOrder = article.date;

                        // The shared referenceObjects map is passed to every call, so all
                        // RefArticles in the batch work from the same map.
                        refArticle.addAllContentOperations(referenceObjects, contentOperations, columnsToStore);

                    }

                    if (contentOperations.size() > 0) {
                        client.applyBatch(contentOperations);
                    }
                }

            }
        }
    }

    public static void syncVideosCategory(@NonNull Context context, ContentProviderClient client, Bundle args) throws RemoteException, OperationApplicationException {
        long categoryId = args.getLong(ARG_VIDEO_CATEGORY);
        // Ids below 1 are skipped. This includes a missing key, for which getLong returns 0.
        if (categoryId >= 1) {
            VideosService s = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(VideosService.class);
            Response response = s.category(categoryId);
            Article[] articles = getBodyAs(response, Article[].class);

            // Status and body are checked together, so the else branch also logs a 200 response
            // whose list is empty or unparsable.
            if (response.getStatus() == 200 && articles != null && articles.length > 0) {

                // Reset original list
                ArrayList<ContentProviderOperation> contentOperations = new ArrayList<>();
                HashMap<DatabaseModel, Integer> referenceObjects = new HashMap<>();

                RefArticleSelection deleteSel = new RefArticleSelection();
                // Deletes only the RefArticle rows of this category before the new ones are
                // inserted.
                deleteSel.categoryId(categoryId);

                contentOperations.add(ContentProviderOperation.newDelete(RefArticleColumns.CONTENT_URI)
                        .withSelection(deleteSel.sel(), deleteSel.args())
                        .build());

                // Store all articles
                List<String> columnsToStore = new ArrayList<>();
                // Category rows store category_id instead of video_type, which keeps them apart
                // from the video-type lists.
                columnsToStore.add("article__id");
                columnsToStore.add("category_id");

                for (Article article : articles) {

                    RefArticle refArticle = new RefArticle();
                    refArticle.article = article;
                    refArticle.categoryId = categoryId;
                    refArticle.videoSortOrder = article.date;

                    refArticle.addAllContentOperations(referenceObjects, contentOperations, columnsToStore);

                }

                if (contentOperations.size() > 0) {
                    client.applyBatch(contentOperations);
                }

            } else {
                Log.e(TAG, "Something went wrong: " + response.getStatus());
            }
        }
    }


    /**
     * All methods return a raw Response, so each call runs synchronously and the sync method
     * parses the body with getBodyAs.
     */
    interface VideosService {
        @GET("/videos/home")
        Response home();

        @GET("/videos/episodes")
        Response episodes();

        @GET("/articles/category/{category_id}")
        Response category(@Path("category_id") long categoryId);

        @GET("/videos/summaries")
        Response summaryVideos();

        @GET("/videos/goals")
        Response goalVideos();
    }
}
