/*
 * Builds the ContentValues for a soccer_ranking row, either from a SoccerRanking or field by field
 * through chained put methods, and can apply them as an update. The values live in mContentValues,
 * inherited from AbstractContentValues. SoccerRanking uses them to fill the insert and update
 * operations of a batch.
 */
package nl.jalrezo.data.db.model.soccerranking;

import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.AMOUNT;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.COMPETITION_ID;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.CONTENT_URI;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.PLAYER_NAME;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.RANK;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.SEASON_ID;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.TEAM_LOGO;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns._ID;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerRankingContentValues extends AbstractContentValues {
    public SoccerRankingContentValues() {

    }

    public SoccerRankingContentValues(SoccerRanking item) {
        setValues(item);
    }

    public SoccerRankingContentValues(SoccerRanking item, List<String> saveColumns) {
        // A null list writes every field. Otherwise only listed columns are put, so an empty list
        // yields no values at all. Names are matched with equals, so bare names from
        // SoccerRankingColumns must be used, not table-qualified ones.
        if (null == saveColumns) {
            setValues(item);
        } else {
            // _id needs both a nonzero id and a listing, so a new row never sends an id of 0.
            if (item._id != 0 && saveColumns.contains(_ID)) {
                mContentValues.put(_ID, item._id);
            }

            if (saveColumns.contains(AMOUNT)) {
                mContentValues.put(AMOUNT, item.amount);
            }

            if (saveColumns.contains(RANK)) {
                mContentValues.put(RANK, item.rank);
            }

            if (saveColumns.contains(COMPETITION_ID)) {
                mContentValues.put(COMPETITION_ID, item.competitionId);
            }

            if (saveColumns.contains(SEASON_ID)) {
                mContentValues.put(SEASON_ID, item.seasonId);
            }

            if (saveColumns.contains(PLAYER_NAME)) {
                mContentValues.put(PLAYER_NAME, item.playerName);
            }

            if (saveColumns.contains(TEAM_LOGO)) {
                mContentValues.put(TEAM_LOGO, item.teamLogo);
            }
        }
    }

    /**
     * _id is left out when it is 0, so an insert lets the provider assign the id. The other six
     * fields are always put, and a null String is stored as a null value.
     */
    private void setValues(SoccerRanking item) {
        if (item._id != 0) {
            mContentValues.put(_ID, item._id);
        }
        mContentValues.put(AMOUNT, item.amount);
        mContentValues.put(RANK, item.rank);
        mContentValues.put(COMPETITION_ID, item.competitionId);
        mContentValues.put(SEASON_ID, item.seasonId);
        mContentValues.put(PLAYER_NAME, item.playerName);
        mContentValues.put(TEAM_LOGO, item.teamLogo);
    }

    @Override
    public Uri uri() {
        return CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SoccerRankingSelection where) {
        // A null where passes null selection and null args; otherwise the selection's clause and
        // arguments are used. Returns the row count from ContentResolver.update.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each put method returns this so calls can be chained, and a later put for the same column
     * replaces the earlier value.
     */
    public SoccerRankingContentValues putAmount(int value) {
        mContentValues.put(AMOUNT, value);
        return this;
    }

    /**
     * The Null variants store an explicit SQL NULL rather than leaving the column out of the
     * values.
     */
    public SoccerRankingContentValues putAmountNull() {
        mContentValues.putNull(AMOUNT);
        return this;
    }

    public SoccerRankingContentValues putRank(int value) {
        mContentValues.put(RANK, value);
        return this;
    }

    public SoccerRankingContentValues putRankNull() {
        mContentValues.putNull(RANK);
        return this;
    }

    public SoccerRankingContentValues putCompetitionId(long value) {
        mContentValues.put(COMPETITION_ID, value);
        return this;
    }

    public SoccerRankingContentValues putCompetitionIdNull() {
        mContentValues.putNull(COMPETITION_ID);
        return this;
    }

    public SoccerRankingContentValues putSeasonId(long value) {
        mContentValues.put(SEASON_ID, value);
        return this;
    }

    public SoccerRankingContentValues putSeasonIdNull() {
        mContentValues.putNull(SEASON_ID);
        return this;
    }

    public SoccerRankingContentValues putPlayerName(String value) {
        mContentValues.put(PLAYER_NAME, value);
        return this;
    }

    public SoccerRankingContentValues putPlayerNameNull() {
        mContentValues.putNull(PLAYER_NAME);
        return this;
    }

    public SoccerRankingContentValues putTeamLogo(String value) {
        mContentValues.put(TEAM_LOGO, value);
        return this;
    }

    public SoccerRankingContentValues putTeamLogoNull() {
        mContentValues.putNull(TEAM_LOGO);
        return this;
    }
}
