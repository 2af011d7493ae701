/*
 * Wraps a query cursor over soccer_ranking and turns its rows into SoccerRanking objects. Every
 * row read goes through fromCursor, which looks up columns by prefix plus bare name, so a cursor
 * over columns aliased by SoccerRankingColumns.aliasColumnList reads correctly when given the same
 * prefix. get reads one row at a position and getAll walks every row; both close the wrapped
 * cursor only when asked.
 */
package nl.jalrezo.data.db.model.soccerranking;

import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.AMOUNT;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.COMPETITION_ID;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.PLAYER_NAME;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.RANK;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.SEASON_ID;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns.TEAM_LOGO;
import static nl.jalrezo.data.db.model.soccerranking.SoccerRankingColumns._ID;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class SoccerRankingCursor extends AbstractCursor<SoccerRanking> {
    /**
     * Prepended to every column name read; it stays empty for a plain table query.
     */
    private String prefix = "";

    private SoccerRankingSelection selection;

    public SoccerRankingCursor(Cursor cursor) {
        super(cursor);
    }

    public SoccerRankingCursor(Cursor cursor, String prefix) {
        super(cursor);
        this.prefix = prefix;
    }

    public SoccerRankingCursor(Cursor cursor, SoccerRankingSelection selection) {
        super(cursor);
        this.selection = selection;
    }

    /**
     * Reads from the current row, so the cursor must already be positioned on one.
     */
    public int getAmountVal() {
        String columnName = prefix + AMOUNT;
        return getIntOrNull(columnName);
    }

    public int getRankVal() {
        String columnName = prefix + RANK;
        return getIntOrNull(columnName);
    }

    public long getCompetitionIdVal() {
        String columnName = prefix + COMPETITION_ID;
        return getLongOrNull(columnName);
    }

    public long getSeasonIdVal() {
        String columnName = prefix + SEASON_ID;
        return getLongOrNull(columnName);
    }

    public String getPlayerNameVal() {
        String columnName = prefix + PLAYER_NAME;
        return getStringOrNull(columnName);
    }

    public String getTeamLogoVal() {
        String columnName = prefix + TEAM_LOGO;
        return getStringOrNull(columnName);
    }

    public SoccerRanking get() {
        // Reads the row at the current position and leaves the cursor open.
        return get(null, getPosition(), false, 0);
    }

    public SoccerRanking get(ContentResolver resolver, int position) {
        return get(resolver, position, 1);
    }

    public SoccerRanking get(ContentResolver resolver, int position, int recursionDepth) {
        return get(resolver, position, false, recursionDepth);
    }

    /**
     * Moves to the position first; if the move fails, for example position 0 on an empty cursor,
     * null is returned. When close is true, the wrapped cursor is closed even after a failed move.
     */
    public SoccerRanking get(ContentResolver resolver, int position, boolean close, int recursionDepth) {
        Cursor c = getWrappedCursor();

        SoccerRanking soccerRanking = null;
        if (c.moveToPosition(position)) {
            soccerRanking = fromCursor();
        }

        if (close) {
            c.close();
        }

        return soccerRanking;
    }

    public ArrayList<SoccerRanking> getAll() {
        return getAll(null, false, 0);
    }

    public ArrayList<SoccerRanking> getAll(ContentResolver resolver, boolean close) {
        return getAll(resolver, close, 1);
    }

    /**
     * Starts from the first row, so the cursor's earlier position is lost. An empty cursor gives
     * an empty list, and the list is sized to the row count up front.
     */
    public ArrayList<SoccerRanking> getAll(ContentResolver resolver, boolean close, int recursionDepth) {
        Cursor c = getWrappedCursor();
        ArrayList<SoccerRanking> soccerRankingArrayList = new ArrayList<>(c.getCount());
        if (c.moveToFirst()) {
            do {
                SoccerRanking soccerRanking = fromCursor();

                // A row whose _id reads 0 makes fromCursor return null, and that null is still
                // added to the list.
                soccerRankingArrayList.add(soccerRanking);
            } while (c.moveToNext());
        }

        if (close) {
            c.close();
        }

        return soccerRankingArrayList;
    }

    /**
     * Reads _id first and gives up on the row when it is 0, so the other columns are read only for
     * rows with an id. Each value is read under prefix + column name.
     */
    private SoccerRanking fromCursor() {
        SoccerRanking soccerRanking = new SoccerRanking();
        soccerRanking._id = getLongOrNull(prefix + _ID);
        if (soccerRanking._id == 0) {
            soccerRanking = null;
        } else {

            soccerRanking.amount =
                    getIntOrNull(prefix + AMOUNT);

            soccerRanking.rank =
                    getIntOrNull(prefix + RANK);

            soccerRanking.competitionId =
                    getLongOrNull(prefix + COMPETITION_ID);

            soccerRanking.seasonId =
                    getLongOrNull(prefix + SEASON_ID);

            soccerRanking.playerName =
                    getStringOrNull(prefix + PLAYER_NAME);

            soccerRanking.teamLogo =
                    getStringOrNull(prefix + TEAM_LOGO);


        }
        return soccerRanking;
    }
}
