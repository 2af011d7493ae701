/*
 * Builds the column-to-value map that the content provider gets when a soccer team is inserted or
 * updated. The map is filled in one of three ways: from a SoccerTeam with every column, from a
 * SoccerTeam limited to a list of column names, or by chained put calls. update then sends the
 * stored values to the soccer_team content URI with an optional selection.
 */
package nl.jalrezo.data.db.model.soccerteam;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerTeamContentValues extends AbstractContentValues {
    /**
     * Create content values for an empty item.
     */
    public SoccerTeamContentValues() {
        super();
    }

    /**
     * Create content values for a parsed item.
     */
    public SoccerTeamContentValues(SoccerTeam item) {
        super();
        setValues(item);
    }

    /**
     * Create content values for a parsed item, optionally provide which columns to get the data
     * from.
     */
    public SoccerTeamContentValues(SoccerTeam item, List<String> columns) {
        super();
        // A null list means every column. A non-null list, even an empty one, keeps only the names
        // it contains, so an empty list gives no values. Matching uses contains on bare names such
        // as "name", so table-prefixed names such as "soccer_team.name" from FULL_PROJECTION match
        // nothing.
        if (columns == null) {
            setValues(item);
        } else {
            // _id is written only when it is listed and also nonzero, so listing it for an unsaved
            // item adds nothing.
            if (item._id != 0 && columns.contains(SoccerTeamColumns._ID)) {
                mContentValues.put(SoccerTeamColumns._ID, item._id);
            }
            if (columns.contains(SoccerTeamColumns.ID)) {
                mContentValues.put(SoccerTeamColumns.ID, item.id);
            }
            if (columns.contains(SoccerTeamColumns.LOGO)) {
                mContentValues.put(SoccerTeamColumns.LOGO, item.logo);
            }
            if (columns.contains(SoccerTeamColumns.NAME)) {
                mContentValues.put(SoccerTeamColumns.NAME, item.name);
            }
            if (columns.contains(SoccerTeamColumns.SHORT_NAME)) {
                mContentValues.put(SoccerTeamColumns.SHORT_NAME, item.shortName);
            }
        }
    }

    private void setValues(SoccerTeam item) {
        // An _id of 0 marks an item that has not been saved yet. Leaving the key out lets an
        // insert get its row id from the database. The save path in SoccerTeam uses the same 0
        // test to choose between an insert and an update.
        if (item._id != 0) {
            mContentValues.put(SoccerTeamColumns._ID, item._id);
        }
        mContentValues.put(SoccerTeamColumns.ID, item.id);
        mContentValues.put(SoccerTeamColumns.LOGO, item.logo);
        mContentValues.put(SoccerTeamColumns.NAME, item.name);
        mContentValues.put(SoccerTeamColumns.SHORT_NAME, item.shortName);
    }

    @Override
    public Uri uri() {
        return SoccerTeamColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, @Nullable SoccerTeamSelection where) {
        // A null selection passes null for both the selection and its arguments, so which rows are
        // affected is left to the provider.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    /**
     * Each put method returns this so calls can chain, for example putName("A").putLogoNull(). The
     * Null variants store an explicit SQL NULL, which differs from leaving the key out: in an
     * update, a missing key leaves that column unchanged.
     */
    public SoccerTeamContentValues putId(long value) {
        mContentValues.put(SoccerTeamColumns.ID, value);
        return this;
    }

    public SoccerTeamContentValues putIdNull() {
        mContentValues.putNull(SoccerTeamColumns.ID);
        return this;
    }

    public SoccerTeamContentValues putLogo(@Nullable String value) {
        mContentValues.put(SoccerTeamColumns.LOGO, value);
        return this;
    }

    public SoccerTeamContentValues putLogoNull() {
        mContentValues.putNull(SoccerTeamColumns.LOGO);
        return this;
    }

    public SoccerTeamContentValues putName(@Nullable String value) {
        mContentValues.put(SoccerTeamColumns.NAME, value);
        return this;
    }

    public SoccerTeamContentValues putNameNull() {
        mContentValues.putNull(SoccerTeamColumns.NAME);
        return this;
    }

    public SoccerTeamContentValues putShortName(@Nullable String value) {
        mContentValues.put(SoccerTeamColumns.SHORT_NAME, value);
        return this;
    }

    public SoccerTeamContentValues putShortNameNull() {
        mContentValues.putNull(SoccerTeamColumns.SHORT_NAME);
        return this;
    }
}
