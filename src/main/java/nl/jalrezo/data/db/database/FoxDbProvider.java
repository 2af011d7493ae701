/*
 * Serves the app's SQLite tables through an Android ContentProvider under one authority. A
 * UriMatcher turns each content URI into a table, and query, insert, update, delete and applyBatch
 * run against the database from FoxDbSQLiteOpenHelper. getQueryParams is the shared translator: it
 * turns a matched URI into a table name, a FROM clause that may join link tables, a selection that
 * folds in a row id taken from the path, and a default sort order. insert ignores conflicts and
 * then updates the clashing row found by getUniqueSelectionForUri, so an insert behaves as
 * insert-or-update. Writes notify observers of the URI unless the URI's QUERY_NOTIFY parameter
 * holds something other than true, and a static background Handler is offered to other code for
 * database work.
 */
package nl.jalrezo.data.db.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.BaseColumns;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import nl.jalrezo.data.db.model.answer.AnswerSelection;
import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategorySelection;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideoSelection;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroupSelection;
import nl.jalrezo.data.db.model.epgchannel.EpgChannelSelection;
import nl.jalrezo.data.db.model.epgslot.EpgSlotSelection;
import nl.jalrezo.data.db.model.favorite.FavoriteSelection;
import nl.jalrezo.data.db.model.menuinfo.MenuInfoSelection;
import nl.jalrezo.data.db.model.mlbleague.MlbLeagueSelection;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchSelection;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroupSelection;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPositionSelection;
import nl.jalrezo.data.db.model.nflleague.NflLeagueSelection;
import nl.jalrezo.data.db.model.nflmatch.NflMatchSelection;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPositionSelection;
import nl.jalrezo.data.db.model.nhldivision.NhlDivisionSelection;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatchesSelection;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchSelection;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPositionSelection;
import nl.jalrezo.data.db.model.poll.PollSelection;
import nl.jalrezo.data.db.model.pub.PubSelection;
import nl.jalrezo.data.db.model.pubtype.PubTypeSelection;
import nl.jalrezo.data.db.model.recentsearch.RecentSearchSelection;
import nl.jalrezo.data.db.model.refarticle.RefArticleSelection;
import nl.jalrezo.data.db.model.refarticlesoccercompetition.RefArticleSoccerCompetitionSelection;
import nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPushSelection;
import nl.jalrezo.data.db.model.searchresult.SearchResultSelection;
import nl.jalrezo.data.db.model.soccercard.SoccerCardSelection;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionSelection;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalSelection;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineupSelection;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositionsSelection;
import nl.jalrezo.data.db.model.soccerlive.SoccerLiveSelection;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsSelection;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultSelection;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayerSelection;
import nl.jalrezo.data.db.model.soccerranking.SoccerRankingSelection;
import nl.jalrezo.data.db.model.soccerstadium.SoccerStadiumSelection;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStandingSelection;
import nl.jalrezo.data.db.model.soccerstandinggroup.SoccerStandingGroupSelection;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionSelection;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeamSelection;
import nl.jalrezo.data.db.model.sport.SportSelection;
import nl.jalrezo.data.db.model.stream.StreamSelection;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionSelection;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayerSelection;
import nl.jalrezo.data.db.model.tennisround.TennisRoundSelection;
import nl.jalrezo.data.db.model.tennisset.TennisSetSelection;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroupSelection;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPositionSelection;
import nl.jalrezo.data.db.model.tennistour.TennisTourSelection;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemSelection;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrderSelection;
import nl.jalrezo.data.db.model.userinfo.UserInfoSelection;
import nl.jalrezo.data.db.model.video.VideoSelection;
import nl.fenralix.datalayerlib.DataLayerLib;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * The matcher, the URI codes, the open-helper field and the two translation hooks are protected,
 * so a subclass can add URI codes or change how a URI becomes SQL without copying the CRUD
 * methods.
 */
public class FoxDbProvider extends ContentProvider {
    /**
     * Must equal the authority the provider is registered under, since every matcher pattern uses
     * it. It is a compile-time constant, so code that reads it is compiled against the literal and
     * does not load this class.
     */
    public static final String AUTHORITY = "nl.jalrezo.data.db.database";

    /**
     * Table URIs are built by appending a table name, for example CONTENT_URI_BASE +
     * "/soccer_team". insert takes that last path segment as its table name, and the matcher
     * accepts the same string as a collection pattern.
     */
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    private static final String TAG = "FoxDbProvider";

    private static final boolean DEBUG = false;

    /**
     * Apply the given set of {@link ContentProviderOperation}, executing inside
     * a {@link SQLiteDatabase} transaction. Operations that fail are counted and
     * get a null result; the remaining operations are still committed.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Target URIs are gathered before the loop so each distinct URI is notified once, after
        // the transaction ends. For a batch of 100 inserts into one table, the loop at the end
        // sends one notification, not 100.
        final HashSet<Uri> urisToNotify = new HashSet<Uri>(operations.size());
        for (ContentProviderOperation operation : operations) {
            urisToNotify.add(operation.getUri());
        }

        // All operations share one writable connection and one transaction, so SQLite does not
        // commit each statement on its own.
        final SQLiteDatabase db = mFoxDbSQLiteOpenHelper.getWritableDatabase();
        final ContentProviderResult[] results;
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            // results has one slot per input operation, in input order. It is passed into apply so
            // a later operation can take a back-reference to an earlier result by index.
            results = new ContentProviderResult[numOperations];
            int i = 0;
            int insertOperationsFailed = 0;
            for (ContentProviderOperation operation : operations) {
                if (operation == null) {
                    i++;
                    continue;
                }
                try {
                    // apply calls back into this provider's insert, update or delete. Each of
                    // those still does its own logging, conflict handling and per-call
                    // notification, all inside this transaction.
                    results[i] = operation.apply(this, results, i);
                } catch (OperationApplicationException e) {
                    insertOperationsFailed++;
                    results[i] = null;
                }
                // When another thread is waiting for the database, yielding commits the work done
                // so far and opens a new transaction. A batch with yield points is therefore not
                // applied atomically as a whole.
                if (operation.isYieldAllowed()) {
                    db.yieldIfContendedSafely();
                }
                i++;
            }
            // Reached once every operation has been tried. Operations that threw
            // OperationApplicationException do not stop the others from committing.
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits if the transaction was marked successful and rolls back
            // otherwise. The finally makes sure the transaction is closed on every path, including
            // an exception thrown mid-loop.
            db.endTransaction();
        }

        // These notifications go out only after the commit, so observers that re-query see the new
        // rows. Unlike the single-call methods, this loop does not check QUERY_NOTIFY.
        for (Uri uri : urisToNotify) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // A slot whose operation failed holds null. Callers must test each entry before reading
        // its uri or count.
        return results;
    }

    /**
     * Turns the URI into table, joins, selection and default order via getQueryParams, runs the
     * read against tablesWithJoins so relation filters apply, and returns a cursor that watches
     * the request URI for changes.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Grouping is taken from a URI parameter, since the standard provider query signature has
        // no group-by argument. The static groupBy helper adds this parameter; without it, groupBy
        // is null and no GROUP BY is applied.
        String groupBy = uri.getQueryParameter(QUERY_GROUP_BY);

        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "query uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs)
                    + " sortOrder=" + sortOrder + " groupBy=" + groupBy);
        }

        // Throws IllegalArgumentException for an unmatched URI before any database work. The
        // selection it returns may contain extra _id and IN conditions.
        QueryParams queryParams = getQueryParams(uri, selection, projection);

        long start = System.currentTimeMillis();
        // selectionArgs pass through unchanged. The conditions getQueryParams adds are inlined
        // numbers, not ? placeholders, so the caller's placeholders still line up with its
        // arguments. A caller's sortOrder wins; if it is null, the table default applies, for
        // example sort_order ASC for channel. Having is always null.
        Cursor res = mFoxDbSQLiteOpenHelper.getReadableDatabase().query(queryParams.tablesWithJoins, queryParams.projection,
                queryParams.selection, selectionArgs, groupBy, null, sortOrder != null ? sortOrder : queryParams.orderBy);
        // getCount makes the cursor run the query and fill its first window here, on the calling
        // thread. Without it the work would happen on first access, and the duration logged below
        // would not include the actual read.
        res.getCount();
        // The cursor is registered on the exact request URI. notifyChange calls made by the write
        // methods for that URI then mark it as changed, which lets loaders re-query.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "query uri=" + uri + " duration=" + (System.currentTimeMillis() - start) + "ms");
        }

        return res;
    }

    /**
     * Returns a new URI with QUERY_NOTIFY appended; Uri is immutable, so the argument is
     * unchanged. notify(uri, false) gives a URI whose single-call insert, update and delete skip
     * notifyChange. applyBatch still notifies each target URI after its commit.
     */
    public static Uri notify(Uri uri, boolean notify) {
        return uri.buildUpon().appendQueryParameter(QUERY_NOTIFY, String.valueOf(notify)).build();
    }

    /**
     * Returns a new URI carrying a GROUP BY column list that query reads back. It is a URI
     * parameter, so it travels with the URI through ContentResolver and changes only query.
     */
    public static Uri groupBy(Uri uri, String groupBy) {
        return uri.buildUpon().appendQueryParameter(QUERY_GROUP_BY, groupBy).build();
    }

    /**
     * Notification happens only when this parameter is absent or exactly "true". Any other value,
     * including "TRUE", turns it off, because the check uses equals.
     */
    public static final String QUERY_NOTIFY = "QUERY_NOTIFY";

    /**
     * Writes new column values into the rows the URI and selection pick out. It returns the number
     * of changed rows and notifies only when that count is non-zero.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "update uri=" + uri + " values=" + values + " selection=" + selection + " selectionArgs="
                    + Arrays.toString(selectionArgs));
        }

        // projection is null because a write reads no columns. Only table and the merged selection
        // are used below, since an SQLite UPDATE names a single table, so tablesWithJoins plays no
        // part.
        QueryParams queryParams = getQueryParams(uri, selection, null);

        int res = 0;
        try {
            // For an item URI such as soccer_team/5, the selection already holds _id=5. A null
            // selection updates every row of the table.
            res = mFoxDbSQLiteOpenHelper.getWritableDatabase().update(queryParams.table, values,
                    queryParams.selection, selectionArgs);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, String.format("update exception uri = %s selection = %s selectionArgs = %s values = %s",
                    uri.toString(), selection, Arrays.toString(selectionArgs), values.toString()), e);
            throw e;
        }

        // No notification is sent when nothing matched, so a write that changes no rows does not
        // make observers re-query.
        if (res != 0) {
            // Read per call from the URI. notify(uri, false) turns off notification for this write
            // only.
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return res;
    }

    /**
     * Removes the rows the URI and selection pick out and returns how many rows
     * SQLiteDatabase.delete reports.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "delete uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));
        }
        // As in update, only the single table and the merged selection are used. Delete has no
        // joins, and an item URI restricts it to one _id.
        QueryParams queryParams = getQueryParams(uri, selection, null);

        int res = 0;
        try {
            // A null selection with a collection URI deletes the whole table. With an item URI,
            // the selection becomes _id=N and at most that row goes.
            res = mFoxDbSQLiteOpenHelper.getWritableDatabase().delete(queryParams.table, queryParams.selection, selectionArgs);
        } catch (SQLiteConstraintException e) {
            // Logged with the URI, selection and args, then rethrown to the caller. Inside
            // applyBatch this aborts the whole transaction.
            Log.e(TAG, String.format("delete exception uri = %s selection = %s, selectionArgs = %s",
                    uri.toString(), selection, Arrays.toString(selectionArgs)), e);
            throw e;
        }

        // Observers are only told when the delete returned a non-zero count, and only if
        // QUERY_NOTIFY allows it.
        if (res != 0) {
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        // The debug log reports the count, which makes it easy to see deletes that matched
        // nothing.
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "deleted " + res + " items on uri " + uri);
        }

        return res;
    }

    /**
     * Inserts one row, and if a uniqueness conflict stops it, updates the matching row instead. It
     * returns the collection URI with the resulting _id appended, or /-1 if no row could be found.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (DataLayerLib.isDebug()) {
            Log.d(TAG, "insert uri=" + uri + " values=" + values);
        }

        String table = uri.getLastPathSegment();

        long rowid = 0;
        try {
            // CONFLICT_IGNORE makes SQLite skip a row that breaks a uniqueness constraint and
            // return -1 instead of throwing. That -1 sends control to the update fallback below.
            rowid = mFoxDbSQLiteOpenHelper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, String.format("insert exception uri = %s values = %s", uri.toString(), values.toString()), e);
            throw e;
        }

        // The insert was ignored, so the row that holds the same key is updated instead. Example:
        // a soccer_team insert with id=5 while a row with id 5 exists returns -1. The selection
        // becomes id = 5, that row takes the new values, and its _id, say 17, is read back.
        if (rowid == -1) {
            // The code is needed because getUniqueSelectionForUri picks its key column per table,
            // not from the URI string.
            int match = URI_MATCHER.match(uri);

            // Built from the same values being inserted, so the key that caused the conflict picks
            // the existing row. A case that adds no column condition yields a selection with no
            // key filter.
            AbstractSelection selection = getUniqueSelectionForUri(uri, match, values);
            // Calling this class's update reuses getQueryParams and its notification. A successful
            // fallback can therefore notify the URI here and again below. More than one updated
            // row means the key did not single out one row, and that is only logged.
            if (update(uri, values, selection.sel(), selection.args()) > 1) {
                Log.w(TAG, "update after insert with unique contraint violation caused multiple rows to be updated");
            }

            // The selection is re-run as a query for _id because the ignored insert returned no
            // row id to use in the result URI.
            SQLiteDatabase readableDatabase = mFoxDbSQLiteOpenHelper.getReadableDatabase();
            Cursor query = readableDatabase.query(table, new String[]{ BaseColumns._ID },
                    selection.sel(), selection.args(),
                    null, null, null);
            // Only the first matching row's _id is kept. If no row matches, rowid stays -1, no
            // notification follows, and the returned URI ends in /-1.
            if (query.moveToFirst()) {
                rowid = query.getLong(0);
            }

            // The cursor is closed before returning, because only the single _id value was needed
            // from it.
            query.close();
        }

        // This covers both a fresh insert and a successful fallback; both notify under the same
        // QUERY_NOTIFY rule as update and delete.
        if (rowid != -1) {
            String notify = uri.getQueryParameter(QUERY_NOTIFY);
            if (notify == null || "true".equals(notify)) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        // Example: soccer_team plus rowid 17 gives .../soccer_team/17, which the /# pattern for
        // that table matches, so the URI can be passed straight back to query, update or delete.
        return uri.buildUpon().appendEncodedPath(String.valueOf(rowid)).build();
    }

    /**
     * Builds the selection that finds the existing row an ignored insert collided with. Each case
     * picks the column it reads from values and adds it as a condition only when values contain
     * that key. URIs without a case, including every item URI, return null.
     */
    protected AbstractSelection getUniqueSelectionForUri(Uri uri, int match, ContentValues values) {
        AbstractSelection selection;
        switch (match) {
            // answered_polls rows are found by poll_id. A repeated insert with poll_id 3 therefore
            // updates the row that already has poll_id 3.
            case URI_TYPE_ANSWERED_POLLS:
            {
                selection = new AnswerSelection();
                if (values.containsKey("poll_id")) {
                    ((AnswerSelection)selection).poll_id(values.getAsLong("poll_id"));
                }
                break;
            }
            // article_category, like most entity tables below, is matched on its own id column.
            // That column is separate from the _id row key that insert returns.
            case URI_TYPE_ARTICLE_CATEGORY:
            {
                selection = new ArticleCategorySelection();
                if (values.containsKey("id")) {
                    ((ArticleCategorySelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // article rows are found by the id value from the inserted values, read as a Long.
            case URI_TYPE_ARTICLE:
            {
                selection = new ArticleSelection();
                if (values.containsKey("id")) {
                    ((ArticleSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // Link-table rows are identified by the pair of parent_id and child_id. Both are read
            // as strings and added as equality conditions joined by AND, so only a row with the
            // same pair is updated. No id column is read in this case.
            case URI_TYPE_REF_ARTICLE_RELATED_ARTICLES:
            {
                selection = new ArticleSelection();

                String parent_id = values.getAsString("parent_id");
                String child_id = values.getAsString("child_id");

                selection.addEquals("parent_id", new Object[]{parent_id});
                selection.and();
                selection.addEquals("child_id", new Object[]{child_id});

                break;
            }
            // Same pair rule as the related-articles link: parent_id AND child_id must both match
            // the inserted values.
            case URI_TYPE_REF_ARTICLE_CCAST_VIDEOS:
            {
                selection = new ArticleSelection();

                String parent_id = values.getAsString("parent_id");
                String child_id = values.getAsString("child_id");

                selection.addEquals("parent_id", new Object[]{parent_id});
                selection.and();
                selection.addEquals("child_id", new Object[]{child_id});

                break;
            }
            // ccast_video rows are matched on their id column.
            case URI_TYPE_CCAST_VIDEO:
            {
                selection = new CcastVideoSelection();
                if (values.containsKey("id")) {
                    ((CcastVideoSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // epg_channel rows are matched on id; epg_slot below uses the same rule.
            case URI_TYPE_EPG_CHANNEL:
            {
                selection = new EpgChannelSelection();
                if (values.containsKey("id")) {
                    ((EpgChannelSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_EPG_SLOT:
            {
                selection = new EpgSlotSelection();
                if (values.containsKey("id")) {
                    ((EpgSlotSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // menu_info is matched on its single_column value, read as an Integer rather than a
            // Long.
            case URI_TYPE_MENU_INFO:
            {
                selection = new MenuInfoSelection();
                if (values.containsKey("single_column")) {
                    ((MenuInfoSelection)selection).singleColumn(values.getAsInteger("single_column"));
                }
                break;
            }
            // poll rows are matched on id, read as a Long.
            case URI_TYPE_POLL:
            {
                selection = new PollSelection();
                if (values.containsKey("id")) {
                    ((PollSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // For pub, and for the other cases below that only create a selection object, no
            // column condition is taken from values.
            case URI_TYPE_PUB:
            {
                selection = new PubSelection();
                break;
            }
            // pub_type is matched on its identifier column, read as an Integer.
            case URI_TYPE_PUB_TYPE:
            {
                selection = new PubTypeSelection();
                if (values.containsKey("identifier")) {
                    ((PubTypeSelection)selection).identifier(values.getAsInteger("identifier"));
                }
                break;
            }
            // recent_searches_v2 is matched on the query text. Inserting a search string that
            // already has a row updates that row instead of adding a second one.
            case URI_TYPE_RECENT_SEARCHES_V2:
            {
                selection = new RecentSearchSelection();
                if (values.containsKey("query")) {
                    ((RecentSearchSelection)selection).query(values.getAsString("query"));
                }
                break;
            }
            // search_result gets a selection with no column condition taken from values.
            case URI_TYPE_SEARCH_RESULT:
            {
                selection = new SearchResultSelection();
                break;
            }
            // sport rows are matched on id.
            case URI_TYPE_SPORT:
            {
                selection = new SportSelection();
                if (values.containsKey("id")) {
                    ((SportSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_STREAM:
            {
                selection = new StreamSelection();
                break;
            }
            // video rows are matched on id, read as a Long.
            case URI_TYPE_VIDEO:
            {
                selection = new VideoSelection();
                if (values.containsKey("id")) {
                    ((VideoSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // League, match and standing-group tables in this block are matched on id. The
            // standing-position tables get no condition.
            case URI_TYPE_MLB_LEAGUE:
            {
                selection = new MlbLeagueSelection();
                if (values.containsKey("id")) {
                    ((MlbLeagueSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_MLB_MATCH:
            {
                selection = new MlbMatchSelection();
                if (values.containsKey("id")) {
                    ((MlbMatchSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_MLB_STANDING_GROUP:
            {
                selection = new MlbStandingGroupSelection();
                if (values.containsKey("id")) {
                    ((MlbStandingGroupSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // No column condition is read for standing positions.
            case URI_TYPE_MLB_STANDING_POSITION:
            {
                selection = new MlbStandingPositionSelection();
                break;
            }
            case URI_TYPE_NFL_LEAGUE:
            {
                selection = new NflLeagueSelection();
                if (values.containsKey("id")) {
                    ((NflLeagueSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_NFL_MATCH:
            {
                selection = new NflMatchSelection();
                if (values.containsKey("id")) {
                    ((NflMatchSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_NFL_STANDING_GROUP:
            {
                selection = new NflStandingGroupSelection();
                if (values.containsKey("id")) {
                    ((NflStandingGroupSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_NFL_STANDING_POSITION:
            {
                selection = new NflStandingPositionSelection();
                break;
            }
            // nhl_division, nhl_league_matches and nhl_match rows are matched on id.
            case URI_TYPE_NHL_DIVISION:
            {
                selection = new NhlDivisionSelection();
                if (values.containsKey("id")) {
                    ((NhlDivisionSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_NHL_LEAGUE_MATCHES:
            {
                selection = new NhlLeagueMatchesSelection();
                if (values.containsKey("id")) {
                    ((NhlLeagueMatchesSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_NHL_MATCH:
            {
                selection = new NhlMatchSelection();
                if (values.containsKey("id")) {
                    ((NhlMatchSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_NHL_STANDING_POSITION:
            {
                selection = new NhlStandingPositionSelection();
                break;
            }
            // channel_group and channel rows are matched on id.
            case URI_TYPE_CHANNEL_GROUP:
            {
                selection = new ChannelGroupSelection();
                if (values.containsKey("id")) {
                    ((ChannelGroupSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_CHANNEL:
            {
                selection = new ChannelSelection();
                if (values.containsKey("id")) {
                    ((ChannelSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // favorite gets a selection with no column condition from values.
            case URI_TYPE_FAVORITE:
            {
                selection = new FavoriteSelection();
                break;
            }
            // soccer_motm_result is matched on match_id rather than id, so there is one row per
            // match_id value.
            case URI_TYPE_SOCCER_MOTM_RESULT:
            {
                selection = new SoccerMotmResultSelection();
                if (values.containsKey("match_id")) {
                    ((SoccerMotmResultSelection)selection).matchId(values.getAsLong("match_id"));
                }
                break;
            }
            // timeline_item gets a selection with no column condition from values.
            case URI_TYPE_TIMELINE_ITEM:
            {
                selection = new TimelineItemSelection();
                break;
            }
            // timeline_item_soccer_motm rows are matched on id.
            case URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM:
            {
                selection = new TimelineItemSoccerMotmSelection();
                if (values.containsKey("id")) {
                    ((TimelineItemSoccerMotmSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // The home-players link table uses the parent_id AND child_id pair, like the other
            // link tables.
            case URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_HOME_PLAYERS:
            {
                selection = new TimelineItemSoccerMotmSelection();

                String parent_id = values.getAsString("parent_id");
                String child_id = values.getAsString("child_id");

                selection.addEquals("parent_id", new Object[]{parent_id});
                selection.and();
                selection.addEquals("child_id", new Object[]{child_id});

                break;
            }
            // The away-players link table is matched the same way as home players, on both link
            // columns.
            case URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_AWAY_PLAYERS:
            {
                selection = new TimelineItemSoccerMotmSelection();

                String parent_id = values.getAsString("parent_id");
                String child_id = values.getAsString("child_id");

                selection.addEquals("parent_id", new Object[]{parent_id});
                selection.and();
                selection.addEquals("child_id", new Object[]{child_id});

                break;
            }
            // Sort-order, user-info and the ref_ tables with item URIs get selections with no
            // column condition from values.
            case URI_TYPE_TIMELINE_ITEM_SORT_ORDER:
            {
                selection = new TimelineItemSortOrderSelection();
                break;
            }
            case URI_TYPE_USER_INFO:
            {
                selection = new UserInfoSelection();
                break;
            }
            case URI_TYPE_REF_ARTICLE:
            {
                selection = new RefArticleSelection();
                break;
            }
            case URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION:
            {
                selection = new RefArticleSoccerCompetitionSelection();
                break;
            }
            case URI_TYPE_REF_SOCCER_TEAM_PUSH:
            {
                selection = new RefSoccerTeamPushSelection();
                break;
            }
            // soccer_card rows are matched on id, as are soccer_competition and soccer_goal below.
            case URI_TYPE_SOCCER_CARD:
            {
                selection = new SoccerCardSelection();
                if (values.containsKey("id")) {
                    ((SoccerCardSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_SOCCER_COMPETITION:
            {
                selection = new SoccerCompetitionSelection();
                if (values.containsKey("id")) {
                    ((SoccerCompetitionSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_SOCCER_GOAL:
            {
                selection = new SoccerGoalSelection();
                if (values.containsKey("id")) {
                    ((SoccerGoalSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // Lineup positions and lineups get selections with no column condition from values.
            case URI_TYPE_SOCCER_LINEUP_POSITIONS:
            {
                selection = new SoccerLineupPositionsSelection();
                break;
            }
            case URI_TYPE_SOCCER_LINEUP:
            {
                selection = new SoccerLineupSelection();
                break;
            }
            // soccer_live is matched on match_id, giving one row per match_id value.
            case URI_TYPE_SOCCER_LIVE:
            {
                selection = new SoccerLiveSelection();
                if (values.containsKey("match_id")) {
                    ((SoccerLiveSelection)selection).matchId(values.getAsLong("match_id"));
                }
                break;
            }
            // soccer_match rows are matched on id.
            case URI_TYPE_SOCCER_MATCH:
            {
                selection = new SoccerMatchSelection();
                if (values.containsKey("id")) {
                    ((SoccerMatchSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // The soccer-match-articles link table uses the parent_id AND child_id pair.
            case URI_TYPE_REF_SOCCER_MATCH_ARTICLES:
            {
                selection = new SoccerMatchSelection();

                String parent_id = values.getAsString("parent_id");
                String child_id = values.getAsString("child_id");

                selection.addEquals("parent_id", new Object[]{parent_id});
                selection.and();
                selection.addEquals("child_id", new Object[]{child_id});

                break;
            }
            // soccer_match_statistics gets a selection with no column condition from values.
            case URI_TYPE_SOCCER_MATCH_STATISTICS:
            {
                selection = new SoccerMatchStatisticsSelection();
                break;
            }
            // soccer_player rows are matched on id; soccer_ranking below gets no condition.
            case URI_TYPE_SOCCER_PLAYER:
            {
                selection = new SoccerPlayerSelection();
                if (values.containsKey("id")) {
                    ((SoccerPlayerSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_SOCCER_RANKING:
            {
                selection = new SoccerRankingSelection();
                break;
            }
            // soccer_stadium is matched on id. The two standing tables that follow get no
            // condition.
            case URI_TYPE_SOCCER_STADIUM:
            {
                selection = new SoccerStadiumSelection();
                if (values.containsKey("id")) {
                    ((SoccerStadiumSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_SOCCER_STANDING_GROUP:
            {
                selection = new SoccerStandingGroupSelection();
                break;
            }
            case URI_TYPE_SOCCER_STANDING:
            {
                selection = new SoccerStandingSelection();
                break;
            }
            // soccer_substitution and soccer_team rows are matched on id.
            case URI_TYPE_SOCCER_SUBSTITUTION:
            {
                selection = new SoccerSubstitutionSelection();
                if (values.containsKey("id")) {
                    ((SoccerSubstitutionSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_SOCCER_TEAM:
            {
                selection = new SoccerTeamSelection();
                if (values.containsKey("id")) {
                    ((SoccerTeamSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // tennis_competition and tennis_match are matched on id. tennis_player, the next case,
            // gets no condition.
            case URI_TYPE_TENNIS_COMPETITION:
            {
                selection = new TennisCompetitionSelection();
                if (values.containsKey("id")) {
                    ((TennisCompetitionSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_TENNIS_MATCH:
            {
                selection = new TennisMatchSelection();
                if (values.containsKey("id")) {
                    ((TennisMatchSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_TENNIS_PLAYER:
            {
                selection = new TennisPlayerSelection();
                break;
            }
            // tennis_round is matched on id; tennis_set below gets no condition.
            case URI_TYPE_TENNIS_ROUND:
            {
                selection = new TennisRoundSelection();
                if (values.containsKey("id")) {
                    ((TennisRoundSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_TENNIS_SET:
            {
                selection = new TennisSetSelection();
                break;
            }
            // The tennis standing-group, standing-position and tour tables are all matched on id.
            case URI_TYPE_TENNIS_STANDING_GROUP:
            {
                selection = new TennisStandingGroupSelection();
                if (values.containsKey("id")) {
                    ((TennisStandingGroupSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_TENNIS_STANDING_POSITION:
            {
                selection = new TennisStandingPositionSelection();
                if (values.containsKey("id")) {
                    ((TennisStandingPositionSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            case URI_TYPE_TENNIS_TOUR:
            {
                selection = new TennisTourSelection();
                if (values.containsKey("id")) {
                    ((TennisTourSelection)selection).id(values.getAsLong("id"));
                }
                break;
            }
            // No case means no key: this covers every item URI and any unmatched URI.
            default:
            {
                selection = null;
                break;
            }
        }
        return selection;
    }

    /**
     * Translates a URI into the table, FROM clause, selection and default order used by query,
     * update and delete. Each _ID code saves the last path segment as id and then falls through,
     * without a break, into its collection case, so both URI forms share one table setup.
     */
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        QueryParams res = new QueryParams();
        // projection is passed through untouched. query supplies the caller's columns, and the
        // write methods pass null.
        res.projection = projection;

        String id = null;
        // Matching reads the path only, so query parameters such as the ref_ relation filters and
        // QUERY_NOTIFY never change which case runs.
        int matchedId = URI_MATCHER.match(uri);
        switch (matchedId) {
            // No break here: the item case records the numeric segment, for example "7" from
            // answered_polls/7, then continues into the collection case. The # pattern only
            // matches digits, so id is a number by the time it is spliced into SQL below.
            case URI_TYPE_ANSWERED_POLLS_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_ANSWERED_POLLS: {
                res.table = "answered_polls";
                res.tablesWithJoins = "answered_polls";
                // An empty default order is the norm. query uses orderBy only when the caller
                // passes a null sortOrder.
                res.orderBy = "";
                break;
            }
            case URI_TYPE_ARTICLE_CATEGORY_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_ARTICLE_CATEGORY: {
                res.table = "article_category";
                res.tablesWithJoins = "article_category";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_ARTICLE_ID:
                id = uri.getLastPathSegment();
            // article can take three relation filters. Each filter present in the URI adds one
            // INNER JOIN and one IN condition, and all of them stack.
            case URI_TYPE_ARTICLE: {
                res.table = "article";
                // tablesWithJoins starts as the bare table and grows one INNER JOIN clause per
                // relation parameter present. table stays the bare name for writes.
                res.tablesWithJoins = "article";

                    // Each ref_article_related_articles_child_id value picks articles linked as
                    // parents to that child. Example: child ids 7 and 9 join the link table on
                    // parent_id=article._id and filter child_id IN (7,9).
                    List<String> ref_article_related_articles_child_ids = uri.getQueryParameters("ref_article_related_articles_child_id");
                    if (ref_article_related_articles_child_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_article_related_articles ON ref_article_related_articles.parent_id=article._id";
                        String relationIds = "";
                        for (String relationId : ref_article_related_articles_child_ids) {
                            // Long.parseLong both checks and normalizes each value. A non-numeric
                            // parameter throws NumberFormatException out of the provider instead
                            // of reaching the SQL text.
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            // Every value gets a trailing comma, so the last one is stripped:
                            // "7,9," becomes "7,9".
                            relationIds = relationIds.replaceAll(",$", "");
                            // The caller's selection goes in parentheses, so an OR inside it stays
                            // inside the AND. Example: "a=1 OR b=2" becomes "... IN (7,9) AND (a=1
                            // OR b=2)".
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_article_related_articles.child_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_article_related_articles.child_id IN (" + relationIds + ")";
                            }
                        }
                    }

                    // Same mechanism for ccast videos: article is the parent side, joined on
                    // parent_id=article._id and filtered on child_id. A second filter wraps the
                    // selection the first one produced.
                    List<String> ref_article_ccast_videos_child_ids = uri.getQueryParameters("ref_article_ccast_videos_child_id");
                    if (ref_article_ccast_videos_child_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_article_ccast_videos ON ref_article_ccast_videos.parent_id=article._id";
                        String relationIds = "";
                        for (String relationId : ref_article_ccast_videos_child_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_article_ccast_videos.child_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_article_ccast_videos.child_id IN (" + relationIds + ")";
                            }
                        }
                    }

                    // Here article is the child side of the link, so the join uses
                    // child_id=article._id and the values filter parent_id. This lists the
                    // articles attached to given soccer matches.
                    List<String> ref_soccer_match_articles_parent_ids = uri.getQueryParameters("ref_soccer_match_articles_parent_id");
                    if (ref_soccer_match_articles_parent_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_soccer_match_articles ON ref_soccer_match_articles.child_id=article._id";
                        String relationIds = "";
                        for (String relationId : ref_soccer_match_articles_parent_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_soccer_match_articles.parent_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_soccer_match_articles.parent_id IN (" + relationIds + ")";
                            }
                        }
                    }
                // Set after the relation filters, so article keeps an empty default order whether
                // or not joins were added.
                res.orderBy = "";
                break;
            }
            // Link tables have no item URI and set only table, the one field update and delete
            // read. tablesWithJoins and orderBy stay null.
            case URI_TYPE_REF_ARTICLE_RELATED_ARTICLES: {
                res.table = "ref_article_related_articles";
                break;
            }
            // Same as the related-articles link table: only the name used by update and delete is
            // set.
            case URI_TYPE_REF_ARTICLE_CCAST_VIDEOS: {
                res.table = "ref_article_ccast_videos";
                break;
            }
            case URI_TYPE_CCAST_VIDEO_ID:
                id = uri.getLastPathSegment();
            // ccast_video can be filtered by the articles that link to it. It is the child side,
            // so the join uses child_id and the filter uses parent_id.
            case URI_TYPE_CCAST_VIDEO: {
                res.table = "ccast_video";
                res.tablesWithJoins = "ccast_video";

                    // Example: ref_article_ccast_videos_parent_id=3 returns the ccast videos
                    // linked from article row 3.
                    List<String> ref_article_ccast_videos_parent_ids = uri.getQueryParameters("ref_article_ccast_videos_parent_id");
                    if (ref_article_ccast_videos_parent_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_article_ccast_videos ON ref_article_ccast_videos.child_id=ccast_video._id";
                        String relationIds = "";
                        for (String relationId : ref_article_ccast_videos_parent_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_article_ccast_videos.parent_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_article_ccast_videos.parent_id IN (" + relationIds + ")";
                            }
                        }
                    }
                // ccast_video keeps an empty default order whether or not the join was added.
                res.orderBy = "";
                break;
            }
            // From here on, most cases only name the table and give it an empty default order; the
            // cases that differ are marked where they appear.
            case URI_TYPE_EPG_CHANNEL_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_EPG_CHANNEL: {
                res.table = "epg_channel";
                res.tablesWithJoins = "epg_channel";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_EPG_SLOT_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_EPG_SLOT: {
                res.table = "epg_slot";
                res.tablesWithJoins = "epg_slot";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_MENU_INFO_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_MENU_INFO: {
                res.table = "menu_info";
                res.tablesWithJoins = "menu_info";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_POLL_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_POLL: {
                res.table = "poll";
                res.tablesWithJoins = "poll";
                res.orderBy = "";
                break;
            }
            // pub shares the plain pattern: the same name for writes and reads, and no default
            // order.
            case URI_TYPE_PUB_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_PUB: {
                res.table = "pub";
                res.tablesWithJoins = "pub";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_PUB_TYPE_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_PUB_TYPE: {
                res.table = "pub_type";
                res.tablesWithJoins = "pub_type";
                res.orderBy = "";
                break;
            }
            // recent_searches_v2 has no default order, so a caller wanting most-recent-first must
            // pass its own sortOrder.
            case URI_TYPE_RECENT_SEARCHES_V2_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_RECENT_SEARCHES_V2: {
                res.table = "recent_searches_v2";
                res.tablesWithJoins = "recent_searches_v2";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SEARCH_RESULT_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SEARCH_RESULT: {
                res.table = "search_result";
                res.tablesWithJoins = "search_result";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SPORT_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SPORT: {
                res.table = "sport";
                res.tablesWithJoins = "sport";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_STREAM_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_STREAM: {
                res.table = "stream";
                res.tablesWithJoins = "stream";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_VIDEO_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_VIDEO: {
                res.table = "video";
                res.tablesWithJoins = "video";
                res.orderBy = "";
                break;
            }
            // The league, match, standing-group and standing-position tables in the next blocks
            // all follow the plain pattern.
            case URI_TYPE_MLB_LEAGUE_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_MLB_LEAGUE: {
                res.table = "mlb_league";
                res.tablesWithJoins = "mlb_league";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_MLB_MATCH_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_MLB_MATCH: {
                res.table = "mlb_match";
                res.tablesWithJoins = "mlb_match";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_MLB_STANDING_GROUP_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_MLB_STANDING_GROUP: {
                res.table = "mlb_standing_group";
                res.tablesWithJoins = "mlb_standing_group";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_MLB_STANDING_POSITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_MLB_STANDING_POSITION: {
                res.table = "mlb_standing_position";
                res.tablesWithJoins = "mlb_standing_position";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NFL_LEAGUE_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NFL_LEAGUE: {
                res.table = "nfl_league";
                res.tablesWithJoins = "nfl_league";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NFL_MATCH_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NFL_MATCH: {
                res.table = "nfl_match";
                res.tablesWithJoins = "nfl_match";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NFL_STANDING_GROUP_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NFL_STANDING_GROUP: {
                res.table = "nfl_standing_group";
                res.tablesWithJoins = "nfl_standing_group";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NFL_STANDING_POSITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NFL_STANDING_POSITION: {
                res.table = "nfl_standing_position";
                res.tablesWithJoins = "nfl_standing_position";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NHL_DIVISION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NHL_DIVISION: {
                res.table = "nhl_division";
                res.tablesWithJoins = "nhl_division";
                res.orderBy = "";
                break;
            }
            // nhl_league_matches follows the plain pattern, like the other tables in this block.
            case URI_TYPE_NHL_LEAGUE_MATCHES_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NHL_LEAGUE_MATCHES: {
                res.table = "nhl_league_matches";
                res.tablesWithJoins = "nhl_league_matches";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NHL_MATCH_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NHL_MATCH: {
                res.table = "nhl_match";
                res.tablesWithJoins = "nhl_match";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_NHL_STANDING_POSITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_NHL_STANDING_POSITION: {
                res.table = "nhl_standing_position";
                res.tablesWithJoins = "nhl_standing_position";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_CHANNEL_GROUP_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_CHANNEL_GROUP: {
                res.table = "channel_group";
                res.tablesWithJoins = "channel_group";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_CHANNEL_ID:
                id = uri.getLastPathSegment();
            // channel is one of six tables with a non-empty default order. Without a caller
            // sortOrder, rows come back by sort_order ascending.
            case URI_TYPE_CHANNEL: {
                res.table = "channel";
                res.tablesWithJoins = "channel";
                res.orderBy = "sort_order ASC";
                break;
            }
            case URI_TYPE_FAVORITE_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_FAVORITE: {
                res.table = "favorite";
                res.tablesWithJoins = "favorite";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_MOTM_RESULT_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_MOTM_RESULT: {
                res.table = "soccer_motm_result";
                res.tablesWithJoins = "soccer_motm_result";
                res.orderBy = "";
                break;
            }
            // timeline_item has no default order and no relation filters.
            case URI_TYPE_TIMELINE_ITEM_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TIMELINE_ITEM: {
                res.table = "timeline_item";
                res.tablesWithJoins = "timeline_item";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM_ID:
                id = uri.getLastPathSegment();
            // timeline_item_soccer_motm can be filtered through its two player link tables. It is
            // the parent side in both, so it joins on parent_id and filters child_id.
            case URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM: {
                res.table = "timeline_item_soccer_motm";
                res.tablesWithJoins = "timeline_item_soccer_motm";

                    // Example: ref_timeline_item_soccer_motm_home_players_child_id=12 returns the
                    // timeline items that list player row 12 among home players.
                    List<String> ref_timeline_item_soccer_motm_home_players_child_ids = uri.getQueryParameters("ref_timeline_item_soccer_motm_home_players_child_id");
                    if (ref_timeline_item_soccer_motm_home_players_child_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_timeline_item_soccer_motm_home_players ON ref_timeline_item_soccer_motm_home_players.parent_id=timeline_item_soccer_motm._id";
                        String relationIds = "";
                        for (String relationId : ref_timeline_item_soccer_motm_home_players_child_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_timeline_item_soccer_motm_home_players.child_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_timeline_item_soccer_motm_home_players.child_id IN (" + relationIds + ")";
                            }
                        }
                    }

                    // The away-players filter stacks with the home-players one. Giving both adds
                    // two joins and two IN conditions, each wrapping the previous selection.
                    List<String> ref_timeline_item_soccer_motm_away_players_child_ids = uri.getQueryParameters("ref_timeline_item_soccer_motm_away_players_child_id");
                    if (ref_timeline_item_soccer_motm_away_players_child_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_timeline_item_soccer_motm_away_players ON ref_timeline_item_soccer_motm_away_players.parent_id=timeline_item_soccer_motm._id";
                        String relationIds = "";
                        for (String relationId : ref_timeline_item_soccer_motm_away_players_child_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_timeline_item_soccer_motm_away_players.child_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_timeline_item_soccer_motm_away_players.child_id IN (" + relationIds + ")";
                            }
                        }
                    }
                res.orderBy = "";
                break;
            }
            // Home-players link table: only table is set, for update and delete.
            case URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_HOME_PLAYERS: {
                res.table = "ref_timeline_item_soccer_motm_home_players";
                break;
            }
            // Away-players link table: only table is set, like the other link tables.
            case URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_AWAY_PLAYERS: {
                res.table = "ref_timeline_item_soccer_motm_away_players";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_SORT_ORDER_ID:
                id = uri.getLastPathSegment();
            // timeline_item_sort_order rows default to sort_order ascending.
            case URI_TYPE_TIMELINE_ITEM_SORT_ORDER: {
                res.table = "timeline_item_sort_order";
                res.tablesWithJoins = "timeline_item_sort_order";
                res.orderBy = "sort_order ASC";
                break;
            }
            case URI_TYPE_USER_INFO_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_USER_INFO: {
                res.table = "user_info";
                res.tablesWithJoins = "user_info";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_REF_ARTICLE_ID:
                id = uri.getLastPathSegment();
            // ref_article, ref_article_soccer_competition and ref_soccer_team_push have item URIs
            // and follow the plain pattern. They do not take part in the join filters.
            case URI_TYPE_REF_ARTICLE: {
                res.table = "ref_article";
                res.tablesWithJoins = "ref_article";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION: {
                res.table = "ref_article_soccer_competition";
                res.tablesWithJoins = "ref_article_soccer_competition";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_REF_SOCCER_TEAM_PUSH_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_REF_SOCCER_TEAM_PUSH: {
                res.table = "ref_soccer_team_push";
                res.tablesWithJoins = "ref_soccer_team_push";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_CARD_ID:
                id = uri.getLastPathSegment();
            // soccer_card, and soccer_goal below, default to minute ascending, so match events
            // come back in time order when no sortOrder is given.
            case URI_TYPE_SOCCER_CARD: {
                res.table = "soccer_card";
                res.tablesWithJoins = "soccer_card";
                res.orderBy = "minute ASC";
                break;
            }
            case URI_TYPE_SOCCER_COMPETITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_COMPETITION: {
                res.table = "soccer_competition";
                res.tablesWithJoins = "soccer_competition";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_GOAL_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_GOAL: {
                res.table = "soccer_goal";
                res.tablesWithJoins = "soccer_goal";
                res.orderBy = "minute ASC";
                break;
            }
            case URI_TYPE_SOCCER_LINEUP_POSITIONS_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_LINEUP_POSITIONS: {
                res.table = "soccer_lineup_positions";
                res.tablesWithJoins = "soccer_lineup_positions";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_LINEUP_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_LINEUP: {
                res.table = "soccer_lineup";
                res.tablesWithJoins = "soccer_lineup";
                res.orderBy = "";
                break;
            }
            // soccer_live follows the plain pattern. Its insert conflicts are resolved by match_id
            // in getUniqueSelectionForUri.
            case URI_TYPE_SOCCER_LIVE_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_LIVE: {
                res.table = "soccer_live";
                res.tablesWithJoins = "soccer_live";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_MATCH_ID:
                id = uri.getLastPathSegment();
            // soccer_match is the parent side of ref_soccer_match_articles. It joins on parent_id
            // and filters child_id, so it can list the matches that link to given article rows.
            case URI_TYPE_SOCCER_MATCH: {
                res.table = "soccer_match";
                res.tablesWithJoins = "soccer_match";

                    List<String> ref_soccer_match_articles_child_ids = uri.getQueryParameters("ref_soccer_match_articles_child_id");
                    if (ref_soccer_match_articles_child_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_soccer_match_articles ON ref_soccer_match_articles.parent_id=soccer_match._id";
                        String relationIds = "";
                        for (String relationId : ref_soccer_match_articles_child_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_soccer_match_articles.child_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_soccer_match_articles.child_id IN (" + relationIds + ")";
                            }
                        }
                    }
                res.orderBy = "";
                break;
            }
            // Link table with no item URI: only table is set.
            case URI_TYPE_REF_SOCCER_MATCH_ARTICLES: {
                res.table = "ref_soccer_match_articles";
                break;
            }
            case URI_TYPE_SOCCER_MATCH_STATISTICS_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_MATCH_STATISTICS: {
                res.table = "soccer_match_statistics";
                res.tablesWithJoins = "soccer_match_statistics";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_PLAYER_ID:
                id = uri.getLastPathSegment();
            // soccer_player is the child side of both motm player link tables. Its joins use
            // child_id=soccer_player._id and filter parent_id by timeline item row ids.
            case URI_TYPE_SOCCER_PLAYER: {
                res.table = "soccer_player";
                res.tablesWithJoins = "soccer_player";

                    // Example: ref_timeline_item_soccer_motm_home_players_parent_id=4 returns the
                    // home players linked to timeline item row 4.
                    List<String> ref_timeline_item_soccer_motm_home_players_parent_ids = uri.getQueryParameters("ref_timeline_item_soccer_motm_home_players_parent_id");
                    if (ref_timeline_item_soccer_motm_home_players_parent_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_timeline_item_soccer_motm_home_players ON ref_timeline_item_soccer_motm_home_players.child_id=soccer_player._id";
                        String relationIds = "";
                        for (String relationId : ref_timeline_item_soccer_motm_home_players_parent_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_timeline_item_soccer_motm_home_players.parent_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_timeline_item_soccer_motm_home_players.parent_id IN (" + relationIds + ")";
                            }
                        }
                    }

                    // Away-players filter for soccer_player; it can be combined with the
                    // home-players filter above.
                    List<String> ref_timeline_item_soccer_motm_away_players_parent_ids = uri.getQueryParameters("ref_timeline_item_soccer_motm_away_players_parent_id");
                    if (ref_timeline_item_soccer_motm_away_players_parent_ids.size() > 0) {
                        res.tablesWithJoins += " INNER JOIN ref_timeline_item_soccer_motm_away_players ON ref_timeline_item_soccer_motm_away_players.child_id=soccer_player._id";
                        String relationIds = "";
                        for (String relationId : ref_timeline_item_soccer_motm_away_players_parent_ids) {
                            relationIds += Long.parseLong(relationId) + ",";
                        }
                        
                        if (!relationIds.isEmpty()) {
                            relationIds = relationIds.replaceAll(",$", "");
                            if (selection != null && !selection.isEmpty()) {
                                selection = "ref_timeline_item_soccer_motm_away_players.parent_id IN (" + relationIds + ") AND (" + selection + ")";
                            } else {
                                selection = "ref_timeline_item_soccer_motm_away_players.parent_id IN (" + relationIds + ")";
                            }
                        }
                    }
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_RANKING_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_RANKING: {
                res.table = "soccer_ranking";
                res.tablesWithJoins = "soccer_ranking";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_STADIUM_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_STADIUM: {
                res.table = "soccer_stadium";
                res.tablesWithJoins = "soccer_stadium";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_STANDING_GROUP_ID:
                id = uri.getLastPathSegment();
            // soccer_standing_group rows default to sort_order ascending.
            case URI_TYPE_SOCCER_STANDING_GROUP: {
                res.table = "soccer_standing_group";
                res.tablesWithJoins = "soccer_standing_group";
                res.orderBy = "sort_order ASC";
                break;
            }
            case URI_TYPE_SOCCER_STANDING_ID:
                id = uri.getLastPathSegment();
            // soccer_standing rows default to position ascending, so a table comes back in
            // standing order without a caller sortOrder.
            case URI_TYPE_SOCCER_STANDING: {
                res.table = "soccer_standing";
                res.tablesWithJoins = "soccer_standing";
                res.orderBy = "position ASC";
                break;
            }
            case URI_TYPE_SOCCER_SUBSTITUTION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_SUBSTITUTION: {
                res.table = "soccer_substitution";
                res.tablesWithJoins = "soccer_substitution";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_SOCCER_TEAM_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_SOCCER_TEAM: {
                res.table = "soccer_team";
                res.tablesWithJoins = "soccer_team";
                res.orderBy = "";
                break;
            }
            // The tennis tables that follow all use the plain pattern, with no joins and no
            // default order.
            case URI_TYPE_TENNIS_COMPETITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_COMPETITION: {
                res.table = "tennis_competition";
                res.tablesWithJoins = "tennis_competition";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_MATCH_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_MATCH: {
                res.table = "tennis_match";
                res.tablesWithJoins = "tennis_match";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_PLAYER_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_PLAYER: {
                res.table = "tennis_player";
                res.tablesWithJoins = "tennis_player";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_ROUND_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_ROUND: {
                res.table = "tennis_round";
                res.tablesWithJoins = "tennis_round";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_SET_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_SET: {
                res.table = "tennis_set";
                res.tablesWithJoins = "tennis_set";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_STANDING_GROUP_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_STANDING_GROUP: {
                res.table = "tennis_standing_group";
                res.tablesWithJoins = "tennis_standing_group";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_STANDING_POSITION_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_STANDING_POSITION: {
                res.table = "tennis_standing_position";
                res.tablesWithJoins = "tennis_standing_position";
                res.orderBy = "";
                break;
            }
            case URI_TYPE_TENNIS_TOUR_ID:
                id = uri.getLastPathSegment();
            case URI_TYPE_TENNIS_TOUR: {
                res.table = "tennis_tour";
                res.tablesWithJoins = "tennis_tour";
                res.orderBy = "";
                break;
            }
            // UriMatcher returns NO_MATCH for an unregistered path, which lands here. query,
            // update and delete therefore all reject unknown URIs with IllegalArgumentException.
            default: {
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
            }
        }

        // The id from an item URI is ANDed in front of whatever selection the relation filters
        // produced. Example: article/42 with relation child id 7 and caller "x=1" gives "_id=42
        // and (ref_article_related_articles.child_id IN (7) AND (x=1))".
        if (id != null) {
            if (selection != null) {
                // The caller's part is bracketed so an OR in it cannot widen the match beyond the
                // row id.
                res.selection = BaseColumns._ID + "=" + id + " and (" + selection + ")";
            } else {
                res.selection = BaseColumns._ID + "=" + id;
            }
        }
        else {
            // For collection URIs the possibly extended selection is passed through as is, and it
            // may be null.
            res.selection = selection;
        }

        return res;
    }

    /**
     * Holds the results getQueryParams produces for one call. A new instance is made per call, so
     * nothing is shared between requests.
     */
    public static class QueryParams {
        /**
         * Bare table name used by update and delete; it is the only field set for link tables.
         */
        public String table;
        /**
         * FROM clause for query: the table plus any INNER JOIN clauses added by relation
         * parameters.
         */
        public String tablesWithJoins;
        /**
         * Final WHERE clause: the caller's selection merged with the relation IN conditions and
         * the _id from an item path.
         */
        public String selection;
        /**
         * Default ORDER BY, applied by query only when the caller's sortOrder is null.
         */
        public String orderBy;
        /**
         * The caller's column list, passed through to query unchanged.
         */
        public String[] projection;

        /**
         * Protected so only this class, subclasses and the package create instances, as
         * getQueryParams does.
         */
        protected QueryParams() {}
    }

    /**
     * Runs when the platform creates the provider, before it handles requests. It must assign the
     * open helper, because every CRUD method reads it without a null check.
     */
    @Override
    public boolean onCreate() {
        if (DataLayerLib.isDebug()) {
            try {
                // In debug builds, the private static flag DEBUG_SQL_STATEMENTS of the platform's
                // SQLiteDebug class is switched on through reflection, so SQLite statement logging
                // is enabled.
                Class<?> debugClass = Class.forName("android.database.sqlite.SQLiteDebug");
                Field field = debugClass.getDeclaredField("DEBUG_SQL_STATEMENTS");
                field.setAccessible(true);
                field.set(null, true);
            } catch (Throwable t) {
                if (DataLayerLib.isDebug()) {
                    Log.w(TAG, "Could not enable SQLiteDebug logging", t);
                }
            }
        }

        // The helper is obtained here rather than in a constructor because getContext is only
        // usable once onCreate runs.
        mFoxDbSQLiteOpenHelper = FoxDbSQLiteOpenHelper.getInstance(getContext());
        // Returning true tells the platform the provider loaded; the database itself is opened
        // lazily by the first get...Database call.
        return true;
    }

    /**
     * Maps URIs to MIME types: vnd.android.cursor.dir/ plus the table name for collection URIs,
     * and vnd.android.cursor.item/ plus the table name for /# item URIs. Link tables without an
     * item form, and unmatched URIs, match no case and get null.
     */
    @Override
    public String getType(Uri uri) {
        String res = null;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case URI_TYPE_ANSWERED_POLLS: {
                res = TYPE_CURSOR_DIR + "answered_polls";
                break;
            }
            case URI_TYPE_ANSWERED_POLLS_ID: {
                res = TYPE_CURSOR_ITEM + "answered_polls";
                break;
            }
            case URI_TYPE_ARTICLE_CATEGORY: {
                res = TYPE_CURSOR_DIR + "article_category";
                break;
            }
            case URI_TYPE_ARTICLE_CATEGORY_ID: {
                res = TYPE_CURSOR_ITEM + "article_category";
                break;
            }
            case URI_TYPE_ARTICLE: {
                res = TYPE_CURSOR_DIR + "article";
                break;
            }
            case URI_TYPE_ARTICLE_ID: {
                res = TYPE_CURSOR_ITEM + "article";
                break;
            }
            case URI_TYPE_CCAST_VIDEO: {
                res = TYPE_CURSOR_DIR + "ccast_video";
                break;
            }
            case URI_TYPE_CCAST_VIDEO_ID: {
                res = TYPE_CURSOR_ITEM + "ccast_video";
                break;
            }
            case URI_TYPE_EPG_CHANNEL: {
                res = TYPE_CURSOR_DIR + "epg_channel";
                break;
            }
            case URI_TYPE_EPG_CHANNEL_ID: {
                res = TYPE_CURSOR_ITEM + "epg_channel";
                break;
            }
            case URI_TYPE_EPG_SLOT: {
                res = TYPE_CURSOR_DIR + "epg_slot";
                break;
            }
            case URI_TYPE_EPG_SLOT_ID: {
                res = TYPE_CURSOR_ITEM + "epg_slot";
                break;
            }
            case URI_TYPE_MENU_INFO: {
                res = TYPE_CURSOR_DIR + "menu_info";
                break;
            }
            case URI_TYPE_MENU_INFO_ID: {
                res = TYPE_CURSOR_ITEM + "menu_info";
                break;
            }
            case URI_TYPE_POLL: {
                res = TYPE_CURSOR_DIR + "poll";
                break;
            }
            case URI_TYPE_POLL_ID: {
                res = TYPE_CURSOR_ITEM + "poll";
                break;
            }
            case URI_TYPE_PUB: {
                res = TYPE_CURSOR_DIR + "pub";
                break;
            }
            case URI_TYPE_PUB_ID: {
                res = TYPE_CURSOR_ITEM + "pub";
                break;
            }
            case URI_TYPE_PUB_TYPE: {
                res = TYPE_CURSOR_DIR + "pub_type";
                break;
            }
            case URI_TYPE_PUB_TYPE_ID: {
                res = TYPE_CURSOR_ITEM + "pub_type";
                break;
            }
            case URI_TYPE_RECENT_SEARCHES_V2: {
                res = TYPE_CURSOR_DIR + "recent_searches_v2";
                break;
            }
            case URI_TYPE_RECENT_SEARCHES_V2_ID: {
                res = TYPE_CURSOR_ITEM + "recent_searches_v2";
                break;
            }
            case URI_TYPE_SEARCH_RESULT: {
                res = TYPE_CURSOR_DIR + "search_result";
                break;
            }
            case URI_TYPE_SEARCH_RESULT_ID: {
                res = TYPE_CURSOR_ITEM + "search_result";
                break;
            }
            case URI_TYPE_SPORT: {
                res = TYPE_CURSOR_DIR + "sport";
                break;
            }
            case URI_TYPE_SPORT_ID: {
                res = TYPE_CURSOR_ITEM + "sport";
                break;
            }
            case URI_TYPE_STREAM: {
                res = TYPE_CURSOR_DIR + "stream";
                break;
            }
            case URI_TYPE_STREAM_ID: {
                res = TYPE_CURSOR_ITEM + "stream";
                break;
            }
            case URI_TYPE_VIDEO: {
                res = TYPE_CURSOR_DIR + "video";
                break;
            }
            case URI_TYPE_VIDEO_ID: {
                res = TYPE_CURSOR_ITEM + "video";
                break;
            }
            case URI_TYPE_MLB_LEAGUE: {
                res = TYPE_CURSOR_DIR + "mlb_league";
                break;
            }
            case URI_TYPE_MLB_LEAGUE_ID: {
                res = TYPE_CURSOR_ITEM + "mlb_league";
                break;
            }
            case URI_TYPE_MLB_MATCH: {
                res = TYPE_CURSOR_DIR + "mlb_match";
                break;
            }
            case URI_TYPE_MLB_MATCH_ID: {
                res = TYPE_CURSOR_ITEM + "mlb_match";
                break;
            }
            case URI_TYPE_MLB_STANDING_GROUP: {
                res = TYPE_CURSOR_DIR + "mlb_standing_group";
                break;
            }
            case URI_TYPE_MLB_STANDING_GROUP_ID: {
                res = TYPE_CURSOR_ITEM + "mlb_standing_group";
                break;
            }
            case URI_TYPE_MLB_STANDING_POSITION: {
                res = TYPE_CURSOR_DIR + "mlb_standing_position";
                break;
            }
            case URI_TYPE_MLB_STANDING_POSITION_ID: {
                res = TYPE_CURSOR_ITEM + "mlb_standing_position";
                break;
            }
            case URI_TYPE_NFL_LEAGUE: {
                res = TYPE_CURSOR_DIR + "nfl_league";
                break;
            }
            case URI_TYPE_NFL_LEAGUE_ID: {
                res = TYPE_CURSOR_ITEM + "nfl_league";
                break;
            }
            case URI_TYPE_NFL_MATCH: {
                res = TYPE_CURSOR_DIR + "nfl_match";
                break;
            }
            case URI_TYPE_NFL_MATCH_ID: {
                res = TYPE_CURSOR_ITEM + "nfl_match";
                break;
            }
            case URI_TYPE_NFL_STANDING_GROUP: {
                res = TYPE_CURSOR_DIR + "nfl_standing_group";
                break;
            }
            case URI_TYPE_NFL_STANDING_GROUP_ID: {
                res = TYPE_CURSOR_ITEM + "nfl_standing_group";
                break;
            }
            case URI_TYPE_NFL_STANDING_POSITION: {
                res = TYPE_CURSOR_DIR + "nfl_standing_position";
                break;
            }
            case URI_TYPE_NFL_STANDING_POSITION_ID: {
                res = TYPE_CURSOR_ITEM + "nfl_standing_position";
                break;
            }
            case URI_TYPE_NHL_DIVISION: {
                res = TYPE_CURSOR_DIR + "nhl_division";
                break;
            }
            case URI_TYPE_NHL_DIVISION_ID: {
                res = TYPE_CURSOR_ITEM + "nhl_division";
                break;
            }
            case URI_TYPE_NHL_LEAGUE_MATCHES: {
                res = TYPE_CURSOR_DIR + "nhl_league_matches";
                break;
            }
            case URI_TYPE_NHL_LEAGUE_MATCHES_ID: {
                res = TYPE_CURSOR_ITEM + "nhl_league_matches";
                break;
            }
            case URI_TYPE_NHL_MATCH: {
                res = TYPE_CURSOR_DIR + "nhl_match";
                break;
            }
            case URI_TYPE_NHL_MATCH_ID: {
                res = TYPE_CURSOR_ITEM + "nhl_match";
                break;
            }
            case URI_TYPE_NHL_STANDING_POSITION: {
                res = TYPE_CURSOR_DIR + "nhl_standing_position";
                break;
            }
            case URI_TYPE_NHL_STANDING_POSITION_ID: {
                res = TYPE_CURSOR_ITEM + "nhl_standing_position";
                break;
            }
            case URI_TYPE_CHANNEL_GROUP: {
                res = TYPE_CURSOR_DIR + "channel_group";
                break;
            }
            case URI_TYPE_CHANNEL_GROUP_ID: {
                res = TYPE_CURSOR_ITEM + "channel_group";
                break;
            }
            // The suffix is the table name for every case, so adding a table here means adding
            // both a dir and an item case with the same name.
            case URI_TYPE_CHANNEL: {
                res = TYPE_CURSOR_DIR + "channel";
                break;
            }
            case URI_TYPE_CHANNEL_ID: {
                res = TYPE_CURSOR_ITEM + "channel";
                break;
            }
            case URI_TYPE_FAVORITE: {
                res = TYPE_CURSOR_DIR + "favorite";
                break;
            }
            case URI_TYPE_FAVORITE_ID: {
                res = TYPE_CURSOR_ITEM + "favorite";
                break;
            }
            case URI_TYPE_SOCCER_MOTM_RESULT: {
                res = TYPE_CURSOR_DIR + "soccer_motm_result";
                break;
            }
            case URI_TYPE_SOCCER_MOTM_RESULT_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_motm_result";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM: {
                res = TYPE_CURSOR_DIR + "timeline_item";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_ID: {
                res = TYPE_CURSOR_ITEM + "timeline_item";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM: {
                res = TYPE_CURSOR_DIR + "timeline_item_soccer_motm";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM_ID: {
                res = TYPE_CURSOR_ITEM + "timeline_item_soccer_motm";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_SORT_ORDER: {
                res = TYPE_CURSOR_DIR + "timeline_item_sort_order";
                break;
            }
            case URI_TYPE_TIMELINE_ITEM_SORT_ORDER_ID: {
                res = TYPE_CURSOR_ITEM + "timeline_item_sort_order";
                break;
            }
            case URI_TYPE_USER_INFO: {
                res = TYPE_CURSOR_DIR + "user_info";
                break;
            }
            case URI_TYPE_USER_INFO_ID: {
                res = TYPE_CURSOR_ITEM + "user_info";
                break;
            }
            case URI_TYPE_REF_ARTICLE: {
                res = TYPE_CURSOR_DIR + "ref_article";
                break;
            }
            case URI_TYPE_REF_ARTICLE_ID: {
                res = TYPE_CURSOR_ITEM + "ref_article";
                break;
            }
            case URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION: {
                res = TYPE_CURSOR_DIR + "ref_article_soccer_competition";
                break;
            }
            case URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION_ID: {
                res = TYPE_CURSOR_ITEM + "ref_article_soccer_competition";
                break;
            }
            case URI_TYPE_REF_SOCCER_TEAM_PUSH: {
                res = TYPE_CURSOR_DIR + "ref_soccer_team_push";
                break;
            }
            case URI_TYPE_REF_SOCCER_TEAM_PUSH_ID: {
                res = TYPE_CURSOR_ITEM + "ref_soccer_team_push";
                break;
            }
            case URI_TYPE_SOCCER_CARD: {
                res = TYPE_CURSOR_DIR + "soccer_card";
                break;
            }
            case URI_TYPE_SOCCER_CARD_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_card";
                break;
            }
            case URI_TYPE_SOCCER_COMPETITION: {
                res = TYPE_CURSOR_DIR + "soccer_competition";
                break;
            }
            case URI_TYPE_SOCCER_COMPETITION_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_competition";
                break;
            }
            case URI_TYPE_SOCCER_GOAL: {
                res = TYPE_CURSOR_DIR + "soccer_goal";
                break;
            }
            case URI_TYPE_SOCCER_GOAL_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_goal";
                break;
            }
            case URI_TYPE_SOCCER_LINEUP_POSITIONS: {
                res = TYPE_CURSOR_DIR + "soccer_lineup_positions";
                break;
            }
            case URI_TYPE_SOCCER_LINEUP_POSITIONS_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_lineup_positions";
                break;
            }
            case URI_TYPE_SOCCER_LINEUP: {
                res = TYPE_CURSOR_DIR + "soccer_lineup";
                break;
            }
            case URI_TYPE_SOCCER_LINEUP_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_lineup";
                break;
            }
            case URI_TYPE_SOCCER_LIVE: {
                res = TYPE_CURSOR_DIR + "soccer_live";
                break;
            }
            case URI_TYPE_SOCCER_LIVE_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_live";
                break;
            }
            // The five link tables, including ref_soccer_match_articles near here, have no case in
            // this switch.
            case URI_TYPE_SOCCER_MATCH: {
                res = TYPE_CURSOR_DIR + "soccer_match";
                break;
            }
            case URI_TYPE_SOCCER_MATCH_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_match";
                break;
            }
            case URI_TYPE_SOCCER_MATCH_STATISTICS: {
                res = TYPE_CURSOR_DIR + "soccer_match_statistics";
                break;
            }
            case URI_TYPE_SOCCER_MATCH_STATISTICS_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_match_statistics";
                break;
            }
            case URI_TYPE_SOCCER_PLAYER: {
                res = TYPE_CURSOR_DIR + "soccer_player";
                break;
            }
            case URI_TYPE_SOCCER_PLAYER_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_player";
                break;
            }
            case URI_TYPE_SOCCER_RANKING: {
                res = TYPE_CURSOR_DIR + "soccer_ranking";
                break;
            }
            case URI_TYPE_SOCCER_RANKING_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_ranking";
                break;
            }
            case URI_TYPE_SOCCER_STADIUM: {
                res = TYPE_CURSOR_DIR + "soccer_stadium";
                break;
            }
            case URI_TYPE_SOCCER_STADIUM_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_stadium";
                break;
            }
            case URI_TYPE_SOCCER_STANDING_GROUP: {
                res = TYPE_CURSOR_DIR + "soccer_standing_group";
                break;
            }
            case URI_TYPE_SOCCER_STANDING_GROUP_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_standing_group";
                break;
            }
            case URI_TYPE_SOCCER_STANDING: {
                res = TYPE_CURSOR_DIR + "soccer_standing";
                break;
            }
            case URI_TYPE_SOCCER_STANDING_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_standing";
                break;
            }
            case URI_TYPE_SOCCER_SUBSTITUTION: {
                res = TYPE_CURSOR_DIR + "soccer_substitution";
                break;
            }
            case URI_TYPE_SOCCER_SUBSTITUTION_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_substitution";
                break;
            }
            case URI_TYPE_SOCCER_TEAM: {
                res = TYPE_CURSOR_DIR + "soccer_team";
                break;
            }
            case URI_TYPE_SOCCER_TEAM_ID: {
                res = TYPE_CURSOR_ITEM + "soccer_team";
                break;
            }
            case URI_TYPE_TENNIS_COMPETITION: {
                res = TYPE_CURSOR_DIR + "tennis_competition";
                break;
            }
            case URI_TYPE_TENNIS_COMPETITION_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_competition";
                break;
            }
            case URI_TYPE_TENNIS_MATCH: {
                res = TYPE_CURSOR_DIR + "tennis_match";
                break;
            }
            case URI_TYPE_TENNIS_MATCH_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_match";
                break;
            }
            case URI_TYPE_TENNIS_PLAYER: {
                res = TYPE_CURSOR_DIR + "tennis_player";
                break;
            }
            case URI_TYPE_TENNIS_PLAYER_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_player";
                break;
            }
            case URI_TYPE_TENNIS_ROUND: {
                res = TYPE_CURSOR_DIR + "tennis_round";
                break;
            }
            case URI_TYPE_TENNIS_ROUND_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_round";
                break;
            }
            case URI_TYPE_TENNIS_SET: {
                res = TYPE_CURSOR_DIR + "tennis_set";
                break;
            }
            case URI_TYPE_TENNIS_SET_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_set";
                break;
            }
            case URI_TYPE_TENNIS_STANDING_GROUP: {
                res = TYPE_CURSOR_DIR + "tennis_standing_group";
                break;
            }
            case URI_TYPE_TENNIS_STANDING_GROUP_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_standing_group";
                break;
            }
            case URI_TYPE_TENNIS_STANDING_POSITION: {
                res = TYPE_CURSOR_DIR + "tennis_standing_position";
                break;
            }
            case URI_TYPE_TENNIS_STANDING_POSITION_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_standing_position";
                break;
            }
            case URI_TYPE_TENNIS_TOUR: {
                res = TYPE_CURSOR_DIR + "tennis_tour";
                break;
            }
            case URI_TYPE_TENNIS_TOUR_ID: {
                res = TYPE_CURSOR_ITEM + "tennis_tour";
                break;
            }
        }
        // null is returned for any URI not listed above; there is no exception path in getType.
        return res;
    }

    /**
     * Assigned once in onCreate and read by every CRUD method. Protected so a subclass can reach
     * the same helper.
     */
    protected FoxDbSQLiteOpenHelper mFoxDbSQLiteOpenHelper;

    /**
     * MIME prefix for a single row; getType appends the table name.
     */
    private static final String TYPE_CURSOR_ITEM   = "vnd.android.cursor.item/";
    /**
     * MIME prefix for a set of rows; getType appends the table name.
     */
    private static final String TYPE_CURSOR_DIR    = "vnd.android.cursor.dir/";

    /**
     * URI parameter name that query reads for its GROUP BY clause; the static groupBy helper
     * writes it.
     */
    public static final String QUERY_GROUP_BY = "QUERY_GROUP_BY";

    /**
     * NO_MATCH is the code returned for unregistered paths. It equals no URI_TYPE value, so it
     * reaches the default branches.
     */
    protected static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * The codes only need to be distinct for the three switches to tell URIs apart. Numeric order
     * carries no meaning, and collection and item codes do not follow a fixed parity.
     */
    protected static final int URI_TYPE_ANSWERED_POLLS = 0;
    protected static final int URI_TYPE_ANSWERED_POLLS_ID = 1;
    protected static final int URI_TYPE_ARTICLE_CATEGORY = 2;
    protected static final int URI_TYPE_ARTICLE_CATEGORY_ID = 3;
    protected static final int URI_TYPE_ARTICLE = 4;
    protected static final int URI_TYPE_ARTICLE_ID = 5;
    /**
     * The five link tables get only a collection code and no _ID code, so no item URI exists for
     * them.
     */
    protected static final int URI_TYPE_REF_ARTICLE_RELATED_ARTICLES = 6;
    protected static final int URI_TYPE_REF_ARTICLE_CCAST_VIDEOS = 7;
    protected static final int URI_TYPE_CCAST_VIDEO = 8;
    protected static final int URI_TYPE_CCAST_VIDEO_ID = 9;
    protected static final int URI_TYPE_EPG_CHANNEL = 10;
    protected static final int URI_TYPE_EPG_CHANNEL_ID = 11;
    protected static final int URI_TYPE_EPG_SLOT = 12;
    protected static final int URI_TYPE_EPG_SLOT_ID = 13;
    protected static final int URI_TYPE_MENU_INFO = 14;
    protected static final int URI_TYPE_MENU_INFO_ID = 15;
    protected static final int URI_TYPE_POLL = 16;
    protected static final int URI_TYPE_POLL_ID = 17;
    protected static final int URI_TYPE_PUB = 18;
    protected static final int URI_TYPE_PUB_ID = 19;
    protected static final int URI_TYPE_PUB_TYPE = 20;
    protected static final int URI_TYPE_PUB_TYPE_ID = 21;
    protected static final int URI_TYPE_RECENT_SEARCHES_V2 = 22;
    protected static final int URI_TYPE_RECENT_SEARCHES_V2_ID = 23;
    protected static final int URI_TYPE_SEARCH_RESULT = 24;
    protected static final int URI_TYPE_SEARCH_RESULT_ID = 25;
    protected static final int URI_TYPE_SPORT = 26;
    protected static final int URI_TYPE_SPORT_ID = 27;
    protected static final int URI_TYPE_STREAM = 28;
    protected static final int URI_TYPE_STREAM_ID = 29;
    protected static final int URI_TYPE_VIDEO = 30;
    protected static final int URI_TYPE_VIDEO_ID = 31;
    protected static final int URI_TYPE_MLB_LEAGUE = 32;
    protected static final int URI_TYPE_MLB_LEAGUE_ID = 33;
    protected static final int URI_TYPE_MLB_MATCH = 34;
    protected static final int URI_TYPE_MLB_MATCH_ID = 35;
    protected static final int URI_TYPE_MLB_STANDING_GROUP = 36;
    protected static final int URI_TYPE_MLB_STANDING_GROUP_ID = 37;
    protected static final int URI_TYPE_MLB_STANDING_POSITION = 38;
    protected static final int URI_TYPE_MLB_STANDING_POSITION_ID = 39;
    protected static final int URI_TYPE_NFL_LEAGUE = 40;
    protected static final int URI_TYPE_NFL_LEAGUE_ID = 41;
    protected static final int URI_TYPE_NFL_MATCH = 42;
    protected static final int URI_TYPE_NFL_MATCH_ID = 43;
    protected static final int URI_TYPE_NFL_STANDING_GROUP = 44;
    protected static final int URI_TYPE_NFL_STANDING_GROUP_ID = 45;
    protected static final int URI_TYPE_NFL_STANDING_POSITION = 46;
    protected static final int URI_TYPE_NFL_STANDING_POSITION_ID = 47;
    protected static final int URI_TYPE_NHL_DIVISION = 48;
    protected static final int URI_TYPE_NHL_DIVISION_ID = 49;
    protected static final int URI_TYPE_NHL_LEAGUE_MATCHES = 50;
    protected static final int URI_TYPE_NHL_LEAGUE_MATCHES_ID = 51;
    protected static final int URI_TYPE_NHL_MATCH = 52;
    protected static final int URI_TYPE_NHL_MATCH_ID = 53;
    protected static final int URI_TYPE_NHL_STANDING_POSITION = 54;
    protected static final int URI_TYPE_NHL_STANDING_POSITION_ID = 55;
    protected static final int URI_TYPE_CHANNEL_GROUP = 56;
    protected static final int URI_TYPE_CHANNEL_GROUP_ID = 57;
    protected static final int URI_TYPE_CHANNEL = 58;
    protected static final int URI_TYPE_CHANNEL_ID = 59;
    protected static final int URI_TYPE_FAVORITE = 60;
    protected static final int URI_TYPE_FAVORITE_ID = 61;
    protected static final int URI_TYPE_SOCCER_MOTM_RESULT = 62;
    protected static final int URI_TYPE_SOCCER_MOTM_RESULT_ID = 63;
    protected static final int URI_TYPE_TIMELINE_ITEM = 64;
    protected static final int URI_TYPE_TIMELINE_ITEM_ID = 65;
    protected static final int URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM = 66;
    protected static final int URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM_ID = 67;
    /**
     * The motm player link tables, like the other link tables, are reachable only as collections.
     */
    protected static final int URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_HOME_PLAYERS = 68;
    protected static final int URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_AWAY_PLAYERS = 69;
    protected static final int URI_TYPE_TIMELINE_ITEM_SORT_ORDER = 70;
    protected static final int URI_TYPE_TIMELINE_ITEM_SORT_ORDER_ID = 71;
    protected static final int URI_TYPE_USER_INFO = 72;
    protected static final int URI_TYPE_USER_INFO_ID = 73;
    protected static final int URI_TYPE_REF_ARTICLE = 74;
    protected static final int URI_TYPE_REF_ARTICLE_ID = 75;
    protected static final int URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION = 76;
    protected static final int URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION_ID = 77;
    protected static final int URI_TYPE_REF_SOCCER_TEAM_PUSH = 78;
    protected static final int URI_TYPE_REF_SOCCER_TEAM_PUSH_ID = 79;
    protected static final int URI_TYPE_SOCCER_CARD = 80;
    protected static final int URI_TYPE_SOCCER_CARD_ID = 81;
    protected static final int URI_TYPE_SOCCER_COMPETITION = 82;
    protected static final int URI_TYPE_SOCCER_COMPETITION_ID = 83;
    protected static final int URI_TYPE_SOCCER_GOAL = 84;
    protected static final int URI_TYPE_SOCCER_GOAL_ID = 85;
    protected static final int URI_TYPE_SOCCER_LINEUP_POSITIONS = 86;
    protected static final int URI_TYPE_SOCCER_LINEUP_POSITIONS_ID = 87;
    protected static final int URI_TYPE_SOCCER_LINEUP = 88;
    protected static final int URI_TYPE_SOCCER_LINEUP_ID = 89;
    protected static final int URI_TYPE_SOCCER_LIVE = 90;
    protected static final int URI_TYPE_SOCCER_LIVE_ID = 91;
    protected static final int URI_TYPE_SOCCER_MATCH = 92;
    protected static final int URI_TYPE_SOCCER_MATCH_ID = 93;
    /**
     * This code sits between soccer_match and soccer_match_statistics, which is why the statistics
     * codes start at an odd number.
     */
    protected static final int URI_TYPE_REF_SOCCER_MATCH_ARTICLES = 94;
    protected static final int URI_TYPE_SOCCER_MATCH_STATISTICS = 95;
    protected static final int URI_TYPE_SOCCER_MATCH_STATISTICS_ID = 96;
    protected static final int URI_TYPE_SOCCER_PLAYER = 97;
    protected static final int URI_TYPE_SOCCER_PLAYER_ID = 98;
    protected static final int URI_TYPE_SOCCER_RANKING = 99;
    protected static final int URI_TYPE_SOCCER_RANKING_ID = 100;
    protected static final int URI_TYPE_SOCCER_STADIUM = 101;
    protected static final int URI_TYPE_SOCCER_STADIUM_ID = 102;
    protected static final int URI_TYPE_SOCCER_STANDING_GROUP = 103;
    protected static final int URI_TYPE_SOCCER_STANDING_GROUP_ID = 104;
    protected static final int URI_TYPE_SOCCER_STANDING = 105;
    protected static final int URI_TYPE_SOCCER_STANDING_ID = 106;
    protected static final int URI_TYPE_SOCCER_SUBSTITUTION = 107;
    protected static final int URI_TYPE_SOCCER_SUBSTITUTION_ID = 108;
    protected static final int URI_TYPE_SOCCER_TEAM = 109;
    protected static final int URI_TYPE_SOCCER_TEAM_ID = 110;
    protected static final int URI_TYPE_TENNIS_COMPETITION = 111;
    protected static final int URI_TYPE_TENNIS_COMPETITION_ID = 112;
    protected static final int URI_TYPE_TENNIS_MATCH = 113;
    protected static final int URI_TYPE_TENNIS_MATCH_ID = 114;
    protected static final int URI_TYPE_TENNIS_PLAYER = 115;
    protected static final int URI_TYPE_TENNIS_PLAYER_ID = 116;
    protected static final int URI_TYPE_TENNIS_ROUND = 117;
    protected static final int URI_TYPE_TENNIS_ROUND_ID = 118;
    protected static final int URI_TYPE_TENNIS_SET = 119;
    protected static final int URI_TYPE_TENNIS_SET_ID = 120;
    protected static final int URI_TYPE_TENNIS_STANDING_GROUP = 121;
    protected static final int URI_TYPE_TENNIS_STANDING_GROUP_ID = 122;
    protected static final int URI_TYPE_TENNIS_STANDING_POSITION = 123;
    protected static final int URI_TYPE_TENNIS_STANDING_POSITION_ID = 124;
    protected static final int URI_TYPE_TENNIS_TOUR = 125;
    protected static final int URI_TYPE_TENNIS_TOUR_ID = 126;

    static {
        // Runs once when the class is initialized. Each table gets a plain pattern and, except for
        // link tables, a "/#" pattern for a single row.
        URI_MATCHER.addURI(AUTHORITY, "answered_polls", URI_TYPE_ANSWERED_POLLS);
        // "#" matches one all-digit segment: answered_polls/12 matches, while answered_polls/abc
        // matches nothing and is rejected.
        URI_MATCHER.addURI(AUTHORITY, "answered_polls" + "/#", URI_TYPE_ANSWERED_POLLS_ID);
        URI_MATCHER.addURI(AUTHORITY, "article_category", URI_TYPE_ARTICLE_CATEGORY);
        URI_MATCHER.addURI(AUTHORITY, "article_category" + "/#", URI_TYPE_ARTICLE_CATEGORY_ID);
        URI_MATCHER.addURI(AUTHORITY, "article", URI_TYPE_ARTICLE);
        URI_MATCHER.addURI(AUTHORITY, "article" + "/#", URI_TYPE_ARTICLE_ID);
        // The two article link tables are registered without "/#", so an item URI on them returns
        // NO_MATCH.
        URI_MATCHER.addURI(AUTHORITY, "ref_article_related_articles", URI_TYPE_REF_ARTICLE_RELATED_ARTICLES);
        URI_MATCHER.addURI(AUTHORITY, "ref_article_ccast_videos", URI_TYPE_REF_ARTICLE_CCAST_VIDEOS);
        URI_MATCHER.addURI(AUTHORITY, "ccast_video", URI_TYPE_CCAST_VIDEO);
        URI_MATCHER.addURI(AUTHORITY, "ccast_video" + "/#", URI_TYPE_CCAST_VIDEO_ID);
        URI_MATCHER.addURI(AUTHORITY, "epg_channel", URI_TYPE_EPG_CHANNEL);
        URI_MATCHER.addURI(AUTHORITY, "epg_channel" + "/#", URI_TYPE_EPG_CHANNEL_ID);
        URI_MATCHER.addURI(AUTHORITY, "epg_slot", URI_TYPE_EPG_SLOT);
        URI_MATCHER.addURI(AUTHORITY, "epg_slot" + "/#", URI_TYPE_EPG_SLOT_ID);
        URI_MATCHER.addURI(AUTHORITY, "menu_info", URI_TYPE_MENU_INFO);
        URI_MATCHER.addURI(AUTHORITY, "menu_info" + "/#", URI_TYPE_MENU_INFO_ID);
        URI_MATCHER.addURI(AUTHORITY, "poll", URI_TYPE_POLL);
        URI_MATCHER.addURI(AUTHORITY, "poll" + "/#", URI_TYPE_POLL_ID);
        URI_MATCHER.addURI(AUTHORITY, "pub", URI_TYPE_PUB);
        URI_MATCHER.addURI(AUTHORITY, "pub" + "/#", URI_TYPE_PUB_ID);
        URI_MATCHER.addURI(AUTHORITY, "pub_type", URI_TYPE_PUB_TYPE);
        URI_MATCHER.addURI(AUTHORITY, "pub_type" + "/#", URI_TYPE_PUB_TYPE_ID);
        URI_MATCHER.addURI(AUTHORITY, "recent_searches_v2", URI_TYPE_RECENT_SEARCHES_V2);
        URI_MATCHER.addURI(AUTHORITY, "recent_searches_v2" + "/#", URI_TYPE_RECENT_SEARCHES_V2_ID);
        URI_MATCHER.addURI(AUTHORITY, "search_result", URI_TYPE_SEARCH_RESULT);
        URI_MATCHER.addURI(AUTHORITY, "search_result" + "/#", URI_TYPE_SEARCH_RESULT_ID);
        URI_MATCHER.addURI(AUTHORITY, "sport", URI_TYPE_SPORT);
        URI_MATCHER.addURI(AUTHORITY, "sport" + "/#", URI_TYPE_SPORT_ID);
        URI_MATCHER.addURI(AUTHORITY, "stream", URI_TYPE_STREAM);
        URI_MATCHER.addURI(AUTHORITY, "stream" + "/#", URI_TYPE_STREAM_ID);
        URI_MATCHER.addURI(AUTHORITY, "video", URI_TYPE_VIDEO);
        URI_MATCHER.addURI(AUTHORITY, "video" + "/#", URI_TYPE_VIDEO_ID);
        // The league, match and standing tables are registered in the same pairs as above.
        URI_MATCHER.addURI(AUTHORITY, "mlb_league", URI_TYPE_MLB_LEAGUE);
        URI_MATCHER.addURI(AUTHORITY, "mlb_league" + "/#", URI_TYPE_MLB_LEAGUE_ID);
        URI_MATCHER.addURI(AUTHORITY, "mlb_match", URI_TYPE_MLB_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "mlb_match" + "/#", URI_TYPE_MLB_MATCH_ID);
        URI_MATCHER.addURI(AUTHORITY, "mlb_standing_group", URI_TYPE_MLB_STANDING_GROUP);
        URI_MATCHER.addURI(AUTHORITY, "mlb_standing_group" + "/#", URI_TYPE_MLB_STANDING_GROUP_ID);
        URI_MATCHER.addURI(AUTHORITY, "mlb_standing_position", URI_TYPE_MLB_STANDING_POSITION);
        URI_MATCHER.addURI(AUTHORITY, "mlb_standing_position" + "/#", URI_TYPE_MLB_STANDING_POSITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "nfl_league", URI_TYPE_NFL_LEAGUE);
        URI_MATCHER.addURI(AUTHORITY, "nfl_league" + "/#", URI_TYPE_NFL_LEAGUE_ID);
        URI_MATCHER.addURI(AUTHORITY, "nfl_match", URI_TYPE_NFL_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "nfl_match" + "/#", URI_TYPE_NFL_MATCH_ID);
        URI_MATCHER.addURI(AUTHORITY, "nfl_standing_group", URI_TYPE_NFL_STANDING_GROUP);
        URI_MATCHER.addURI(AUTHORITY, "nfl_standing_group" + "/#", URI_TYPE_NFL_STANDING_GROUP_ID);
        URI_MATCHER.addURI(AUTHORITY, "nfl_standing_position", URI_TYPE_NFL_STANDING_POSITION);
        URI_MATCHER.addURI(AUTHORITY, "nfl_standing_position" + "/#", URI_TYPE_NFL_STANDING_POSITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "nhl_division", URI_TYPE_NHL_DIVISION);
        URI_MATCHER.addURI(AUTHORITY, "nhl_division" + "/#", URI_TYPE_NHL_DIVISION_ID);
        URI_MATCHER.addURI(AUTHORITY, "nhl_league_matches", URI_TYPE_NHL_LEAGUE_MATCHES);
        URI_MATCHER.addURI(AUTHORITY, "nhl_league_matches" + "/#", URI_TYPE_NHL_LEAGUE_MATCHES_ID);
        URI_MATCHER.addURI(AUTHORITY, "nhl_match", URI_TYPE_NHL_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "nhl_match" + "/#", URI_TYPE_NHL_MATCH_ID);
        URI_MATCHER.addURI(AUTHORITY, "nhl_standing_position", URI_TYPE_NHL_STANDING_POSITION);
        URI_MATCHER.addURI(AUTHORITY, "nhl_standing_position" + "/#", URI_TYPE_NHL_STANDING_POSITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "channel_group", URI_TYPE_CHANNEL_GROUP);
        URI_MATCHER.addURI(AUTHORITY, "channel_group" + "/#", URI_TYPE_CHANNEL_GROUP_ID);
        URI_MATCHER.addURI(AUTHORITY, "channel", URI_TYPE_CHANNEL);
        URI_MATCHER.addURI(AUTHORITY, "channel" + "/#", URI_TYPE_CHANNEL_ID);
        URI_MATCHER.addURI(AUTHORITY, "favorite", URI_TYPE_FAVORITE);
        URI_MATCHER.addURI(AUTHORITY, "favorite" + "/#", URI_TYPE_FAVORITE_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_motm_result", URI_TYPE_SOCCER_MOTM_RESULT);
        URI_MATCHER.addURI(AUTHORITY, "soccer_motm_result" + "/#", URI_TYPE_SOCCER_MOTM_RESULT_ID);
        URI_MATCHER.addURI(AUTHORITY, "timeline_item", URI_TYPE_TIMELINE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "timeline_item" + "/#", URI_TYPE_TIMELINE_ITEM_ID);
        URI_MATCHER.addURI(AUTHORITY, "timeline_item_soccer_motm", URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM);
        URI_MATCHER.addURI(AUTHORITY, "timeline_item_soccer_motm" + "/#", URI_TYPE_TIMELINE_ITEM_SOCCER_MOTM_ID);
        // The home and away player link tables are registered as collections only.
        URI_MATCHER.addURI(AUTHORITY, "ref_timeline_item_soccer_motm_home_players", URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_HOME_PLAYERS);
        URI_MATCHER.addURI(AUTHORITY, "ref_timeline_item_soccer_motm_away_players", URI_TYPE_REF_TIMELINE_ITEM_SOCCER_MOTM_AWAY_PLAYERS);
        URI_MATCHER.addURI(AUTHORITY, "timeline_item_sort_order", URI_TYPE_TIMELINE_ITEM_SORT_ORDER);
        URI_MATCHER.addURI(AUTHORITY, "timeline_item_sort_order" + "/#", URI_TYPE_TIMELINE_ITEM_SORT_ORDER_ID);
        URI_MATCHER.addURI(AUTHORITY, "user_info", URI_TYPE_USER_INFO);
        URI_MATCHER.addURI(AUTHORITY, "user_info" + "/#", URI_TYPE_USER_INFO_ID);
        URI_MATCHER.addURI(AUTHORITY, "ref_article", URI_TYPE_REF_ARTICLE);
        URI_MATCHER.addURI(AUTHORITY, "ref_article" + "/#", URI_TYPE_REF_ARTICLE_ID);
        URI_MATCHER.addURI(AUTHORITY, "ref_article_soccer_competition", URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION);
        URI_MATCHER.addURI(AUTHORITY, "ref_article_soccer_competition" + "/#", URI_TYPE_REF_ARTICLE_SOCCER_COMPETITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "ref_soccer_team_push", URI_TYPE_REF_SOCCER_TEAM_PUSH);
        URI_MATCHER.addURI(AUTHORITY, "ref_soccer_team_push" + "/#", URI_TYPE_REF_SOCCER_TEAM_PUSH_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_card", URI_TYPE_SOCCER_CARD);
        URI_MATCHER.addURI(AUTHORITY, "soccer_card" + "/#", URI_TYPE_SOCCER_CARD_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_competition", URI_TYPE_SOCCER_COMPETITION);
        URI_MATCHER.addURI(AUTHORITY, "soccer_competition" + "/#", URI_TYPE_SOCCER_COMPETITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_goal", URI_TYPE_SOCCER_GOAL);
        URI_MATCHER.addURI(AUTHORITY, "soccer_goal" + "/#", URI_TYPE_SOCCER_GOAL_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_lineup_positions", URI_TYPE_SOCCER_LINEUP_POSITIONS);
        URI_MATCHER.addURI(AUTHORITY, "soccer_lineup_positions" + "/#", URI_TYPE_SOCCER_LINEUP_POSITIONS_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_lineup", URI_TYPE_SOCCER_LINEUP);
        URI_MATCHER.addURI(AUTHORITY, "soccer_lineup" + "/#", URI_TYPE_SOCCER_LINEUP_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_live", URI_TYPE_SOCCER_LIVE);
        URI_MATCHER.addURI(AUTHORITY, "soccer_live" + "/#", URI_TYPE_SOCCER_LIVE_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_match", URI_TYPE_SOCCER_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "soccer_match" + "/#", URI_TYPE_SOCCER_MATCH_ID);
        // ref_soccer_match_articles is a link table, so it is registered without a "/#" form.
        URI_MATCHER.addURI(AUTHORITY, "ref_soccer_match_articles", URI_TYPE_REF_SOCCER_MATCH_ARTICLES);
        URI_MATCHER.addURI(AUTHORITY, "soccer_match_statistics", URI_TYPE_SOCCER_MATCH_STATISTICS);
        URI_MATCHER.addURI(AUTHORITY, "soccer_match_statistics" + "/#", URI_TYPE_SOCCER_MATCH_STATISTICS_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_player", URI_TYPE_SOCCER_PLAYER);
        URI_MATCHER.addURI(AUTHORITY, "soccer_player" + "/#", URI_TYPE_SOCCER_PLAYER_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_ranking", URI_TYPE_SOCCER_RANKING);
        URI_MATCHER.addURI(AUTHORITY, "soccer_ranking" + "/#", URI_TYPE_SOCCER_RANKING_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_stadium", URI_TYPE_SOCCER_STADIUM);
        URI_MATCHER.addURI(AUTHORITY, "soccer_stadium" + "/#", URI_TYPE_SOCCER_STADIUM_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_standing_group", URI_TYPE_SOCCER_STANDING_GROUP);
        URI_MATCHER.addURI(AUTHORITY, "soccer_standing_group" + "/#", URI_TYPE_SOCCER_STANDING_GROUP_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_standing", URI_TYPE_SOCCER_STANDING);
        URI_MATCHER.addURI(AUTHORITY, "soccer_standing" + "/#", URI_TYPE_SOCCER_STANDING_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_substitution", URI_TYPE_SOCCER_SUBSTITUTION);
        URI_MATCHER.addURI(AUTHORITY, "soccer_substitution" + "/#", URI_TYPE_SOCCER_SUBSTITUTION_ID);
        URI_MATCHER.addURI(AUTHORITY, "soccer_team", URI_TYPE_SOCCER_TEAM);
        URI_MATCHER.addURI(AUTHORITY, "soccer_team" + "/#", URI_TYPE_SOCCER_TEAM_ID);
        // The tennis tables close the list; any new table needs entries here, a getQueryParams
        // case and getType cases to be fully usable.
        URI_MATCHER.addURI(AUTHORITY, "tennis_competition", URI_TYPE_TENNIS_COMPETITION);
        URI_MATCHER.addURI(AUTHORITY, "tennis_competition" + "/#", URI_TYPE_TENNIS_COMPETITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_match", URI_TYPE_TENNIS_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "tennis_match" + "/#", URI_TYPE_TENNIS_MATCH_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_player", URI_TYPE_TENNIS_PLAYER);
        URI_MATCHER.addURI(AUTHORITY, "tennis_player" + "/#", URI_TYPE_TENNIS_PLAYER_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_round", URI_TYPE_TENNIS_ROUND);
        URI_MATCHER.addURI(AUTHORITY, "tennis_round" + "/#", URI_TYPE_TENNIS_ROUND_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_set", URI_TYPE_TENNIS_SET);
        URI_MATCHER.addURI(AUTHORITY, "tennis_set" + "/#", URI_TYPE_TENNIS_SET_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_standing_group", URI_TYPE_TENNIS_STANDING_GROUP);
        URI_MATCHER.addURI(AUTHORITY, "tennis_standing_group" + "/#", URI_TYPE_TENNIS_STANDING_GROUP_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_standing_position", URI_TYPE_TENNIS_STANDING_POSITION);
        URI_MATCHER.addURI(AUTHORITY, "tennis_standing_position" + "/#", URI_TYPE_TENNIS_STANDING_POSITION_ID);
        URI_MATCHER.addURI(AUTHORITY, "tennis_tour", URI_TYPE_TENNIS_TOUR);
        URI_MATCHER.addURI(AUTHORITY, "tennis_tour" + "/#", URI_TYPE_TENNIS_TOUR_ID);
    }

    /**
     * Handler bound to a background thread for database work.
     */
    private static Handler sDbHandler;

    /**
     * Returns the handler created during static initialization. Because calling a static method
     * initializes the class, the first call starts the thread if nothing else has loaded the class
     * yet.
     */
    public static Handler getDbHandler() {
        return sDbHandler;
    }

    static {
        // Static initializers run in text order, so URI_MATCHER is filled before this thread
        // starts. Both happen once per class load, and the thread runs at background priority,
        // below the UI thread.
        HandlerThread dbHandlerThread = new HandlerThread("FoxDb", Process.THREAD_PRIORITY_BACKGROUND);
        // start must come first: getLooper returns null for a thread that has not started, and
        // otherwise waits until the thread's looper exists.
        dbHandlerThread.start();
        // Work posted to this handler runs one task at a time on the single FoxDb thread, off the
        // main thread, in posting order.
        sDbHandler = new Handler(dbHandlerThread.getLooper());
    }

}
