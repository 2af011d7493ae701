/*
 * Holds the column values of one soccer_motm_result row, taken from a SoccerMotmResult or set one
 * by one, for inserts and updates. The two item constructors differ only in which fields they
 * copy: all of them, or only those named in a save column list. The put methods fill or null
 * single columns in the same values store and return this object so calls can be chained, and
 * update writes the result straight to the table's uri.
 */
package nl.jalrezo.data.db.model.soccermotmresult;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerMotmResultContentValues extends AbstractContentValues {

    /**
     * Starts with no values, for building up through the put methods.
     */
    public SoccerMotmResultContentValues() {
        super();
    }

    /**
     * Copies every column of the item.
     */
    public SoccerMotmResultContentValues(SoccerMotmResult item) {
        super();
        setValues(item);
    }

    /**
     * With a list, only named fields are copied. For example, ["match_id", "top_player_name"]
     * gives exactly two values, and a column left out is not touched by an update.
     */
    public SoccerMotmResultContentValues(SoccerMotmResult item, List<String> saveColumns) {
        super();

        // A null list means no restriction, the same as the one-argument constructor.
        if (saveColumns == null)
            setValues(item);
        else {
            // Even when listed, an id of 0 is not written, the same rule setValues keeps.
            if (item._id != 0 && saveColumns.contains(SoccerMotmResultColumns._ID))
                mContentValues.put(SoccerMotmResultColumns._ID, item._id);
            // Names are compared exactly with the bare column constants, so table-qualified names
            // in the list never match.
            if (saveColumns.contains(SoccerMotmResultColumns.MOTM_ITEM_ID))
                mContentValues.put(SoccerMotmResultColumns.MOTM_ITEM_ID, item.motmItemId);
            if (saveColumns.contains(SoccerMotmResultColumns.MOTM_RESULT_ID))
                mContentValues.put(SoccerMotmResultColumns.MOTM_RESULT_ID, item.motmResultId);
            if (saveColumns.contains(SoccerMotmResultColumns.MATCH_ID))
                mContentValues.put(SoccerMotmResultColumns.MATCH_ID, item.matchId);
            if (saveColumns.contains(SoccerMotmResultColumns.SELECTED_PLAYER_ID))
                mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_ID, item.selectedPlayerId);
            if (saveColumns.contains(SoccerMotmResultColumns.SELECTED_PLAYER_NAME))
                mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_NAME, item.selectedPlayerName);
            if (saveColumns.contains(SoccerMotmResultColumns.SELECTED_PLAYER_ICON))
                mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_ICON, item.selectedPlayerIcon);
            if (saveColumns.contains(SoccerMotmResultColumns.SELECTED_PLAYER_TEAM_ICON))
                mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_TEAM_ICON, item.selectedPlayerTeamIcon);
            if (saveColumns.contains(SoccerMotmResultColumns.TOP_PLAYER_ID))
                mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_ID, item.topPlayerId);
            if (saveColumns.contains(SoccerMotmResultColumns.TOP_PLAYER_NAME))
                mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_NAME, item.topPlayerName);
            if (saveColumns.contains(SoccerMotmResultColumns.TOP_PLAYER_ICON))
                mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_ICON, item.topPlayerIcon);
            if (saveColumns.contains(SoccerMotmResultColumns.TOP_PLAYER_TEAM_ICON))
                mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_TEAM_ICON, item.topPlayerTeamIcon);
            if (saveColumns.contains(SoccerMotmResultColumns.TOP_PERCENT_VOTES))
                mContentValues.put(SoccerMotmResultColumns.TOP_PERCENT_VOTES, item.topPercentVotes);
        }
    }

    /**
     * Fills all columns from the item; only _id may be left out.
     */
    private void setValues(SoccerMotmResult item) {
        // An object with id 0 has no row yet, so no _id value is sent with its insert.
        if (item._id != 0)
            mContentValues.put(SoccerMotmResultColumns._ID, item._id);
        // Every other field is written as it is, so a null field becomes a NULL in the row.
        mContentValues.put(SoccerMotmResultColumns.MOTM_ITEM_ID, item.motmItemId);
        mContentValues.put(SoccerMotmResultColumns.MOTM_RESULT_ID, item.motmResultId);
        mContentValues.put(SoccerMotmResultColumns.MATCH_ID, item.matchId);
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_ID, item.selectedPlayerId);
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_NAME, item.selectedPlayerName);
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_ICON, item.selectedPlayerIcon);
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_TEAM_ICON, item.selectedPlayerTeamIcon);
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_ID, item.topPlayerId);
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_NAME, item.topPlayerName);
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_ICON, item.topPlayerIcon);
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_TEAM_ICON, item.topPlayerTeamIcon);
        mContentValues.put(SoccerMotmResultColumns.TOP_PERCENT_VOTES, item.topPercentVotes);
    }

    @Override
    public Uri uri() {
        // The same uri that SoccerMotmResult saves through, so values built here target that
        // table.
        return SoccerMotmResultColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, @Nullable SoccerMotmResultSelection where) {
        // Returns the number of rows the resolver reports as updated. A null where passes null for
        // both selection and arguments, so no row filter is given.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each setter replaces any value already stored for its column and returns this object for
     * chaining.
     */
    public SoccerMotmResultContentValues putMotmItemId(long value) {
        mContentValues.put(SoccerMotmResultColumns.MOTM_ITEM_ID, value);
        return this;
    }

    /**
     * putNull stores an explicit NULL, which an update writes into the row; a column never put is
     * left unchanged instead.
     */
    public SoccerMotmResultContentValues putMotmItemIdNull() {
        mContentValues.putNull(SoccerMotmResultColumns.MOTM_ITEM_ID);
        return this;
    }

    public SoccerMotmResultContentValues putMotmResultId(long value) {
        mContentValues.put(SoccerMotmResultColumns.MOTM_RESULT_ID, value);
        return this;
    }

    public SoccerMotmResultContentValues putMotmResultIdNull() {
        mContentValues.putNull(SoccerMotmResultColumns.MOTM_RESULT_ID);
        return this;
    }

    /**
     * match_id is what getUniqueSelection in SoccerMotmResult reads, so values used with it need
     * this column set.
     */
    public SoccerMotmResultContentValues putMatchId(long value) {
        mContentValues.put(SoccerMotmResultColumns.MATCH_ID, value);
        return this;
    }

    public SoccerMotmResultContentValues putMatchIdNull() {
        mContentValues.putNull(SoccerMotmResultColumns.MATCH_ID);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerId(long value) {
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_ID, value);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerIdNull() {
        mContentValues.putNull(SoccerMotmResultColumns.SELECTED_PLAYER_ID);
        return this;
    }

    /**
     * The text setters store the value as given; a null argument ends up as a NULL like the
     * matching Null method.
     */
    public SoccerMotmResultContentValues putSelectedPlayerName(String value) {
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_NAME, value);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerNameNull() {
        mContentValues.putNull(SoccerMotmResultColumns.SELECTED_PLAYER_NAME);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerIcon(String value) {
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_ICON, value);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerIconNull() {
        mContentValues.putNull(SoccerMotmResultColumns.SELECTED_PLAYER_ICON);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerTeamIcon(String value) {
        mContentValues.put(SoccerMotmResultColumns.SELECTED_PLAYER_TEAM_ICON, value);
        return this;
    }

    public SoccerMotmResultContentValues putSelectedPlayerTeamIconNull() {
        mContentValues.putNull(SoccerMotmResultColumns.SELECTED_PLAYER_TEAM_ICON);
        return this;
    }

    /**
     * The top player columns are set apart from the selected player ones, so either group can be
     * updated alone.
     */
    public SoccerMotmResultContentValues putTopPlayerId(long value) {
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_ID, value);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerIdNull() {
        mContentValues.putNull(SoccerMotmResultColumns.TOP_PLAYER_ID);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerName(String value) {
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_NAME, value);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerNameNull() {
        mContentValues.putNull(SoccerMotmResultColumns.TOP_PLAYER_NAME);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerIcon(String value) {
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_ICON, value);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerIconNull() {
        mContentValues.putNull(SoccerMotmResultColumns.TOP_PLAYER_ICON);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerTeamIcon(String value) {
        mContentValues.put(SoccerMotmResultColumns.TOP_PLAYER_TEAM_ICON, value);
        return this;
    }

    public SoccerMotmResultContentValues putTopPlayerTeamIconNull() {
        mContentValues.putNull(SoccerMotmResultColumns.TOP_PLAYER_TEAM_ICON);
        return this;
    }

    /**
     * Vote percentages are kept as text, not as a number, so any formatting stays as the caller
     * passed it.
     */
    public SoccerMotmResultContentValues putTopPercentVotes(String value) {
        mContentValues.put(SoccerMotmResultColumns.TOP_PERCENT_VOTES, value);
        return this;
    }

    /**
     * Clears the vote percentage to NULL; like the other Null methods, it returns this object for
     * further calls.
     */
    public SoccerMotmResultContentValues putTopPercentVotesNull() {
        mContentValues.putNull(SoccerMotmResultColumns.TOP_PERCENT_VOTES);
        return this;
    }
}
