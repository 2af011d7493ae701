/*
 * Declares the foxDb database at schema version 10 and holds static hooks annotated to run after
 * creation or before upgrading to a given version. Each hook works only through the SQLiteDatabase
 * it is handed and uses DROP TABLE IF EXISTS or CREATE TABLE IF NOT EXISTS, so running a step
 * against a schema where the table is already gone or already present does not throw. Each upgrade
 * hook returns true unconditionally. The Context parameter is not used by any hook.
 */
package nl.jalrezo.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import nl.fenralix.datalayerlib.database.annotations.DbMethod;
import nl.fenralix.datalayerlib.database.annotations.DbMethod.Method;
import nl.fenralix.datalayerlib.database.annotations.DbName;

/**
 * 
 * Annotated database class, does reflection based on annotations to automatically create database
 * upgrades.
 * 
 */
@DbName(name = "foxDb", version = 10)
public class FoxDb {

    /**
     * The following method is used to add the trigger on database creation. The example below makes
     * sure that all items pointing to the deleted standing_group will be gone as well.
     */
    @DbMethod(method = Method.POST_CREATE)
    public static void addTrigger(Context context, SQLiteDatabase db) {
        // Because the trigger is FOR EACH ROW, deleting groups with _id 5 and 7 in one statement
        // fires twice and removes every soccer_standing row whose group__id is 5 or 7; OLD refers
        // to the group row being deleted.
        db.execSQL("CREATE TRIGGER delete_standings_trigger " + "AFTER DELETE ON "
                + "soccer_standing_group" + " "
                + "FOR EACH ROW BEGIN "
                + "DELETE FROM " + "soccer_standing"
                + " WHERE " + "group__id" + "="
                + "OLD" + "."
                + "_id" + ";"
                + " END;");
    }

    // all the following methods are executed on upgrade
    @DbMethod(method = Method.PRE_UPGRADE, newVersion = 2)
    public static boolean v2Updgrades(Context context, SQLiteDatabase db) {
        // The DROP runs without a guard because IF EXISTS makes it a no-op on databases that never
        // had the table.
        db.execSQL("DROP TABLE if exists " + "timeline_item" + ";");

        // timeline_item_soccer_motm is dropped before the two link tables that reference it are
        // created, and it is not recreated in this step.
        db.execSQL("DROP TABLE if exists " + "timeline_item_soccer_motm" + ";");
        // Links a motm item to home-side soccer_player rows; ON CONFLICT REPLACE makes inserting
        // an existing (parent_id, child_id) pair replace the old row instead of failing, so the
        // row gets a new _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "ref_timeline_item_soccer_motm_home_players" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "parent_id" + " INTEGER REFERENCES "
                + "timeline_item_soccer_motm"
                + "(" + "_id" + ") ON UPDATE CASCADE ON DELETE CASCADE, "
                + "child_id" + " INTEGER REFERENCES "
                + "soccer_player"
                + "(" + "_id" + ") ON UPDATE CASCADE ON DELETE CASCADE, "
                + "UNIQUE (parent_id, child_id) ON CONFLICT REPLACE" + ");");
        // Same layout as the home table, for away-side players; parent_id and child_id cascade on
        // update and delete of the referenced rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "ref_timeline_item_soccer_motm_away_players" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "parent_id" + " INTEGER REFERENCES "
                + "timeline_item_soccer_motm" + "(" + "_id"
                + ") ON UPDATE CASCADE ON DELETE CASCADE, "
                + "child_id" + " INTEGER REFERENCES "
                + "soccer_player"
                + "(" + "_id" + ") ON UPDATE CASCADE ON DELETE CASCADE, "
                + "UNIQUE (parent_id, child_id) ON CONFLICT REPLACE" + ");");
        return true;
    }

    /**
     * Drops timeline_item_soccer_motm once more, including on databases created at version 2 where
     * the previous step left it absent.
     */
    @DbMethod(method = Method.PRE_UPGRADE, newVersion = 3)
    public static boolean v3Upgrades(Context context, SQLiteDatabase db) {
        db.execSQL("DROP TABLE if exists " + "pub" + ";");
        db.execSQL("DROP TABLE if exists " + "timeline_item_soccer_motm" + ";");

        return true;
    }

    @DbMethod(method = Method.PRE_UPGRADE, newVersion = 4)
    public static boolean v4Upgrades(Context context, SQLiteDatabase db) {
        db.execSQL("DROP TABLE if exists " + "ref_article_video" + ";");
        db.execSQL("DROP TABLE if exists " + "soccer_lineup" + ";");
        // timeline_item was already dropped in the version 2 step; IF EXISTS keeps this repeat
        // harmless.
        db.execSQL("DROP TABLE if exists " + "timeline_item" + ";");
        return true;
    }

    /**
     * These statements carry no trailing semicolon; execSQL runs one statement either way.
     */
    @DbMethod(method = Method.PRE_UPGRADE, newVersion = 5)
    public static boolean v5Upgrades(Context context, SQLiteDatabase db) {
        db.execSQL("DROP TABLE if exists " + "ref_article_soccer_competition");
        return true;
    }

    @DbMethod(method = Method.PRE_UPGRADE, newVersion = 6)
    public static boolean v6Upgrades(Context context, SQLiteDatabase db) {
        db.execSQL("DROP TABLE if exists " + "tennis_match");
        db.execSQL("DROP TABLE if exists " + "tennis_player");
        return true;
    }

    /**
     * Removes tennis and old nfl and mlb tables.
     */
    @DbMethod(method = Method.PRE_UPGRADE, newVersion = 7)
    public static boolean v7Upgrades(Context context, SQLiteDatabase db) {
        db.execSQL("DROP TABLE if exists " + "tennis_competition");
        db.execSQL("DROP TABLE if exists " + "nfl_match");
        db.execSQL("DROP TABLE if exists " + "oldnfl_match");
        db.execSQL("DROP TABLE if exists " + "oldnfl_match_quarter");
        db.execSQL("DROP TABLE if exists " + "oldnfl_team");
        db.execSQL("DROP TABLE if exists " + "oldmlb_match");
        db.execSQL("DROP TABLE if exists " + "oldmlb_match_inning");

        // The ";" sits inside the table name string here, unlike the other drops where it is
        // appended separately.
        db.execSQL("DROP TABLE if exists " + "ref_article_related_channels;");
        // SQLite throws SQLiteException when the column already exists or the table is missing, so
        // each ALTER is wrapped on its own; one failure is printed and the remaining ALTERs still
        // run.
        try {
            db.execSQL("ALTER TABLE ref_article_ccast_videos ADD COLUMN [_id] INTEGER;");
        } catch (android.database.sqlite.SQLiteException exc) {
            exc.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE ref_article_related_articles ADD COLUMN [_id] INTEGER;");
        } catch (android.database.sqlite.SQLiteException exc) {
            exc.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE ref_soccer_match_articles ADD COLUMN [_id] INTEGER;");
        } catch (android.database.sqlite.SQLiteException exc) {
            exc.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE ref_timeline_item_soccer_motm_home_players ADD COLUMN [_id] INTEGER;");
        } catch (android.database.sqlite.SQLiteException exc) {
            exc.printStackTrace();
        }
        try {
            db.execSQL("ALTER TABLE ref_timeline_item_soccer_motm_away_players ADD COLUMN [_id] INTEGER;");
        } catch (android.database.sqlite.SQLiteException exc) {
            exc.printStackTrace();
        }
        return true;
    }
}
