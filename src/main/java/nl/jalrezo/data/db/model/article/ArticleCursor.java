/*
 * Reads article rows from a database cursor into Article objects and can fill each article's
 * related articles, ccast videos and soccer matches through further content resolver queries.
 * Column names are built by putting prefix in front of them, so the same reader works on a cursor
 * whose columns carry a prefix. Scalar columns are read directly, and the JSON-holding columns
 * (match, related channels, related articles order, video, poll) are parsed with the shared Gson
 * instance. The get and getAll overloads pass defaults down to their fullest form. That form moves
 * the wrapped cursor, builds the row with fromCursor and recurses with the depth lowered by one.
 * It closes every nested cursor it opens.
 */
package nl.jalrezo.data.db.model.article;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoColumns;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoCursor;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.poll.Poll;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.data.type.ArticleType;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class ArticleCursor extends AbstractCursor<Article> {

    /**
     * Put in front of every column name read below; with prefix "a_" the title comes from column
     * "a_title". It is empty by default, so plain column names are used.
     */
    private String prefix = "";
    private ArticleSelection selection;

    public ArticleCursor(Cursor cursor) {
        super(cursor);
    }

    public ArticleCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public ArticleCursor(Cursor cursor, ArticleSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Each getter looks its column up by name on every call and reads the row the wrapped cursor
     * currently points at.
     */
    public long getIdVal() {
        return getLongOrNull(prefix + "id");
    }

    public long getDateVal() {
        return getLongOrNull(prefix + "date");
    }

    /**
     * Null and empty strings both give null; any other value is parsed as SoccerMatch JSON.
     */
    public SoccerMatch getMatchVal() {
        SoccerMatch val = null;
        String json = getStringOrNull(prefix + "match");
        if (json != null && json.length() > 0) {
            val = GsonHelper.getInstance().fromJson(json, SoccerMatch.class);
        }
        return val;
    }

    public String getSociallinkVal() {
        return getStringOrNull(prefix + "sociallink");
    }

    public String getTitleVal() {
        return getStringOrNull(prefix + "title");
    }

    public String getSummaryVal() {
        return getStringOrNull(prefix + "summary");
    }

    public String getBodyVal() {
        return getStringOrNull(prefix + "body");
    }

    public String getImageVal() {
        return getStringOrNull(prefix + "image");
    }

    /**
     * Stored as the enum constant's name; valueOf throws IllegalArgumentException for a name
     * ArticleType does not declare.
     */
    public ArticleType getArticleTypeVal() {
        String val = getStringOrNull(prefix + "article_type");
        return val == null ? null : ArticleType.valueOf(val);
    }

    /**
     * Parsed as a raw List, so Gson builds its default element types (maps for JSON objects,
     * doubles for numbers) rather than the Channel list that fromCursor produces.
     */
    public List getRelatedChannelsVal() {
        List val = null;
        String json = getStringOrNull(prefix + "related_channels");
        if (json != null && json.length() > 0) {
            val = GsonHelper.getInstance().fromJson(json, List.class);
        }
        return val;
    }

    /**
     * As with related channels, the raw List gives Gson's default types, so ids come back as
     * Double values rather than the Long values that fromCursor yields.
     */
    public List getRelatedArticlesOrderVal() {
        List val = null;
        String json = getStringOrNull(prefix + "related_articles_order");
        if (json != null && json.length() > 0) {
            val = GsonHelper.getInstance().fromJson(json, List.class);
        }
        return val;
    }

    public Video getVideoVal() {
        Video val = null;
        String json = getStringOrNull(prefix + "video");
        if (json != null && json.length() > 0) {
            val = GsonHelper.getInstance().fromJson(json, Video.class);
        }
        return val;
    }

    public Poll getPollVal() {
        Poll val = null;
        String json = getStringOrNull(prefix + "poll");
        if (json != null && json.length() > 0) {
            val = GsonHelper.getInstance().fromJson(json, Poll.class);
        }
        return val;
    }

    public long getMatchIdVal() {
        return getLongOrNull(prefix + "match_id");
    }

    public String getMatchHomeShortNameVal() {
        return getStringOrNull(prefix + "match_home_short_name");
    }

    public String getMatchHomeLogoVal() {
        return getStringOrNull(prefix + "match_home_logo");
    }

    public int getMatchHomeScoreVal() {
        return getIntOrNull(prefix + "match_home_score");
    }

    public String getMatchAwayShortNameVal() {
        return getStringOrNull(prefix + "match_away_short_name");
    }

    public String getMatchAwayLogoVal() {
        return getStringOrNull(prefix + "match_away_logo");
    }

    public int getMatchAwayScoreVal() {
        return getIntOrNull(prefix + "match_away_score");
    }

    public long getMatchDateVal() {
        return getLongOrNull(prefix + "match_date");
    }

    /**
     * Reads the current row only. Depth 0 means no nested queries, so the null resolver is never
     * used, and the cursor stays open.
     */
    public Article get() {
        return get(null, getPosition(), false, 0);
    }

    /**
     * Loads one level of related data and leaves this cursor open.
     */
    public Article get(ContentResolver resolver, int index) {
        return get(resolver, index, 1);
    }

    public Article get(ContentResolver resolver, int index, int recursionDepth) {
        return get(resolver, index, false, recursionDepth);
    }

    /**
     * Returns null when index lies outside the cursor. With depth 2, each related article loaded
     * here gets its own related lists, but theirs are loaded with depth 0 and stay unset. Nested
     * cursors are closed by their own getAll calls; this cursor is closed only when closeCursor is
     * true.
     */
    public Article get(ContentResolver resolver, int index, boolean closeCursor, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        Article res = null;
        if (cursor.moveToPosition(index)) {
            res = fromCursor();
            if (recursionDepth > 0) {
                // The nested queries open their own cursors, so the wrapped cursor keeps its
                // position and getDbId() still refers to this row for all three queries.
                Uri.Builder uriBuilder = ArticleColumns.CONTENT_URI.buildUpon();
                uriBuilder.appendQueryParameter("ref_article_related_articles_parent_id", String.valueOf(getDbId()));
                res.relatedArticles = new ArticleCursor(resolver.query(uriBuilder.build(), ArticleColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, recursionDepth - 1);
                uriBuilder = CcastVideoColumns.CONTENT_URI.buildUpon();
                uriBuilder.appendQueryParameter("ref_article_ccast_videos_parent_id", String.valueOf(getDbId()));
                res.ccastVideos = new CcastVideoCursor(resolver.query(uriBuilder.build(), CcastVideoColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, recursionDepth - 1);
                // The direction is reversed here. This row is passed as the child id, so the query
                // returns the soccer matches that reference this article, and they are stored in
                // articles.
                uriBuilder = SoccerMatchColumns.CONTENT_URI.buildUpon();
                uriBuilder.appendQueryParameter("ref_soccer_match_articles_child_id", String.valueOf(getDbId()));
                res.articles = new SoccerMatchCursor(resolver.query(uriBuilder.build(), SoccerMatchColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, recursionDepth - 1);
            }
        }
        if (closeCursor) {
            cursor.close();
        }
        return res;
    }

    /**
     * Plain read of all rows with no nested queries; the cursor stays open.
     */
    public ArrayList<Article> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<Article> getAll(ContentResolver resolver, boolean closeCursor) {
        return getAll(resolver, closeCursor, 1);
    }

    /**
     * On an empty cursor moveToFirst fails, so an empty list comes back, and the cursor is still
     * closed if that was asked for. The list is presized to the row count.
     */
    public ArrayList<Article> getAll(ContentResolver resolver, boolean closeCursor, int recursionDepth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<Article> res = new ArrayList<>(cursor.getCount());
        Uri.Builder uriBuilder;
        if (cursor.moveToFirst()) {
            do {
                Article item = fromCursor();
                // Null rows skip the nested queries, so a zero _id never reaches the relation
                // lookups.
                if (recursionDepth > 0 && item != null) {
                    uriBuilder = ArticleColumns.CONTENT_URI.buildUpon();
                    uriBuilder.appendQueryParameter("ref_article_related_articles_parent_id", String.valueOf(getDbId()));
                    item.relatedArticles = new ArticleCursor(resolver.query(uriBuilder.build(), ArticleColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, recursionDepth - 1);
                    uriBuilder = CcastVideoColumns.CONTENT_URI.buildUpon();
                    uriBuilder.appendQueryParameter("ref_article_ccast_videos_parent_id", String.valueOf(getDbId()));
                    item.ccastVideos = new CcastVideoCursor(resolver.query(uriBuilder.build(), CcastVideoColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, recursionDepth - 1);
                    uriBuilder = SoccerMatchColumns.CONTENT_URI.buildUpon();
                    uriBuilder.appendQueryParameter("ref_soccer_match_articles_child_id", String.valueOf(getDbId()));
                    item.articles = new SoccerMatchCursor(resolver.query(uriBuilder.build(), SoccerMatchColumns.FULL_PROJECTION, null, null, null)).getAll(resolver, true, recursionDepth - 1);
                }
                // A row whose _id reads as 0 is added as a null entry.
                res.add(item);
            } while (cursor.moveToNext());
        }
        if (closeCursor) {
            cursor.close();
        }
        return res;
    }

    /**
     * Builds an Article from the current row, or returns null when _id reads as 0. ccastVideos,
     * relatedArticles and articles are left unset here; the callers' nested queries fill them.
     */
    private Article fromCursor() {
        Article res = new Article();
        res._id = getLongOrNull(prefix + "_id");
        if (res._id == 0) {
            res = null;
        } else {
            res.id = getLongOrNull(prefix + "id");
            res.date = getLongOrNull(prefix + "date");
            // Unlike the get...Val methods, only null is checked here; an empty string is handed
            // to Gson as it is.
            String match = getStringOrNull(prefix + "match");
            if (match != null) {
                res.match = GsonHelper.getInstance().fromJson(match, new TypeToken<SoccerMatch>() {
                }.getType());
            }
            res.sociallink = getStringOrNull(prefix + "sociallink");
            res.title = getStringOrNull(prefix + "title");
            res.summary = getStringOrNull(prefix + "summary");
            res.body = getStringOrNull(prefix + "body");
            res.image = getStringOrNull(prefix + "image");
            String articleType = getStringOrNull(prefix + "article_type");
            if (articleType != null) {
                res.articleType = ArticleType.valueOf(articleType);
            }
            String relatedChannels = getStringOrNull(prefix + "related_channels");
            if (relatedChannels != null) {
                // The TypeToken keeps the generic element type, so the list holds Channel objects
                // rather than Gson's default maps.
                res.relatedChannels = GsonHelper.getInstance().fromJson(relatedChannels, new TypeToken<List<Channel>>() {
                }.getType());
            }
            String relatedArticlesOrder = getStringOrNull(prefix + "related_articles_order");
            if (relatedArticlesOrder != null) {
                res.relatedArticlesOrder = GsonHelper.getInstance().fromJson(relatedArticlesOrder, new TypeToken<List<Long>>() {
                }.getType());
            }
            String video = getStringOrNull(prefix + "video");
            if (video != null) {
                res.video = GsonHelper.getInstance().fromJson(video, new TypeToken<Video>() {
                }.getType());
            }
            String poll = getStringOrNull(prefix + "poll");
            if (poll != null) {
                res.poll = GsonHelper.getInstance().fromJson(poll, new TypeToken<Poll>() {
                }.getType());
            }
            // The flattened match columns are read independently of the match JSON above, so the
            // article gets both forms.
            res.matchId = getLongOrNull(prefix + "match_id");
            res.matchHomeShortName = getStringOrNull(prefix + "match_home_short_name");
            res.matchHomeLogo = getStringOrNull(prefix + "match_home_logo");
            res.matchHomeScore = getIntOrNull(prefix + "match_home_score");
            res.matchAwayShortName = getStringOrNull(prefix + "match_away_short_name");
            res.matchAwayLogo = getStringOrNull(prefix + "match_away_logo");
            res.matchAwayScore = getIntOrNull(prefix + "match_away_score");
            res.matchDate = getLongOrNull(prefix + "match_date");
        }
        return res;
    }

}
