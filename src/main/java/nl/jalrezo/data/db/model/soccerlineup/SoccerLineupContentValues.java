/*
 * Builds the ContentValues for one soccer_lineup row from a SoccerLineup, either for every column
 * or only for the columns named in a saveColumns list. It also offers chainable putters and an
 * update that applies the collected values to the rows matched by a SoccerLineupSelection. The
 * reserve players list is stored as JSON text produced by GsonHelper's shared instance.
 */
package nl.jalrezo.data.db.model.soccerlineup;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerLineupContentValues extends AbstractContentValues {

    public SoccerLineupContentValues() {
        super();
    }

    public SoccerLineupContentValues(SoccerLineup item) {
        setValues(item);
    }

    /**
     * A null list behaves like the single-argument constructor, while an empty list puts no values
     * at all.
     */
    public SoccerLineupContentValues(SoccerLineup item, List<String> saveColumns) {
        if (saveColumns == null) {
            setValues(item);
        } else {
            // _id is written only when non-zero, so an insert leaves the id for the database to
            // assign.
            if (item._id != 0 && saveColumns.contains(SoccerLineupColumns._ID))
                this.mContentValues.put(SoccerLineupColumns._ID, item._id);
            if (saveColumns.contains(SoccerLineupColumns.MATCH_ID))
                this.mContentValues.put(SoccerLineupColumns.MATCH_ID, item.matchId);
            if (saveColumns.contains(SoccerLineupColumns.FORMATION))
                this.mContentValues.put(SoccerLineupColumns.FORMATION, item.formation);

            if (saveColumns.contains(SoccerLineupColumns.RESERVE_PLAYERS)) {
                // A null list leaves the column out rather than writing NULL, so an update keeps
                // the stored value; putReservePlayersNull clears it instead.
                if (item.reservePlayers != null)
                    this.mContentValues.put(SoccerLineupColumns.RESERVE_PLAYERS, GsonHelper.getInstance().toJson(item.reservePlayers));
            }
        }
    }

    private void setValues(SoccerLineup item) {
        // A zero _id means the row is not stored yet, so the column is omitted and the database
        // assigns it.
        if (item._id != 0)
            this.mContentValues.put(SoccerLineupColumns._ID, item._id);
        this.mContentValues.put(SoccerLineupColumns.MATCH_ID, item.matchId);
        this.mContentValues.put(SoccerLineupColumns.FORMATION, item.formation);

        if (item.reservePlayers != null)
            this.mContentValues.put(SoccerLineupColumns.RESERVE_PLAYERS, GsonHelper.getInstance().toJson(item.reservePlayers));
    }

    @Override
    public Uri uri() {
        return SoccerLineupColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use.
     */
    public int update(ContentResolver contentResolver, SoccerLineupSelection where) {
        // A null where passes a null selection, which updates every row of the table; returns the
        // number of rows changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    public SoccerLineupContentValues putMatchId(long value) {
        mContentValues.put(SoccerLineupColumns.MATCH_ID, value);
        return this;
    }

    public SoccerLineupContentValues putMatchIdNull() {
        mContentValues.putNull(SoccerLineupColumns.MATCH_ID);
        return this;
    }

    public SoccerLineupContentValues putFormation(String value) {
        mContentValues.put(SoccerLineupColumns.FORMATION, value);
        return this;
    }

    public SoccerLineupContentValues putFormationNull() {
        mContentValues.putNull(SoccerLineupColumns.FORMATION);
        return this;
    }

    /**
     * Unlike the constructors, which omit the column for a null list, this writes SQL NULL.
     */
    public SoccerLineupContentValues putReservePlayers(List value) {
        if (value == null) {
            mContentValues.putNull(SoccerLineupColumns.RESERVE_PLAYERS);
        } else {
            mContentValues.put(SoccerLineupColumns.RESERVE_PLAYERS, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public SoccerLineupContentValues putReservePlayersNull() {
        mContentValues.putNull(SoccerLineupColumns.RESERVE_PLAYERS);
        return this;
    }
}
