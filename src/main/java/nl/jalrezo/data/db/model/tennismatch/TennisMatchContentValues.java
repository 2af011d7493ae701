/*
 * Builds the column-to-value map used to insert or update rows of the tennis match table. It can
 * be filled from a whole TennisMatch, from a chosen subset of its columns, or by chained put calls
 * that each return this. Enum fields are stored by their name(), and lists of sets and players are
 * stored as Gson JSON text. The linked competition is stored as its row _id in competition__id.
 * The filled map is handed to a ContentResolver through uri() and update(), and a key put twice
 * keeps its last value.
 */
package nl.jalrezo.data.db.model.tennismatch;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.jalrezo.data.type.TennisMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values for the tennis match table.
 */
public class TennisMatchContentValues extends AbstractContentValues {
    /**
     * Every insert or update built here targets this content URI, so update() and any caller using
     * uri() write to the same table.
     */
    @Override
    public Uri uri() {
        return TennisMatchColumns.CONTENT_URI;
    }


    /**
     * Copies every mapped field of the match into the values. is_favourite is not among them, so
     * only the filtered constructor or putIsFavourite writes that column.
     */
    private void setValues(TennisMatch item) {
            // A zero _id is left out entirely, so no _id key is written for a match that has none
            // yet.
            if (item._id != 0)
                mContentValues.put("_id", item._id);

            // A missing competition, or one whose _id is 0, clears the link by writing SQL NULL
            // rather than 0.
            if (item.competition != null && item.competition._id != 0)
                mContentValues.put("competition__id", item.competition._id);
            else
                mContentValues.putNull("competition__id");

            mContentValues.put("id", item.id);
            mContentValues.put("scoreboard_featured", item.scoreboardFeatured);
            mContentValues.put("official_start_date", item.officialStartDate);
            mContentValues.put("actual_start_date", item.actualStartDate);
            mContentValues.put("drawposition", item.drawposition);
            // Enums are stored by name(), which TennisMatchCursor turns back with valueOf, so
            // renaming a constant leaves rows already stored unreadable by that lookup.
            if (item.status != null)
                mContentValues.put("status", item.status.name());
            else
                mContentValues.putNull("status");
            // Unlike the enum columns, a null list writes no key at all. An update built from a
            // match without sets therefore leaves the stored sets as they were.
            if(item.sets != null)
                mContentValues.put("sets", GsonHelper.getInstance().toJson(item.sets));
            mContentValues.put("tour_name", item.tourName);
            mContentValues.put("tour_id", item.tourId);
            mContentValues.put("round_name", item.roundName);
            mContentValues.put("round_id", item.roundId);
            mContentValues.put("scoring_system", item.scoringSystem);
            // Players are serialized the same way as sets, and null home or away players leave
            // their column out of the values.
            if (item.homePlayers != null)
                mContentValues.put("home_players", GsonHelper.getInstance().toJson(item.homePlayers));
            if (item.awayPlayers != null)
                mContentValues.put("away_players", GsonHelper.getInstance().toJson(item.awayPlayers));
            if (item.gameType != null)
                mContentValues.put("game_type", item.gameType.name());
            else
                mContentValues.putNull("game_type");
            mContentValues.put("score_home", item.scoreHome);
            mContentValues.put("score_away", item.scoreAway);
            if (item.type != null)
                mContentValues.put("type", item.type.name());
            else
                mContentValues.putNull("type");

    }

    /**
     * Starts with no keys; fill it with the chained put methods.
     */
    public TennisMatchContentValues(){
        //empty
    }

    /**
     * Fills the values from every field that setValues copies.
     */
    public TennisMatchContentValues(TennisMatch item){
        setValues(item);
    }

    /**
     * Writes only the columns whose exact names appear in included. A null list falls back to
     * setValues, while an empty list writes nothing. For example, included = ["status",
     * "score_home"] yields just those two keys, with status written as its name() or as NULL.
     */
    public TennisMatchContentValues(TennisMatch item, List<String> included){
        if (included == null)
            setValues(item);
        else {
            // _id needs both inclusion and a nonzero value, so an included zero _id is still
            // skipped.
            if (item._id != 0 && included.contains("_id"))
                mContentValues.put("_id", item._id);

            // Once competition__id is listed, the same null-or-zero rule as in setValues applies.
            if (included.contains("competition__id")) {
                if (item.competition != null && item.competition._id != 0)
                    mContentValues.put("competition__id", item.competition._id);
                else
                    mContentValues.putNull("competition__id");
            }

            if (included.contains("id"))
                mContentValues.put("id", item.id);

            if (included.contains("scoreboard_featured"))
                mContentValues.put("scoreboard_featured", item.scoreboardFeatured);

            if (included.contains("official_start_date"))
                mContentValues.put("official_start_date", item.officialStartDate);

            if (included.contains("actual_start_date"))
                mContentValues.put("actual_start_date", item.actualStartDate);

            if (included.contains("drawposition"))
                mContentValues.put("drawposition", item.drawposition);

            if (included.contains("status")) {
                if (item.status != null)
                    mContentValues.put("status", item.status.name());
                else
                    mContentValues.putNull("status");
            }

            // An included but null sets list is skipped rather than written as NULL.
            if (included.contains("sets") && item.sets != null){
                mContentValues.put("sets", GsonHelper.getInstance().toJson(item.sets));
            }

            if (included.contains("tour_name"))
                mContentValues.put("tour_name", item.tourName);

            if (included.contains("tour_id"))
                mContentValues.put("tour_id", item.tourId);

            if (included.contains("round_name"))
                mContentValues.put("round_name", item.roundName);

            if (included.contains("round_id"))
                mContentValues.put("round_id", item.roundId);

            if (included.contains("scoring_system"))
                mContentValues.put("scoring_system", item.scoringSystem);

            // Of the two constructors, only this filtered path writes is_favourite.
            if (included.contains("is_favourite"))
                mContentValues.put("is_favourite", item.isFavourite);

            // Null player lists are skipped even when listed.
            if (included.contains("home_players") && item.homePlayers != null){
                mContentValues.put("home_players", GsonHelper.getInstance().toJson(item.homePlayers));
            }

            if (included.contains("away_players") && item.awayPlayers != null){
                mContentValues.put("away_players", GsonHelper.getInstance().toJson(item.awayPlayers));
            }

            if (included.contains("game_type")) {
                if (item.gameType != null)
                    mContentValues.put("game_type", item.gameType.name());
                else
                    mContentValues.putNull("game_type");
            }

            if (included.contains("score_home"))
                mContentValues.put("score_home", item.scoreHome);

            if (included.contains("score_away"))
                mContentValues.put("score_away", item.scoreAway);

            if (included.contains("type")) {
                if (item.type != null)
                    mContentValues.put("type", item.type.name());
                else
                    mContentValues.putNull("type");
            }
        }
    }

    /**
     * Applies the collected values to the rows matched by where and returns the count the resolver
     * reports. When where is null, both the selection and its arguments are passed as null.
     */
    public int update(ContentResolver contentResolver, TennisMatchSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }
    /**
     * Writes the competition's _id as given, without the zero check that setValues applies, so a
     * competition with _id 0 stores 0 rather than NULL.
     */
    public TennisMatchContentValues putCompetition(TennisCompetition value) {
        mContentValues.put("competition__id", value._id);
        return this;
    }

    public TennisMatchContentValues putCompetitionNull() {
        mContentValues.putNull("competition__id");
        return this;
    }

    public TennisMatchContentValues putId(long value) {
        mContentValues.put("id", value);
        return this;
    }

    public TennisMatchContentValues putIdNull() {
        mContentValues.putNull("id");
        return this;
    }

    public TennisMatchContentValues putScoreboardFeatured(boolean value) {
        mContentValues.put("scoreboard_featured", value);
        return this;
    }

    public TennisMatchContentValues putScoreboardFeaturedNull() {
        mContentValues.putNull("scoreboard_featured");
        return this;
    }

    public TennisMatchContentValues putOfficialStartDate(long value) {
        mContentValues.put("official_start_date", value);
        return this;
    }

    public TennisMatchContentValues putOfficialStartDateNull() {
        mContentValues.putNull("official_start_date");
        return this;
    }

    public TennisMatchContentValues putActualStartDate(long value) {
        mContentValues.put("actual_start_date", value);
        return this;
    }

    public TennisMatchContentValues putActualStartDateNull() {
        mContentValues.putNull("actual_start_date");
        return this;
    }

    public TennisMatchContentValues putDrawposition(int value) {
        mContentValues.put("drawposition", value);
        return this;
    }

    public TennisMatchContentValues putDrawpositionNull() {
        mContentValues.putNull("drawposition");
        return this;
    }

    /**
     * A null status writes NULL, so in that case this behaves like putStatusNull.
     */
    public TennisMatchContentValues putStatus(TennisMatchStatus value) {
        if (value == null)
            mContentValues.putNull("status");
        else
            mContentValues.put("status", value.name());
        return this;
    }

    public TennisMatchContentValues putStatusNull() {
        mContentValues.putNull("status");
        return this;
    }

    /**
     * The raw List is serialized whole by Gson. A null list writes NULL here, whereas setValues
     * skips the key.
     */
    public TennisMatchContentValues putSets(List value) {
        if (value == null)
            mContentValues.putNull("sets");
        else
            mContentValues.put("sets", GsonHelper.getInstance().toJson(value));
        return this;
    }

    public TennisMatchContentValues putSetsNull() {
        mContentValues.putNull("sets");
        return this;
    }

    public TennisMatchContentValues putTourName(String value) {
        mContentValues.put("tour_name", value);
        return this;
    }

    public TennisMatchContentValues putTourNameNull() {
        mContentValues.putNull("tour_name");
        return this;
    }

    public TennisMatchContentValues putTourId(long value) {
        mContentValues.put("tour_id", value);
        return this;
    }

    public TennisMatchContentValues putTourIdNull() {
        mContentValues.putNull("tour_id");
        return this;
    }

    public TennisMatchContentValues putRoundName(String value) {
        mContentValues.put("round_name", value);
        return this;
    }

    public TennisMatchContentValues putRoundNameNull() {
        mContentValues.putNull("round_name");
        return this;
    }

    public TennisMatchContentValues putRoundId(long value) {
        mContentValues.put("round_id", value);
        return this;
    }

    public TennisMatchContentValues putRoundIdNull() {
        mContentValues.putNull("round_id");
        return this;
    }

    public TennisMatchContentValues putScoringSystem(String value) {
        mContentValues.put("scoring_system", value);
        return this;
    }

    public TennisMatchContentValues putScoringSystemNull() {
        mContentValues.putNull("scoring_system");
        return this;
    }

    /**
     * Besides the filtered constructor, this is the only way to fill is_favourite.
     */
    public TennisMatchContentValues putIsFavourite(boolean value) {
        mContentValues.put("is_favourite", value);
        return this;
    }

    public TennisMatchContentValues putIsFavouriteNull() {
        mContentValues.putNull("is_favourite");
        return this;
    }

    public TennisMatchContentValues putHomePlayers(List value) {
        if (value == null)
            mContentValues.putNull("home_players");
        else
            mContentValues.put("home_players", GsonHelper.getInstance().toJson(value));
        return this;
    }

    public TennisMatchContentValues putHomePlayersNull() {
        mContentValues.putNull("home_players");
        return this;
    }

    public TennisMatchContentValues putAwayPlayers(List value) {
        if (value == null)
            mContentValues.putNull("away_players");
        else
            mContentValues.put("away_players", GsonHelper.getInstance().toJson(value));
        return this;
    }

    public TennisMatchContentValues putAwayPlayersNull() {
        mContentValues.putNull("away_players");
        return this;
    }

    /**
     * Stores the constant's name() so that getGameTypeVal and fromCursor can map it back with
     * valueOf.
     */
    public TennisMatchContentValues putGameType(TennisMatchSkeleton.GameType value) {
        if (value == null)
            mContentValues.putNull("game_type");
        else
            mContentValues.put("game_type", value.name());
        return this;
    }

    public TennisMatchContentValues putGameTypeNull() {
        mContentValues.putNull("game_type");
        return this;
    }

    public TennisMatchContentValues putScoreHome(int value) {
        mContentValues.put("score_home", value);
        return this;
    }

    public TennisMatchContentValues putScoreHomeNull() {
        mContentValues.putNull("score_home");
        return this;
    }

    public TennisMatchContentValues putScoreAway(int value) {
        mContentValues.put("score_away", value);
        return this;
    }

    public TennisMatchContentValues putScoreAwayNull() {
        mContentValues.putNull("score_away");
        return this;
    }

    /**
     * The type column holds a GenderType name.
     */
    public TennisMatchContentValues putType(TennisMatchSkeleton.GenderType value) {
        if (value == null)
            mContentValues.putNull("type");
        else
            mContentValues.put("type", value.name());
        return this;
    }

    public TennisMatchContentValues putTypeNull() {
        mContentValues.putNull("type");
        return this;
    }
}
