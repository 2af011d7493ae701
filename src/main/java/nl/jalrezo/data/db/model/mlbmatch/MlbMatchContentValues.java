/*
 * Builds the column-to-value map for one MLB match row and writes it through a ContentResolver. A
 * match object can be copied in whole or column by column from a list of names, or the values can
 * be chained in with the put methods. The league is stored as its database id, the status as its
 * enum constant name, and innings and stream rights as Gson JSON text. The cursor class reads
 * these same column names back, so the stored formats on both sides must stay in step. Calling
 * update sends the collected values to the match content URI with an optional selection.
 */
package nl.jalrezo.data.db.model.mlbmatch;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.type.MlbMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for MLB matches.
 */
public class MlbMatchContentValues extends AbstractContentValues {
    /**
     * Content URI that update targets; it comes from MlbMatchColumns, so every write made with
     * these values goes to the match table's provider path.
     */
    @Override
    public Uri uri() {
        return MlbMatchColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, MlbMatchSelection where) {
        // A null selection passes both the where clause and its arguments as null, so the provider
        // gets no row filter. The return value is the count of rows that ContentResolver.update
        // reports as changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Starts with no values so a caller can chain put calls and write only the columns it sets.
     */
    public MlbMatchContentValues() {
    }

    /**
     * Copies every column that setValues knows about from the match; see setValues for which
     * columns it skips or nulls.
     */
    public MlbMatchContentValues(MlbMatch match) {
        setValues(match);
    }

    /**
     * Partial copy: only columns named in updateColumns are written, so an update leaves the other
     * stored columns untouched. For example, with a list of "runs_home" and "status", only those
     * two keys are sent.
     */
    public MlbMatchContentValues(MlbMatch match, List<String> updateColumns) {
        // A null list falls back to the full copy. An empty list adds nothing, so the values stay
        // empty.
        if (updateColumns == null) {
            setValues(match);
        } else {
            // A zero _id is left out even when it is listed, so the row key is never overwritten
            // with 0.
            if (match._id != 0 && updateColumns.contains("_id")) {
                mContentValues.put("_id", match._id);
            }

            if (updateColumns.contains("id")) {
                mContentValues.put("id", match.id);
            }

            if (updateColumns.contains("date")) {
                mContentValues.put("date", match.date);
            }

            // The league is stored as the league row's _id. A missing league, or one whose _id is
            // 0, writes SQL NULL and so clears the link.
            if (updateColumns.contains("league__id")) {
                if (match.league != null && match.league._id != 0) {
                    mContentValues.put("league__id", match.league._id);
                } else {
                    mContentValues.putNull("league__id");
                }
            }

            if (updateColumns.contains("team_home_logo")) {
                mContentValues.put("team_home_logo", match.teamHomeLogo);
            }

            if (updateColumns.contains("team_home_name")) {
                mContentValues.put("team_home_name", match.teamHomeName);
            }

            if (updateColumns.contains("team_away_logo")) {
                mContentValues.put("team_away_logo", match.teamAwayLogo);
            }

            if (updateColumns.contains("team_away_name")) {
                mContentValues.put("team_away_name", match.teamAwayName);
            }

            // Status is stored as the enum constant name, and the cursor parses it back with
            // MlbMatchStatus.valueOf. Renaming a constant would make older rows fail to parse on
            // read.
            if (updateColumns.contains("status")) {
                if (match.status != null) {
                    mContentValues.put("status", match.status.name());
                } else {
                    mContentValues.putNull("status");
                }
            }

            // A null innings list adds no key at all instead of writing NULL, so an update keeps
            // whatever JSON is already stored. Use putInningsNull to clear it.
            if (updateColumns.contains("innings")) {
                if (match.innings != null) {
                    mContentValues.put("innings", GsonHelper.getInstance().toJson(match.innings));
                }
            }

            if (updateColumns.contains("runs_home")) {
                mContentValues.put("runs_home", match.runsHome);
            }

            if (updateColumns.contains("runs_away")) {
                mContentValues.put("runs_away", match.runsAway);
            }

            if (updateColumns.contains("hits_home")) {
                mContentValues.put("hits_home", match.hitsHome);
            }

            if (updateColumns.contains("hits_away")) {
                mContentValues.put("hits_away", match.hitsAway);
            }

            if (updateColumns.contains("errors_home")) {
                mContentValues.put("errors_home", match.errorsHome);
            }

            if (updateColumns.contains("errors_away")) {
                mContentValues.put("errors_away", match.errorsAway);
            }

            if (updateColumns.contains("stream_capture")) {
                mContentValues.put("stream_capture", match.streamCapture);
            }

            if (updateColumns.contains("stream_start")) {
                mContentValues.put("stream_start", match.streamStart);
            }

            if (updateColumns.contains("stream_end")) {
                mContentValues.put("stream_end", match.streamEnd);
            }

            // Like innings, null stream rights leave the column out rather than writing NULL, so
            // the stored value survives an update.
            if (updateColumns.contains("stream_rights")) {
                if (match.streamRights != null) {
                    mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(match.streamRights));
                }
            }

            if (updateColumns.contains("diva_video_id")) {
                mContentValues.put("diva_video_id", match.divaVideoId);
            }

            if (updateColumns.contains("diva_video_id_enhanced")) {
                mContentValues.put("diva_video_id_enhanced", match.divaVideoIdEnhanced);
            }

            if (updateColumns.contains("diva_default")) {
                mContentValues.put("diva_default", match.divaDefault);
            }

            if (updateColumns.contains("diva_enhanced")) {
                mContentValues.put("diva_enhanced", match.divaEnhanced);
            }

            if (updateColumns.contains("livestream_available")) {
                mContentValues.put("livestream_available", match.livestreamAvailable);
            }

            // is_favourite is written only on this path or through putIsFavourite, because
            // setValues does not touch it. A full copy therefore keeps the stored favourite flag.
            if (updateColumns.contains("is_favourite")) {
                mContentValues.put("is_favourite", match.isFavourite);
            }
        }
    }

    /**
     * Writes every column except is_favourite. It is shared by the single-argument constructor and
     * by the two-argument constructor when its column list is null.
     */
    private void setValues(MlbMatch match) {
        // A zero _id is omitted so the existing key is not replaced with 0; a nonzero _id is
        // included in the values.
        if (match._id != 0) {
            mContentValues.put("_id", match._id);
        }
        mContentValues.put("id", match.id);
        mContentValues.put("date", match.date);
        // Same rule as the partial path: no league, or a league with _id 0, becomes NULL in
        // league__id.
        if (match.league != null && match.league._id != 0) {
            mContentValues.put("league__id", match.league._id);
        } else {
            mContentValues.putNull("league__id");
        }
        mContentValues.put("team_home_logo", match.teamHomeLogo);
        mContentValues.put("team_home_name", match.teamHomeName);
        mContentValues.put("team_away_logo", match.teamAwayLogo);
        mContentValues.put("team_away_name", match.teamAwayName);
        // A null status writes NULL. The cursor maps a NULL status back to a null enum.
        if (match.status != null) {
            mContentValues.put("status", match.status.name());
        } else {
            mContentValues.putNull("status");
        }
        // A null innings list is skipped, not nulled, so an update built here leaves the old
        // innings JSON in place.
        if (match.innings != null) {
            mContentValues.put("innings", GsonHelper.getInstance().toJson(match.innings));
        }
        mContentValues.put("runs_home", match.runsHome);
        mContentValues.put("runs_away", match.runsAway);
        mContentValues.put("hits_home", match.hitsHome);
        mContentValues.put("hits_away", match.hitsAway);
        mContentValues.put("errors_home", match.errorsHome);
        mContentValues.put("errors_away", match.errorsAway);
        mContentValues.put("stream_capture", match.streamCapture);
        mContentValues.put("stream_start", match.streamStart);
        mContentValues.put("stream_end", match.streamEnd);
        // Stream rights are serialized as a JSON array, for example String[]{"a","b"} becomes
        // ["a","b"]. The cursor reads it back as a String[].
        if (match.streamRights != null) {
            mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(match.streamRights));
        }
        mContentValues.put("diva_video_id", match.divaVideoId);
        mContentValues.put("diva_video_id_enhanced", match.divaVideoIdEnhanced);
        mContentValues.put("diva_default", match.divaDefault);
        mContentValues.put("diva_enhanced", match.divaEnhanced);
        mContentValues.put("livestream_available", match.livestreamAvailable);
    }

    /**
     * Each put method returns this so calls can be chained, for example new
     * MlbMatchContentValues().putRunsHome(3).putStatus(s).update(resolver, sel). A later put for
     * the same column replaces the earlier one.
     */
    public MlbMatchContentValues putId(long value) {
        mContentValues.put("id", value);
        return this;
    }

    public MlbMatchContentValues putIdNull() {
        mContentValues.putNull("id");
        return this;
    }

    public MlbMatchContentValues putDate(long value) {
        mContentValues.put("date", value);
        return this;
    }

    public MlbMatchContentValues putDateNull() {
        mContentValues.putNull("date");
        return this;
    }

    /**
     * The league for this match
     */
    public MlbMatchContentValues putLeague(MlbLeague value) {
        // Writes value._id as given, so a null league throws NullPointerException; use
        // putLeagueNull instead. Unlike the constructors, a league with _id 0 is stored as 0
        // rather than NULL. The cursor inflates a league only when the stored id is above 0, so a
        // stored 0 reads back as no league.
        mContentValues.put("league__id", value._id);
        return this;
    }

    public MlbMatchContentValues putLeagueNull() {
        mContentValues.putNull("league__id");
        return this;
    }

    /**
     * The URL of the logo of home team
     */
    public MlbMatchContentValues putTeamHomeLogo(String value) {
        mContentValues.put("team_home_logo", value);
        return this;
    }

    public MlbMatchContentValues putTeamHomeLogoNull() {
        mContentValues.putNull("team_home_logo");
        return this;
    }

    /**
     * The name of the home team
     */
    public MlbMatchContentValues putTeamHomeName(String value) {
        mContentValues.put("team_home_name", value);
        return this;
    }

    public MlbMatchContentValues putTeamHomeNameNull() {
        mContentValues.putNull("team_home_name");
        return this;
    }

    /**
     * The URL of the logo of away team
     */
    public MlbMatchContentValues putTeamAwayLogo(String value) {
        mContentValues.put("team_away_logo", value);
        return this;
    }

    public MlbMatchContentValues putTeamAwayLogoNull() {
        mContentValues.putNull("team_away_logo");
        return this;
    }

    /**
     * The name of the away team
     */
    public MlbMatchContentValues putTeamAwayName(String value) {
        mContentValues.put("team_away_name", value);
        return this;
    }

    public MlbMatchContentValues putTeamAwayNameNull() {
        mContentValues.putNull("team_away_name");
        return this;
    }

    /**
     * The status of this match
     */
    public MlbMatchContentValues putStatus(MlbMatchStatus value) {
        // Unlike the constructors, a null status here explicitly writes NULL, with the same result
        // as putStatusNull.
        if (value == null) {
            mContentValues.putNull("status");
        } else {
            mContentValues.put("status", value.name());
        }
        return this;
    }

    public MlbMatchContentValues putStatusNull() {
        mContentValues.putNull("status");
        return this;
    }

    /**
     * The inning scores for this match, stored as JSON
     */
    public MlbMatchContentValues putInnings(List value) {
        // A null list writes NULL, unlike the constructors, which skip the column. Non-null lists
        // go through Gson, and the cursor's full-row read parses them back as a list of
        // MlbMatchInning. The elements must therefore serialize to that shape to survive a round
        // trip.
        if (value == null) {
            mContentValues.putNull("innings");
        } else {
            mContentValues.put("innings", GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public MlbMatchContentValues putInningsNull() {
        mContentValues.putNull("innings");
        return this;
    }

    public MlbMatchContentValues putRunsHome(int value) {
        mContentValues.put("runs_home", value);
        return this;
    }

    public MlbMatchContentValues putRunsHomeNull() {
        mContentValues.putNull("runs_home");
        return this;
    }

    public MlbMatchContentValues putRunsAway(int value) {
        mContentValues.put("runs_away", value);
        return this;
    }

    public MlbMatchContentValues putRunsAwayNull() {
        mContentValues.putNull("runs_away");
        return this;
    }

    public MlbMatchContentValues putHitsHome(int value) {
        mContentValues.put("hits_home", value);
        return this;
    }

    public MlbMatchContentValues putHitsHomeNull() {
        mContentValues.putNull("hits_home");
        return this;
    }

    public MlbMatchContentValues putHitsAway(int value) {
        mContentValues.put("hits_away", value);
        return this;
    }

    public MlbMatchContentValues putHitsAwayNull() {
        mContentValues.putNull("hits_away");
        return this;
    }

    public MlbMatchContentValues putErrorsHome(int value) {
        mContentValues.put("errors_home", value);
        return this;
    }

    public MlbMatchContentValues putErrorsHomeNull() {
        mContentValues.putNull("errors_home");
        return this;
    }

    public MlbMatchContentValues putErrorsAway(int value) {
        mContentValues.put("errors_away", value);
        return this;
    }

    public MlbMatchContentValues putErrorsAwayNull() {
        mContentValues.putNull("errors_away");
        return this;
    }

    public MlbMatchContentValues putStreamCapture(String value) {
        mContentValues.put("stream_capture", value);
        return this;
    }

    public MlbMatchContentValues putStreamCaptureNull() {
        mContentValues.putNull("stream_capture");
        return this;
    }

    /**
     * The date this match livestream starts
     */
    public MlbMatchContentValues putStreamStart(long value) {
        mContentValues.put("stream_start", value);
        return this;
    }

    public MlbMatchContentValues putStreamStartNull() {
        mContentValues.putNull("stream_start");
        return this;
    }

    /**
     * The date this match livestream ends
     */
    public MlbMatchContentValues putStreamEnd(long value) {
        mContentValues.put("stream_end", value);
        return this;
    }

    public MlbMatchContentValues putStreamEndNull() {
        mContentValues.putNull("stream_end");
        return this;
    }

    /**
     * The stream rights of this match, stored as JSON
     */
    public MlbMatchContentValues putStreamRights(String[] value) {
        // A null array writes NULL; otherwise the array is stored as a Gson JSON array. This is
        // the same format setValues uses and the cursor decodes.
        if (value == null) {
            mContentValues.putNull("stream_rights");
        } else {
            mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public MlbMatchContentValues putStreamRightsNull() {
        mContentValues.putNull("stream_rights");
        return this;
    }

    /**
     * The video ID associated with diva
     */
    public MlbMatchContentValues putDivaVideoId(String value) {
        mContentValues.put("diva_video_id", value);
        return this;
    }

    public MlbMatchContentValues putDivaVideoIdNull() {
        mContentValues.putNull("diva_video_id");
        return this;
    }

    /**
     * The enhanced video ID associated with diva
     */
    public MlbMatchContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put("diva_video_id_enhanced", value);
        return this;
    }

    public MlbMatchContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull("diva_video_id_enhanced");
        return this;
    }

    public MlbMatchContentValues putDivaDefault(String value) {
        mContentValues.put("diva_default", value);
        return this;
    }

    public MlbMatchContentValues putDivaDefaultNull() {
        mContentValues.putNull("diva_default");
        return this;
    }

    public MlbMatchContentValues putDivaEnhanced(String value) {
        mContentValues.put("diva_enhanced", value);
        return this;
    }

    public MlbMatchContentValues putDivaEnhancedNull() {
        mContentValues.putNull("diva_enhanced");
        return this;
    }

    /**
     * Livestream availability of the match
     */
    public MlbMatchContentValues putLivestreamAvailable(int value) {
        // Stored as a plain int, and the cursor reads it back with getIntOrNull.
        mContentValues.put("livestream_available", value);
        return this;
    }

    public MlbMatchContentValues putLivestreamAvailableNull() {
        mContentValues.putNull("livestream_available");
        return this;
    }

    /**
     * Set to true if this match is a favourite
     */
    public MlbMatchContentValues putIsFavourite(boolean value) {
        // The flag is stored as a boolean value and read back by the cursor with getBooleanOrNull.
        // This and the partial constructor are the only ways shown to set it.
        mContentValues.put("is_favourite", value);
        return this;
    }

    public MlbMatchContentValues putIsFavouriteNull() {
        mContentValues.putNull("is_favourite");
        return this;
    }
}
