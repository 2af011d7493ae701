/*
 * A lazily built singleton SQLiteOpenHelper for a one-table database at version 1. On the first
 * open, SQLiteOpenHelper calls onCreate to run the CREATE statement; onUpgrade does nothing.
 */
package nl.fenralix.debug.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens debug.db, which holds the call_history table of logged network calls. One helper per
 * process.
 */
public class DebugDbSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_FILE_NAME = "debug.db";
    private static final int DATABASE_VERSION = 1;
    private static DebugDbSQLiteOpenHelper sInstance;

    public static final String SQL_CREATE_TABLE_CALL_HISTORY = "CREATE TABLE IF NOT EXISTS [call_history] (_id INTEGER PRIMARY KEY AUTOINCREMENT,[method] TEXT,[url] TEXT,[headers] TEXT,[success] INTEGER,[network_error] INTEGER,[response_code] INTEGER,[body] TEXT,[request_body] TEXT,[timestamp] INTEGER,[curl] TEXT);";

    /**
     * Synchronized so that concurrent first calls cannot build two helpers. The application
     * context stops the singleton from holding an activity.
     */
    public static synchronized DebugDbSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DebugDbSQLiteOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get a helper.
     */
    private DebugDbSQLiteOpenHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless when the table is already present.
        db.execSQL(SQL_CREATE_TABLE_CALL_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
