/*
 * Collects column values for one row of the match table and sends them to the content provider at
 * NflMatchColumns.CONTENT_URI. Values come in by one of three paths. The full-item constructor
 * copies every field it maps through setValues, the column-list constructor copies only the named
 * columns, and the chained put methods set or null single columns. Each path writes into the
 * inherited mContentValues map, which uri() and update() then hand to the ContentResolver. The
 * list-valued fields quarters and stream_rights are stored as JSON text produced by the shared
 * GsonHelper instance.
 */
package nl.jalrezo.data.db.model.nflmatch;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for {@link NflMatch} rows.
 */
public class NflMatchContentValues extends AbstractContentValues {
    /**
     * Every write from this class targets this one URI, which update() passes to the resolver.
     */
    @Override
    public Uri uri() {
        return NflMatchColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, NflMatchSelection where) {
        // The selection and its args both come from the same NflMatchSelection, or are both null
        // when where is null, so in that case the provider receives no filter at all. The result
        // is the row count the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Starts with no values; fill it with the put methods before calling update or passing
     * values() on.
     */
    public NflMatchContentValues() {
    }

    public NflMatchContentValues(NflMatch item) {
        setValues(item);
    }

    /**
     * Copies only the fields whose column names appear in columns, so an update built this way
     * touches just those columns. A null list falls back to the full copy. For example, columns
     * ["team_home_name", "date"] yields exactly those two keys, whatever else the item holds.
     */
    public NflMatchContentValues(NflMatch item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // _id is added only when it is nonzero, so an item whose _id is still 0 carries no _id
            // key at all.
            if (item._id != 0 && columns.contains("_id")) {
                mContentValues.put("_id", item._id);
            }
            
            if (columns.contains("id")) {
                mContentValues.put("id", item.id);
            }
            
            if (columns.contains("scoreboard_featured")) {
                mContentValues.put("scoreboard_featured", item.scoreboardFeatured);
            }
            
            if (columns.contains("team_home_logo")) {
                mContentValues.put("team_home_logo", item.teamHomeLogo);
            }
            
            if (columns.contains("team_home_name")) {
                mContentValues.put("team_home_name", item.teamHomeName);
            }
            
            if (columns.contains("team_away_logo")) {
                mContentValues.put("team_away_logo", item.teamAwayLogo);
            }
            
            if (columns.contains("team_away_name")) {
                mContentValues.put("team_away_name", item.teamAwayName);
            }
            
            if (columns.contains("date")) {
                mContentValues.put("date", item.date);
            }
            
            // A null list is skipped rather than written as NULL, so a partial update naming
            // quarters leaves the stored JSON unchanged when the item has none. Otherwise the list
            // is stored as a JSON string.
            if (columns.contains("quarters") && item.quarters != null) {
                mContentValues.put("quarters", GsonHelper.getInstance().toJson(item.quarters));
            }
            
            if (columns.contains("is_favourite")) {
                mContentValues.put("is_favourite", item.isFavourite);
            }
            
            if (columns.contains("stream_capture")) {
                mContentValues.put("stream_capture", item.streamCapture);
            }
            
            if (columns.contains("stream_start")) {
                mContentValues.put("stream_start", item.streamStart);
            }
            
            if (columns.contains("stream_end")) {
                mContentValues.put("stream_end", item.streamEnd);
            }
            
            // Same rule as quarters: a null array puts nothing, and a non-null one is stored as
            // its JSON text. For example, a two-element array becomes a string like ["x","y"].
            if (columns.contains("stream_rights") && item.streamRights != null) {
                mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(item.streamRights));
            }
            
            if (columns.contains("diva_video_id")) {
                mContentValues.put("diva_video_id", item.divaVideoId);
            }
            
            if (columns.contains("diva_video_id_enhanced")) {
                mContentValues.put("diva_video_id_enhanced", item.divaVideoIdEnhanced);
            }
            
            if (columns.contains("diva_default")) {
                mContentValues.put("diva_default", item.divaDefault);
            }
            
            if (columns.contains("diva_enhanced")) {
                mContentValues.put("diva_enhanced", item.divaEnhanced);
            }
            
            if (columns.contains("stream_available")) {
                mContentValues.put("stream_available", item.streamAvailable);
            }
        }
    }

    /**
     * Copies the item field by field into mContentValues. It uses the same nonzero rule for _id
     * and the same skip-when-null rule for the two JSON columns as the column-list constructor.
     * Scalars are put as they stand, so a null String field becomes an explicit NULL in the row.
     */
    private void setValues(NflMatch item) {
        if (item._id != 0) {
            mContentValues.put("_id", item._id);
        }
        
        mContentValues.put("id", item.id);
        
        mContentValues.put("scoreboard_featured", item.scoreboardFeatured);
        
        mContentValues.put("team_home_logo", item.teamHomeLogo);
        
        mContentValues.put("team_home_name", item.teamHomeName);
        
        mContentValues.put("team_away_logo", item.teamAwayLogo);
        
        mContentValues.put("team_away_name", item.teamAwayName);
        
        mContentValues.put("date", item.date);
        
        if (item.quarters != null) {
            mContentValues.put("quarters", GsonHelper.getInstance().toJson(item.quarters));
        }
        
        mContentValues.put("stream_capture", item.streamCapture);
        
        mContentValues.put("stream_start", item.streamStart);
        
        mContentValues.put("stream_end", item.streamEnd);
        
        if (item.streamRights != null) {
            mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(item.streamRights));
        }
        
        mContentValues.put("diva_video_id", item.divaVideoId);
        
        mContentValues.put("diva_video_id_enhanced", item.divaVideoIdEnhanced);
        
        mContentValues.put("diva_default", item.divaDefault);
        
        mContentValues.put("diva_enhanced", item.divaEnhanced);
        
        mContentValues.put("stream_available", item.streamAvailable);
    }

    /**
     * Each put method overwrites any earlier value for its column and returns this so calls can be
     * chained, e.g. new NflMatchContentValues().putId(7).putDate(0).update(resolver, null).
     */
    public NflMatchContentValues putId(long value) {
        mContentValues.put("id", value);
        return this;
    }

    /**
     * The ...Null variants store an explicit NULL for the column, which differs from never putting
     * the key: an absent key leaves the column untouched on update.
     */
    public NflMatchContentValues putIdNull() {
        mContentValues.putNull("id");
        return this;
    }

    public NflMatchContentValues putScoreboardFeatured(boolean value) {
        mContentValues.put("scoreboard_featured", value);
        return this;
    }

    public NflMatchContentValues putScoreboardFeaturedNull() {
        mContentValues.putNull("scoreboard_featured");
        return this;
    }

    public NflMatchContentValues putTeamHomeLogo(String value) {
        mContentValues.put("team_home_logo", value);
        return this;
    }

    public NflMatchContentValues putTeamHomeLogoNull() {
        mContentValues.putNull("team_home_logo");
        return this;
    }

    public NflMatchContentValues putTeamHomeName(String value) {
        mContentValues.put("team_home_name", value);
        return this;
    }

    public NflMatchContentValues putTeamHomeNameNull() {
        mContentValues.putNull("team_home_name");
        return this;
    }

    public NflMatchContentValues putTeamAwayLogo(String value) {
        mContentValues.put("team_away_logo", value);
        return this;
    }

    public NflMatchContentValues putTeamAwayLogoNull() {
        mContentValues.putNull("team_away_logo");
        return this;
    }

    public NflMatchContentValues putTeamAwayName(String value) {
        mContentValues.put("team_away_name", value);
        return this;
    }

    public NflMatchContentValues putTeamAwayNameNull() {
        mContentValues.putNull("team_away_name");
        return this;
    }

    /**
     * date, stream_start and stream_end are stored as plain long values; no unit conversion
     * happens here.
     */
    public NflMatchContentValues putDate(long value) {
        mContentValues.put("date", value);
        return this;
    }

    public NflMatchContentValues putDateNull() {
        mContentValues.putNull("date");
        return this;
    }

    /**
     * Unlike the constructors, this method writes a null list as an explicit NULL, clearing the
     * stored JSON on update. A non-null list is serialized to JSON text, so an empty list becomes
     * the string [].
     */
    public NflMatchContentValues putQuarters(List value) {
        if (value == null) {
            mContentValues.putNull("quarters");
        } else {
            mContentValues.put("quarters", GsonHelper.getInstance().toJson(value));
        }
        return this;
    }
    public NflMatchContentValues putQuartersNull() {
        mContentValues.putNull("quarters");
        return this;
    }

    public NflMatchContentValues putIsFavourite(boolean value) {
        mContentValues.put("is_favourite", value);
        return this;
    }

    public NflMatchContentValues putIsFavouriteNull() {
        mContentValues.putNull("is_favourite");
        return this;
    }

    public NflMatchContentValues putStreamCapture(String value) {
        mContentValues.put("stream_capture", value);
        return this;
    }

    public NflMatchContentValues putStreamCaptureNull() {
        mContentValues.putNull("stream_capture");
        return this;
    }

    public NflMatchContentValues putStreamStart(long value) {
        mContentValues.put("stream_start", value);
        return this;
    }

    public NflMatchContentValues putStreamStartNull() {
        mContentValues.putNull("stream_start");
        return this;
    }

    public NflMatchContentValues putStreamEnd(long value) {
        mContentValues.put("stream_end", value);
        return this;
    }

    public NflMatchContentValues putStreamEndNull() {
        mContentValues.putNull("stream_end");
        return this;
    }

    /**
     * Mirrors putQuarters: null clears the column, otherwise the array is stored as JSON text that
     * NflMatchCursor parses back into a String array.
     */
    public NflMatchContentValues putStreamRights(String[] value) {
        if (value == null) {
            mContentValues.putNull("stream_rights");
        } else {
            mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(value));
        }
        return this;
    }
    public NflMatchContentValues putStreamRightsNull() {
        mContentValues.putNull("stream_rights");
        return this;
    }

    public NflMatchContentValues putDivaVideoId(String value) {
        mContentValues.put("diva_video_id", value);
        return this;
    }

    public NflMatchContentValues putDivaVideoIdNull() {
        mContentValues.putNull("diva_video_id");
        return this;
    }

    public NflMatchContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put("diva_video_id_enhanced", value);
        return this;
    }

    public NflMatchContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull("diva_video_id_enhanced");
        return this;
    }

    public NflMatchContentValues putDivaDefault(String value) {
        mContentValues.put("diva_default", value);
        return this;
    }

    public NflMatchContentValues putDivaDefaultNull() {
        mContentValues.putNull("diva_default");
        return this;
    }

    public NflMatchContentValues putDivaEnhanced(String value) {
        mContentValues.put("diva_enhanced", value);
        return this;
    }

    public NflMatchContentValues putDivaEnhancedNull() {
        mContentValues.putNull("diva_enhanced");
        return this;
    }

    /**
     * stream_available is kept as an int, not a boolean, matching the int read back by
     * NflMatchCursor.getStreamAvailableVal.
     */
    public NflMatchContentValues putStreamAvailable(int value) {
        mContentValues.put("stream_available", value);
        return this;
    }

    public NflMatchContentValues putStreamAvailableNull() {
        mContentValues.putNull("stream_available");
        return this;
    }
}
