/*
 * Reads match rows from a wrapped database Cursor and turns them into NflMatch objects, one at a
 * time or as a list. Every column name is built as prefix plus the bare column name. That lets the
 * same code read plain queries, with an empty prefix, and queries whose column names carry a
 * prefix. The per-column getters read the current row only, while get and getAll move the wrapped
 * cursor first and can close it afterwards. The list-valued columns hold JSON text and are parsed
 * back through the shared GsonHelper instance.
 */
package nl.jalrezo.data.db.model.nflmatch;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.nfl.NflMatchQuarter;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for {@link NflMatch} rows.
 */
public class NflMatchCursor extends AbstractCursor<NflMatch> {
    /**
     * Prepended to every column name; with prefix "m_" the id getter reads column "m_id". Defaults
     * to empty, so unprefixed columns are read directly.
     */
    private String prefix = "";
    private NflMatchSelection selection;

    public NflMatchCursor(Cursor cursor) {
        super(cursor);
    }

    public NflMatchCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public NflMatchCursor(Cursor cursor, NflMatchSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * The ...Val getters read from whatever row the wrapped cursor currently points at, so move
     * the cursor before calling them.
     */
    public long getIdVal() {
        String columnName = prefix + "id";
        return getLongOrNull(columnName);
    }

    public boolean getScoreboardFeaturedVal() {
        String columnName = prefix + "scoreboard_featured";
        return getBooleanOrNull(columnName);
    }

    public String getTeamHomeLogoVal() {
        String columnName = prefix + "team_home_logo";
        return getStringOrNull(columnName);
    }

    public String getTeamHomeNameVal() {
        String columnName = prefix + "team_home_name";
        return getStringOrNull(columnName);
    }

    public String getTeamAwayLogoVal() {
        String columnName = prefix + "team_away_logo";
        return getStringOrNull(columnName);
    }

    public String getTeamAwayNameVal() {
        String columnName = prefix + "team_away_name";
        return getStringOrNull(columnName);
    }

    public long getDateVal() {
        String columnName = prefix + "date";
        return getLongOrNull(columnName);
    }

    /**
     * Empty or null text yields null rather than an empty list; otherwise the JSON is parsed as an
     * untyped List.
     */
    public List getQuartersVal() {
        String columnName = prefix + "quarters";
        String json = getStringOrNull(columnName);
        return json != null && json.length() > 0 ? GsonHelper.getInstance().fromJson(json, List.class) : null;
    }

    public boolean getIsFavouriteVal() {
        String columnName = prefix + "is_favourite";
        return getBooleanOrNull(columnName);
    }

    public String getStreamCaptureVal() {
        String columnName = prefix + "stream_capture";
        return getStringOrNull(columnName);
    }

    public long getStreamStartVal() {
        String columnName = prefix + "stream_start";
        return getLongOrNull(columnName);
    }

    public long getStreamEndVal() {
        String columnName = prefix + "stream_end";
        return getLongOrNull(columnName);
    }

    public String[] getStreamRightsVal() {
        String columnName = prefix + "stream_rights";
        String json = getStringOrNull(columnName);
        return json != null && json.length() > 0 ? GsonHelper.getInstance().fromJson(json, String[].class) : null;
    }

    public String getDivaVideoIdVal() {
        String columnName = prefix + "diva_video_id";
        return getStringOrNull(columnName);
    }

    public String getDivaVideoIdEnhancedVal() {
        String columnName = prefix + "diva_video_id_enhanced";
        return getStringOrNull(columnName);
    }

    public String getDivaDefaultVal() {
        String columnName = prefix + "diva_default";
        return getStringOrNull(columnName);
    }

    public String getDivaEnhancedVal() {
        String columnName = prefix + "diva_enhanced";
        return getStringOrNull(columnName);
    }

    public int getStreamAvailableVal() {
        String columnName = prefix + "stream_available";
        return getIntOrNull(columnName);
    }

    /**
     * Reads the row at the cursor's current position and leaves the cursor open.
     */
    public NflMatch get() {
        return get(null, getPosition(), false, 0);
    }

    public NflMatch get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public NflMatch get(ContentResolver contentResolver , int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Returns null when position is outside the cursor, since moveToPosition then fails, and also
     * when the row's _id is 0 (see fromCursor). With close true the wrapped cursor is closed even
     * when no item was read, so this wrapper must not be used afterwards.
     */
    public NflMatch get(ContentResolver contentResolver , int position, boolean close, int recursionDepth) {
        NflMatch item = null;
        Cursor cursor = getWrappedCursor();
        if (cursor.moveToPosition(position)) {
            item = fromCursor();
        }
        
        if (close) {
            cursor.close();
        }

        return item;
    }

    public ArrayList<NflMatch> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<NflMatch> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Walks every row from the first, sizing the list to the row count up front, so an empty
     * cursor gives an empty list. The cursor ends past the last row. Rows with _id 0 appear as
     * null entries because fromCursor returns null for them.
     */
    public ArrayList<NflMatch> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        ArrayList<NflMatch> items;
        Cursor cursor = getWrappedCursor();
        int size = cursor.getCount();
        items = new ArrayList<NflMatch>(size);
        if (cursor.moveToFirst()) {
            do {
                NflMatch item = fromCursor();
                items.add(item);
            } while (cursor.moveToNext());
        }
        
        if (close) {
            cursor.close();
        }

        return items;
    }

    /**
     * A row counts as present only when its _id column is nonzero; otherwise null is returned and
     * no other column is read.
     */
    private NflMatch fromCursor() {
        NflMatch item;
        item = new NflMatch();

        item._id = getLongOrNull(prefix + "_id");
        if (item._id == 0) {
            return null;
        } else {
            
            item.id = getLongOrNull(prefix + "id");
            
            item.scoreboardFeatured = getBooleanOrNull(prefix + "scoreboard_featured");
            
            item.teamHomeLogo = getStringOrNull(prefix + "team_home_logo");
            
            item.teamHomeName = getStringOrNull(prefix + "team_home_name");
            
            item.teamAwayLogo = getStringOrNull(prefix + "team_away_logo");
            
            item.teamAwayName = getStringOrNull(prefix + "team_away_name");
            
            item.date = getLongOrNull(prefix + "date");
            
            // Unlike getQuartersVal, this parses into a typed List<NflMatchQuarter>. Only a null
            // column is skipped, which leaves item.quarters at its default.
            String quartersStringValue = getStringOrNull(prefix + "quarters");
            if (quartersStringValue != null) {
                item.quarters = GsonHelper.getInstance().fromJson(quartersStringValue, new TypeToken<List<NflMatchQuarter>>(){}.getType());
            }
            
            item.isFavourite = getBooleanOrNull(prefix + "is_favourite");
            
            item.streamCapture = getStringOrNull(prefix + "stream_capture");
            
            item.streamStart = getLongOrNull(prefix + "stream_start");
            
            item.streamEnd = getLongOrNull(prefix + "stream_end");
            
            // stream_rights is parsed back into a String array, the same shape
            // NflMatchContentValues stores.
            String streamRightsStringValue = getStringOrNull(prefix + "stream_rights");
            if (streamRightsStringValue != null) {
                item.streamRights = GsonHelper.getInstance().fromJson(streamRightsStringValue, new TypeToken<String[]>(){}.getType());
            }
            
            item.divaVideoId = getStringOrNull(prefix + "diva_video_id");
            
            item.divaVideoIdEnhanced = getStringOrNull(prefix + "diva_video_id_enhanced");
            
            item.divaDefault = getStringOrNull(prefix + "diva_default");
            
            item.divaEnhanced = getStringOrNull(prefix + "diva_enhanced");
            
            item.streamAvailable = getIntOrNull(prefix + "stream_available");
            
        }

        return item;
    }
}
