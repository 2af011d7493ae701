/*
 * Reads tennis_competition rows from a wrapped Cursor into TennisCompetition objects and can
 * attach each competition's matches through nested TennisMatchSelection queries. Column names are
 * read with an optional prefix, so the same code serves plain queries and joined queries aliased
 * with aliasColumnList. get reads one row at a position and getAll walks every row from the first.
 * Both build objects with fromCursor and, while depth is above zero, query the matches for the
 * row's _id and read them with depth reduced by one. A TennisCompetitionSelection, when given,
 * supplies the filter, projection and sort order for those match queries.
 */
package nl.jalrezo.data.db.model.tenniscompetition;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

@SuppressWarnings("unused")
public class TennisCompetitionCursor extends AbstractCursor<TennisCompetition> {

    /**
     * Prepended to every column name read. It is empty for plain queries, or an alias prefix such
     * as "c_" when the columns came from aliasColumnList.
     */
    private String prefix = "";
    /**
     * Null unless the selection constructor is used. It is consulted only for its match selection,
     * projection and sort order.
     */
    private TennisCompetitionSelection selection;

    public TennisCompetitionCursor(Cursor cursor) {
        super(cursor);
    }

    public TennisCompetitionCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public TennisCompetitionCursor(Cursor cursor, TennisCompetitionSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * The ...Val getters read the current row without moving the cursor, so it must already sit on
     * a row.
     */
    public long getIdVal() {
        String columnName = prefix + TennisCompetitionColumns.ID;
        return getLongOrNull(columnName);
    }

    public String getNameVal() {
        String columnName = prefix + TennisCompetitionColumns.NAME;
        return getStringOrNull(columnName);
    }

    public String getLocationVal() {
        String columnName = prefix + TennisCompetitionColumns.LOCATION;
        return getStringOrNull(columnName);
    }

    public String getIconVal() {
        String columnName = prefix + TennisCompetitionColumns.ICON;
        return getStringOrNull(columnName);
    }

    public long getStartDateVal() {
        String columnName = prefix + TennisCompetitionColumns.START_DATE;
        return getLongOrNull(columnName);
    }

    public long getEndDateVal() {
        String columnName = prefix + TennisCompetitionColumns.END_DATE;
        return getLongOrNull(columnName);
    }

    public String getDivaVideoIdVal() {
        String columnName = prefix + TennisCompetitionColumns.DIVA_VIDEO_ID;
        return getStringOrNull(columnName);
    }

    public String getStreamCaptureVal() {
        String columnName = prefix + TennisCompetitionColumns.STREAM_CAPTURE;
        return getStringOrNull(columnName);
    }

    public long getStreamStartVal() {
        String columnName = prefix + TennisCompetitionColumns.STREAM_START;
        return getLongOrNull(columnName);
    }

    public long getStreamEndVal() {
        String columnName = prefix + TennisCompetitionColumns.STREAM_END;
        return getLongOrNull(columnName);
    }

    /**
     * Null or empty text both yield null. Otherwise the JSON array written by
     * TennisCompetitionContentValues is parsed back, so ["a","b"] gives a two-element array.
     */
    public String[] getStreamRightsVal() {
        String columnName = prefix + TennisCompetitionColumns.STREAM_RIGHTS;
        String result = getStringOrNull(columnName);
        return result != null && result.length() > 0 ? GsonHelper.getInstance().fromJson(result, String[].class) : null;
    }

    public String getDivaDefaultVal() {
        String columnName = prefix + TennisCompetitionColumns.DIVA_DEFAULT;
        return getStringOrNull(columnName);
    }

    public String getDivaEnhancedVal() {
        String columnName = prefix + TennisCompetitionColumns.DIVA_ENHANCED;
        return getStringOrNull(columnName);
    }

    public String getDivaVideoIdEnhancedVal() {
        String columnName = prefix + TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED;
        return getStringOrNull(columnName);
    }

    public boolean getStreamAvailableVal() {
        String columnName = prefix + TennisCompetitionColumns.STREAM_AVAILABLE;
        return getBooleanOrNull(columnName);
    }

    public boolean getIsMenuItemVal() {
        String columnName = prefix + TennisCompetitionColumns.IS_MENU_ITEM;
        return getBooleanOrNull(columnName);
    }

    /**
     * Reads the row at the current position with depth 0, so no resolver is needed and no matches
     * are loaded.
     */
    public TennisCompetition get() {
        return get(null, getPosition(), false, 0);
    }

    /**
     * Depth 1 loads this competition's matches but nothing nested below them.
     */
    public TennisCompetition get(ContentResolver contentResolver, int position) {
        return get(contentResolver, position, 1);
    }

    public TennisCompetition get(ContentResolver contentResolver, int position, int depth) {
        return get(contentResolver, position, false, depth);
    }

    /**
     * Returns null when moveToPosition fails, for example when the position is out of range. With
     * depth above zero, the row's matches are queried through contentResolver and read with depth
     * - 1, so depth 2 also lets each match load one more level. The nested cursor is read with
     * close set to true; this cursor is closed only when close is true.
     */
    public TennisCompetition get(ContentResolver contentResolver, int position, boolean close, int depth) {
        Cursor cursor = getWrappedCursor();
        TennisCompetition result = null;
        if (cursor.moveToPosition(position)) {
            result = fromCursor();
            if (depth > 0) {
                // With a caller-supplied match filter, a TennisMatchSelection is built from it and
                // narrowed to this competition's _id. Otherwise all of the competition's matches
                // are queried with the default projection and order.
                if (selection != null && selection.getMatchesSelection() != null) {
                    TennisMatchSelection nestedSelection = new TennisMatchSelection(selection.getMatchesSelection());
                    // and() is added only when a condition already exists, so no AND is placed in
                    // front of an empty clause.
                    if (!nestedSelection.sel().isEmpty()) {
                        nestedSelection.and().competition(result._id);
                    } else {
                        nestedSelection.competition(result._id);
                    }
                    result.matches = nestedSelection.query(contentResolver, selection.getMatchesProjection(), selection.getMatchesSortOrder()).getAll(contentResolver, true, depth - 1);
                } else {
                    result.matches = new TennisMatchSelection().competition(result._id).query(contentResolver).getAll(contentResolver, true, depth - 1);
                }
            }
        }
        if (close) cursor.close();
        return result;
    }

    /**
     * Reads every row with no resolver and depth 0, so no matches are loaded and the cursor stays
     * open.
     */
    public ArrayList<TennisCompetition> getAll() {
        return getAll(null, false, 0);
    }

    /**
     * Depth 1 loads each competition's matches one level deep.
     */
    public ArrayList<TennisCompetition> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Always starts from the first row, whatever the current position, and an empty cursor gives
     * an empty list. The list is presized to the row count. With depth above zero, one match query
     * runs per row, and the loop leaves the cursor past the last row.
     */
    public ArrayList<TennisCompetition> getAll(ContentResolver contentResolver, boolean close, int depth) {
        Cursor cursor = getWrappedCursor();
        ArrayList<TennisCompetition> results = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                TennisCompetition obj = fromCursor();
                if (depth > 0) {
                    if (this.selection != null && this.selection.getMatchesSelection() != null) {
                        TennisMatchSelection nestedSelection = new TennisMatchSelection(this.selection.getMatchesSelection());
                        if (!nestedSelection.sel().isEmpty()) {
                            nestedSelection.and().competition(obj._id);
                        } else {
                            nestedSelection.competition(obj._id);
                        }
                        obj.matches = nestedSelection.query(contentResolver, this.selection.getMatchesProjection(), this.selection.getMatchesSortOrder()).getAll(contentResolver, true, depth - 1);
                    } else {
                        obj.matches = new TennisMatchSelection().competition(obj._id).query(contentResolver).getAll(contentResolver, true, depth - 1);
                    }
                }
                results.add(obj);
            } while (cursor.moveToNext());
        }
        if (close) cursor.close();
        return results;
    }

    /**
     * Reads _id first and returns null at once when it is 0. With depth 0, get returns that null
     * and getAll adds it to the list. Every name gets the prefix, so with "c_" the key column is
     * read from "c__id".
     */
    private TennisCompetition fromCursor() {
        TennisCompetition item = new TennisCompetition();
        item._id = getLongOrNull(prefix + TennisCompetitionColumns._ID);
        if (item._id == 0) return null;
        item.id = getLongOrNull(prefix + TennisCompetitionColumns.ID);
        item.name = getStringOrNull(prefix + TennisCompetitionColumns.NAME);
        item.location = getStringOrNull(prefix + TennisCompetitionColumns.LOCATION);
        item.icon = getStringOrNull(prefix + TennisCompetitionColumns.ICON);
        item.startDate = getLongOrNull(prefix + TennisCompetitionColumns.START_DATE);
        item.endDate = getLongOrNull(prefix + TennisCompetitionColumns.END_DATE);
        item.divaVideoId = getStringOrNull(prefix + TennisCompetitionColumns.DIVA_VIDEO_ID);
        item.streamCapture = getStringOrNull(prefix + TennisCompetitionColumns.STREAM_CAPTURE);
        item.streamStart = getLongOrNull(prefix + TennisCompetitionColumns.STREAM_START);
        item.streamEnd = getLongOrNull(prefix + TennisCompetitionColumns.STREAM_END);
        // Unlike getStreamRightsVal, this check skips parsing only for null. Any non-null text is
        // parsed as a JSON string array through a TypeToken.
        String streamRightsStringValue = getStringOrNull(prefix + TennisCompetitionColumns.STREAM_RIGHTS);
        if (streamRightsStringValue != null) {
            Type listType = new TypeToken<String[]>(){}.getType();
            item.streamRights = GsonHelper.getInstance().fromJson(streamRightsStringValue, listType);
        }
        item.divaDefault = getStringOrNull(prefix + TennisCompetitionColumns.DIVA_DEFAULT);
        item.divaEnhanced = getStringOrNull(prefix + TennisCompetitionColumns.DIVA_ENHANCED);
        item.divaVideoIdEnhanced = getStringOrNull(prefix + TennisCompetitionColumns.DIVA_VIDEO_ID_ENHANCED);
        item.streamAvailable = getBooleanOrNull(prefix + TennisCompetitionColumns.STREAM_AVAILABLE);
        item.isMenuItem = getBooleanOrNull(prefix + TennisCompetitionColumns.IS_MENU_ITEM);
        return item;
    }
}
