/*
 * Manages one shared SQLite database file for the app through SQLiteOpenHelper. It builds the full
 * current schema on first creation, migrates older schema versions step by step, and turns on
 * foreign-key enforcement for writable connections. Callers get the single helper from
 * getInstance, and getInstanceOrNull returns nothing until that call has run once. onCreate runs
 * the current-form CREATE constants and then FoxDb.addTrigger. onUpgrade falls through a switch
 * starting at the stored version, mixing FoxDb's per-version hooks with statements run through
 * executeUpdates. The public string constants hold the schema: current definitions, earlier
 * "_ORIGINAL" shapes used for migration, and ALTER statements that bring those shapes up to the
 * current columns.
 */
package nl.jalrezo.data.db.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import nl.jalrezo.data.db.FoxDb;
import nl.fenralix.datalayerlib.DataLayerLib;

/**
 * The framework drives this helper when a database is first opened through getWritableDatabase or
 * getReadableDatabase. It calls onConfigure first, then onCreate for a new file or onUpgrade for
 * an older version number, and finally onOpen. Only one instance is meant to exist, so every
 * caller shares the same underlying connection.
 */
public class FoxDbSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Log tag taken from the class's simple name, used by the onCreate and onUpgrade messages.
     */
    private final static String TAG = FoxDbSQLiteOpenHelper.class.getSimpleName();
    /**
     * Public so other code can refer to the same file name. SQLiteOpenHelper resolves it inside
     * the app's own databases directory.
     */
    public static final String DATABASE_FILE_NAME = "foxDb.db";
    /**
     * Stored in the file's user_version. When the stored value is lower, onUpgrade receives it as
     * oldVersion. If this is raised, the switch in onUpgrade needs a matching new step, or
     * databases at the previous version get no changes.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Lazily set by getInstance and then kept for the life of the process. getInstanceOrNull reads
     * it without creating it.
     */
    private static  FoxDbSQLiteOpenHelper sInstance;
    /**
     * Always the application context, because getInstance converts the caller's context before
     * construction. It is handed to FoxDb's trigger and upgrade hooks.
     */
    private final Context mContext;

    /**
     * Returns the shared helper and creates it on the first call only. The context matters only on
     * that first call; later calls ignore it and return the existing instance. No database file is
     * opened here, since opening waits until a get*Database call.
     */
    public static FoxDbSQLiteOpenHelper getInstance(Context context){
        if(sInstance == null){
            // Storing the application context instead of the caller's context keeps an Activity or
            // Service from being held for the life of the process by this static field.
            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Builds the helper with the fixed file name and version. A null cursor factory means the
     * framework's standard cursors are used. Android's DefaultDatabaseErrorHandler deletes the
     * database file when it reports corruption, so a corrupt file is recreated through onCreate on
     * the next open.
     */
    private static FoxDbSQLiteOpenHelper newInstance(Context context) {
        return new FoxDbSQLiteOpenHelper(context,
                DATABASE_FILE_NAME,
                null,
                DATABASE_VERSION, new DefaultDatabaseErrorHandler());
    }

    /**
     * Variant that passes no error handler, so SQLiteOpenHelper falls back to its own default
     * behaviour on corruption. newInstance uses the five-argument form.
     */
    private FoxDbSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    /**
     * Constructor used by newInstance. It keeps the context for the FoxDb calls made in onCreate
     * and onUpgrade.
     */
    private FoxDbSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
        mContext = context;
    }

    /**
     * The framework calls this before onCreate, onUpgrade or onOpen, and only on API 16 and later,
     * matching the TargetApi annotation. Turning foreign keys on here means the CASCADE and
     * RESTRICT clauses in the table definitions are already enforced during migrations. SQLite
     * leaves enforcement off unless asked.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

        // Enforcement is switched on only for writable connections. A read-only connection cannot
        // delete or update rows, so it has no cascades to run.
        if (!db.isReadOnly()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    /**
     * Builds the newest schema in one pass for a file that has no version yet, using the
     * current-form constants rather than the _ORIGINAL ones. SQLiteOpenHelper runs this inside a
     * transaction, so if any statement throws, everything rolls back and the version stays unset.
     * The next open then retries onCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Logging here depends on the library's debug flag. The onUpgrade log below has no such
        // check.
        if(DataLayerLib.isDebug())
            Log.d(TAG, "onCreate");
        // Each constant holds one statement, so execSQL can take it directly. Wrapping it in empty
        // strings leaves the text unchanged. The multi-statement ALTER constants are never passed
        // here; they go through executeUpdates instead.
        db.execSQL(""+SQL_CREATE_TABLE_ANSWERED_POLLS+"");
        db.execSQL(""+SQL_CREATE_INDICES_ANSWERED_POLLS_V8+"");
        db.execSQL(""+SQL_CREATE_TABLE_ARTICLE_CATEGORY+"");
        db.execSQL(""+SQL_CREATE_INDICES_ARTICLE_CATEGORY_V8+"");
        db.execSQL("" + SQL_CREATE_TABLE_ARTICLE + "");
        db.execSQL("" + SQL_CREATE_INDICES_ARTICLE_V1 + "");
        // The ref_article_ccast_videos table below references ccast_video before that table is
        // created. SQLite accepts a REFERENCES clause to a table that does not exist yet and
        // checks the link only when rows are written. For that reason the CREATE order in this
        // method is not bound by the foreign keys.
        db.execSQL(SQL_CREATE_REF_ARTICLE_RELATED_ARTICLES);
        db.execSQL(SQL_CREATE_REF_ARTICLE_CCAST_VIDEOS);
        db.execSQL(""+SQL_CREATE_TABLE_CCAST_VIDEO+"");
        db.execSQL(""+SQL_CREATE_TABLE_EPG_CHANNEL+"");
        db.execSQL(""+SQL_CREATE_INDICES_EPG_CHANNEL_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_EPG_SLOT+"");
        db.execSQL(""+SQL_CREATE_INDICES_EPG_SLOT_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_MENU_INFO+"");
        db.execSQL(""+SQL_CREATE_TABLE_POLL+"");
        db.execSQL(""+SQL_CREATE_INDICES_POLL_V8+"");
        db.execSQL(""+SQL_CREATE_TABLE_PUB+"");
        db.execSQL(""+SQL_CREATE_TABLE_PUB_TYPE+"");
        db.execSQL(""+SQL_CREATE_TABLE_RECENT_SEARCHES_V2+"");
        db.execSQL(""+SQL_CREATE_TABLE_SEARCH_RESULT+"");
        db.execSQL(""+SQL_CREATE_TABLE_SPORT+"");
        db.execSQL(""+SQL_CREATE_INDICES_SPORT_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_STREAM+"");
        db.execSQL(""+SQL_CREATE_TABLE_VIDEO+"");
        db.execSQL(""+SQL_CREATE_INDICES_VIDEO_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_MLB_LEAGUE+"");
        db.execSQL(""+SQL_CREATE_INDICES_MLB_LEAGUE_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_MLB_MATCH+"");
        db.execSQL(""+SQL_CREATE_INDICES_MLB_MATCH_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_MLB_STANDING_GROUP+"");
        db.execSQL(""+SQL_CREATE_INDICES_MLB_STANDING_GROUP_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_MLB_STANDING_POSITION+"");
        db.execSQL(""+SQL_CREATE_TABLE_NFL_LEAGUE+"");
        db.execSQL(""+SQL_CREATE_INDICES_NFL_LEAGUE_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_NFL_MATCH+"");
        db.execSQL(""+SQL_CREATE_INDICES_NFL_MATCH_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_NFL_STANDING_GROUP+"");
        db.execSQL(""+SQL_CREATE_INDICES_NFL_STANDING_GROUP_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_NFL_STANDING_POSITION+"");
        db.execSQL(""+SQL_CREATE_TABLE_NHL_DIVISION+"");
        db.execSQL(""+SQL_CREATE_INDICES_NHL_DIVISION_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_NHL_LEAGUE_MATCHES+"");
        db.execSQL(""+SQL_CREATE_INDICES_NHL_LEAGUE_MATCHES_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_NHL_MATCH+"");
        db.execSQL(""+SQL_CREATE_INDICES_NHL_MATCH_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_NHL_STANDING_POSITION+"");
        db.execSQL(""+SQL_CREATE_TABLE_CHANNEL_GROUP+"");
        db.execSQL(""+SQL_CREATE_INDICES_CHANNEL_GROUP_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_CHANNEL+"");
        db.execSQL(""+SQL_CREATE_INDICES_CHANNEL_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_FAVORITE+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_MOTM_RESULT+"");
        db.execSQL(""+SQL_CREATE_TABLE_TIMELINE_ITEM+"");
        db.execSQL(""+SQL_CREATE_INDICES_TIMELINE_ITEM_V4+"");
        db.execSQL(""+SQL_CREATE_TABLE_TIMELINE_ITEM_SOCCER_MOTM+"");
        db.execSQL(""+SQL_CREATE_INDICES_TIMELINE_ITEM_SOCCER_MOTM_V3+"");
        db.execSQL(SQL_CREATE_REF_TIMELINE_ITEM_SOCCER_MOTM_HOME_PLAYERS);
        db.execSQL(SQL_CREATE_REF_TIMELINE_ITEM_SOCCER_MOTM_AWAY_PLAYERS);
        db.execSQL(""+SQL_CREATE_TABLE_TIMELINE_ITEM_SORT_ORDER+"");
        db.execSQL(""+SQL_CREATE_TABLE_USER_INFO+"");
        db.execSQL(""+SQL_CREATE_TABLE_REF_ARTICLE+"");
        db.execSQL(""+SQL_CREATE_TABLE_REF_ARTICLE_SOCCER_COMPETITION+"");
        db.execSQL(""+SQL_CREATE_TABLE_REF_SOCCER_TEAM_PUSH+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_CARD+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_CARD_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_COMPETITION+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_COMPETITION_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_GOAL+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_GOAL_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_LINEUP_POSITIONS+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_LINEUP+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_LIVE+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_MATCH+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_MATCH_V1+"");
        db.execSQL(SQL_CREATE_REF_SOCCER_MATCH_ARTICLES);
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_MATCH_STATISTICS+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_PLAYER+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_PLAYER_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_RANKING+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_STADIUM+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_STADIUM_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_STANDING_GROUP+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_STANDING+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_SUBSTITUTION+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_SUBSTITUTION_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_SOCCER_TEAM+"");
        db.execSQL(""+SQL_CREATE_INDICES_SOCCER_TEAM_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_COMPETITION+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_COMPETITION_V7 +"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_MATCH+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_MATCH_V6+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_PLAYER+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_PLAYER_V6+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_ROUND+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_ROUND_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_SET+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_STANDING_GROUP+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_STANDING_GROUP_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_STANDING_POSITION+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_STANDING_POSITION_V1+"");
        db.execSQL(""+SQL_CREATE_TABLE_TENNIS_TOUR+"");
        db.execSQL(""+SQL_CREATE_INDICES_TENNIS_TOUR_V1+"");
        // Runs last, after every table and index above exists, so the FoxDb trigger setup can
        // refer to any of them.
        FoxDb.addTrigger(mContext, db);
    }

    /**
     * On every open, this brings foreign-key enforcement to devices below API 16, where the
     * framework never calls onConfigure. On newer devices the check is false and onConfigure has
     * already done the work.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
        }
    }

    /**
     * Migrates from oldVersion by falling through the switch. The case that matches the stored
     * version runs, then every later case runs in order down to case 9. newVersion is only logged
     * and never checked. For example, oldVersion 7 runs the version-8 tables and the ref_article
     * column, then the two version-9 columns, then recent_searches_v2. The framework wraps this in
     * a transaction, so a failing statement rolls back the whole migration and leaves the stored
     * version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
        // No case has a break until case 9, so each step is applied exactly once on the way up.
        // Any new step has to sit after case 9, with the break moved below it.
        switch (oldVersion){
            // Steps 1 to 6 run their own statements only when the matching FoxDb hook returns
            // true. When a hook returns false, that step's statements are skipped, but control
            // still falls through into the next case.
            case 1:
                if(FoxDb.v2Updgrades(mContext, db)){
                    // The _ORIGINAL table shapes used during migration leave out the columns that
                    // later ALTER steps add. For example, ccast_video is created here without the
                    // two enhanced columns, and case 6 adds both. The result then matches
                    // SQL_CREATE_TABLE_CCAST_VIDEO.
                    executeUpdates(db, SQL_CREATE_REF_ARTICLE_CCAST_VIDEOS);
                    executeUpdates(db, SQL_CREATE_TABLE_CCAST_VIDEO_ORIGINAL);
                }
            case 2:
                if(FoxDb.v3Upgrades(mContext, db)){
                    executeUpdates(db, SQL_CREATE_TABLE_PUB_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_TABLE_SOCCER_MOTM_RESULT_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_TABLE_TIMELINE_ITEM_SOCCER_MOTM_ORIGINAL);
                    // The index uses IF NOT EXISTS, so running it again over a database that
                    // already has it does not fail.
                    executeUpdates(db, SQL_CREATE_INDICES_TIMELINE_ITEM_SOCCER_MOTM_V3);
                }
            case 3:
                if(FoxDb.v4Upgrades(mContext, db)){
                    executeUpdates(db, SQL_CREATE_TABLE_TIMELINE_ITEM_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_TIMELINE_ITEM_V4);
                    // ref_article starts here without video_sort_order and category_id. Case 4
                    // adds the first of these and case 7 adds the second, which together give the
                    // current SQL_CREATE_TABLE_REF_ARTICLE column set.
                    executeUpdates(db, SQL_CREATE_TABLE_REF_ARTICLE_ORIGINAL);
                    // ALTER TABLE ADD COLUMN throws if the column already exists, and CREATE TABLE
                    // IF NOT EXISTS skips an existing table. Each table therefore has to reach
                    // these ALTERs in a shape that lacks the added columns.
                    executeUpdates(db, SQL_ALTER_TABLE_SOCCER_COMPETITION_V4);
                    // This uses the current soccer_lineup definition. Its text is the same as
                    // SQL_CREATE_TABLE_SOCCER_LINEUP_ORIGINAL, and no later step alters this
                    // table.
                    executeUpdates(db, SQL_CREATE_TABLE_SOCCER_LINEUP);
                    executeUpdates(db, SQL_ALTER_TABLE_SOCCER_MATCH_V4);
                }
            case 4:
                if(FoxDb.v5Upgrades(mContext, db)){
                    executeUpdates(db, SQL_ALTER_TABLE_ARTICLE_V5);
                    executeUpdates(db, SQL_ALTER_TABLE_REF_ARTICLE_V5);
                    // ref_article_soccer_competition is created without tennis_competition_id, and
                    // case 5 adds that column.
                    executeUpdates(db, SQL_CREATE_TABLE_REF_ARTICLE_SOCCER_COMPETITION_ORIGINAL);
                }
            case 5:
                if(FoxDb.v6Upgrades(mContext, db)){
                    executeUpdates(db, SQL_ALTER_TABLE_REF_ARTICLE_SOCCER_COMPETITION_V6);
                    // tennis_player is created a few lines below without flag and gender, and case
                    // 6 adds both through SQL_ALTER_TABLE_TENNIS_PLAYER_V7.
                    executeUpdates(db, SQL_CREATE_TABLE_TENNIS_MATCH_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_TENNIS_MATCH_V6);
                    executeUpdates(db, SQL_CREATE_TABLE_TENNIS_PLAYER_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_TENNIS_PLAYER_V6);
                }
            case 6:
                if(FoxDb.v7Upgrades(mContext, db)){
                    // SQL_ALTER_TABLE_ARTICLE_V7 holds three ALTER statements. executeUpdates
                    // splits them and runs them one at a time.
                    executeUpdates(db, SQL_ALTER_TABLE_ARTICLE_V7);
                    executeUpdates(db, SQL_ALTER_TABLE_CCAST_VIDEO_V7);
                    executeUpdates(db, SQL_ALTER_TABLE_STREAM_V7);
                    executeUpdates(db, SQL_ALTER_TABLE_VIDEO_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_MLB_LEAGUE_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_MLB_LEAGUE_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_MLB_MATCH_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_MLB_MATCH_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_MLB_STANDING_GROUP_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_MLB_STANDING_GROUP_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_MLB_STANDING_POSITION_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_TABLE_NFL_LEAGUE_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_NFL_LEAGUE_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_NFL_MATCH_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_NFL_MATCH_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_NFL_STANDING_GROUP_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_NFL_STANDING_GROUP_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_NFL_STANDING_POSITION_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_TABLE_NHL_DIVISION_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_NHL_DIVISION_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_NHL_LEAGUE_MATCHES_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_NHL_LEAGUE_MATCHES_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_NHL_MATCH_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_NHL_MATCH_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_NHL_STANDING_POSITION_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_TABLE_REF_SOCCER_TEAM_PUSH_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_TABLE_SOCCER_LIVE_ORIGINAL);
                    executeUpdates(db, SQL_ALTER_TABLE_SOCCER_MATCH_V7);
                    executeUpdates(db, SQL_CREATE_TABLE_TENNIS_COMPETITION_ORIGINAL);
                    executeUpdates(db, SQL_CREATE_INDICES_TENNIS_COMPETITION_V7);
                    executeUpdates(db, SQL_ALTER_TABLE_TENNIS_PLAYER_V7);
                }
            case 7:
                // From this step on, no FoxDb hook gates the statements; they run unconditionally
                // for any database at version 7 or lower.
                executeUpdates(db, SQL_CREATE_TABLE_ANSWERED_POLLS_ORIGINAL);
                executeUpdates(db, SQL_CREATE_INDICES_ANSWERED_POLLS_V8);
                // article_category starts here without [type], and case 8 adds it.
                executeUpdates(db, SQL_CREATE_TABLE_ARTICLE_CATEGORY_ORIGINAL);
                executeUpdates(db, SQL_CREATE_INDICES_ARTICLE_CATEGORY_V8);
                executeUpdates(db, SQL_CREATE_TABLE_POLL_ORIGINAL);
                executeUpdates(db, SQL_CREATE_INDICES_POLL_V8);
                executeUpdates(db, SQL_CREATE_TABLE_SEARCH_RESULT_ORIGINAL);
                executeUpdates(db, SQL_ALTER_TABLE_REF_ARTICLE_V8);
            // Adds article_category.type and article.poll. Both are present in the current CREATE
            // definitions, and neither is in any _ORIGINAL shape.
            case 8:
                executeUpdates(db, SQL_ALTER_TABLE_ARTICLE_CATEGORY_V9);
                executeUpdates(db, SQL_ALTER_TABLE_ARTICLE_V9);
            // Final step. It uses the _ORIGINAL constant, whose text is the same as the current
            // recent_searches_v2 definition.
            case 9:
                executeUpdates(db, SQL_CREATE_TABLE_RECENT_SEARCHES_V2_ORIGINAL);
                // Ends the fall-through chain after the newest step.
                break;
            // Reached when oldVersion matches no case, such as 0 or a value of 10 or more. The
            // upgrade then does nothing.
            default:
                break;
        }
    }

    /**
     * Returns the shared helper only if getInstance has already created it. Otherwise it returns
     * null and does not create one, because no context is available here.
     */
    public static FoxDbSQLiteOpenHelper getInstanceOrNull(){
        return sInstance;
    }

    /**
     * Runs a string that may hold several semicolon-separated statements, since execSQL accepts
     * only one statement per call. For example, SQL_ALTER_TABLE_TENNIS_PLAYER_V7 becomes two ALTER
     * TABLE calls, adding flag and then gender.
     */
    private void executeUpdates(SQLiteDatabase db, String sqlStatements) {
        // String.split drops trailing empty pieces, so the final semicolon adds no extra call.
        // Statements passed here must not contain a semicolon inside a quoted literal, because
        // that literal would be cut apart.
        for (String SQL : sqlStatements.split(";")) {
            // Skips empty pieces, such as one between two adjacent semicolons.
            if(SQL != null && SQL.length() > 0)
                db.execSQL(SQL);
        }
    }

    /**
     * poll_id is UNIQUE, so each poll has at most one stored answer row. No conflict clause is
     * given, so inserting a second row for the same poll fails unless the insert names its own
     * conflict rule.
     */
    public static final String SQL_CREATE_TABLE_ANSWERED_POLLS = "CREATE TABLE IF NOT EXISTS [answered_polls] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[poll_id] INTEGER UNIQUE,[id] INTEGER,[answer] TEXT,[percentage] REAL);";
    /**
     * Same text as the current definition, used by upgrade step 7.
     */
    public static final String SQL_CREATE_TABLE_ANSWERED_POLLS_ORIGINAL = "CREATE TABLE IF NOT EXISTS [answered_polls] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[poll_id] INTEGER UNIQUE,[id] INTEGER,[answer] TEXT,[percentage] REAL);";
    public static final String SQL_CREATE_INDICES_ANSWERED_POLLS_V8 = "CREATE INDEX IF NOT EXISTS index_answered_polls_poll_id ON answered_polls([poll_id])";

    public static final String SQL_CREATE_TABLE_ARTICLE_CATEGORY = "CREATE TABLE IF NOT EXISTS [article_category] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[latest_articles] TEXT,[type] TEXT);";
    /**
     * The earlier shape without [type]. SQL_ALTER_TABLE_ARTICLE_CATEGORY_V9 adds that column in
     * step 8.
     */
    public static final String SQL_CREATE_TABLE_ARTICLE_CATEGORY_ORIGINAL = "CREATE TABLE IF NOT EXISTS [article_category] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[latest_articles] TEXT);";
    /**
     * IF NOT EXISTS lets the same index statement run from both onCreate and onUpgrade without
     * error.
     */
    public static final String SQL_CREATE_INDICES_ARTICLE_CATEGORY_V8 = "CREATE INDEX IF NOT EXISTS index_article_category_id ON article_category([id])";

    /**
     * Most tables follow the same pattern seen here: _id is the local AUTOINCREMENT row key that
     * foreign keys point at, and [id] is a separate UNIQUE value. The columns named with a double
     * underscore, such as article__id, hold _id values, not id values.
     */
    public static final String SQL_CREATE_TABLE_ARTICLE = "CREATE TABLE IF NOT EXISTS [article] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[date] INTEGER,[match] TEXT,[sociallink] TEXT,[title] TEXT,[summary] TEXT,[body] TEXT,[image] TEXT,[article_type] TEXT,[related_channels] TEXT,[related_articles_order] TEXT,[video] TEXT,[poll] TEXT,[match_id] INTEGER,[match_home_short_name] TEXT,[match_home_logo] TEXT,[match_home_score] INTEGER,[match_away_short_name] TEXT,[match_away_logo] TEXT,[match_away_score] INTEGER,[match_date] INTEGER);";
    public static final String SQL_CREATE_INDICES_ARTICLE_V1 = "CREATE INDEX IF NOT EXISTS index_article_id ON article([id])";

    /**
     * Join table between articles and ccast videos. Both sides cascade, so deleting either row
     * removes its links once foreign keys are on. ON CONFLICT REPLACE on the pair turns a repeated
     * link into a delete plus insert, which gives the row a new _id.
     */
    public static final String SQL_CREATE_REF_ARTICLE_CCAST_VIDEOS = "CREATE TABLE IF NOT EXISTS ref_article_ccast_videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE CASCADE, child_id INTEGER REFERENCES ccast_video(_id) ON UPDATE CASCADE ON DELETE CASCADE, UNIQUE (parent_id, child_id) ON CONFLICT REPLACE);";

    /**
     * Both columns reference article, so this links one article to another. The pair stays unique
     * in the same way as the other ref_ join tables.
     */
    public static final String SQL_CREATE_REF_ARTICLE_RELATED_ARTICLES = "CREATE TABLE IF NOT EXISTS ref_article_related_articles (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE CASCADE, child_id INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE CASCADE, UNIQUE (parent_id, child_id) ON CONFLICT REPLACE);";

    /**
     * Links a soccer_match to articles, cascading from either side.
     */
    public static final String SQL_CREATE_REF_SOCCER_MATCH_ARTICLES = "CREATE TABLE IF NOT EXISTS ref_soccer_match_articles (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE, child_id INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE CASCADE, UNIQUE (parent_id, child_id) ON CONFLICT REPLACE);";

    /**
     * The away and home player join tables have the same structure, with parent rows in
     * timeline_item_soccer_motm and child rows in soccer_player.
     */
    public static final String SQL_CREATE_REF_TIMELINE_ITEM_SOCCER_MOTM_AWAY_PLAYERS = "CREATE TABLE IF NOT EXISTS ref_timeline_item_soccer_motm_away_players (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER REFERENCES timeline_item_soccer_motm(_id) ON UPDATE CASCADE ON DELETE CASCADE, child_id INTEGER REFERENCES soccer_player(_id) ON UPDATE CASCADE ON DELETE CASCADE, UNIQUE (parent_id, child_id) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_REF_TIMELINE_ITEM_SOCCER_MOTM_HOME_PLAYERS = "CREATE TABLE IF NOT EXISTS ref_timeline_item_soccer_motm_home_players (_id INTEGER PRIMARY KEY AUTOINCREMENT, parent_id INTEGER REFERENCES timeline_item_soccer_motm(_id) ON UPDATE CASCADE ON DELETE CASCADE, child_id INTEGER REFERENCES soccer_player(_id) ON UPDATE CASCADE ON DELETE CASCADE, UNIQUE (parent_id, child_id) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_TABLE_CCAST_VIDEO = "CREATE TABLE IF NOT EXISTS [ccast_video] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[stadium_plan_id] INTEGER,[camera_position] INTEGER,[diva_video_id] TEXT,[diva_default] TEXT,[diva_video_id_enhanced] TEXT,[diva_enhanced] TEXT);";
    /**
     * Lacks diva_video_id_enhanced and diva_enhanced, which step 6 adds through
     * SQL_ALTER_TABLE_CCAST_VIDEO_V7.
     */
    public static final String SQL_CREATE_TABLE_CCAST_VIDEO_ORIGINAL = "CREATE TABLE IF NOT EXISTS [ccast_video] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[stadium_plan_id] INTEGER,[camera_position] INTEGER,[diva_video_id] TEXT,[diva_default] TEXT);";

    /**
     * stream__id cascades, so deleting a stream removes its epg_channel rows. Through epg_slot's
     * channel__id, the slots under those channels are removed as well.
     */
    public static final String SQL_CREATE_TABLE_EPG_CHANNEL = "CREATE TABLE IF NOT EXISTS [epg_channel] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[stream__id] INTEGER REFERENCES stream(_id) ON UPDATE CASCADE ON DELETE CASCADE,[stream_logo] TEXT,[stream_name] TEXT,[stream_capture] TEXT);";
    public static final String SQL_CREATE_INDICES_EPG_CHANNEL_V1 = "CREATE INDEX IF NOT EXISTS index_epg_channel_id ON epg_channel([id])";

    public static final String SQL_CREATE_TABLE_EPG_SLOT = "CREATE TABLE IF NOT EXISTS [epg_slot] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[channel__id] INTEGER REFERENCES epg_channel(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[episode] TEXT,[onairtime] INTEGER,[onairstop] INTEGER,[epg_date] INTEGER,[duration] INTEGER,[live] INTEGER,[description] TEXT);";
    public static final String SQL_CREATE_INDICES_EPG_SLOT_V1 = "CREATE INDEX IF NOT EXISTS index_epg_slot_id ON epg_slot([id])";

    /**
     * The UNIQUE constraint here is on single_column rather than on an id column.
     */
    public static final String SQL_CREATE_TABLE_MENU_INFO = "CREATE TABLE IF NOT EXISTS [menu_info] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[single_column] INTEGER UNIQUE,[home_image] TEXT,[live_match_count] INTEGER,[match_mapping] TEXT);";

    public static final String SQL_CREATE_TABLE_POLL = "CREATE TABLE IF NOT EXISTS [poll] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[status] TEXT,[title] TEXT,[answers] TEXT);";
    public static final String SQL_CREATE_TABLE_POLL_ORIGINAL = "CREATE TABLE IF NOT EXISTS [poll] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[status] TEXT,[title] TEXT,[answers] TEXT);";
    public static final String SQL_CREATE_INDICES_POLL_V8 = "CREATE INDEX IF NOT EXISTS index_poll_id ON poll([id])";

    /**
     * Rows are keyed on the pair of address and zipcode. Inserting a pub with an existing pair
     * replaces the old row, which changes its _id.
     */
    public static final String SQL_CREATE_TABLE_PUB = "CREATE TABLE IF NOT EXISTS [pub] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[icon] TEXT,[phone] TEXT,[website] TEXT,[address] TEXT,[zipcode] TEXT,[name] TEXT,[city] TEXT,[type] INTEGER,[latitude] REAL,[longitude] REAL,UNIQUE (address, zipcode) ON CONFLICT REPLACE);";
    public static final String SQL_CREATE_TABLE_PUB_ORIGINAL = "CREATE TABLE IF NOT EXISTS [pub] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[icon] TEXT,[phone] TEXT,[website] TEXT,[address] TEXT,[zipcode] TEXT,[name] TEXT,[city] TEXT,[type] INTEGER,[latitude] REAL,[longitude] REAL,UNIQUE (address, zipcode) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_TABLE_PUB_TYPE = "CREATE TABLE IF NOT EXISTS [pub_type] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[identifier] INTEGER UNIQUE,[type_name] TEXT,[type_color] TEXT);";

    /**
     * query is UNIQUE with no table-level conflict clause. Storing a repeated query therefore
     * needs an update or an insert that names its own conflict rule; a plain insert fails.
     */
    public static final String SQL_CREATE_TABLE_RECENT_SEARCHES_V2 = "CREATE TABLE IF NOT EXISTS [recent_searches_v2] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[timestamp] INTEGER,[query] TEXT UNIQUE);";
    public static final String SQL_CREATE_TABLE_RECENT_SEARCHES_V2_ORIGINAL = "CREATE TABLE IF NOT EXISTS [recent_searches_v2] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[timestamp] INTEGER,[query] TEXT UNIQUE);";

    /**
     * ON DELETE RESTRICT blocks deleting an article while any ref_article row still points at it,
     * once foreign keys are enforced. The referencing rows have to be removed first.
     */
    public static final String SQL_CREATE_TABLE_REF_ARTICLE = "CREATE TABLE IF NOT EXISTS [ref_article] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[article__id] INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE RESTRICT,[video_type] TEXT,[video_competition_id] INTEGER,[video_sort_order] INTEGER,[sport_type] TEXT,[sport_sort_order] INTEGER,[is_sport_news_featured] INTEGER,[news_sort_order] INTEGER,[news_featured_sort_order] INTEGER,[category_id] INTEGER);";
    /**
     * Lacks video_sort_order and category_id, which are added in steps 4 and 7.
     */
    public static final String SQL_CREATE_TABLE_REF_ARTICLE_ORIGINAL = "CREATE TABLE IF NOT EXISTS [ref_article] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[article__id] INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE RESTRICT,[video_type] TEXT,[video_competition_id] INTEGER,[sport_type] TEXT,[sport_sort_order] INTEGER,[is_sport_news_featured] INTEGER,[news_sort_order] INTEGER,[news_featured_sort_order] INTEGER);";

    public static final String SQL_CREATE_TABLE_REF_ARTICLE_SOCCER_COMPETITION = "CREATE TABLE IF NOT EXISTS [ref_article_soccer_competition] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[article__id] INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE RESTRICT,[soccer_competition_id] INTEGER,[tennis_competition_id] INTEGER,[sort_order] INTEGER,[season_id] INTEGER,[featured] INTEGER);";
    /**
     * Lacks tennis_competition_id, which SQL_ALTER_TABLE_REF_ARTICLE_SOCCER_COMPETITION_V6 adds in
     * step 5.
     */
    public static final String SQL_CREATE_TABLE_REF_ARTICLE_SOCCER_COMPETITION_ORIGINAL = "CREATE TABLE IF NOT EXISTS [ref_article_soccer_competition] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[article__id] INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE RESTRICT,[soccer_competition_id] INTEGER,[sort_order] INTEGER,[season_id] INTEGER,[featured] INTEGER);";

    /**
     * One row per competition and team pair. A repeated pair replaces the earlier push setting.
     */
    public static final String SQL_CREATE_TABLE_REF_SOCCER_TEAM_PUSH = "CREATE TABLE IF NOT EXISTS [ref_soccer_team_push] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[soccer_competition_id] INTEGER,[soccer_team_id] INTEGER,[push_enabled] INTEGER,UNIQUE (soccer_competition_id, soccer_team_id) ON CONFLICT REPLACE);";
    public static final String SQL_CREATE_TABLE_REF_SOCCER_TEAM_PUSH_ORIGINAL = "CREATE TABLE IF NOT EXISTS [ref_soccer_team_push] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[soccer_competition_id] INTEGER,[soccer_team_id] INTEGER,[push_enabled] INTEGER,UNIQUE (soccer_competition_id, soccer_team_id) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_TABLE_SEARCH_RESULT = "CREATE TABLE IF NOT EXISTS [search_result] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[type] TEXT,[sort_order] INTEGER,[external_id] INTEGER);";
    public static final String SQL_CREATE_TABLE_SEARCH_RESULT_ORIGINAL = "CREATE TABLE IF NOT EXISTS [search_result] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[type] TEXT,[sort_order] INTEGER,[external_id] INTEGER);";

    /**
     * The card, goal and substitution tables each cascade from soccer_match through match__id.
     * Deleting a match removes its events.
     */
    public static final String SQL_CREATE_TABLE_SOCCER_CARD = "CREATE TABLE IF NOT EXISTS [soccer_card] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[player_id] INTEGER,[minute] INTEGER,[formatted_minute] TEXT,[card_type] TEXT,[team_side] TEXT,[match__id] INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE);";
    public static final String SQL_CREATE_INDICES_SOCCER_CARD_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_card_id ON soccer_card([id])";

    /**
     * background_image is the last column because it was added by
     * SQL_ALTER_TABLE_SOCCER_COMPETITION_V4. The order matches a table that was built through
     * migration.
     */
    public static final String SQL_CREATE_TABLE_SOCCER_COMPETITION = "CREATE TABLE IF NOT EXISTS [soccer_competition] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[season_id] INTEGER,[current_round] INTEGER,[total_rounds] INTEGER,[country] TEXT,[name] TEXT,[icon] TEXT,[push_enabled] INTEGER,[sort_order] INTEGER,[favourite] INTEGER,[background_image] TEXT);";
    public static final String SQL_CREATE_INDICES_SOCCER_COMPETITION_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_competition_id ON soccer_competition([id])";

    public static final String SQL_CREATE_TABLE_SOCCER_GOAL = "CREATE TABLE IF NOT EXISTS [soccer_goal] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[minute] INTEGER,[formatted_minute] TEXT,[player_id] INTEGER,[team_id] INTEGER,[match__id] INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE);";
    public static final String SQL_CREATE_INDICES_SOCCER_GOAL_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_goal_id ON soccer_goal([id])";

    public static final String SQL_CREATE_TABLE_SOCCER_LINEUP_POSITIONS = "CREATE TABLE IF NOT EXISTS [soccer_lineup_positions] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[grid_index] INTEGER,[player__id] INTEGER REFERENCES soccer_player(_id) ON UPDATE CASCADE ON DELETE CASCADE,[player_last_name] TEXT,[jersey_number] INTEGER,[lineup__id] INTEGER REFERENCES soccer_lineup(_id) ON UPDATE CASCADE ON DELETE CASCADE);";

    public static final String SQL_CREATE_TABLE_SOCCER_LINEUP = "CREATE TABLE IF NOT EXISTS [soccer_lineup] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[match_id] INTEGER,[formation] TEXT,[reserve_players] TEXT);";
    public static final String SQL_CREATE_TABLE_SOCCER_LINEUP_ORIGINAL = "CREATE TABLE IF NOT EXISTS [soccer_lineup] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[match_id] INTEGER,[formation] TEXT,[reserve_players] TEXT);";

    public static final String SQL_CREATE_TABLE_SOCCER_LIVE = "CREATE TABLE IF NOT EXISTS [soccer_live] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[match_id] INTEGER UNIQUE);";
    public static final String SQL_CREATE_TABLE_SOCCER_LIVE_ORIGINAL = "CREATE TABLE IF NOT EXISTS [soccer_live] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[match_id] INTEGER UNIQUE);";

    /**
     * The match's summary and report articles are protected by RESTRICT, while the lineups
     * cascade. An article used as a summary or report cannot be deleted before the match row is
     * removed or repointed. Deleting a match, by contrast, removes its lineups.
     */
    public static final String SQL_CREATE_TABLE_SOCCER_MATCH = "CREATE TABLE IF NOT EXISTS [soccer_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[minute] INTEGER,[formatted_minute] TEXT,[status] TEXT,[competition__id] INTEGER REFERENCES soccer_competition(_id) ON UPDATE CASCADE ON DELETE CASCADE,[referee] TEXT,[summary__id] INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE RESTRICT,[match_report__id] INTEGER REFERENCES article(_id) ON UPDATE CASCADE ON DELETE RESTRICT,[score_home] INTEGER,[score_away] INTEGER,[lineup_home__id] INTEGER REFERENCES soccer_lineup(_id) ON UPDATE CASCADE ON DELETE CASCADE,[lineup_away__id] INTEGER REFERENCES soccer_lineup(_id) ON UPDATE CASCADE ON DELETE CASCADE,[stream_playlist] TEXT,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[dive_enhanced] TEXT,[date] INTEGER,[round] INTEGER,[scoreboard_match] INTEGER,[scoreboard_featured] INTEGER,[competition_name] TEXT,[competition_id] INTEGER,[team_home_id] INTEGER,[team_away_id] INTEGER,[team_home_name] TEXT,[team_home_name_short] TEXT,[team_home_logo] TEXT,[team_away_name] TEXT,[team_away_name_short] TEXT,[team_away_logo] TEXT,[stadium_name] TEXT,[is_favourite] INTEGER,[livestream_available] INTEGER);";
    public static final String SQL_CREATE_INDICES_SOCCER_MATCH_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_match_id ON soccer_match([id])";

    public static final String SQL_CREATE_TABLE_SOCCER_MATCH_STATISTICS = "CREATE TABLE IF NOT EXISTS [soccer_match_statistics] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[h2h_won_home] INTEGER,[h2h_won_away] INTEGER,[h2h_draw] INTEGER,[topscorer_home__id] INTEGER REFERENCES soccer_player(_id) ON UPDATE CASCADE ON DELETE CASCADE,[topscorer_away__id] INTEGER REFERENCES soccer_player(_id) ON UPDATE CASCADE ON DELETE CASCADE,[topscorer_goals_home] INTEGER,[topscorer_goals_away] INTEGER,[last_results_home] TEXT,[last_results_away] TEXT,[current_standing_home] INTEGER,[current_standing_away] INTEGER,[posession_home] INTEGER,[posession_away] INTEGER,[shots_home] INTEGER,[shots_away] INTEGER,[shots_on_target_home] INTEGER,[shots_on_target_away] INTEGER,[corners_home] INTEGER,[corners_away] INTEGER,[offside_home] INTEGER,[offside_away] INTEGER,[passes_home] INTEGER,[passes_away] INTEGER,[successful_passes_home] INTEGER,[successful_passes_away] INTEGER,[duels_won_home] INTEGER,[duels_won_away] INTEGER,[fouls_home] INTEGER,[fouls_away] INTEGER,[yellow_cards_home] INTEGER,[yellow_cards_away] INTEGER,[red_cards_home] INTEGER,[red_cards_away] INTEGER,[match__id] INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE);";

    public static final String SQL_CREATE_TABLE_SOCCER_MOTM_RESULT = "CREATE TABLE IF NOT EXISTS [soccer_motm_result] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[motm_item_id] INTEGER,[motm_result_id] INTEGER,[match_id] INTEGER UNIQUE,[selected_player_id] INTEGER,[selected_player_name] TEXT,[selected_player_icon] TEXT,[selected_player_team_icon] TEXT,[top_player_id] INTEGER,[top_player_name] TEXT,[top_player_icon] TEXT,[top_player_team_icon] TEXT,[top_percent_votes] TEXT);";
    public static final String SQL_CREATE_TABLE_SOCCER_MOTM_RESULT_ORIGINAL = "CREATE TABLE IF NOT EXISTS [soccer_motm_result] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[motm_item_id] INTEGER,[motm_result_id] INTEGER,[match_id] INTEGER UNIQUE,[selected_player_id] INTEGER,[selected_player_name] TEXT,[selected_player_icon] TEXT,[selected_player_team_icon] TEXT,[top_player_id] INTEGER,[top_player_name] TEXT,[top_player_icon] TEXT,[top_player_team_icon] TEXT,[top_percent_votes] TEXT);";

    public static final String SQL_CREATE_TABLE_SOCCER_PLAYER = "CREATE TABLE IF NOT EXISTS [soccer_player] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[first_name] TEXT,[last_name] TEXT,[fullname] TEXT,[jersey_number] INTEGER,[country] TEXT,[image] TEXT,[birth_date] INTEGER,[type] TEXT);";
    public static final String SQL_CREATE_INDICES_SOCCER_PLAYER_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_player_id ON soccer_player([id])";

    /**
     * One row per rank within a competition season. Reloading a ranking with the same rank
     * replaces the old row.
     */
    public static final String SQL_CREATE_TABLE_SOCCER_RANKING = "CREATE TABLE IF NOT EXISTS [soccer_ranking] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[amount] INTEGER,[rank] INTEGER,[competition_id] INTEGER,[season_id] INTEGER,[player_name] TEXT,[team_logo] TEXT,UNIQUE (rank, competition_id, season_id) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_TABLE_SOCCER_STADIUM = "CREATE TABLE IF NOT EXISTS [soccer_stadium] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[city] TEXT,[country] TEXT);";
    public static final String SQL_CREATE_INDICES_SOCCER_STADIUM_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_stadium_id ON soccer_stadium([id])";

    /**
     * Groups are unique by competition, season and name, with replacement on conflict. A replaced
     * group gets a new _id, and the soccer_standing rows that referenced the old _id cascade away.
     */
    public static final String SQL_CREATE_TABLE_SOCCER_STANDING_GROUP = "CREATE TABLE IF NOT EXISTS [soccer_standing_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[competition_id] INTEGER,[season_id] INTEGER,[name] TEXT,[sort_order] INTEGER,[type] TEXT,UNIQUE (competition_id, season_id, name) ON CONFLICT REPLACE);";

    /**
     * [id] is not unique on its own here. It is unique only together with group__id, so the same
     * id may appear once in each group.
     */
    public static final String SQL_CREATE_TABLE_SOCCER_STANDING = "CREATE TABLE IF NOT EXISTS [soccer_standing] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[group__id] INTEGER REFERENCES soccer_standing_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER,[club__id] INTEGER REFERENCES soccer_team(_id) ON UPDATE CASCADE ON DELETE CASCADE,[position] INTEGER,[lost] INTEGER,[points_for] INTEGER,[played] INTEGER,[against] INTEGER,[won] INTEGER,[points] INTEGER,[drawn] INTEGER,UNIQUE (id, group__id) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_TABLE_SOCCER_SUBSTITUTION = "CREATE TABLE IF NOT EXISTS [soccer_substitution] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[match__id] INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[player_in_id] INTEGER,[player_out_id] INTEGER,[minute] INTEGER,[formatted_minute] TEXT,[team_id] INTEGER);";
    public static final String SQL_CREATE_INDICES_SOCCER_SUBSTITUTION_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_substitution_id ON soccer_substitution([id])";

    public static final String SQL_CREATE_TABLE_SOCCER_TEAM = "CREATE TABLE IF NOT EXISTS [soccer_team] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[logo] TEXT,[name] TEXT,[short_name] TEXT);";
    public static final String SQL_CREATE_INDICES_SOCCER_TEAM_V1 = "CREATE INDEX IF NOT EXISTS index_soccer_team_id ON soccer_team([id])";

    public static final String SQL_CREATE_TABLE_SPORT = "CREATE TABLE IF NOT EXISTS [sport] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_INDICES_SPORT_V1 = "CREATE INDEX IF NOT EXISTS index_sport_id ON sport([id])";

    public static final String SQL_CREATE_TABLE_STREAM = "CREATE TABLE IF NOT EXISTS [stream] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[playlist] TEXT,[screencapture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[diva_video_id_enhanced] TEXT);";

    public static final String SQL_CREATE_TABLE_TENNIS_COMPETITION = "CREATE TABLE IF NOT EXISTS [tennis_competition] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[location] TEXT,[icon] TEXT,[start_date] INTEGER,[end_date] INTEGER,[diva_video_id] TEXT,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[diva_video_id_enhanced] TEXT,[stream_available] INTEGER,[is_menu_item] INTEGER);";
    public static final String SQL_CREATE_TABLE_TENNIS_COMPETITION_ORIGINAL = "CREATE TABLE IF NOT EXISTS [tennis_competition] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[location] TEXT,[icon] TEXT,[start_date] INTEGER,[end_date] INTEGER,[diva_video_id] TEXT,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[diva_video_id_enhanced] TEXT,[stream_available] INTEGER,[is_menu_item] INTEGER);";
    public static final String SQL_CREATE_INDICES_TENNIS_COMPETITION_V7 = "CREATE INDEX IF NOT EXISTS index_tennis_competition_id ON tennis_competition([id])";

    public static final String SQL_CREATE_TABLE_TENNIS_MATCH = "CREATE TABLE IF NOT EXISTS [tennis_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[competition__id] INTEGER REFERENCES tennis_competition(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[scoreboard_featured] INTEGER,[official_start_date] INTEGER,[actual_start_date] INTEGER,[drawposition] INTEGER,[status] TEXT,[sets] TEXT,[tour_name] TEXT,[tour_id] INTEGER,[round_name] TEXT,[round_id] INTEGER,[scoring_system] TEXT,[is_favourite] INTEGER,[home_players] TEXT,[away_players] TEXT,[game_type] TEXT,[score_home] INTEGER,[score_away] INTEGER,[type] TEXT);";
    public static final String SQL_CREATE_TABLE_TENNIS_MATCH_ORIGINAL = "CREATE TABLE IF NOT EXISTS [tennis_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[competition__id] INTEGER REFERENCES tennis_competition(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[scoreboard_featured] INTEGER,[official_start_date] INTEGER,[actual_start_date] INTEGER,[drawposition] INTEGER,[status] TEXT,[sets] TEXT,[tour_name] TEXT,[tour_id] INTEGER,[round_name] TEXT,[round_id] INTEGER,[scoring_system] TEXT,[is_favourite] INTEGER,[home_players] TEXT,[away_players] TEXT,[game_type] TEXT,[score_home] INTEGER,[score_away] INTEGER,[type] TEXT);";
    public static final String SQL_CREATE_INDICES_TENNIS_MATCH_V6 = "CREATE INDEX IF NOT EXISTS index_tennis_match_id ON tennis_match([id])";

    /**
     * Unlike most tables, [id] carries no UNIQUE constraint here, so duplicate ids are allowed and
     * the index on id is a plain one.
     */
    public static final String SQL_CREATE_TABLE_TENNIS_PLAYER = "CREATE TABLE IF NOT EXISTS [tennis_player] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER,[name] TEXT,[first_name] TEXT,[last_name] TEXT,[nationality] TEXT,[match_name] TEXT,[flag] TEXT,[dateof_birth] INTEGER,[country_of_birth] TEXT,[gender] TEXT);";
    /**
     * Lacks flag and gender, which step 6 adds through SQL_ALTER_TABLE_TENNIS_PLAYER_V7.
     */
    public static final String SQL_CREATE_TABLE_TENNIS_PLAYER_ORIGINAL = "CREATE TABLE IF NOT EXISTS [tennis_player] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER,[name] TEXT,[first_name] TEXT,[last_name] TEXT,[nationality] TEXT,[match_name] TEXT,[dateof_birth] INTEGER,[country_of_birth] TEXT);";
    public static final String SQL_CREATE_INDICES_TENNIS_PLAYER_V6 = "CREATE INDEX IF NOT EXISTS index_tennis_player_id ON tennis_player([id])";

    public static final String SQL_CREATE_TABLE_TENNIS_ROUND = "CREATE TABLE IF NOT EXISTS [tennis_round] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[date_end] INTEGER,[date_start] INTEGER,[ties] INTEGER,[season_id] INTEGER,[tour_id] INTEGER,[prize_money] INTEGER,[groups] INTEGER);";
    public static final String SQL_CREATE_INDICES_TENNIS_ROUND_V1 = "CREATE INDEX IF NOT EXISTS index_tennis_round_id ON tennis_round([id])";

    public static final String SQL_CREATE_TABLE_TENNIS_SET = "CREATE TABLE IF NOT EXISTS [tennis_set] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[score_home_highest] INTEGER,[score_away_highest] INTEGER,[score_home] INTEGER,[score_away] INTEGER,[tiebreak_home] INTEGER,[tiebreak_away] INTEGER);";

    public static final String SQL_CREATE_TABLE_TENNIS_STANDING_GROUP = "CREATE TABLE IF NOT EXISTS [tennis_standing_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT);";
    public static final String SQL_CREATE_INDICES_TENNIS_STANDING_GROUP_V1 = "CREATE INDEX IF NOT EXISTS index_tennis_standing_group_id ON tennis_standing_group([id])";

    public static final String SQL_CREATE_TABLE_TENNIS_STANDING_POSITION = "CREATE TABLE IF NOT EXISTS [tennis_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[group__id] INTEGER REFERENCES tennis_standing_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[position] INTEGER,[player__id] INTEGER REFERENCES tennis_player(_id) ON UPDATE CASCADE ON DELETE CASCADE,[points] INTEGER,[played] INTEGER);";
    public static final String SQL_CREATE_INDICES_TENNIS_STANDING_POSITION_V1 = "CREATE INDEX IF NOT EXISTS index_tennis_standing_position_id ON tennis_standing_position([id])";

    public static final String SQL_CREATE_TABLE_TENNIS_TOUR = "CREATE TABLE IF NOT EXISTS [tennis_tour] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT);";
    public static final String SQL_CREATE_INDICES_TENNIS_TOUR_V1 = "CREATE INDEX IF NOT EXISTS index_tennis_tour_id ON tennis_tour([id])";

    public static final String SQL_CREATE_TABLE_VIDEO = "CREATE TABLE IF NOT EXISTS [video] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[rights] TEXT,[duration] INTEGER,[views] INTEGER,[diva_video_id] TEXT,[diva_default] TEXT,[diva_video_id_enhanced] TEXT,[diva_enhanced] TEXT);";
    public static final String SQL_CREATE_INDICES_VIDEO_V1 = "CREATE INDEX IF NOT EXISTS index_video_id ON video([id])";

    public static final String SQL_CREATE_TABLE_MLB_LEAGUE = "CREATE TABLE IF NOT EXISTS [mlb_league] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[scoreboard_featured] INTEGER,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_TABLE_MLB_LEAGUE_ORIGINAL = "CREATE TABLE IF NOT EXISTS [mlb_league] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[scoreboard_featured] INTEGER,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_INDICES_MLB_LEAGUE_V7 = "CREATE INDEX IF NOT EXISTS index_mlb_league_id ON mlb_league([id])";

    public static final String SQL_CREATE_TABLE_MLB_MATCH = "CREATE TABLE IF NOT EXISTS [mlb_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[date] INTEGER,[league__id] INTEGER REFERENCES mlb_league(_id) ON UPDATE CASCADE ON DELETE CASCADE,[team_home_logo] TEXT,[team_home_name] TEXT,[team_away_logo] TEXT,[team_away_name] TEXT,[status] TEXT,[innings] TEXT,[runs_home] INTEGER,[runs_away] INTEGER,[hits_home] INTEGER,[hits_away] INTEGER,[errors_home] INTEGER,[errors_away] INTEGER,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[livestream_available] INTEGER,[is_favourite] INTEGER);";
    public static final String SQL_CREATE_TABLE_MLB_MATCH_ORIGINAL = "CREATE TABLE IF NOT EXISTS [mlb_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[date] INTEGER,[league__id] INTEGER REFERENCES mlb_league(_id) ON UPDATE CASCADE ON DELETE CASCADE,[team_home_logo] TEXT,[team_home_name] TEXT,[team_away_logo] TEXT,[team_away_name] TEXT,[status] TEXT,[innings] TEXT,[runs_home] INTEGER,[runs_away] INTEGER,[hits_home] INTEGER,[hits_away] INTEGER,[errors_home] INTEGER,[errors_away] INTEGER,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[livestream_available] INTEGER,[is_favourite] INTEGER);";
    public static final String SQL_CREATE_INDICES_MLB_MATCH_V7 = "CREATE INDEX IF NOT EXISTS index_mlb_match_id ON mlb_match([id])";

    public static final String SQL_CREATE_TABLE_MLB_STANDING_GROUP = "CREATE TABLE IF NOT EXISTS [mlb_standing_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[league__id] INTEGER REFERENCES mlb_league(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[name] TEXT);";
    public static final String SQL_CREATE_TABLE_MLB_STANDING_GROUP_ORIGINAL = "CREATE TABLE IF NOT EXISTS [mlb_standing_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[league__id] INTEGER REFERENCES mlb_league(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[name] TEXT);";
    public static final String SQL_CREATE_INDICES_MLB_STANDING_GROUP_V7 = "CREATE INDEX IF NOT EXISTS index_mlb_standing_group_id ON mlb_standing_group([id])";

    public static final String SQL_CREATE_TABLE_MLB_STANDING_POSITION = "CREATE TABLE IF NOT EXISTS [mlb_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[standing_group__id] INTEGER REFERENCES mlb_standing_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[won] INTEGER,[lost] INTEGER,[team_name] TEXT,[team_icon] TEXT);";
    public static final String SQL_CREATE_TABLE_MLB_STANDING_POSITION_ORIGINAL = "CREATE TABLE IF NOT EXISTS [mlb_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[standing_group__id] INTEGER REFERENCES mlb_standing_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[won] INTEGER,[lost] INTEGER,[team_name] TEXT,[team_icon] TEXT);";

    public static final String SQL_CREATE_TABLE_NFL_LEAGUE = "CREATE TABLE IF NOT EXISTS [nfl_league] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_TABLE_NFL_LEAGUE_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nfl_league] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_INDICES_NFL_LEAGUE_V7 = "CREATE INDEX IF NOT EXISTS index_nfl_league_id ON nfl_league([id])";

    public static final String SQL_CREATE_TABLE_NFL_MATCH = "CREATE TABLE IF NOT EXISTS [nfl_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[scoreboard_featured] INTEGER,[team_home_logo] TEXT,[team_home_name] TEXT,[team_away_logo] TEXT,[team_away_name] TEXT,[date] INTEGER,[quarters] TEXT,[is_favourite] INTEGER,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[stream_available] INTEGER);";
    public static final String SQL_CREATE_TABLE_NFL_MATCH_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nfl_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[scoreboard_featured] INTEGER,[team_home_logo] TEXT,[team_home_name] TEXT,[team_away_logo] TEXT,[team_away_name] TEXT,[date] INTEGER,[quarters] TEXT,[is_favourite] INTEGER,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[stream_available] INTEGER);";
    public static final String SQL_CREATE_INDICES_NFL_MATCH_V7 = "CREATE INDEX IF NOT EXISTS index_nfl_match_id ON nfl_match([id])";

    public static final String SQL_CREATE_TABLE_NFL_STANDING_GROUP = "CREATE TABLE IF NOT EXISTS [nfl_standing_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[league__id] INTEGER REFERENCES nfl_league(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[name] TEXT);";
    public static final String SQL_CREATE_TABLE_NFL_STANDING_GROUP_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nfl_standing_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[league__id] INTEGER REFERENCES nfl_league(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[name] TEXT);";
    public static final String SQL_CREATE_INDICES_NFL_STANDING_GROUP_V7 = "CREATE INDEX IF NOT EXISTS index_nfl_standing_group_id ON nfl_standing_group([id])";

    public static final String SQL_CREATE_TABLE_NFL_STANDING_POSITION = "CREATE TABLE IF NOT EXISTS [nfl_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[standing_group__id] INTEGER REFERENCES nfl_standing_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[position] INTEGER,[won] INTEGER,[lost] INTEGER,[ties] INTEGER,[team_name] TEXT,[team_icon] TEXT,[competition_name] TEXT,[competition_id] INTEGER);";
    public static final String SQL_CREATE_TABLE_NFL_STANDING_POSITION_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nfl_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[standing_group__id] INTEGER REFERENCES nfl_standing_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[position] INTEGER,[won] INTEGER,[lost] INTEGER,[ties] INTEGER,[team_name] TEXT,[team_icon] TEXT,[competition_name] TEXT,[competition_id] INTEGER);";

    /**
     * league__id points at nhl_league_matches, not at a separate league table, so divisions
     * cascade away with their nhl_league_matches row.
     */
    public static final String SQL_CREATE_TABLE_NHL_DIVISION = "CREATE TABLE IF NOT EXISTS [nhl_division] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[league__id] INTEGER REFERENCES nhl_league_matches(_id) ON UPDATE CASCADE ON DELETE CASCADE);";
    public static final String SQL_CREATE_TABLE_NHL_DIVISION_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nhl_division] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[league__id] INTEGER REFERENCES nhl_league_matches(_id) ON UPDATE CASCADE ON DELETE CASCADE);";
    public static final String SQL_CREATE_INDICES_NHL_DIVISION_V7 = "CREATE INDEX IF NOT EXISTS index_nhl_division_id ON nhl_division([id])";

    public static final String SQL_CREATE_TABLE_NHL_LEAGUE_MATCHES = "CREATE TABLE IF NOT EXISTS [nhl_league_matches] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_TABLE_NHL_LEAGUE_MATCHES_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nhl_league_matches] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[icon] TEXT);";
    public static final String SQL_CREATE_INDICES_NHL_LEAGUE_MATCHES_V7 = "CREATE INDEX IF NOT EXISTS index_nhl_league_matches_id ON nhl_league_matches([id])";

    public static final String SQL_CREATE_TABLE_NHL_MATCH = "CREATE TABLE IF NOT EXISTS [nhl_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[league__id] INTEGER REFERENCES nhl_league_matches(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[team_home_logo] TEXT,[team_home_name] TEXT,[team_away_logo] TEXT,[team_away_name] TEXT,[date] INTEGER,[league_name] TEXT,[total_home] INTEGER,[total_away] INTEGER,[periods] TEXT,[is_favourite] INTEGER,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[stream_available] INTEGER);";
    public static final String SQL_CREATE_TABLE_NHL_MATCH_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nhl_match] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[league__id] INTEGER REFERENCES nhl_league_matches(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[team_home_logo] TEXT,[team_home_name] TEXT,[team_away_logo] TEXT,[team_away_name] TEXT,[date] INTEGER,[league_name] TEXT,[total_home] INTEGER,[total_away] INTEGER,[periods] TEXT,[is_favourite] INTEGER,[stream_capture] TEXT,[stream_start] INTEGER,[stream_end] INTEGER,[stream_rights] TEXT,[diva_video_id] TEXT,[diva_video_id_enhanced] TEXT,[diva_default] TEXT,[diva_enhanced] TEXT,[stream_available] INTEGER);";
    public static final String SQL_CREATE_INDICES_NHL_MATCH_V7 = "CREATE INDEX IF NOT EXISTS index_nhl_match_id ON nhl_match([id])";

    public static final String SQL_CREATE_TABLE_NHL_STANDING_POSITION = "CREATE TABLE IF NOT EXISTS [nhl_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[division__id] INTEGER REFERENCES nhl_division(_id) ON UPDATE CASCADE ON DELETE CASCADE,[position] INTEGER,[played] INTEGER,[points] INTEGER,[team_name] TEXT,[team_icon] TEXT,[competition_name] TEXT,[competition_id] INTEGER);";
    public static final String SQL_CREATE_TABLE_NHL_STANDING_POSITION_ORIGINAL = "CREATE TABLE IF NOT EXISTS [nhl_standing_position] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[division__id] INTEGER REFERENCES nhl_division(_id) ON UPDATE CASCADE ON DELETE CASCADE,[position] INTEGER,[played] INTEGER,[points] INTEGER,[team_name] TEXT,[team_icon] TEXT,[competition_name] TEXT,[competition_id] INTEGER);";

    public static final String SQL_CREATE_TABLE_CHANNEL_GROUP = "CREATE TABLE IF NOT EXISTS [channel_group] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[name] TEXT,[icon_url] TEXT,[sort_order] INTEGER);";
    public static final String SQL_CREATE_INDICES_CHANNEL_GROUP_V1 = "CREATE INDEX IF NOT EXISTS index_channel_group_id ON channel_group([id])";

    /**
     * is_favourite defaults to 0, so an insert that leaves it out stores 0 rather than NULL.
     */
    public static final String SQL_CREATE_TABLE_CHANNEL = "CREATE TABLE IF NOT EXISTS [channel] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[group__id] INTEGER REFERENCES channel_group(_id) ON UPDATE CASCADE ON DELETE CASCADE,[id] INTEGER UNIQUE,[name] TEXT,[icon_url] TEXT,[type] TEXT,[content_id] INTEGER,[locked] INTEGER,[sort_order] INTEGER,[is_favourite] INTEGER DEFAULT 0);";
    public static final String SQL_CREATE_INDICES_CHANNEL_V1 = "CREATE INDEX IF NOT EXISTS index_channel_id ON channel([id])";

    public static final String SQL_CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS [favorite] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[item_id] INTEGER,[type] TEXT);";

    /**
     * [id] is not UNIQUE, so several rows may share an id. timeline_item_sort_order rows hang off
     * _id, not off id.
     */
    public static final String SQL_CREATE_TABLE_TIMELINE_ITEM = "CREATE TABLE IF NOT EXISTS [timeline_item] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER,[item_type] TEXT,[item_id] INTEGER,[channel_id] INTEGER,[channel_name] TEXT,[channel_icon] TEXT,[show_in_timline] INTEGER);";
    public static final String SQL_CREATE_TABLE_TIMELINE_ITEM_ORIGINAL = "CREATE TABLE IF NOT EXISTS [timeline_item] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER,[item_type] TEXT,[item_id] INTEGER,[channel_id] INTEGER,[channel_name] TEXT,[channel_icon] TEXT,[show_in_timline] INTEGER);";
    public static final String SQL_CREATE_INDICES_TIMELINE_ITEM_V4 = "CREATE INDEX IF NOT EXISTS index_timeline_item_id ON timeline_item([id])";

    /**
     * Two uniqueness rules apply: id is unique, and match__id is unique with replacement.
     * Inserting a second item for the same match deletes the first, and that deletion cascades
     * into both motm player join tables.
     */
    public static final String SQL_CREATE_TABLE_TIMELINE_ITEM_SOCCER_MOTM = "CREATE TABLE IF NOT EXISTS [timeline_item_soccer_motm] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[is_result] INTEGER,[match__id] INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE,UNIQUE (match__id) ON CONFLICT REPLACE);";
    public static final String SQL_CREATE_TABLE_TIMELINE_ITEM_SOCCER_MOTM_ORIGINAL = "CREATE TABLE IF NOT EXISTS [timeline_item_soccer_motm] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[id] INTEGER UNIQUE,[is_result] INTEGER,[match__id] INTEGER REFERENCES soccer_match(_id) ON UPDATE CASCADE ON DELETE CASCADE,UNIQUE (match__id) ON CONFLICT REPLACE);";
    public static final String SQL_CREATE_INDICES_TIMELINE_ITEM_SOCCER_MOTM_V3 = "CREATE INDEX IF NOT EXISTS index_timeline_item_soccer_motm_id ON timeline_item_soccer_motm([id])";

    /**
     * Unique by item, sort order and channel together, so the same item can hold several sort
     * positions. Each position is on a different channel or at a different sort_order.
     */
    public static final String SQL_CREATE_TABLE_TIMELINE_ITEM_SORT_ORDER = "CREATE TABLE IF NOT EXISTS [timeline_item_sort_order] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[timeline_item__id] INTEGER REFERENCES timeline_item(_id) ON UPDATE CASCADE ON DELETE CASCADE,[sort_order] INTEGER,[channel_id] INTEGER,UNIQUE (timeline_item__id, sort_order, channel_id) ON CONFLICT REPLACE);";

    public static final String SQL_CREATE_TABLE_USER_INFO = "CREATE TABLE IF NOT EXISTS [user_info] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[device_name] TEXT,[device_platform] TEXT,[device_os_version] TEXT,[push_matches] TEXT,[push_teams] TEXT);";

    /**
     * A single-statement ALTER. executeUpdates still splits it at the semicolon, and the empty
     * remainder is dropped.
     */
    public static final String SQL_ALTER_TABLE_ARTICLE_CATEGORY_V9 = "ALTER TABLE article_category ADD COLUMN [type] TEXT;";

    public static final String SQL_ALTER_TABLE_ARTICLE_V5 = "ALTER TABLE article ADD COLUMN [match_date] INTEGER;";

    /**
     * Adds three article columns in one string. If any one already exists, its ALTER throws and
     * the whole upgrade transaction rolls back.
     */
    public static final String SQL_ALTER_TABLE_ARTICLE_V7 = "ALTER TABLE article ADD COLUMN [related_channels] TEXT;ALTER TABLE article ADD COLUMN [related_articles_order] TEXT;ALTER TABLE article ADD COLUMN [video] TEXT;";

    public static final String SQL_ALTER_TABLE_ARTICLE_V9 = "ALTER TABLE article ADD COLUMN [poll] TEXT;";

    public static final String SQL_ALTER_TABLE_CCAST_VIDEO_V7 = "ALTER TABLE ccast_video ADD COLUMN [diva_video_id_enhanced] TEXT;ALTER TABLE ccast_video ADD COLUMN [diva_enhanced] TEXT;";

    public static final String SQL_ALTER_TABLE_REF_ARTICLE_SOCCER_COMPETITION_V6 = "ALTER TABLE ref_article_soccer_competition ADD COLUMN [tennis_competition_id] INTEGER;";

    /**
     * Together with SQL_ALTER_TABLE_REF_ARTICLE_V8, this turns
     * SQL_CREATE_TABLE_REF_ARTICLE_ORIGINAL into the current ref_article columns.
     */
    public static final String SQL_ALTER_TABLE_REF_ARTICLE_V5 = "ALTER TABLE ref_article ADD COLUMN [video_sort_order] INTEGER;";

    public static final String SQL_ALTER_TABLE_REF_ARTICLE_V8 = "ALTER TABLE ref_article ADD COLUMN [category_id] INTEGER;";

    public static final String SQL_ALTER_TABLE_SOCCER_COMPETITION_V4 = "ALTER TABLE soccer_competition ADD COLUMN [background_image] TEXT;";

    public static final String SQL_ALTER_TABLE_SOCCER_MATCH_V4 = "ALTER TABLE soccer_match ADD COLUMN [livestream_available] INTEGER;";

    public static final String SQL_ALTER_TABLE_SOCCER_MATCH_V7 = "ALTER TABLE soccer_match ADD COLUMN [diva_video_id_enhanced] TEXT;";

    public static final String SQL_ALTER_TABLE_STREAM_V7 = "ALTER TABLE stream ADD COLUMN [diva_video_id_enhanced] TEXT;";

    /**
     * Two statements that executeUpdates runs in order: flag first, then gender.
     */
    public static final String SQL_ALTER_TABLE_TENNIS_PLAYER_V7 = "ALTER TABLE tennis_player ADD COLUMN [flag] TEXT;ALTER TABLE tennis_player ADD COLUMN [gender] TEXT;";

    public static final String SQL_ALTER_TABLE_VIDEO_V7 = "ALTER TABLE video ADD COLUMN [diva_video_id_enhanced] TEXT;ALTER TABLE video ADD COLUMN [diva_enhanced] TEXT;";
}
