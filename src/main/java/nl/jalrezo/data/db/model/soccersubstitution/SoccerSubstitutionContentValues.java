/*
 * Turns a SoccerSubstitution into column/value pairs for the soccer_substitution content URI and
 * sends them through a ContentResolver update. Values come from a whole object through setValues,
 * from a chosen subset of columns through the second constructor, or one at a time through the
 * chainable put methods. All three paths write into the inherited mContentValues map. The related
 * match is never stored as an object: only its database _id goes into match__id, or null when
 * there is none.
 */
package nl.jalrezo.data.db.model.soccersubstitution;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Soccer substitution
 */
public class SoccerSubstitutionContentValues extends AbstractContentValues {
    /**
     * Every row built here targets the substitution table's content URI, which update uses as its
     * destination.
     */
    @Override
    public Uri uri() {
        return SoccerSubstitutionColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SoccerSubstitutionSelection where) {
        // Returns the number of rows the resolver reports as updated. A null where passes null for
        // both the selection and its arguments, so no filter reaches the provider.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public SoccerSubstitutionContentValues() {
    }

    /**
     * Copies every column of the source, following the same rules as setValues.
     */
    public SoccerSubstitutionContentValues(SoccerSubstitution source) {
        this.setValues(source);
    }

    /**
     * Copies only the columns named in the list, applying the setValues rule to each one; a null
     * list copies all of them. For example, a list holding only minute and team_id yields two
     * entries, and match__id is left out rather than set to null.
     */
    public SoccerSubstitutionContentValues(SoccerSubstitution source, List<String> columns) {
        if (columns == null) {
            this.setValues(source);
        } else {
            // _id is written only when it is requested and the source has a non-zero value, so an
            // unsaved object leaves the key out entirely.
            if (source._id != 0 && columns.contains(SoccerSubstitutionColumns._ID)) {
                mContentValues.put(SoccerSubstitutionColumns._ID, source._id);
            }

            if (columns.contains(SoccerSubstitutionColumns.MATCH__ID)) {
                // "Match" is an object, so its database id is stored
                if (source.match != null && source.match._id != 0) {
                    mContentValues.put(SoccerSubstitutionColumns.MATCH__ID, source.match._id);
                } else {
                    mContentValues.putNull(SoccerSubstitutionColumns.MATCH__ID);
                }
            }
            if (columns.contains(SoccerSubstitutionColumns.ID)) {
                mContentValues.put(SoccerSubstitutionColumns.ID, source.id);
            }
            if (columns.contains(SoccerSubstitutionColumns.PLAYER_IN_ID)) {
                mContentValues.put(SoccerSubstitutionColumns.PLAYER_IN_ID, source.playerInId);
            }
            if (columns.contains(SoccerSubstitutionColumns.PLAYER_OUT_ID)) {
                mContentValues.put(SoccerSubstitutionColumns.PLAYER_OUT_ID, source.playerOutId);
            }
            if (columns.contains(SoccerSubstitutionColumns.MINUTE)) {
                mContentValues.put(SoccerSubstitutionColumns.MINUTE, source.minute);
            }
            if (columns.contains(SoccerSubstitutionColumns.FORMATTED_MINUTE)) {
                mContentValues.put(SoccerSubstitutionColumns.FORMATTED_MINUTE, source.formattedMinute);
            }
            if (columns.contains(SoccerSubstitutionColumns.TEAM_ID)) {
                mContentValues.put(SoccerSubstitutionColumns.TEAM_ID, source.teamId);
            }

        }
    }

    /**
     * Fills every column from the source. _id is skipped when it is 0, and match__id becomes null
     * unless the match object exists and has a non-zero _id. The source's matchDbId field is not
     * read here, only source.match.
     */
    private void setValues(SoccerSubstitution source) {
        if (source._id != 0) {
            mContentValues.put(SoccerSubstitutionColumns._ID, source._id);
        }

        // "Match" is an object, so its database id is stored
        if (source.match != null && source.match._id != 0) {
            mContentValues.put(SoccerSubstitutionColumns.MATCH__ID, source.match._id);
        } else {
            mContentValues.putNull(SoccerSubstitutionColumns.MATCH__ID);
        }
        mContentValues.put(SoccerSubstitutionColumns.ID, source.id);
        mContentValues.put(SoccerSubstitutionColumns.PLAYER_IN_ID, source.playerInId);
        mContentValues.put(SoccerSubstitutionColumns.PLAYER_OUT_ID, source.playerOutId);
        mContentValues.put(SoccerSubstitutionColumns.MINUTE, source.minute);
        mContentValues.put(SoccerSubstitutionColumns.FORMATTED_MINUTE, source.formattedMinute);
        mContentValues.put(SoccerSubstitutionColumns.TEAM_ID, source.teamId);

    }

    /**
     * Stores the given match's _id directly, so value must not be null; use putMatchNull to clear
     * the link instead.
     */
    public SoccerSubstitutionContentValues putMatch(SoccerMatch value) {
        mContentValues.put(SoccerSubstitutionColumns.MATCH__ID, value._id);
        return this;
    }

    public SoccerSubstitutionContentValues putMatchNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.MATCH__ID);
        return this;
    }

    /**
     * Sets the id column, which is a separate column from the _id primary key.
     */
    public SoccerSubstitutionContentValues putId(long value) {
        mContentValues.put(SoccerSubstitutionColumns.ID, value);
        return this;
    }

    /**
     * Each of the Null variants stores an explicit null for its column rather than omitting the
     * key, so an update sets that column to NULL.
     */
    public SoccerSubstitutionContentValues putIdNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.ID);
        return this;
    }

    public SoccerSubstitutionContentValues putPlayerInId(long value) {
        mContentValues.put(SoccerSubstitutionColumns.PLAYER_IN_ID, value);
        return this;
    }

    public SoccerSubstitutionContentValues putPlayerInIdNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.PLAYER_IN_ID);
        return this;
    }

    public SoccerSubstitutionContentValues putPlayerOutId(long value) {
        mContentValues.put(SoccerSubstitutionColumns.PLAYER_OUT_ID, value);
        return this;
    }

    public SoccerSubstitutionContentValues putPlayerOutIdNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.PLAYER_OUT_ID);
        return this;
    }

    /**
     * minute holds an int, while formatted_minute is a separate string column set through
     * putFormattedMinute.
     */
    public SoccerSubstitutionContentValues putMinute(int value) {
        mContentValues.put(SoccerSubstitutionColumns.MINUTE, value);
        return this;
    }

    public SoccerSubstitutionContentValues putMinuteNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.MINUTE);
        return this;
    }

    public SoccerSubstitutionContentValues putFormattedMinute(String value) {
        mContentValues.put(SoccerSubstitutionColumns.FORMATTED_MINUTE, value);
        return this;
    }

    public SoccerSubstitutionContentValues putFormattedMinuteNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.FORMATTED_MINUTE);
        return this;
    }

    public SoccerSubstitutionContentValues putTeamId(long value) {
        mContentValues.put(SoccerSubstitutionColumns.TEAM_ID, value);
        return this;
    }

    public SoccerSubstitutionContentValues putTeamIdNull() {
        mContentValues.putNull(SoccerSubstitutionColumns.TEAM_ID);
        return this;
    }

}
