/*
 * Collects column values for the tennis_round table into the inherited mContentValues map and
 * hands them to a content provider. A TennisRound can be copied in whole or limited to a list of
 * column names. Single columns can then be set, or set to SQL NULL, through chained put methods.
 * update sends whatever the map holds to the table URI, filtered by an optional
 * TennisRoundSelection.
 */
package nl.jalrezo.data.db.model.tennisround;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code tennis_round} table.
 */
public class TennisRoundContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // Every write through this object targets the table's fixed content URI, unlike
        // TennisRoundSelection, whose URI can be replaced with setUri.
        return TennisRoundColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, TennisRoundSelection where) {
        // A null selection sends null for both the WHERE text and its arguments, so the provider
        // gets no filter. Otherwise both come from the same selection object, so the placeholders
        // and their arguments stay paired. Returns the provider's count of changed rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public TennisRoundContentValues() {
    }

    /**
     * A null columns list copies every column, as the single-argument constructor does.
     * Otherwise only the column names listed are copied, and an empty list leaves the values
     * empty.
     */
    public TennisRoundContentValues(TennisRound tennisround, List<String> columns) {
        // A null list means no filtering, so the full copy is used and none of the per-column
        // checks run.
        if (columns == null) {
            setValues(tennisround);
            return;
        }
        // _id needs both conditions: an _id of 0 counts as unset and is never written, even when
        // listed. Each check is a list lookup, so a name listed twice is written once, and names
        // that match no column are ignored.
        if (tennisround._id != 0 && columns.contains("_id")) {
            mContentValues.put("_id", tennisround._id);
        }
        if (columns.contains("id")) {
            mContentValues.put("id", tennisround.id);
        }
        if (columns.contains("name")) {
            mContentValues.put("name", tennisround.name);
        }
        if (columns.contains("date_end")) {
            mContentValues.put("date_end", tennisround.dateEnd);
        }
        if (columns.contains("date_start")) {
            mContentValues.put("date_start", tennisround.dateStart);
        }
        if (columns.contains("ties")) {
            mContentValues.put("ties", tennisround.ties);
        }
        if (columns.contains("season_id")) {
            mContentValues.put("season_id", tennisround.seasonId);
        }
        if (columns.contains("tour_id")) {
            mContentValues.put("tour_id", tennisround.tourId);
        }
        if (columns.contains("prize_money")) {
            mContentValues.put("prize_money", tennisround.prizeMoney);
        }
        if (columns.contains("groups")) {
            mContentValues.put("groups", tennisround.groups);
        }
    }

    public TennisRoundContentValues(TennisRound tennisround) {
        setValues(tennisround);
    }

    private void setValues(TennisRound tennisround) {
        // An _id of 0 is taken as not set and left out. Every other column is always written, so a
        // null name ends up as an explicit null value rather than a missing key.
        if (tennisround._id != 0) {
            mContentValues.put("_id", tennisround._id);
        }
        mContentValues.put("id", tennisround.id);
        mContentValues.put("name", tennisround.name);
        mContentValues.put("date_end", tennisround.dateEnd);
        mContentValues.put("date_start", tennisround.dateStart);
        mContentValues.put("ties", tennisround.ties);
        mContentValues.put("season_id", tennisround.seasonId);
        mContentValues.put("tour_id", tennisround.tourId);
        mContentValues.put("prize_money", tennisround.prizeMoney);
        mContentValues.put("groups", tennisround.groups);
    }



    /**
     * Each put replaces any earlier value under the same key, including one copied in by a
     * constructor, and returns this so calls chain, e.g. new
     * TennisRoundContentValues().putName(n).putTies(2).
     */
    public TennisRoundContentValues putId(long value) {
        mContentValues.put("id", value);
        return this;
    }

    /**
     * putNull stores an explicit NULL, which differs from leaving the key out: on update a missing
     * key leaves the column as it is, while NULL overwrites it.
     */
    public TennisRoundContentValues putIdNull() {
        mContentValues.putNull("id");
        return this;
    }

    public TennisRoundContentValues putName(String value) {
        mContentValues.put("name", value);
        return this;
    }

    public TennisRoundContentValues putNameNull() {
        mContentValues.putNull("name");
        return this;
    }

    public TennisRoundContentValues putDateEnd(long value) {
        mContentValues.put("date_end", value);
        return this;
    }

    public TennisRoundContentValues putDateEndNull() {
        mContentValues.putNull("date_end");
        return this;
    }

    public TennisRoundContentValues putDateStart(long value) {
        mContentValues.put("date_start", value);
        return this;
    }

    public TennisRoundContentValues putDateStartNull() {
        mContentValues.putNull("date_start");
        return this;
    }

    public TennisRoundContentValues putTies(int value) {
        mContentValues.put("ties", value);
        return this;
    }

    public TennisRoundContentValues putTiesNull() {
        mContentValues.putNull("ties");
        return this;
    }

    public TennisRoundContentValues putSeasonId(long value) {
        mContentValues.put("season_id", value);
        return this;
    }

    public TennisRoundContentValues putSeasonIdNull() {
        mContentValues.putNull("season_id");
        return this;
    }

    public TennisRoundContentValues putTourId(long value) {
        mContentValues.put("tour_id", value);
        return this;
    }

    public TennisRoundContentValues putTourIdNull() {
        mContentValues.putNull("tour_id");
        return this;
    }

    public TennisRoundContentValues putPrizeMoney(int value) {
        mContentValues.put("prize_money", value);
        return this;
    }

    public TennisRoundContentValues putPrizeMoneyNull() {
        mContentValues.putNull("prize_money");
        return this;
    }

    /**
     * ties, prize_money and groups are stored as int; the other numeric columns are stored as
     * long.
     */
    public TennisRoundContentValues putGroups(int value) {
        mContentValues.put("groups", value);
        return this;
    }

    public TennisRoundContentValues putGroupsNull() {
        mContentValues.putNull("groups");
        return this;
    }


}
