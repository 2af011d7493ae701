/*
 * Fills a ContentValues map for the nhl_division table, either from an NhlDivision object or from
 * chained put calls, and sends it to the content resolver as an update. A zero _id is treated as
 * not yet stored and is left out. The league link is written as the league's local _id, or as SQL
 * NULL when there is no stored league.
 */
package nl.jalrezo.data.db.model.nhldivision;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class NhlDivisionContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return NhlDivisionColumns.CONTENT_URI;
    }

    public NhlDivisionContentValues() {
    }

    public NhlDivisionContentValues(NhlDivision item) {
        super();
        setValues(item);
    }

    /**
     * A null column list falls back to writing every column; otherwise only the listed bare column
     * names are written, so ["name"] puts just the name.
     */
    public NhlDivisionContentValues(NhlDivision item, List<String> onlyColumns) {
        super();
        if (onlyColumns == null) {
            setValues(item);
            return;
        }

        // The _id is written only when it is non-zero, so an unsaved item never sends 0 as its
        // key.
        if (item._id != 0L && onlyColumns.contains("_id")) {
            mContentValues.put(NhlDivisionColumns._ID, item._id);
        }

        if(onlyColumns.contains("id")) {
            mContentValues.put(NhlDivisionColumns.ID, item.id);
        }

        if(onlyColumns.contains("name")) {
            mContentValues.put(NhlDivisionColumns.NAME, item.name);
        }

        if(onlyColumns.contains("league__id")) {
            // A missing league, or one whose _id is still 0, writes an explicit NULL rather than
            // leaving the column out, so an update clears the link.
            if (item.league != null && item.league._id != 0L) {
                mContentValues.put(NhlDivisionColumns.LEAGUE__ID, item.league._id);
            } else {
                mContentValues.putNull(NhlDivisionColumns.LEAGUE__ID);
            }
        }
    }

    /**
     * Full-row variant of the constructor above; id and name are written unconditionally.
     */
    private void setValues(NhlDivision item) {
        if (item._id != 0L) {
            mContentValues.put(NhlDivisionColumns._ID, item._id);
        }

        mContentValues.put(NhlDivisionColumns.ID, item.id);

        mContentValues.put(NhlDivisionColumns.NAME, item.name);

        if (item.league != null && item.league._id != 0L) {
            mContentValues.put(NhlDivisionColumns.LEAGUE__ID, item.league._id);
        } else {
            mContentValues.putNull(NhlDivisionColumns.LEAGUE__ID);
        }
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be null).
     */
   public int update(ContentResolver contentResolver, NhlDivisionSelection where) {
      // A null where passes null selection and arguments, leaving the choice of rows to the
      // provider; the count reported by the resolver is returned.
      return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
   }

    public NhlDivisionContentValues putId(long value) {
        mContentValues.put(NhlDivisionColumns.ID, value);
        return this;
    }


    public NhlDivisionContentValues putIdNull() {
        mContentValues.putNull(NhlDivisionColumns.ID);
        return this;
    }

    public NhlDivisionContentValues putName(String value) {
        mContentValues.put(NhlDivisionColumns.NAME, value);
        return this;
    }


    public NhlDivisionContentValues putNameNull() {
        mContentValues.putNull(NhlDivisionColumns.NAME);
        return this;
    }

    /**
     * Stores the league's local database _id, not its id field, as the foreign key.
     */
    public NhlDivisionContentValues putLeague(NhlLeagueMatches value) {
        mContentValues.put(NhlDivisionColumns.LEAGUE__ID, value._id);
        return this;
    }


    public NhlDivisionContentValues putLeagueNull() {
        mContentValues.putNull(NhlDivisionColumns.LEAGUE__ID);
        return this;
    }
}
