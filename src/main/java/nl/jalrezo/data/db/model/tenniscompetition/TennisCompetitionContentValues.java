/*
 * Collects the column values written for one tennis_competition row and can send them as an update
 * through a ContentResolver. Values come from a TennisCompetition (all mapped fields, or only
 * named columns) or from chained put calls. Both write into the inherited mContentValues. The
 * stream-rights array is stored as JSON text through GsonHelper, and TennisCompetitionCursor
 * parses it back when reading. uri() ties the values to TennisCompetitionColumns.CONTENT_URI,
 * which update uses together with an optional TennisCompetitionSelection.
 */
package nl.jalrezo.data.db.model.tenniscompetition;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

@SuppressWarnings("unused")
public class TennisCompetitionContentValues extends AbstractContentValues {

    /**
     * Starts with no values; fill it with the put methods before calling update.
     */
    public TennisCompetitionContentValues() {
        super();
    }

    /**
     * Copies the item's fields through setValues.
     */
    public TennisCompetitionContentValues(TennisCompetition item) {
        setValues(item);
    }

    /**
     * A null list behaves like the one-argument constructor. Otherwise only the named columns are
     * copied, using raw names such as "start_date" as built by getColumns or getColumnsExcluding.
     * For example, ["name","icon"] writes just those two keys, so an update leaves the other
     * columns as stored.
     */
    public TennisCompetitionContentValues(TennisCompetition item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // An _id of 0 counts as unset, so no _id key is written even when "_id" is listed.
            if (item._id != 0 && columns.contains("_id")) {
                mContentValues.put(TennisCompetitionColumns._ID, item._id);
            }
            if (columns.contains("id"))
                mContentValues.put(TennisCompetitionColumns.ID, item.id);
            if (columns.contains("name"))
                mContentValues.put(TennisCompetitionColumns.NAME, item.name);
            if (columns.contains("location"))
                mContentValues.put(TennisCompetitionColumns.LOCATION, item.location);
            if (columns.contains("icon"))
                mContentValues.put(TennisCompetitionColumns.ICON, item.icon);
            if (columns.contains("start_date"))
                mContentValues.put(TennisCompetitionColumns.START_DATE, item.startDate);
            if (columns.contains("end_date"))
                mContentValues.put(TennisCompetitionColumns.END_DATE, item.endDate);
            if (columns.contains("diva_video_id"))
                mContentValues.put(TennisCompetitionColumns.DIVA_VIDEO_ID, item.divaVideoId);
            if (columns.contains("stream_capture"))
                mContentValues.put(TennisCompetitionColumns.STREAM_CAPTURE, item.streamCapture);
            if (columns.contains("stream_start"))
                mContentValues.put(TennisCompetitionColumns.STREAM_START, item.streamStart);
            if (columns.contains("stream_end"))
                mContentValues.put(TennisCompetitionColumns.STREAM_END, item.streamEnd);
            // A null array is skipped rather than written as null, so a listed stream_rights
            // column keeps its stored value; putStreamRightsNull clears it instead.
            if (columns.contains("stream_rights") && item.streamRights != null) {
                mContentValues.put(TennisCompetitionColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(item.streamRights));
            }
            if (columns.contains("diva_default"))
                mContentValues.put(TennisCompetitionColumns.DIVA_DEFAULT, item.divaDefault);
            if (columns.contains("diva_enhanced"))
                mContentValues.put(TennisCompetitionColumns.DIVA_ENHANCED, item.divaEnhanced);
            if (columns.contains("diva_video_id_enhanced"))
                mContentValues.put(TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
            if (columns.contains("stream_available"))
                mContentValues.put(TennisCompetitionColumns.STREAM_AVAILABLE, item.streamAvailable);
            if (columns.contains("is_menu_item"))
                mContentValues.put(TennisCompetitionColumns.IS_MENU_ITEM, item.isMenuItem);
        }
    }

    /**
     * Copies the item field by field. Null strings are put as null values, so an update with these
     * values overwrites the stored data with NULL.
     */
    private void setValues(TennisCompetition item) {
        // Same rule as the column path: a zero _id is left out.
        if (item._id != 0) mContentValues.put(TennisCompetitionColumns._ID, item._id);
        mContentValues.put(TennisCompetitionColumns.ID, item.id);
        mContentValues.put(TennisCompetitionColumns.NAME, item.name);
        mContentValues.put(TennisCompetitionColumns.LOCATION, item.location);
        mContentValues.put(TennisCompetitionColumns.ICON, item.icon);
        mContentValues.put(TennisCompetitionColumns.START_DATE, item.startDate);
        mContentValues.put(TennisCompetitionColumns.END_DATE, item.endDate);
        mContentValues.put(TennisCompetitionColumns.DIVA_VIDEO_ID, item.divaVideoId);
        mContentValues.put(TennisCompetitionColumns.STREAM_CAPTURE, item.streamCapture);
        mContentValues.put(TennisCompetitionColumns.STREAM_START, item.streamStart);
        mContentValues.put(TennisCompetitionColumns.STREAM_END, item.streamEnd);
        // The array is written as JSON text, so {"a","b"} is stored as ["a","b"]. When the array
        // is null, the key is left out entirely.
        if (item.streamRights != null) {
            mContentValues.put(TennisCompetitionColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(item.streamRights));
        }
        mContentValues.put(TennisCompetitionColumns.DIVA_DEFAULT, item.divaDefault);
        mContentValues.put(TennisCompetitionColumns.DIVA_ENHANCED, item.divaEnhanced);
        mContentValues.put(TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
        mContentValues.put(TennisCompetitionColumns.STREAM_AVAILABLE, item.streamAvailable);
    }

    @Override
    public Uri uri() {
        return TennisCompetitionColumns.CONTENT_URI;
    }

    /**
     * Passes the collected values to the resolver. A null where sends a null selection and null
     * arguments, which the ContentResolver contract treats as no filter. Returns the row count the
     * provider reports.
     */
    public int update(ContentResolver contentResolver, TennisCompetitionSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each put returns this so calls chain, as in putName("x").putIconNull().update(resolver,
     * where). A later put for the same key replaces the earlier value.
     */
    public TennisCompetitionContentValues putId(long value) {
        mContentValues.put(TennisCompetitionColumns.ID, value);
        return this;
    }

    /**
     * The ...Null variants store an explicit NULL, which differs from leaving the key out: an
     * update then clears the column instead of keeping it.
     */
    public TennisCompetitionContentValues putIdNull() {
        mContentValues.putNull(TennisCompetitionColumns.ID);
        return this;
    }

    public TennisCompetitionContentValues putName(String value) {
        mContentValues.put(TennisCompetitionColumns.NAME, value);
        return this;
    }

    public TennisCompetitionContentValues putNameNull() {
        mContentValues.putNull(TennisCompetitionColumns.NAME);
        return this;
    }

    public TennisCompetitionContentValues putLocation(String value) {
        mContentValues.put(TennisCompetitionColumns.LOCATION, value);
        return this;
    }

    public TennisCompetitionContentValues putLocationNull() {
        mContentValues.putNull(TennisCompetitionColumns.LOCATION);
        return this;
    }

    public TennisCompetitionContentValues putIcon(String value) {
        mContentValues.put(TennisCompetitionColumns.ICON, value);
        return this;
    }

    public TennisCompetitionContentValues putIconNull() {
        mContentValues.putNull(TennisCompetitionColumns.ICON);
        return this;
    }

    /**
     * Dates are written as plain long values, and TennisCompetitionCursor reads them back with
     * getLongOrNull.
     */
    public TennisCompetitionContentValues putStartDate(long value) {
        mContentValues.put(TennisCompetitionColumns.START_DATE, value);
        return this;
    }

    public TennisCompetitionContentValues putStartDateNull() {
        mContentValues.putNull(TennisCompetitionColumns.START_DATE);
        return this;
    }

    public TennisCompetitionContentValues putEndDate(long value) {
        mContentValues.put(TennisCompetitionColumns.END_DATE, value);
        return this;
    }

    public TennisCompetitionContentValues putEndDateNull() {
        mContentValues.putNull(TennisCompetitionColumns.END_DATE);
        return this;
    }

    public TennisCompetitionContentValues putDivaVideoId(String value) {
        mContentValues.put(TennisCompetitionColumns.DIVA_VIDEO_ID, value);
        return this;
    }

    public TennisCompetitionContentValues putDivaVideoIdNull() {
        mContentValues.putNull(TennisCompetitionColumns.DIVA_VIDEO_ID);
        return this;
    }

    public TennisCompetitionContentValues putStreamCapture(String value) {
        mContentValues.put(TennisCompetitionColumns.STREAM_CAPTURE, value);
        return this;
    }

    public TennisCompetitionContentValues putStreamCaptureNull() {
        mContentValues.putNull(TennisCompetitionColumns.STREAM_CAPTURE);
        return this;
    }

    public TennisCompetitionContentValues putStreamStart(long value) {
        mContentValues.put(TennisCompetitionColumns.STREAM_START, value);
        return this;
    }

    public TennisCompetitionContentValues putStreamStartNull() {
        mContentValues.putNull(TennisCompetitionColumns.STREAM_START);
        return this;
    }

    public TennisCompetitionContentValues putStreamEnd(long value) {
        mContentValues.put(TennisCompetitionColumns.STREAM_END, value);
        return this;
    }

    public TennisCompetitionContentValues putStreamEndNull() {
        mContentValues.putNull(TennisCompetitionColumns.STREAM_END);
        return this;
    }

    /**
     * Uses the same JSON encoding as setValues, but here a null array writes an explicit NULL
     * instead of being skipped.
     */
    public TennisCompetitionContentValues putStreamRights(String[] value) {
        if (value == null) {
            mContentValues.putNull(TennisCompetitionColumns.STREAM_RIGHTS);
        } else {
            mContentValues.put(TennisCompetitionColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public TennisCompetitionContentValues putStreamRightsNull() {
        mContentValues.putNull(TennisCompetitionColumns.STREAM_RIGHTS);
        return this;
    }

    public TennisCompetitionContentValues putDivaDefault(String value) {
        mContentValues.put(TennisCompetitionColumns.DIVA_DEFAULT, value);
        return this;
    }

    public TennisCompetitionContentValues putDivaDefaultNull() {
        mContentValues.putNull(TennisCompetitionColumns.DIVA_DEFAULT);
        return this;
    }

    public TennisCompetitionContentValues putDivaEnhanced(String value) {
        mContentValues.put(TennisCompetitionColumns.DIVA_ENHANCED, value);
        return this;
    }

    public TennisCompetitionContentValues putDivaEnhancedNull() {
        mContentValues.putNull(TennisCompetitionColumns.DIVA_ENHANCED);
        return this;
    }

    public TennisCompetitionContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put(TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED, value);
        return this;
    }

    public TennisCompetitionContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull(TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED);
        return this;
    }

    /**
     * Stored as a Boolean value; the cursor reads it back with getBooleanOrNull.
     */
    public TennisCompetitionContentValues putStreamAvailable(boolean value) {
        mContentValues.put(TennisCompetitionColumns.STREAM_AVAILABLE, value);
        return this;
    }

    public TennisCompetitionContentValues putStreamAvailableNull() {
        mContentValues.putNull(TennisCompetitionColumns.STREAM_AVAILABLE);
        return this;
    }

    public TennisCompetitionContentValues putIsMenuItem(boolean value) {
        mContentValues.put(TennisCompetitionColumns.IS_MENU_ITEM, value);
        return this;
    }

    public TennisCompetitionContentValues putIsMenuItemNull() {
        mContentValues.putNull(TennisCompetitionColumns.IS_MENU_ITEM);
        return this;
    }
}
