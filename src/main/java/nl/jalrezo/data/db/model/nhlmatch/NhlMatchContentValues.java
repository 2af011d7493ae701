/*
 * Collects the values for one nhl_match row in the inherited mContentValues and sends them to
 * NhlMatchColumns.CONTENT_URI. A row can be filled from an NhlMatch in one go, either fully
 * through setValues or limited to a list of bare column names such as
 * NhlMatchColumns.getColumnsExcluding returns. It can also be filled one column at a time through
 * put methods that return this. The league is stored as the linked row's _id in LEAGUE__ID, and
 * the periods and stream rights are stored as JSON strings from GsonHelper. update then writes the
 * collected values to the rows an NhlMatchSelection picks.
 */
package nl.jalrezo.data.db.model.nhlmatch;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code nhl_match} table.
 */
public class NhlMatchContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // update below passes this URI to the resolver as the target.
        return NhlMatchColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, NhlMatchSelection where) {
        // With a null selection, null is passed for both the clause and its arguments instead of
        // dereferencing where. Otherwise sel() and args() come from one object, so the
        // placeholders and their arguments stay paired. The int returned is the row count that
        // ContentResolver.update reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }
    /**
     * Starts with no entries, for building a row or a partial update through the put methods.
     */
    public NhlMatchContentValues() {}
    public NhlMatchContentValues(NhlMatch item) {
        setValues(item);
    }

    /**
     * A null list behaves like the one-argument constructor. Otherwise only the listed columns get
     * an entry, and an unlisted column gets no key at all. Names must be bare, like the
     * NhlMatchColumns constants, because List.contains compares with equals; "nhl_match.date"
     * would not select DATE.
     */
    public NhlMatchContentValues(NhlMatch item, List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // Only update list of given columns
            if (item._id != 0 && columns.contains(NhlMatchColumns._ID)) {
                // An _id of 0 counts as no id, so the key is left out even when _ID is in the
                // list.
                mContentValues.put(NhlMatchColumns._ID, item._id);
            }
            // When listed, LEAGUE__ID is always written: the league's _id if the league is
            // non-null with a non-zero _id, and otherwise an explicit NULL that unlinks the row.
            if (columns.contains(NhlMatchColumns.LEAGUE__ID)) {
                if (item.league != null && item.league._id != 0) {
                    mContentValues.put(NhlMatchColumns.LEAGUE__ID, item.league._id);
                } else {
                    mContentValues.putNull(NhlMatchColumns.LEAGUE__ID);
                }
            }
            if (columns.contains(NhlMatchColumns.ID)) {
                mContentValues.put(NhlMatchColumns.ID, item.id);
            }
            if (columns.contains(NhlMatchColumns.TEAM_HOME_LOGO)) {
                mContentValues.put(NhlMatchColumns.TEAM_HOME_LOGO, item.teamHomeLogo);
            }
            if (columns.contains(NhlMatchColumns.TEAM_HOME_NAME)) {
                mContentValues.put(NhlMatchColumns.TEAM_HOME_NAME, item.teamHomeName);
            }
            if (columns.contains(NhlMatchColumns.TEAM_AWAY_LOGO)) {
                mContentValues.put(NhlMatchColumns.TEAM_AWAY_LOGO, item.teamAwayLogo);
            }
            if (columns.contains(NhlMatchColumns.TEAM_AWAY_NAME)) {
                mContentValues.put(NhlMatchColumns.TEAM_AWAY_NAME, item.teamAwayName);
            }
            if (columns.contains(NhlMatchColumns.DATE)) {
                mContentValues.put(NhlMatchColumns.DATE, item.date);
            }
            if (columns.contains(NhlMatchColumns.LEAGUE_NAME)) {
                mContentValues.put(NhlMatchColumns.LEAGUE_NAME, item.leagueName);
            }
            if (columns.contains(NhlMatchColumns.TOTAL_HOME)) {
                mContentValues.put(NhlMatchColumns.TOTAL_HOME, item.total_home);
            }
            if (columns.contains(NhlMatchColumns.TOTAL_AWAY)) {
                mContentValues.put(NhlMatchColumns.TOTAL_AWAY, item.total_away);
            }
            // PERIODS needs both a listing and a non-null list. A null list leaves the key out
            // instead of storing NULL, unlike putPeriods; otherwise the list is stored as a
            // GsonHelper JSON string.
            if (columns.contains(NhlMatchColumns.PERIODS) && item.periods != null) {
                mContentValues.put(NhlMatchColumns.PERIODS, GsonHelper.getInstance().toJson(item.periods));
            }
            // IS_FAVOURITE is written only on this path when it is listed; setValues never puts
            // it.
            if (columns.contains(NhlMatchColumns.IS_FAVOURITE)) {
                mContentValues.put(NhlMatchColumns.IS_FAVOURITE, item.isFavourite);
            }
            if (columns.contains(NhlMatchColumns.STREAM_CAPTURE)) {
                mContentValues.put(NhlMatchColumns.STREAM_CAPTURE, item.streamCapture);
            }
            if (columns.contains(NhlMatchColumns.STREAM_START)) {
                mContentValues.put(NhlMatchColumns.STREAM_START, item.streamStart);
            }
            if (columns.contains(NhlMatchColumns.STREAM_END)) {
                mContentValues.put(NhlMatchColumns.STREAM_END, item.streamEnd);
            }
            // Same rule as PERIODS: the stream rights array is JSON-encoded only when it is
            // non-null, and otherwise the key is left out.
            if (columns.contains(NhlMatchColumns.STREAM_RIGHTS) && item.streamRights != null) {
                mContentValues.put(NhlMatchColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(item.streamRights));
            }
            if (columns.contains(NhlMatchColumns.DIVA_VIDEO_ID)) {
                mContentValues.put(NhlMatchColumns.DIVA_VIDEO_ID, item.divaVideoId);
            }
            if (columns.contains(NhlMatchColumns.DIVA_VIDEO_ID_ENHANCED)) {
                mContentValues.put(NhlMatchColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
            }
            if (columns.contains(NhlMatchColumns.DIVA_DEFAULT)) {
                mContentValues.put(NhlMatchColumns.DIVA_DEFAULT, item.divaDefault);
            }
            if (columns.contains(NhlMatchColumns.DIVA_ENHANCED)) {
                mContentValues.put(NhlMatchColumns.DIVA_ENHANCED, item.divaEnhanced);
            }
            if (columns.contains(NhlMatchColumns.STREAM_AVAILABLE)) {
                mContentValues.put(NhlMatchColumns.STREAM_AVAILABLE, item.streamAvailable);
            }
        }
    }


    /**
     * Puts every column except IS_FAVOURITE, with the same rules for _id, league and null JSON
     * fields as the column-list branch. Other fields are put as they are, so a null String field
     * becomes an explicit NULL entry rather than a missing key.
     */
    private void setValues(NhlMatch item) {
        if (item._id != 0) mContentValues.put(NhlMatchColumns._ID, item._id);
        if (item.league != null && item.league._id != 0) {
            mContentValues.put(NhlMatchColumns.LEAGUE__ID, item.league._id);
        } else {
            mContentValues.putNull(NhlMatchColumns.LEAGUE__ID);
        }
        mContentValues.put(NhlMatchColumns.ID, item.id);
        mContentValues.put(NhlMatchColumns.TEAM_HOME_LOGO, item.teamHomeLogo);
        mContentValues.put(NhlMatchColumns.TEAM_HOME_NAME, item.teamHomeName);
        mContentValues.put(NhlMatchColumns.TEAM_AWAY_LOGO, item.teamAwayLogo);
        mContentValues.put(NhlMatchColumns.TEAM_AWAY_NAME, item.teamAwayName);
        mContentValues.put(NhlMatchColumns.DATE, item.date);
        mContentValues.put(NhlMatchColumns.LEAGUE_NAME, item.leagueName);
        mContentValues.put(NhlMatchColumns.TOTAL_HOME, item.total_home);
        mContentValues.put(NhlMatchColumns.TOTAL_AWAY, item.total_away);
        // A null periods list is skipped, so PERIODS is not part of the values at all, rather than
        // set to NULL.
        if (item.periods != null) {
            mContentValues.put(NhlMatchColumns.PERIODS, GsonHelper.getInstance().toJson(item.periods));
        }
        mContentValues.put(NhlMatchColumns.STREAM_CAPTURE, item.streamCapture);
        mContentValues.put(NhlMatchColumns.STREAM_START, item.streamStart);
        mContentValues.put(NhlMatchColumns.STREAM_END, item.streamEnd);
        if (item.streamRights != null) {
            mContentValues.put(NhlMatchColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(item.streamRights));
        }
        mContentValues.put(NhlMatchColumns.DIVA_VIDEO_ID, item.divaVideoId);
        mContentValues.put(NhlMatchColumns.DIVA_VIDEO_ID_ENHANCED, item.divaVideoIdEnhanced);
        mContentValues.put(NhlMatchColumns.DIVA_DEFAULT, item.divaDefault);
        mContentValues.put(NhlMatchColumns.DIVA_ENHANCED, item.divaEnhanced);
        mContentValues.put(NhlMatchColumns.STREAM_AVAILABLE, item.streamAvailable);
    }

    /**
     * Stores the given league row's _id in LEAGUE__ID. Unlike the constructors, it does not treat
     * 0 as missing, and a null value throws NullPointerException when value._id is read.
     */
    public NhlMatchContentValues putLeague(NhlLeagueMatches value) {
        mContentValues.put(NhlMatchColumns.LEAGUE__ID, value._id);
        return this;
    }

    public NhlMatchContentValues putLeagueNull() {
        mContentValues.putNull(NhlMatchColumns.LEAGUE__ID);
        return this;
    }

    /**
     * Each put method writes one column and returns this, so calls can be chained, for example new
     * NhlMatchContentValues().putId(5).putDate(t).
     */
    public NhlMatchContentValues putId(long value) {
        mContentValues.put(NhlMatchColumns.ID, value);
        return this;
    }

    /**
     * Each ...Null method puts an explicit NULL entry for its column, whereas skipping the put
     * leaves the column with no entry at all.
     */
    public NhlMatchContentValues putIdNull() {
        mContentValues.putNull(NhlMatchColumns.ID);
        return this;
    }

    public NhlMatchContentValues putTeamHomeLogo(String value) {
        mContentValues.put(NhlMatchColumns.TEAM_HOME_LOGO, value);
        return this;
    }

    public NhlMatchContentValues putTeamHomeLogoNull() {
        mContentValues.putNull(NhlMatchColumns.TEAM_HOME_LOGO);
        return this;
    }

    public NhlMatchContentValues putTeamHomeName(String value) {
        mContentValues.put(NhlMatchColumns.TEAM_HOME_NAME, value);
        return this;
    }

    public NhlMatchContentValues putTeamHomeNameNull() {
        mContentValues.putNull(NhlMatchColumns.TEAM_HOME_NAME);
        return this;
    }

    public NhlMatchContentValues putTeamAwayLogo(String value) {
        mContentValues.put(NhlMatchColumns.TEAM_AWAY_LOGO, value);
        return this;
    }

    public NhlMatchContentValues putTeamAwayLogoNull() {
        mContentValues.putNull(NhlMatchColumns.TEAM_AWAY_LOGO);
        return this;
    }

    public NhlMatchContentValues putTeamAwayName(String value) {
        mContentValues.put(NhlMatchColumns.TEAM_AWAY_NAME, value);
        return this;
    }

    public NhlMatchContentValues putTeamAwayNameNull() {
        mContentValues.putNull(NhlMatchColumns.TEAM_AWAY_NAME);
        return this;
    }

    public NhlMatchContentValues putDate(long value) {
        mContentValues.put(NhlMatchColumns.DATE, value);
        return this;
    }

    public NhlMatchContentValues putDateNull() {
        mContentValues.putNull(NhlMatchColumns.DATE);
        return this;
    }

    public NhlMatchContentValues putLeagueName(String value) {
        mContentValues.put(NhlMatchColumns.LEAGUE_NAME, value);
        return this;
    }

    public NhlMatchContentValues putLeagueNameNull() {
        mContentValues.putNull(NhlMatchColumns.LEAGUE_NAME);
        return this;
    }

    public NhlMatchContentValues putTotal_home(int value) {
        mContentValues.put(NhlMatchColumns.TOTAL_HOME, value);
        return this;
    }

    public NhlMatchContentValues putTotal_homeNull() {
        mContentValues.putNull(NhlMatchColumns.TOTAL_HOME);
        return this;
    }

    public NhlMatchContentValues putTotal_away(int value) {
        mContentValues.put(NhlMatchColumns.TOTAL_AWAY, value);
        return this;
    }

    public NhlMatchContentValues putTotal_awayNull() {
        mContentValues.putNull(NhlMatchColumns.TOTAL_AWAY);
        return this;
    }

    /**
     * A non-null list is serialised with GsonHelper into a JSON string. Null stores an explicit
     * NULL, the same as putPeriodsNull, whereas the constructors leave PERIODS out for a null
     * list.
     */
    public NhlMatchContentValues putPeriods(List value) {
        if (value == null) {
            mContentValues.putNull(NhlMatchColumns.PERIODS);
        } else {
            mContentValues.put(NhlMatchColumns.PERIODS, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public NhlMatchContentValues putPeriodsNull() {
        mContentValues.putNull(NhlMatchColumns.PERIODS);
        return this;
    }

    /**
     * Apart from the column-list constructor, this is how IS_FAVOURITE gets set, because setValues
     * leaves it out.
     */
    public NhlMatchContentValues putIsFavourite(boolean value) {
        mContentValues.put(NhlMatchColumns.IS_FAVOURITE, value);
        return this;
    }

    public NhlMatchContentValues putIsFavouriteNull() {
        mContentValues.putNull(NhlMatchColumns.IS_FAVOURITE);
        return this;
    }

    public NhlMatchContentValues putStreamCapture(String value) {
        mContentValues.put(NhlMatchColumns.STREAM_CAPTURE, value);
        return this;
    }

    public NhlMatchContentValues putStreamCaptureNull() {
        mContentValues.putNull(NhlMatchColumns.STREAM_CAPTURE);
        return this;
    }

    public NhlMatchContentValues putStreamStart(long value) {
        mContentValues.put(NhlMatchColumns.STREAM_START, value);
        return this;
    }

    public NhlMatchContentValues putStreamStartNull() {
        mContentValues.putNull(NhlMatchColumns.STREAM_START);
        return this;
    }

    public NhlMatchContentValues putStreamEnd(long value) {
        mContentValues.put(NhlMatchColumns.STREAM_END, value);
        return this;
    }

    public NhlMatchContentValues putStreamEndNull() {
        mContentValues.putNull(NhlMatchColumns.STREAM_END);
        return this;
    }

    /**
     * The array is stored as its GsonHelper JSON string, and null stores an explicit NULL, the
     * same rule as putPeriods.
     */
    public NhlMatchContentValues putStreamRights(String[] value) {
        if (value == null) {
            mContentValues.putNull(NhlMatchColumns.STREAM_RIGHTS);
        } else {
            mContentValues.put(NhlMatchColumns.STREAM_RIGHTS, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public NhlMatchContentValues putStreamRightsNull() {
        mContentValues.putNull(NhlMatchColumns.STREAM_RIGHTS);
        return this;
    }

    /**
     * The DIVA_ setters store plain strings with no encoding, unlike the JSON-encoded PERIODS and
     * STREAM_RIGHTS.
     */
    public NhlMatchContentValues putDivaVideoId(String value) {
        mContentValues.put(NhlMatchColumns.DIVA_VIDEO_ID, value);
        return this;
    }

    public NhlMatchContentValues putDivaVideoIdNull() {
        mContentValues.putNull(NhlMatchColumns.DIVA_VIDEO_ID);
        return this;
    }

    public NhlMatchContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put(NhlMatchColumns.DIVA_VIDEO_ID_ENHANCED, value);
        return this;
    }

    public NhlMatchContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull(NhlMatchColumns.DIVA_VIDEO_ID_ENHANCED);
        return this;
    }

    public NhlMatchContentValues putDivaDefault(String value) {
        mContentValues.put(NhlMatchColumns.DIVA_DEFAULT, value);
        return this;
    }

    public NhlMatchContentValues putDivaDefaultNull() {
        mContentValues.putNull(NhlMatchColumns.DIVA_DEFAULT);
        return this;
    }

    public NhlMatchContentValues putDivaEnhanced(String value) {
        mContentValues.put(NhlMatchColumns.DIVA_ENHANCED, value);
        return this;
    }

    public NhlMatchContentValues putDivaEnhancedNull() {
        mContentValues.putNull(NhlMatchColumns.DIVA_ENHANCED);
        return this;
    }

    /**
     * Like putIsFavourite, this takes a boolean, and its Null variant below is the only way here
     * to put NULL for the column.
     */
    public NhlMatchContentValues putStreamAvailable(boolean value) {
        mContentValues.put(NhlMatchColumns.STREAM_AVAILABLE, value);
        return this;
    }

    public NhlMatchContentValues putStreamAvailableNull() {
        mContentValues.putNull(NhlMatchColumns.STREAM_AVAILABLE);
        return this;
    }
}
