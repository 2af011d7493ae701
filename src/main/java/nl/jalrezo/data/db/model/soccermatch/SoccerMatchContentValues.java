/*
 * Turns one soccer match into a column-to-value map that a content provider can use, and can send
 * that map as an update. A SoccerMatch is copied into the inherited mContentValues in one of two
 * ways: in full through setValues, or column by column through an allow-list. Chained put methods
 * then let callers set or clear single columns. Related objects (competition, summary, match
 * report, home and away lineup) are stored only as their _id in the matching "__id" column. The
 * status enum is stored as its name, and the stream rights as JSON text. update sends the
 * collected values to the URI from uri(), narrowed by an optional SoccerMatchSelection.
 */
package nl.jalrezo.data.db.model.soccermatch;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the soccer match table.
 */
public class SoccerMatchContentValues extends AbstractContentValues {

    /**
     * Starts with an empty value set, so only the columns later given through the put methods are
     * sent by update.
     */
    public SoccerMatchContentValues() {}

    /**
     * Copies every column that setValues handles; item must not be null, because its fields are
     * read directly.
     */
    public SoccerMatchContentValues(SoccerMatch item) {
        setValues(item);
    }

    /**
     * Copies only the columns whose names appear in allowedFields, so a caller can write part of a
     * row and leave the other stored columns alone. A null list falls back to the full copy in
     * setValues, while an empty list leaves the values empty. For example, a list holding
     * "score_home" and "score_away" yields exactly those two keys. Names must match the column
     * names exactly, since List.contains compares whole strings; a misspelt name is simply never
     * matched.
     */
    public SoccerMatchContentValues(SoccerMatch item, List<String> allowedFields) {
        if (allowedFields == null) {
            setValues(item);
        } else {
            // An _id of 0 counts as a match not yet stored, so the key is left out even when "_id"
            // is allowed, rather than writing 0 into the key column.
            if (item._id != 0 && allowedFields.contains("_id")) {
                mContentValues.put("_id", item._id);
            }
            if (allowedFields.contains("id")) {
                mContentValues.put("id", item.id);
            }
            if (allowedFields.contains("minute")) {
                mContentValues.put("minute", item.minute);
            }
            if (allowedFields.contains("formatted_minute")) {
                mContentValues.put("formatted_minute", item.formattedMinute);
            }
            // The enum is stored by name(), so renaming a SoccerMatchStatus constant changes the
            // text written here and what existing rows must hold to be read back.
            if (allowedFields.contains("status")) {
                if (item.status != null) {
                    mContentValues.put("status", item.status.name());
                } else {
                    mContentValues.putNull("status");
                }
            }
            // Only the related row's _id is kept. A missing competition, or one whose _id is 0, is
            // written as NULL. For example, a competition with _id 7 gives competition__id 7,
            // while one with _id 0 gives NULL. The summary, match report and lineup columns below
            // follow the same rule.
            if (allowedFields.contains("competition__id")) {
                if (item.competition != null && item.competition._id != 0) {
                    mContentValues.put("competition__id", item.competition._id);
                } else {
                    mContentValues.putNull("competition__id");
                }
            }
            if (allowedFields.contains("referee")) {
                mContentValues.put("referee", item.referee);
            }
            if (allowedFields.contains("summary__id")) {
                if (item.summary != null && item.summary._id != 0) {
                    mContentValues.put("summary__id", item.summary._id);
                } else {
                    mContentValues.putNull("summary__id");
                }
            }
            if (allowedFields.contains("match_report__id")) {
                if (item.matchReport != null && item.matchReport._id != 0) {
                    mContentValues.put("match_report__id", item.matchReport._id);
                } else {
                    mContentValues.putNull("match_report__id");
                }
            }
            if (allowedFields.contains("score_home")) {
                mContentValues.put("score_home", item.scoreHome);
            }
            if (allowedFields.contains("score_away")) {
                mContentValues.put("score_away", item.scoreAway);
            }
            if (allowedFields.contains("lineup_home__id")) {
                if (item.lineupHome != null && item.lineupHome._id != 0) {
                    mContentValues.put("lineup_home__id", item.lineupHome._id);
                } else {
                    mContentValues.putNull("lineup_home__id");
                }
            }
            if (allowedFields.contains("lineup_away__id")) {
                if (item.lineupAway != null && item.lineupAway._id != 0) {
                    mContentValues.put("lineup_away__id", item.lineupAway._id);
                } else {
                    mContentValues.putNull("lineup_away__id");
                }
            }
            if (allowedFields.contains("stream_playlist")) {
                mContentValues.put("stream_playlist", item.streamPlaylist);
            }
            if (allowedFields.contains("stream_capture")) {
                mContentValues.put("stream_capture", item.streamCapture);
            }
            if (allowedFields.contains("stream_start")) {
                mContentValues.put("stream_start", item.streamStart);
            }
            if (allowedFields.contains("stream_end")) {
                mContentValues.put("stream_end", item.streamEnd);
            }
            // A null streamRights leaves the key out altogether instead of writing NULL, unlike
            // status and the foreign keys. A filtered write therefore cannot clear this column
            // through the constructor; putStreamRightsNull does that.
            if (allowedFields.contains("stream_rights") && item.streamRights != null) {
                // The rights become one JSON string produced by GsonHelper, so code that reads the
                // column must parse that JSON back.
                mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(item.streamRights));
            }
            if (allowedFields.contains("diva_video_id")) {
                mContentValues.put("diva_video_id", item.divaVideoId);
            }
            if (allowedFields.contains("diva_video_id_enhanced")) {
                mContentValues.put("diva_video_id_enhanced", item.divaVideoIdEnhanced);
            }
                if (allowedFields.contains("diva_default")) {
                    mContentValues.put("diva_default", item.divaDefault);
                }
            if (allowedFields.contains("dive_enhanced")) {
                mContentValues.put("dive_enhanced", item.diveEnhanced);
            }
            if (allowedFields.contains("date")) {
                mContentValues.put("date", item.date);
            }
            if (allowedFields.contains("round")) {
                mContentValues.put("round", item.round);
            }
            // scoreboard_match, scoreboard_featured and is_favourite are reachable only here and
            // through their put methods, because setValues does not copy them.
            if (allowedFields.contains("scoreboard_match")) {
                mContentValues.put("scoreboard_match", item.scoreboardMatch);
            }
            if (allowedFields.contains("scoreboard_featured")) {
                mContentValues.put("scoreboard_featured", item.scoreboardFeatured);
            }
            if (allowedFields.contains("competition_name")) {
                mContentValues.put("competition_name", item.competitionName);
            }
            if (allowedFields.contains("competition_id")) {
                mContentValues.put("competition_id", item.competitionId);
            }
            if (allowedFields.contains("team_home_id")) {
                mContentValues.put("team_home_id", item.teamHomeId);
            }
            if (allowedFields.contains("team_away_id")) {
                mContentValues.put("team_away_id", item.teamAwayId);
            }
            if (allowedFields.contains("team_home_name")) {
                mContentValues.put("team_home_name", item.teamHomeName);
            }
            if (allowedFields.contains("team_home_name_short")) {
                mContentValues.put("team_home_name_short", item.teamHomeNameShort);
            }
            if (allowedFields.contains("team_home_logo")) {
                mContentValues.put("team_home_logo", item.teamHomeLogo);
            }
            if (allowedFields.contains("team_away_name")) {
                mContentValues.put("team_away_name", item.teamAwayName);
            }
            if (allowedFields.contains("team_away_name_short")) {
                mContentValues.put("team_away_name_short", item.teamAwayNameShort);
            }
            if (allowedFields.contains("team_away_logo")) {
                mContentValues.put("team_away_logo", item.teamAwayLogo);
            }
            if (allowedFields.contains("stadium_name")) {
                mContentValues.put("stadium_name", item.stadiumName);
            }
            if (allowedFields.contains("is_favourite")) {
                mContentValues.put("is_favourite", item.isFavourite);
            }
            if (allowedFields.contains("livestream_available")) {
                mContentValues.put("livestream_available", item.livestreamAvailable);
            }
        }
    }

    /**
     * Full copy used when no allow-list is given. It writes the same keys as the filtered
     * constructor, with the same zero-_id and null rules, except scoreboard_match,
     * scoreboard_featured and is_favourite. A full write therefore leaves those three columns to
     * their put methods or to the filtered constructor.
     */
    private void setValues(SoccerMatch item) {
        // 0 is read as "not stored yet", so the key is omitted instead of writing 0 into the key
        // column.
        if (item._id != 0) {
            mContentValues.put("_id", item._id);
        }
        mContentValues.put("id", item.id);
        mContentValues.put("minute", item.minute);
        mContentValues.put("formatted_minute", item.formattedMinute);
        if (item.status != null) {
            mContentValues.put("status", item.status.name());
        } else {
            mContentValues.putNull("status");
        }
        // Foreign keys take the related row's _id; a null object or an _id of 0 becomes NULL, as
        // in the filtered constructor.
        if (item.competition != null && item.competition._id != 0) {
            mContentValues.put("competition__id", item.competition._id);
        } else {
            mContentValues.putNull("competition__id");
        }
        mContentValues.put("referee", item.referee);
        if (item.summary != null && item.summary._id != 0) {
            mContentValues.put("summary__id", item.summary._id);
        } else {
            mContentValues.putNull("summary__id");
        }
        if (item.matchReport != null && item.matchReport._id != 0) {
            mContentValues.put("match_report__id", item.matchReport._id);
        } else {
            mContentValues.putNull("match_report__id");
        }
        mContentValues.put("score_home", item.scoreHome);
        mContentValues.put("score_away", item.scoreAway);
        if (item.lineupHome != null && item.lineupHome._id != 0) {
            mContentValues.put("lineup_home__id", item.lineupHome._id);
        } else {
            mContentValues.putNull("lineup_home__id");
        }
        if (item.lineupAway != null && item.lineupAway._id != 0) {
            mContentValues.put("lineup_away__id", item.lineupAway._id);
        } else {
            mContentValues.putNull("lineup_away__id");
        }
        mContentValues.put("stream_playlist", item.streamPlaylist);
        mContentValues.put("stream_capture", item.streamCapture);
        mContentValues.put("stream_start", item.streamStart);
        mContentValues.put("stream_end", item.streamEnd);
        // As in the filtered path, a null streamRights means no stream_rights key at all, not an
        // explicit NULL.
        if (item.streamRights != null) {
            mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(item.streamRights));
        }
        mContentValues.put("diva_video_id", item.divaVideoId);
        mContentValues.put("diva_video_id_enhanced", item.divaVideoIdEnhanced);
        mContentValues.put("diva_default", item.divaDefault);
        mContentValues.put("dive_enhanced", item.diveEnhanced);
        mContentValues.put("date", item.date);
        mContentValues.put("round", item.round);
        mContentValues.put("competition_name", item.competitionName);
        mContentValues.put("competition_id", item.competitionId);
        mContentValues.put("team_home_id", item.teamHomeId);
        mContentValues.put("team_away_id", item.teamAwayId);
        mContentValues.put("team_home_name", item.teamHomeName);
        mContentValues.put("team_home_name_short", item.teamHomeNameShort);
        mContentValues.put("team_home_logo", item.teamHomeLogo);
        mContentValues.put("team_away_name", item.teamAwayName);
        mContentValues.put("team_away_name_short", item.teamAwayNameShort);
        mContentValues.put("team_away_logo", item.teamAwayLogo);
        mContentValues.put("stadium_name", item.stadiumName);
        mContentValues.put("livestream_available", item.livestreamAvailable);
    }

    /**
     * Every instance points at SoccerMatchColumns.CONTENT_URI; update relies on it as its target.
     */
    @Override
    public Uri uri() {
        return SoccerMatchColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, SoccerMatchSelection where) {
        // A null where passes null for both the selection and its arguments, so no row filter is
        // given. Otherwise the selection's sel() text and args() values are passed together, and
        // their placeholders and values must stay aligned. The result is the number
        // ContentResolver.update returns for the affected rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each put method overwrites one key in the shared map and returns this, so calls can be
     * chained. For example, new SoccerMatchContentValues().putScoreHome(2).putScoreAway(1) holds
     * exactly two keys. A later put for the same column replaces an earlier one, including a value
     * a constructor copied in.
     */
    public SoccerMatchContentValues putId(long value) {
        mContentValues.put("id", value);
        return this;
    }

    /**
     * The Null variants store an explicit NULL, which differs from never calling a put for that
     * column: an absent key is not sent to the provider at all.
     */
    public SoccerMatchContentValues putIdNull() {
        mContentValues.putNull("id");
        return this;
    }

    /**
     * Primitive parameters such as this int cannot carry null, so clearing a numeric column always
     * goes through the matching Null method.
     */
    public SoccerMatchContentValues putMinute(int value) {
        mContentValues.put("minute", value);
        return this;
    }

    public SoccerMatchContentValues putMinuteNull() {
        mContentValues.putNull("minute");
        return this;
    }

    public SoccerMatchContentValues putFormattedMinute(String value) {
        mContentValues.put("formatted_minute", value);
        return this;
    }

    public SoccerMatchContentValues putFormattedMinuteNull() {
        mContentValues.putNull("formatted_minute");
        return this;
    }

    /**
     * Accepts null and then behaves like putStatusNull; otherwise it stores the enum name, the
     * same form the constructors write.
     */
    public SoccerMatchContentValues putStatus(SoccerMatchStatus value) {
        if (value == null) {
            mContentValues.putNull("status");
        } else {
            mContentValues.put("status", value.name());
        }
        return this;
    }

    public SoccerMatchContentValues putStatusNull() {
        mContentValues.putNull("status");
        return this;
    }

    /**
     * Stores the competition's _id as it is, so value must not be null; use putCompetitionNull to
     * clear the link. Unlike the constructors, an _id of 0 is written as 0 here, not NULL.
     */
    public SoccerMatchContentValues putCompetition(SoccerCompetition value) {
        mContentValues.put("competition__id", value._id);
        return this;
    }

    public SoccerMatchContentValues putCompetitionNull() {
        mContentValues.putNull("competition__id");
        return this;
    }

    public SoccerMatchContentValues putReferee(String value) {
        mContentValues.put("referee", value);
        return this;
    }

    public SoccerMatchContentValues putRefereeNull() {
        mContentValues.putNull("referee");
        return this;
    }

    /**
     * Writes the Article's _id unchanged; value must not be null, and 0 is kept as 0 rather than
     * turned into NULL.
     */
    public SoccerMatchContentValues putSummary(Article value) {
        mContentValues.put("summary__id", value._id);
        return this;
    }

    public SoccerMatchContentValues putSummaryNull() {
        mContentValues.putNull("summary__id");
        return this;
    }

    /**
     * Same rule as putSummary, for the match report link.
     */
    public SoccerMatchContentValues putMatchReport(Article value) {
        mContentValues.put("match_report__id", value._id);
        return this;
    }

    public SoccerMatchContentValues putMatchReportNull() {
        mContentValues.putNull("match_report__id");
        return this;
    }

    public SoccerMatchContentValues putScoreHome(int value) {
        mContentValues.put("score_home", value);
        return this;
    }

    public SoccerMatchContentValues putScoreHomeNull() {
        mContentValues.putNull("score_home");
        return this;
    }

    public SoccerMatchContentValues putScoreAway(int value) {
        mContentValues.put("score_away", value);
        return this;
    }

    public SoccerMatchContentValues putScoreAwayNull() {
        mContentValues.putNull("score_away");
        return this;
    }

    /**
     * Writes the lineup's _id unchanged; value must not be null, and there is no zero check as
     * there is in the constructors.
     */
    public SoccerMatchContentValues putLineupHome(SoccerLineup value) {
        mContentValues.put("lineup_home__id", value._id);
        return this;
    }

    public SoccerMatchContentValues putLineupHomeNull() {
        mContentValues.putNull("lineup_home__id");
        return this;
    }

    /**
     * Same rule as putLineupHome, for the away lineup.
     */
    public SoccerMatchContentValues putLineupAway(SoccerLineup value) {
        mContentValues.put("lineup_away__id", value._id);
        return this;
    }

    public SoccerMatchContentValues putLineupAwayNull() {
        mContentValues.putNull("lineup_away__id");
        return this;
    }

    public SoccerMatchContentValues putStreamPlaylist(String value) {
        mContentValues.put("stream_playlist", value);
        return this;
    }

    public SoccerMatchContentValues putStreamPlaylistNull() {
        mContentValues.putNull("stream_playlist");
        return this;
    }

    public SoccerMatchContentValues putStreamCapture(String value) {
        mContentValues.put("stream_capture", value);
        return this;
    }

    public SoccerMatchContentValues putStreamCaptureNull() {
        mContentValues.putNull("stream_capture");
        return this;
    }

    /**
     * Stored as a long exactly as given, with no conversion or range check.
     */
    public SoccerMatchContentValues putStreamStart(long value) {
        mContentValues.put("stream_start", value);
        return this;
    }

    public SoccerMatchContentValues putStreamStartNull() {
        mContentValues.putNull("stream_start");
        return this;
    }

    public SoccerMatchContentValues putStreamEnd(long value) {
        mContentValues.put("stream_end", value);
        return this;
    }

    public SoccerMatchContentValues putStreamEndNull() {
        mContentValues.putNull("stream_end");
        return this;
    }

    /**
     * A null array behaves like putStreamRightsNull. Otherwise the array is written as one JSON
     * string through the same GsonHelper call the constructors use, so both paths store the same
     * format.
     */
    public SoccerMatchContentValues putStreamRights(String[] values) {
        if (values == null) {
            mContentValues.putNull("stream_rights");
        } else {
            mContentValues.put("stream_rights", GsonHelper.getInstance().toJson(values));
        }
        return this;
    }

    public SoccerMatchContentValues putStreamRightsNull() {
        mContentValues.putNull("stream_rights");
        return this;
    }

    public SoccerMatchContentValues putDivaVideoId(String value) {
        mContentValues.put("diva_video_id", value);
        return this;
    }

    public SoccerMatchContentValues putDivaVideoIdNull() {
        mContentValues.putNull("diva_video_id");
        return this;
    }

    public SoccerMatchContentValues putDivaVideoIdEnhanced(String value) {
        mContentValues.put("diva_video_id_enhanced", value);
        return this;
    }

    public SoccerMatchContentValues putDivaVideoIdEnhancedNull() {
        mContentValues.putNull("diva_video_id_enhanced");
        return this;
    }

    public SoccerMatchContentValues putDivaDefault(String value) {
        mContentValues.put("diva_default", value);
        return this;
    }

    public SoccerMatchContentValues putDivaDefaultNull() {
        mContentValues.putNull("diva_default");
        return this;
    }

    /**
     * The key here is "dive_enhanced", the same spelling the constructors write, so the method and
     * column names must stay in step with the table.
     */
    public SoccerMatchContentValues putDiveEnhanced(String value) {
        mContentValues.put("dive_enhanced", value);
        return this;
    }

    public SoccerMatchContentValues putDiveEnhancedNull() {
        mContentValues.putNull("dive_enhanced");
        return this;
    }

    /**
     * The date is written as the raw long given, the same field the constructors copy from
     * item.date.
     */
    public SoccerMatchContentValues putDate(long value) {
        mContentValues.put("date", value);
        return this;
    }

    public SoccerMatchContentValues putDateNull() {
        mContentValues.putNull("date");
        return this;
    }

    public SoccerMatchContentValues putRound(int value) {
        mContentValues.put("round", value);
        return this;
    }

    public SoccerMatchContentValues putRoundNull() {
        mContentValues.putNull("round");
        return this;
    }

    /**
     * A full copy through setValues never writes scoreboard_match, so this setter or the filtered
     * constructor is the only way to send it.
     */
    public SoccerMatchContentValues putScoreboardMatch(boolean value) {
        mContentValues.put("scoreboard_match", value);
        return this;
    }

    public SoccerMatchContentValues putScoreboardMatchNull() {
        mContentValues.putNull("scoreboard_match");
        return this;
    }

    /**
     * Like scoreboard_match, scoreboard_featured is skipped by setValues, so it is sent only when
     * set here or allowed in the filtered constructor.
     */
    public SoccerMatchContentValues putScoreboardFeatured(boolean value) {
        mContentValues.put("scoreboard_featured", value);
        return this;
    }

    public SoccerMatchContentValues putScoreboardFeaturedNull() {
        mContentValues.putNull("scoreboard_featured");
        return this;
    }

    public SoccerMatchContentValues putCompetitionName(String value) {
        mContentValues.put("competition_name", value);
        return this;
    }

    public SoccerMatchContentValues putCompetitionNameNull() {
        mContentValues.putNull("competition_name");
        return this;
    }

    /**
     * competition_id is a plain long column separate from competition__id. Setting one does not
     * touch the other, so keeping the two consistent is left to the caller.
     */
    public SoccerMatchContentValues putCompetitionId(long value) {
        mContentValues.put("competition_id", value);
        return this;
    }

    public SoccerMatchContentValues putCompetitionIdNull() {
        mContentValues.putNull("competition_id");
        return this;
    }

    public SoccerMatchContentValues putTeamHomeId(long value) {
        mContentValues.put("team_home_id", value);
        return this;
    }

    public SoccerMatchContentValues putTeamHomeIdNull() {
        mContentValues.putNull("team_home_id");
        return this;
    }

    public SoccerMatchContentValues putTeamAwayId(long value) {
        mContentValues.put("team_away_id", value);
        return this;
    }

    public SoccerMatchContentValues putTeamAwayIdNull() {
        mContentValues.putNull("team_away_id");
        return this;
    }

    public SoccerMatchContentValues putTeamHomeName(String value) {
        mContentValues.put("team_home_name", value);
        return this;
    }

    public SoccerMatchContentValues putTeamHomeNameNull() {
        mContentValues.putNull("team_home_name");
        return this;
    }

    public SoccerMatchContentValues putTeamHomeNameShort(String value) {
        mContentValues.put("team_home_name_short", value);
        return this;
    }

    public SoccerMatchContentValues putTeamHomeNameShortNull() {
        mContentValues.putNull("team_home_name_short");
        return this;
    }

    public SoccerMatchContentValues putTeamHomeLogo(String value) {
        mContentValues.put("team_home_logo", value);
        return this;
    }

    public SoccerMatchContentValues putTeamHomeLogoNull() {
        mContentValues.putNull("team_home_logo");
        return this;
    }

    public SoccerMatchContentValues putTeamAwayName(String value) {
        mContentValues.put("team_away_name", value);
        return this;
    }

    public SoccerMatchContentValues putTeamAwayNameNull() {
        mContentValues.putNull("team_away_name");
        return this;
    }

    public SoccerMatchContentValues putTeamAwayNameShort(String value) {
        mContentValues.put("team_away_name_short", value);
        return this;
    }

    public SoccerMatchContentValues putTeamAwayNameShortNull() {
        mContentValues.putNull("team_away_name_short");
        return this;
    }

    public SoccerMatchContentValues putTeamAwayLogo(String value) {
        mContentValues.put("team_away_logo", value);
        return this;
    }

    public SoccerMatchContentValues putTeamAwayLogoNull() {
        mContentValues.putNull("team_away_logo");
        return this;
    }

    public SoccerMatchContentValues putStadiumName(String value) {
        mContentValues.put("stadium_name", value);
        return this;
    }

    public SoccerMatchContentValues putStadiumNameNull() {
        mContentValues.putNull("stadium_name");
        return this;
    }

    /**
     * is_favourite is not copied by setValues either, so a full-object write keeps whatever this
     * column already holds unless this setter is called.
     */
    public SoccerMatchContentValues putIsFavourite(boolean value) {
        mContentValues.put("is_favourite", value);
        return this;
    }

    public SoccerMatchContentValues putIsFavouriteNull() {
        mContentValues.putNull("is_favourite");
        return this;
    }

    /**
     * livestream_available takes an int rather than a boolean, matching the value the constructors
     * copy from item.livestreamAvailable.
     */
    public SoccerMatchContentValues putLivestreamAvailable(int value) {
        mContentValues.put("livestream_available", value);
        return this;
    }

    /**
     * Writes an explicit NULL, so code reading this column must handle a missing number as well as
     * any int.
     */
    public SoccerMatchContentValues putLivestreamAvailableNull() {
        mContentValues.putNull("livestream_available");
        return this;
    }
}
