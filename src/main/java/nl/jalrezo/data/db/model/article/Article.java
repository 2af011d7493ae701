package nl.jalrezo.data.db.model.article;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.content.ArticleSkeleton;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideo;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoColumns;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoCursor;
import nl.jalrezo.data.db.model.soccermatch.RefSoccerMatchArticlesColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for an article. Related articles, ccast videos and SoccerMatch links are loaded
 * lazily and saved together with the article in one batch.
 */
@JsonPathObject
public class Article extends ArticleSkeleton implements DatabaseModel {

    private static final String TAG = "Article";

    /**
     * Null means not loaded or not set. In that case saving leaves the existing link rows for this
     * list untouched.
     */
    public ArrayList<SoccerMatch> articles;

    private List<String> mSaveColumns;

    /**
     * Not always need to save every parameter/column of this object.
     * When not empty this list of column names tells
     * what to save when {@link Article#save(ContentResolver)} or
     * {@link Article#saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)} is called.
     *
     * @param saveColumns
     */
    @Override
    public void setSaveColumns(List<String> saveColumns) {
        this.mSaveColumns = saveColumns;
    }

    /**
     * Get a list of column names which should be saved.
     * When empty nothing is set, then every parameter/column of this object will be saved.
     *
     * @return
     */
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static Article fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, Article.class);
    }

    public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedItems, ArrayList<ContentProviderOperation> ops) {
        return addAllContentOperations(insertedItems, ops, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedItems,
                                       ArrayList<ContentProviderOperation> ops, List<String> saveColumns) {

        return addAllContentOperations(insertedItems, ops, null, 0, saveColumns);
    }

    /**
     * Appends the operations for this article and its linked objects to ops, and returns the index
     * of this article's own operation. When parentBackRefKey is set, that column is filled from
     * the result at parentBackRefOffset.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> insertedItems, ArrayList<ContentProviderOperation> ops, String parentBackRefKey,
                                       int parentBackRefOffset, List<String> saveColumns) {
        // If we're already in this list then return original operation position.
        Integer operationIndex = insertedItems.get(this);
        if (operationIndex == null) {

            // Get save columns from object if not specified
            if (mSaveColumns != null) {
                if (saveColumns == null) {
                    saveColumns = mSaveColumns;
                } else {
                    // A list passed in by the caller is copied before this object's columns are
                    // added, so the caller's list is left as it is.
                    saveColumns = new ArrayList<>(saveColumns);
                    saveColumns.addAll(mSaveColumns);
                }
            }

            ContentProviderOperation.Builder builder;

            // Save primary object
            operationIndex = (ops.size());
            ArticleContentValues values = getContentValues(saveColumns);

            // An _id of 0 means the row is not stored yet, so it is inserted. Any other value
            // updates the row with that _id.
            if (_id == 0) {
                builder = ContentProviderOperation.newInsert(ArticleColumns.CONTENT_URI).withValues(values.values());
            } else {
                builder = ContentProviderOperation.newUpdate(ArticleColumns.CONTENT_URI).withValues(values.values()).
                        withSelection("_id=?", new String[]{String.valueOf(_id)});
            }

            if (parentBackRefKey != null) {
                builder.withValueBackReference(parentBackRefKey, parentBackRefOffset);
            }

            // Lands at the index taken above. For example, with 4 operations already queued, this
            // one sits at index 4 and back references use 4.
            ops.add(builder.build());

            // Save this object so we don't recursive trap.
            insertedItems.put(this, operationIndex);

            // Save foreign objects

            // Related articles
            // delete first
            if (relatedArticles != null) {
                // Old link rows for this parent are deleted before the current ones are inserted.
                // The link table then matches the list, and an empty list removes every link.
                builder = ContentProviderOperation.newDelete(RefArticleRelatedArticlesColumns.CONTENT_URI);
                builder.withSelection("parent_id=?", new String[]{String.valueOf(_id)});
                if (_id == 0) {
                    // For a new article, selection argument 0 is replaced by the _id from the
                    // insert at operationIndex. The placeholder "0" never reaches the database.
                    builder.withSelectionBackReference(0, operationIndex);
                }
                ops.add(builder.build());

                // now link to possible new value
                for (Article fo : relatedArticles) {

                    // The child is queued, or its existing index is returned, before the link row.
                    // The back reference below therefore always points to an earlier operation.
                    int foreignOperationOffset = fo.addAllContentOperations(insertedItems, ops);

                    builder = ContentProviderOperation.newInsert(RefArticleRelatedArticlesColumns.CONTENT_URI);

                    if (_id == 0) {
                        // For a new parent, parent_id comes from the result of the parent's
                        // insert.
                        builder.withValueBackReference("parent_id", operationIndex);
                    } else {
                        builder.withValue("parent_id", _id);
                    }

                    if (fo._id == 0) {
                        // For a new child, child_id comes from the result of that child's own
                        // insert.
                        builder.withValueBackReference("child_id", foreignOperationOffset);
                    } else {
                        builder.withValue("child_id", fo._id);
                    }

                    ops.add(builder.build());
                }
            }
            // Ccast videos
            // delete first
            if (ccastVideos != null) {
                // Same delete-then-link steps as for relatedArticles, on the ccast video link
                // table.
                builder = ContentProviderOperation.newDelete(RefArticleCcastVideosColumns.CONTENT_URI);
                builder.withSelection("parent_id=?", new String[]{String.valueOf(_id)});
                if (_id == 0) {
                    builder.withSelectionBackReference(0, operationIndex);
                }
                ops.add(builder.build());

                // now link to possible new value
                for (CcastVideo fo : ccastVideos) {

                    int foreignOperationOffset = fo.addAllContentOperations(insertedItems, ops);

                    builder = ContentProviderOperation.newInsert(RefArticleCcastVideosColumns.CONTENT_URI);

                    if (_id == 0) {
                        builder.withValueBackReference("parent_id", operationIndex);
                    } else {
                        builder.withValue("parent_id", _id);
                    }

                    if (fo._id == 0) {
                        builder.withValueBackReference("child_id", foreignOperationOffset);
                    } else {
                        builder.withValue("child_id", fo._id);
                    }

                    ops.add(builder.build());
                }
            }
            // Articles
            // delete first
            if (articles != null) {
                // Same delete-then-link steps, written into the SoccerMatch articles link table
                // with this article as child_id.
                builder = ContentProviderOperation.newDelete(RefSoccerMatchArticlesColumns.CONTENT_URI);
                builder.withSelection("child_id=?", new String[]{String.valueOf(_id)});
                if (_id == 0) {
                    builder.withSelectionBackReference(0, operationIndex);
                }
                ops.add(builder.build());

                // now link to possible new value
                for (SoccerMatch fo : articles) {

                    int foreignOperationOffset = fo.addAllContentOperations(insertedItems, ops);

                    builder = ContentProviderOperation.newInsert(RefSoccerMatchArticlesColumns.CONTENT_URI);

                    if (_id == 0) {
                        builder.withValueBackReference("child_id", operationIndex);
                    } else {
                        builder.withValue("child_id", _id);
                    }

                    if (fo._id == 0) {
                        builder.withValueBackReference("parent_id", foreignOperationOffset);
                    } else {
                        builder.withValue("parent_id", fo._id);
                    }

                    ops.add(builder.build());
                }
            }
        }
        // The index of this article's own operation, whether it was queued now or earlier.
        return operationIndex;
    }

    /**
     * Select relatedArticles of this Article from the database. Sets related relatedArticles in this object and
     * also returns the objects again.
     *
     * @return {@link List} of {@link Article} relatedArticles related to this object
     */
    public List<Article> getRelatedArticles(@Nullable ContentResolver resolver) {
        return getRelatedArticles(resolver, 0);
    }

    /**
     * Select relatedArticles of this Article from the database. Sets related relatedArticles in this object and
     * also returns the objects again.
     *
     * @param recursionDepth for sub query calls
     * @return {@link List} of {@link Article} relatedArticles related to this object
     */
    public List<Article> getRelatedArticles(@Nullable ContentResolver resolver, int recursionDepth) {

        // The query runs only once. A non-null list, even an empty one, is returned without
        // querying again.
        if (relatedArticles == null) {
            Uri contentUri = ArticleColumns.CONTENT_URI;
            Uri.Builder uriBuilder = contentUri.buildUpon();
            // The parent's _id is passed as a URI query parameter, not as a selection.
            uriBuilder.appendQueryParameter("ref_article_related_articles_parent_id", String.valueOf(_id));

            // Nested objects are fetched with one less than the given depth, so the default of 0
            // passes -1.
            relatedArticles = new ArticleCursor(resolver.query(uriBuilder.build(),
                    ArticleColumns.FULL_PROJECTION, null, null, null))
                    .getAll(resolver, true, recursionDepth - 1);

        }
        return relatedArticles;
    }

    /**
     * Select ccastVideos of this Article from the database. Sets related ccastVideos in this object and
     * also returns the objects again.
     *
     * @return {@link List} of {@link CcastVideo} ccastVideos related to this object
     */
    public List<CcastVideo> getCcastVideos(@Nullable ContentResolver resolver) {
        return getCcastVideos(resolver, 0);
    }

    /**
     * Select ccastVideos of this Article from the database. Sets related ccastVideos in this object and
     * also returns the objects again.
     *
     * @param recursionDepth for sub query calls
     * @return {@link List} of {@link CcastVideo} ccastVideos related to this object
     */
    public List<CcastVideo> getCcastVideos(@Nullable ContentResolver resolver, int recursionDepth) {

        // Loaded once, like relatedArticles. The parent's _id is passed as a URI query parameter.
        if (ccastVideos == null) {
            Uri contentUri = CcastVideoColumns.CONTENT_URI;
            Uri.Builder uriBuilder = contentUri.buildUpon();
            uriBuilder.appendQueryParameter("ref_article_ccast_videos_parent_id", String.valueOf(_id));

            ccastVideos = new CcastVideoCursor(resolver.query(uriBuilder.build(),
                    CcastVideoColumns.FULL_PROJECTION, null, null, null))
                    .getAll(resolver, true, recursionDepth - 1);

        }
        return ccastVideos;
    }

    /**
     * Select articles of this Article from the database. Sets related articles in this object and
     * also returns the objects again.
     *
     * @return {@link ArrayList} of {@link SoccerMatch} articles related to this object
     */
    public ArrayList<SoccerMatch> getArticles(@Nullable ContentResolver resolver) {
        return getArticles(resolver, 0);
    }

    /**
     * Select articles of this Article from the database. Sets related articles in this object and
     * also returns the objects again.
     *
     * @param recursionDepth for sub query calls
     * @return {@link ArrayList} of {@link SoccerMatch} articles related to this object
     */
    public ArrayList<SoccerMatch> getArticles(@Nullable ContentResolver resolver, int recursionDepth) {

        // Loaded once, like relatedArticles. A non-null list is returned without querying.
        if (articles == null) {
            Uri contentUri = SoccerMatchColumns.CONTENT_URI;
            Uri.Builder uriBuilder = contentUri.buildUpon();
            uriBuilder.appendQueryParameter("ref_soccer_match_articles_child_id", String.valueOf(_id));

            articles = new SoccerMatchCursor(resolver.query(uriBuilder.build(),
                    SoccerMatchColumns.FULL_PROJECTION, null, null, null))
                    .getAll(resolver, true, recursionDepth - 1);

        }
        return articles;
    }

    /**
     * Store this objects data into the database. This includes foreign objects.
     * BEWARE this is all done when this method is called so it could increase
     * UI latency when called from the UI thread uses method {@link Article#saveInBackground(ContentResolver, AbstractSkeleton.SaveCallback)}
     *
     * @param resolver
     * @return
     */
    public ContentProviderResult save(ContentResolver resolver) {
        return save(resolver, null);
    }

    /**
     * Store only the columns specified by parameter saveColumns this objects data into the database.
     * This includes all childobjects set in this DatabaseModel
     * BEWARE this is all done when this method is called so it could increase
     * UI latency when called from the UI thread uses method {@link Article#saveInBackground(ContentResolver, List, AbstractSkeleton.SaveCallback)}
     *
     * @param resolver
     * @param saveColumns
     * @return
     */
    public ContentProviderResult save(ContentResolver resolver, List<String> saveColumns) {

        // onBeforeSave runs before any values are collected from this object.
        onBeforeSave(resolver);

        HashMap<DatabaseModel, Integer> insertedItems = new HashMap<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // ops starts empty here, so this article's own operation is always at index 0.
        addAllContentOperations(insertedItems, ops, saveColumns);

        try {
            // All operations go into one batch. Back references only resolve within that batch.
            ContentProviderResult[] results = resolver.applyBatch("nl.jalrezo.data.db.database", ops);
            // Writes the generated row ids back into every model queued during this save.
            for (DatabaseModel savedItem : insertedItems.keySet()) {
                int resultIndex = insertedItems.get(savedItem);
                // Only results that carry a uri set the id. Results without a uri leave the
                // model's id unchanged.
                if (results[resultIndex] != null && results[resultIndex].uri != null) {
                    savedItem.setDbId(ContentUris.parseId(results[resultIndex].uri));
                }
            }

            // Index 0 is this article's own insert or update.
            return results[0];
        } catch (RemoteException | OperationApplicationException remoteException) {
        }

        return null;
    }

    /**
     * Store this objects data into the database. This includes foreign objects. This method save the
     * object in the background and therefore the result is returned in the callback when saved. The callback
     * can be null when not required.
     *
     * @param resolver
     * @param callback
     */
    public void saveInBackground(final ContentResolver resolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(resolver, null, callback);
    }

    /**
     * Store only the columns specified by parameter saveColumns this objects data into the database.
     * This includes all childobjects set in this DatabaseModel. This method save the
     * object in the background and therefore the result is returned in the callback when saved.
     * The callback can be null when not required.
     *
     * @param resolver
     * @param saveColumns
     * @param callback
     */
    public void saveInBackground(final ContentResolver resolver, final List<String> saveColumns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // Bound to the looper of the calling thread, so callback.saved runs on that thread. The
        // handler is created only when a callback is given, so the caller then needs a looper.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());
        // The save itself runs on the database handler's thread, not the caller's.
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // The result may be null, and it is still passed on to the callback.
                final ContentProviderResult result = save(resolver, saveColumns);
                if (handler != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Get the {@link ArticleContentValues} for this object.
     *
     * @return
     */
    @Override
    public final ArticleContentValues getContentValues() {
        return new ArticleContentValues(this);
    }


    /**
     * Get the {@link ArticleContentValues} for this object only using columns listed in
     * saveColumns.
     *
     * @param saveColumns
     * @return
     */
    public final ArticleContentValues getContentValues(List<String> saveColumns) {
        return new ArticleContentValues(this, saveColumns);
    }

    /**
     * The base content {@link Uri} that can be used to access this item in the database.
     *
     * @return
     */
    @Override
    public final Uri getContentUri() {
        return ArticleColumns.CONTENT_URI;
    }

    @Override
    public final ArticleSelection newSelectionInstance() {
        return new ArticleSelection();
    }

    /**
     * The selection object to get this item in the database using its unique identifier.
     *
     * @return
     */
    @Override
    public final ArticleSelection getUniqueSelection() {
        // Matches on the id column from the current values, not on the local _id.
        return getUniqueSelection(getContentValues().values());
    }

    public final ArticleSelection getUniqueSelection(ContentValues values) {
        ArticleSelection selection = new ArticleSelection();
        // Several articles with the same id would all match this selection.
        selection.id(values.getAsLong("id"));
        return selection;
    }

    /**
     * Get all objects from the database. This fetches them all and therefore could be very long when
     * a table has alot of content or cheap if the database is empty.
     */
    public static List<Article> getAll(ContentResolver resolver) {
        // Uses a recursion depth of 1 by default.
        return getAll(resolver, 1);
    }

    /**
     * Get all objects from the database using the
     * recursionDepth property to limit the level of Foreign objects of this object.
     * This fetches them all and therefore could be very long when
     * a table has alot of content or cheap if the database is empty.
     * So use the recursionDepth with caution!
     *
     * @param recursionDepth Limit the number of steps to search foreign nodes for objects
     */
    public static List<Article> getAll(ContentResolver resolver, int recursionDepth) {
        return getAll(resolver, recursionDepth, null);
    }

    /**
     * Get all objects from the database. This fetches them all and therefore could be very long when
     * a table has alot of content or cheap if the database is empty.
     *
     * @param sortOrder Sorted query of the results
     */
    public static List<Article> getAll(ContentResolver resolver, String sortOrder) {
        // Uses a recursion depth of 1 by default.
        return getAll(resolver, 1, sortOrder);
    }

    /**
     * Get all objects from the database using the
     * recursionDepth property to limit the level of Foreign objects of this object and sorted using
     * the sortOrder. This fetches them all and therefore could be
     * very long when
     * a table has alot of content or cheap if the database is empty.
     * So use the recursionDepth with caution!
     *
     * @param recursionDepth Limit the number of steps to search foreign nodes for objects
     * @param sortOrder      Sorted query of the results
     */
    public static List<Article> getAll(ContentResolver resolver, int recursionDepth, String sortOrder) {
        List<Article> retVal = null;
        ArticleCursor cursor = null;
        // Any exception while querying or reading returns null instead of being thrown. The cursor
        // is closed in every case.
        try {
            ArticleSelection selection = new ArticleSelection();
            cursor = new ArticleCursor(resolver.query(ArticleColumns.CONTENT_URI,
                    ArticleColumns.FULL_PROJECTION, selection.sel(), selection.args(), sortOrder));
            retVal = cursor.getAll(resolver, false, recursionDepth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retVal;
    }

    /**
     * Get this object based on its database ID (The field "_id" available on each object and used as the primarykey).
     *
     * @param resolver
     * @param dbId
     * @return
     */
    public static Article getByDbId(ContentResolver resolver, long dbId) {
        return getByDbId(resolver, dbId, 1);
    }

    /**
     * Get this object based on its database ID (The field "_id" available on each object and used as the primarykey).
     * Using the recursionDepth parameter objects can be selected recursive. This is the level of possible foreignKey
     * objects to automatically fetch as well.
     *
     * @param resolver
     * @param dbId
     * @param recursionDepth
     * @return
     */
    public static Article getByDbId(ContentResolver resolver, long dbId, int recursionDepth) {
        ArticleSelection selection = new ArticleSelection();
        selection._id(dbId);
        ArticleCursor cursor = selection.query(resolver, ArticleColumns.FULL_PROJECTION);
        try {
            // Reads row 0 of the _id match. An empty result ends in
            // CursorIndexOutOfBoundsException, and the method returns null.
            return cursor.get(resolver, 0, recursionDepth);
        } catch (CursorIndexOutOfBoundsException e) {
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Get this object based on its unique id.
     *
     * @param resolver
     * @param searchKey
     * @return
     */
    public static Article getById(ContentResolver resolver, long searchKey) {
        // Uses a recursion depth of 1 by default.
        return getById(resolver, searchKey, 1);
    }

    /**
     * Get this object based on its unique id.
     * Using the recursionDepth parameter objects can be selected recursive. This is the level of possible foreignKey
     * objects to automatically fetch as well.
     *
     * @param resolver
     * @param searchKey
     * @param recursionDepth
     * @return
     */
    public static Article getById(ContentResolver resolver, long searchKey, int recursionDepth) {
        Article retVal = null;
        ArticleCursor c = null;
        try {
            ArticleSelection selection = new ArticleSelection();
            selection.id(searchKey);
            c = new ArticleCursor(resolver.query(ArticleColumns.CONTENT_URI,
                    ArticleColumns.FULL_PROJECTION, selection.sel(), selection.args(), null));
            // An empty result leaves retVal null. Several matching rows still return only the
            // first.
            if (c.moveToFirst()) {
                retVal = c.get(resolver, 0, recursionDepth);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

    /**
     * Update the relatedArticlesOrder field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateRelatedArticlesOrder(ContentResolver resolver) {
        // The values hold only this one column, so no other field is written. Rows are matched on
        // id, and the number of changed rows is returned, which is 0 when none match.
        ArticleContentValues values = new ArticleContentValues();
        values.putRelatedArticlesOrder(relatedArticlesOrder);
        // getUniqueSelection is built twice here. Both copies come from the same values, so sel()
        // and args() agree.
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchId field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchId(ContentResolver resolver) {
        // Same single-column update as updateRelatedArticlesOrder, writing matchId.
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchId(matchId);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchHomeShortName field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchHomeShortName(ContentResolver resolver) {
        // Same single-column update, writing matchHomeShortName.
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchHomeShortName(matchHomeShortName);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchHomeLogo field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchHomeLogo(ContentResolver resolver) {
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchHomeLogo(matchHomeLogo);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchHomeScore field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchHomeScore(ContentResolver resolver) {
        // Same single-column update, writing matchHomeScore.
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchHomeScore(matchHomeScore);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchAwayShortName field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchAwayShortName(ContentResolver resolver) {
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchAwayShortName(matchAwayShortName);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchAwayLogo field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchAwayLogo(ContentResolver resolver) {
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchAwayLogo(matchAwayLogo);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchAwayScore field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchAwayScore(ContentResolver resolver) {
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchAwayScore(matchAwayScore);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }

    /**
     * Update the matchDate field for this object. Updates immediately in the
     * database and returns the number of affected rows.
     *
     * @param resolver
     * @return
     */
    public int updateMatchDate(ContentResolver resolver) {
        // Same single-column update, writing matchDate, matched on id.
        ArticleContentValues values = new ArticleContentValues();
        values.putMatchDate(matchDate);
        int numRows = resolver.update(ArticleColumns.CONTENT_URI, values.values(), getUniqueSelection().sel(), getUniqueSelection().args());
        return numRows;
    }
}
