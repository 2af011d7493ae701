package nl.jalrezo.data.db.model.mlbmatch;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.mlb.MlbMatchInning;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.type.MlbMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for MLB matches.
 */
public class MlbMatchCursor extends AbstractCursor<MlbMatch> {
    //column name prefix, empty by default
    private String prefix = "";

    private MlbMatchSelection selection;

    public MlbMatchCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Every getter prepends prefix to the column name, so with prefix "m_" getDateVal reads the
     * column "m_date". This lets the cursor read match columns from a query that renames them.
     */
    public MlbMatchCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * The prefix stays empty with this constructor, so columns are read under their plain names.
     */
    public MlbMatchCursor(Cursor cursor, MlbMatchSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Match ID
     */
    public long getIdVal() {
        String columnName = prefix + "id";
        return getLongOrNull(columnName);
    }

    /**
     * Start date/time of the match
     */
    public long getDateVal() {
        String columnName = prefix + "date";
        return getLongOrNull(columnName);
    }

    /**
     * Get the {@code league__id} value.
     * The league for this match
     */
    public long getLeagueDbId() {
        return getLongOrNull(prefix + "league__id");
    }

    /**
     * Get the {@code team_home_logo} value.
     * The URL of the logo of home team
     */
    public String getTeamHomeLogoVal() {
        String columnName = prefix + "team_home_logo";
        return getStringOrNull(columnName);
    }

    /**
     * Get the {@code team_home_name} value.
     * The name of the home team
     */
    public String getTeamHomeNameVal() {
        String columnName = prefix + "team_home_name";
        return getStringOrNull(columnName);
    }

    /**
     * Get the {@code team_away_logo} value.
     * The URL of the logo of away team
     */
    public String getTeamAwayLogoVal() {
        String columnName = prefix + "team_away_logo";
        return getStringOrNull(columnName);
    }

    /**
     * Get the {@code team_away_name} value.
     * The name of the away team
     */
    public String getTeamAwayNameVal() {
        String columnName = prefix + "team_away_name";
        return getStringOrNull(columnName);
    }

    /**
     * Get the {@code status} value.
     * The status of this match
     * Can be {@code null}.
     */
    public MlbMatchStatus getStatusVal() {
        String columnName = prefix + "status";
        String value = getStringOrNull(columnName);
        if (value == null) {
            return null;
        }
        // valueOf throws IllegalArgumentException when the stored name matches no MlbMatchStatus
        // constant, so renaming or removing a constant breaks reading older rows.
        return MlbMatchStatus.valueOf(value);
    }

    /**
     * The inning scores for this match
     * Can be {@code null}.
     */
    public List getInningsVal() {
        String columnName = prefix + "innings";
        String defaultVal = getStringOrNull(columnName);
        // Parsed with the raw List class, so elements come back as Gson's generic JSON types, not
        // MlbMatchInning. fromCursor uses a TypeToken to get typed elements. An empty string
        // counts as absent.
        if (defaultVal != null && defaultVal.length() > 0) {
            return GsonHelper.getInstance().fromJson(defaultVal, List.class);
        }
        return null;
    }

    /**
     * Score of the home team
     */
    public int getRunsHomeVal() {
        String columnName = prefix + "runs_home";
        return getIntOrNull(columnName);
    }

    /**
     * Score of the away team
     */
    public int getRunsAwayVal() {
        String columnName = prefix + "runs_away";
        return getIntOrNull(columnName);
    }

    /**
     * Hits of the home team
     */
    public int getHitsHomeVal() {
        String columnName = prefix + "hits_home";
        return getIntOrNull(columnName);
    }

    /**
     * Hits of the away team
     */
    public int getHitsAwayVal() {
        String columnName = prefix + "hits_away";
        return getIntOrNull(columnName);
    }

    /**
     * Errors of the home team
     */
    public int getErrorsHomeVal() {
        String columnName = prefix + "errors_home";
        return getIntOrNull(columnName);
    }

    /**
     * Errors of the away team
     */
    public int getErrorsAwayVal() {
        String columnName = prefix + "errors_away";
        return getIntOrNull(columnName);
    }

    public String getStreamCaptureVal() {
        String columnName = prefix + "stream_capture";
        return getStringOrNull(columnName);
    }

    /**
     * The date/time the livestream of this match starts
     */
    public long getStreamStartVal() {
        String columnName = prefix + "stream_start";
        return getLongOrNull(columnName);
    }

    /**
     * The date/time the livestream of this match ends
     */
    public long getStreamEndVal() {
        String columnName = prefix + "stream_end";
        return getLongOrNull(columnName);
    }

    /**
     * The stream rights of this match
     * Can be {@code null}.
     */
    public String[] getStreamRightsVal() {
        String columnName = prefix + "stream_rights";
        String defaultVal = getStringOrNull(columnName);
        // An empty string counts as absent and returns null instead of reaching the parser.
        if (defaultVal != null && defaultVal.length() > 0) {
            return GsonHelper.getInstance().fromJson(defaultVal, String[].class);
        }
        return null;
    }

    /**
     * The video ID associated with diva
     */
    public String getDivaVideoIdVal() {
        String columnName = prefix + "diva_video_id";
        return getStringOrNull(columnName);
    }

    /**
     * The enhanced video ID associated with diva
     */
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

    /**
     * Livestream availability of the match
     */
    public int getLivestreamAvailableVal() {
        String columnName = prefix + "livestream_available";
        return getIntOrNull(columnName);
    }

    /**
     * True if this match is a favourite, false otherwise
     */
    public boolean getIsFavouriteVal() {
        String columnName = prefix + "is_favourite";
        return getBooleanOrNull(columnName);
    }

    public MlbMatch get() {
        // Reads the current row only, without a resolver and with depth 0, so the league is never
        // loaded and the cursor stays open.
        return get(null, getPosition(), false, 0);
    }

    /**
     * Get the {@link MlbMatch} at the given cursor position, inflating sub-objects one level deep.
     */
    public MlbMatch get(ContentResolver resolver, int position) {
        return get(resolver, position, 1);
    }

    /**
     * Get the {@link MlbMatch} at the given cursor position.
     *
     * @param depth the depth of sub-objects to inflate when building the object.
     */
    public MlbMatch get(ContentResolver resolver, int position, int depth) {
        return get(resolver, position, false, depth);
    }

    /**
     * Returns null when the position is out of range or the row's _id reads 0. With close set, the
     * wrapped cursor is closed in either case.
     */
    public MlbMatch get(ContentResolver resolver, int position, boolean close, int depth) {
        MlbMatch param = null;
        Cursor cursor = getWrappedCursor();
        if (cursor.moveToPosition(position)) {
            param = fromCursor();

            // depth counts the remaining levels. Depth 1 loads the league but passes 0 down, so
            // the league's own sub-objects stay unloaded. The resolver is only used here, so it
            // may be null when depth is 0. A leagueDbId of 0 means no league, and no lookup is
            // made.
            if (depth > 0 && param != null) {
                if (param.leagueDbId > 0) {
                    param.league = MlbLeague.getByDbId(resolver, param.leagueDbId, depth - 1);
                }
            }
        }
        if (close) {
            cursor.close();
        }
        return param;
    }

    public ArrayList<MlbMatch> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<MlbMatch> getAll(ContentResolver resolver, boolean close) {
        return getAll(resolver, close, 1);
    }

    public ArrayList<MlbMatch> getAll(ContentResolver resolver, boolean close, int depth) {
        Cursor cursor = getWrappedCursor();
        // Sized to the row count up front. The loop always starts from the first row, whatever the
        // current position was, and it leaves the cursor past the last row.
        ArrayList<MlbMatch> ret = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                MlbMatch param = fromCursor();

                if (depth > 0 && param != null) {
                    if (param.leagueDbId > 0) {
                        param.league = MlbLeague.getByDbId(resolver, param.leagueDbId, depth - 1);
                    }
                }
                ret.add(param);
            } while (cursor.moveToNext());
        }
        if (close) {
            cursor.close();
        }
        return ret;
    }

    /**
     * Builds one match from the current row, reading every column by name so column order in the
     * query does not matter. A row whose _id reads 0 is treated as no match and yields null.
     */
    private MlbMatch fromCursor() {
        MlbMatch ret = new MlbMatch();
        ret._id = getLongOrNull(prefix + "_id");
        if (ret._id == 0) {
            ret = null;
        } else {
            ret.id = getLongOrNull(prefix + "id");
            ret.date = getLongOrNull(prefix + "date");
            ret.leagueDbId = getLongOrNull(prefix + "league__id");
            ret.teamHomeLogo = getStringOrNull(prefix + "team_home_logo");
            ret.teamHomeName = getStringOrNull(prefix + "team_home_name");
            ret.teamAwayLogo = getStringOrNull(prefix + "team_away_logo");
            ret.teamAwayName = getStringOrNull(prefix + "team_away_name");
            String statusStringValue = getStringOrNull(prefix + "status");
            if (statusStringValue != null) {
                ret.status = MlbMatchStatus.valueOf(statusStringValue);
            }
            String inningsStringValue = getStringOrNull(prefix + "innings");
            if (inningsStringValue != null) {
                // The TypeToken keeps the element type past erasure, so Gson builds MlbMatchInning
                // objects instead of generic maps.
                ret.innings = GsonHelper.getInstance().fromJson(inningsStringValue, new TypeToken<List<MlbMatchInning>>() {
                }.getType());
            }
            ret.runsHome = getIntOrNull(prefix + "runs_home");
            ret.runsAway = getIntOrNull(prefix + "runs_away");
            ret.hitsHome = getIntOrNull(prefix + "hits_home");
            ret.hitsAway = getIntOrNull(prefix + "hits_away");
            ret.errorsHome = getIntOrNull(prefix + "errors_home");
            ret.errorsAway = getIntOrNull(prefix + "errors_away");
            ret.streamCapture = getStringOrNull(prefix + "stream_capture");
            ret.streamStart = getLongOrNull(prefix + "stream_start");
            ret.streamEnd = getLongOrNull(prefix + "stream_end");
            String streamRightsStringValue = getStringOrNull(prefix + "stream_rights");
            if (streamRightsStringValue != null) {
                ret.streamRights = GsonHelper.getInstance().fromJson(streamRightsStringValue, new TypeToken<String[]>() {
                }.getType());
            }
            ret.divaVideoId = getStringOrNull(prefix + "diva_video_id");
            ret.divaVideoIdEnhanced = getStringOrNull(prefix + "diva_video_id_enhanced");
            ret.divaDefault = getStringOrNull(prefix + "diva_default");
            ret.divaEnhanced = getStringOrNull(prefix + "diva_enhanced");
            ret.livestreamAvailable = getIntOrNull(prefix + "livestream_available");
            ret.isFavourite = getBooleanOrNull(prefix + "is_favourite");
        }
        return ret;
    }
}
