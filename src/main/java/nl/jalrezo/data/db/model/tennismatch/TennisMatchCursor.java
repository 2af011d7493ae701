/*
 * Reads rows of the tennis match table from a wrapped Cursor into TennisMatch objects, either one
 * row at a given position or all rows in order. Each column name is built as prefix plus the bare
 * column name, so one reader serves queries whose columns carry a prefix. Enum columns are turned
 * back with valueOf and JSON columns with Gson, the reverse of how TennisMatchContentValues writes
 * them. When the recursion depth is above zero, the linked competition is fetched through the
 * ContentResolver with one less level of depth.
 */
package nl.jalrezo.data.db.model.tennismatch;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisset.TennisSet;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.jalrezo.data.type.TennisMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper that reads tennis matches from the tennis match table.
 */
public class TennisMatchCursor extends AbstractCursor<TennisMatch> {
    public TennisMatchCursor(Cursor cursor) {
        super(cursor);
    }

    public TennisMatchCursor(Cursor cursor, TennisMatchSelection selection){
        super(cursor);
        this.selection = selection;
    }

    private String prefix = "";
    private TennisMatchSelection selection;
    /**
     * The prefix is prepended to every column name this class reads; for example, prefix "match."
     * reads "match.status". The other constructors leave it as "".
     */
    public TennisMatchCursor(Cursor cursor, String prefix){
        super(cursor);
        this.prefix = prefix;
    }

    /**
     * Reads the raw foreign key, not the competition itself; fromCursor stores the same value in
     * competitionDbId.
     */
    public long getCompetitionDbId() {
        return getLongOrNull(prefix + "competition__id");
    }

    public long getIdVal() {
        String colVal = prefix + "id";
        return getLongOrNull(colVal);
    }
    public boolean getScoreboardFeaturedVal() {
        String colVal = prefix + "scoreboard_featured";
        return getBooleanOrNull(colVal);
    }

    public long getOfficialStartDateVal() {
        String colVal = prefix + "official_start_date";
        return getLongOrNull(colVal);
    }

    public long getActualStartDateVal() {
        String colVal = prefix + "actual_start_date";
        return getLongOrNull(colVal);
    }

    public int getDrawpositionVal() {
        String colVal = prefix + "drawposition";
        return getIntOrNull(colVal);
    }

    /**
     * valueOf throws IllegalArgumentException when the stored text matches no constant.
     */
    public TennisMatchStatus getStatusVal(){
        String colVal = prefix + "status";
        String value = getStringOrNull(colVal);
        if (value == null)
            return null;
        return TennisMatchStatus.valueOf(value);
    }

    /**
     * Asks Gson for the raw List type, so elements come back untyped rather than as TennisSet;
     * fromCursor uses a TypeToken to get typed elements. Null or empty text yields null.
     */
    public List getSetsVal(){
        String colVal = prefix + "sets";
        String value = getStringOrNull(colVal);
        return (value != null && value.length() > 0) ? GsonHelper.getInstance().fromJson(value, List.class) : null;
    }

    public String getTourNameVal() {
        String colVal = prefix + "tour_name";
        return getStringOrNull(colVal);
    }

    public long getTourIdVal() {
        String colVal = prefix + "tour_id";
        return getLongOrNull(colVal);
    }

    public String getRoundNameVal() {
        String colVal = prefix + "round_name";
        return getStringOrNull(colVal);
    }

    public long getRoundIdVal() {
        String colVal = prefix + "round_id";
        return getLongOrNull(colVal);
    }

    public String getScoringSystemVal() {
        String colVal = prefix + "scoring_system";
        return getStringOrNull(colVal);
    }

    public boolean getIsFavouriteVal() {
        String colVal = prefix + "is_favourite";
        return getBooleanOrNull(colVal);
    }

    /**
     * As in getSetsVal, the elements are untyped, unlike the List<TennisPlayer> that fromCursor
     * builds.
     */
    public List getHomePlayersVal(){
        String colVal = prefix + "home_players";
        String value = getStringOrNull(colVal);
        return (value != null && value.length() > 0) ? GsonHelper.getInstance().fromJson(value, List.class) : null;
    }

    public List getAwayPlayersVal(){
        String colVal = prefix + "away_players";
        String value = getStringOrNull(colVal);
        return (value != null && value.length() > 0) ? GsonHelper.getInstance().fromJson(value, List.class) : null;
    }

    public TennisMatchSkeleton.GameType getGameTypeVal(){
        String colVal = prefix + "game_type";
        String value = getStringOrNull(colVal);
        if (value == null)
            return null;
        return TennisMatchSkeleton.GameType.valueOf(value);
    }

    public int getScoreHomeVal() {
        String colVal = prefix + "score_home";
        return getIntOrNull(colVal);
    }

    public int getScoreAwayVal() {
        String colVal = prefix + "score_away";
        return getIntOrNull(colVal);
    }

    public TennisMatchSkeleton.GenderType getTypeVal(){
        String colVal = prefix + "type";
        String value = getStringOrNull(colVal);
        if (value == null)
            return null;
        return TennisMatchSkeleton.GenderType.valueOf(value);
    }




    /**
     * Reads the current row with depth 0, so no competition is loaded and the null resolver is
     * never used.
     */
    public TennisMatch get() {
        return get(null, getPosition(), false, 0);
    }
    /**
     * Depth 1 loads the match's competition and passes depth 0 on to it.
     */
    public TennisMatch get(ContentResolver contentResolver, int position){
        return get(contentResolver, position, 1);
    }

    public TennisMatch get(ContentResolver contentResolver, int position, int recursionDepth) {
        return get(contentResolver, position, false, recursionDepth);
    }

    /**
     * Moves the wrapped cursor to position and returns null if the move fails. With depth 2, for
     * example, the competition is fetched with depth 1. If close is true, the wrapped cursor is
     * closed after the read whether or not the move succeeded.
     */
    public TennisMatch get(ContentResolver contentResolver, int position, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();

        TennisMatch match = null;
        if (cursor.moveToPosition(position)) {
            match = fromCursor();
            // The competition lookup is skipped for rejected rows, for a competitionDbId of 0 or
            // less, and when depth is 0.
            if (recursionDepth > 0 && match != null && match.competitionDbId > 0)
                match.competition = TennisCompetition.getByDbId(contentResolver, match.competitionDbId, (recursionDepth - 1));
        }

        if (close) {
            cursor.close();
        }

        return match;
    }

    /**
     * Depth 0 with a null resolver reads every row without loading competitions.
     */
    public ArrayList<TennisMatch> getAll() {
        return getAll(null, false, 0);
    }
    public ArrayList<TennisMatch> getAll(ContentResolver contentResolver, boolean close) {
        return getAll(contentResolver, close, 1);
    }

    /**
     * Walks every row from the first, and an empty cursor gives an empty list. Rows that
     * fromCursor rejects are added as null entries, so the list has one entry per row.
     */
    public ArrayList<TennisMatch> getAll(ContentResolver contentResolver, boolean close, int recursionDepth) {
        Cursor cursor = getWrappedCursor();

        // Sized to the row count up front so adding each row does not grow the list.
        ArrayList<TennisMatch> matches = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                TennisMatch member = fromCursor();
                if (recursionDepth > 0 && member != null && member.competitionDbId > 0)
                    member.competition = TennisCompetition.getByDbId(contentResolver, member.competitionDbId, (recursionDepth - 1));
                matches.add(member);
            } while (cursor.moveToNext());
        }

        if (close) {
            cursor.close();
        }

        return matches;
    }

    /**
     * Builds a match from the current row. The _id is read first, and a row whose _id reads as 0
     * gives null before any other column is touched.
     */
    private TennisMatch fromCursor() {
        TennisMatch match = new TennisMatch();

        match._id = getLongOrNull(prefix + "_id");
        if (match._id == 0)
            return null;

        match.competitionDbId = getLongOrNull(prefix + "competition__id");
        match.id = getLongOrNull(prefix + "id");
        match.scoreboardFeatured = getBooleanOrNull(prefix + "scoreboard_featured");
        match.officialStartDate = getLongOrNull(prefix + "official_start_date");
        match.actualStartDate = getLongOrNull(prefix + "actual_start_date");
        match.drawposition = getIntOrNull(prefix + "drawposition");
        String statusString = getStringOrNull(prefix + "status");
        if (statusString != null)
            match.status = TennisMatchStatus.valueOf(statusString);

        String setsString = getStringOrNull(prefix + "sets");
        // The TypeToken lets Gson rebuild TennisSet elements; a raw List target would give untyped
        // elements.
        if (setsString != null)
            match.sets = GsonHelper.getInstance().fromJson(setsString, new TypeToken<List<TennisSet>>(){}.getType());
        match.tourName = getStringOrNull(prefix + "tour_name");
        match.tourId = getLongOrNull(prefix + "tour_id");
        match.roundName = getStringOrNull(prefix + "round_name");
        match.roundId = getLongOrNull(prefix + "round_id");
        match.scoringSystem = getStringOrNull(prefix + "scoring_system");
        match.isFavourite = getBooleanOrNull(prefix + "is_favourite");

        String homePlayersString = getStringOrNull(prefix + "home_players");
        if (homePlayersString != null)
            match.homePlayers = GsonHelper.getInstance().fromJson(homePlayersString, new TypeToken<List<TennisPlayer>>(){}.getType());

        String awayPlayersString = getStringOrNull(prefix + "away_players");
        if (awayPlayersString != null)
            match.awayPlayers = GsonHelper.getInstance().fromJson(awayPlayersString, new TypeToken<List<TennisPlayer>>(){}.getType());


        // GameType is rebuilt by name, matching putGameType's use of name().
        String gameTypeString = getStringOrNull(prefix + "game_type");
        if (gameTypeString != null)
            match.gameType = TennisMatchSkeleton.GameType.valueOf(gameTypeString);
        match.scoreHome = getIntOrNull(prefix + "score_home");
        match.scoreAway = getIntOrNull(prefix + "score_away");
        // The type column is read as a GenderType, matching putType.
        String typeString = getStringOrNull(prefix + "type");
        if (typeString != null)
            match.type = TennisMatchSkeleton.GenderType.valueOf(typeString);

        return match;
    }
}
