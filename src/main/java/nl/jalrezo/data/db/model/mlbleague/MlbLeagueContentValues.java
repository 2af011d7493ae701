/*
 * Builds the ContentValues of one mlb_league row from a league, with either every column or only
 * the columns named in a list. The _id column is written only when it is nonzero.
 */
package nl.jalrezo.data.db.model.mlbleague;

import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Builds ContentValues for mlb_league rows from a league.
 */
public class MlbLeagueContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return MlbLeagueColumns.CONTENT_URI;
    }

    /**
     * All columns, as with a null list.
     */
    public MlbLeagueContentValues(MlbLeague item) {
        setValues(item);
    }

    public MlbLeagueContentValues(MlbLeague item, List<String> columns) {

        if (columns == null) {
            setValues(item);
        } else {

            // Needs both a nonzero _id and the column in the list; zero marks a league not yet
            // stored.
            if (item._id != 0 && columns.contains(MlbLeagueColumns._ID)) {
                mContentValues.put(MlbLeagueColumns._ID, item._id);
            }

            // A column left out of the list is left out of the values, so an update built from
            // them does not touch it.
            if (columns.contains(MlbLeagueColumns.ID)) {
                mContentValues.put(MlbLeagueColumns.ID, item.id);
            }

            if (columns.contains(MlbLeagueColumns.SCOREBOARD_FEATURED)) {
                mContentValues.put(MlbLeagueColumns.SCOREBOARD_FEATURED, item.scoreboardFeatured);
            }

            if (columns.contains(MlbLeagueColumns.NAME)) {
                mContentValues.put(MlbLeagueColumns.NAME, item.name);
            }

            if (columns.contains(MlbLeagueColumns.ICON)) {
                mContentValues.put(MlbLeagueColumns.ICON, item.icon);
            }
        }
    }

    /**
     * Skips _id when it is 0, so an insert leaves the row id to the database.
     */
    private void setValues(MlbLeague item) {
        if (item._id != 0) {
            mContentValues.put(MlbLeagueColumns._ID, item._id);
        }

        mContentValues.put(MlbLeagueColumns.ID, item.id);
        mContentValues.put(MlbLeagueColumns.SCOREBOARD_FEATURED, item.scoreboardFeatured);
        mContentValues.put(MlbLeagueColumns.NAME, item.name);
        mContentValues.put(MlbLeagueColumns.ICON, item.icon);
    }
}
