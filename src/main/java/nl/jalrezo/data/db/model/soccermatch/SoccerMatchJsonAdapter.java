/*
 * Converts a SoccerMatch to and from one JSON object through the write and read overrides of
 * BaseTypeAdapter. write puts the match's flat fields under snake_case keys and groups some of
 * them into nested objects: team_home, team_away, stadium, and stream with its own diva_settings.
 * read does the reverse and folds those nested objects back into flat fields. Nested model types,
 * lists and the status are passed to the adapters that GsonHelper.getInstance() returns, so their
 * JSON shape is set there. write calls preSerialize on the match before anything is written, and
 * read calls postDeserialize only after the whole object is consumed.
 */
package nl.jalrezo.data.db.model.soccermatch;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.soccercard.SoccerCard;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoal;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatistics;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitution;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Each key that write emits has a branch of the same name in read, at the same nesting level, so
 * when a key is added or renamed both methods must change together.
 */
public class SoccerMatchJsonAdapter extends BaseTypeAdapter<SoccerMatch> {

    @Override
    public void write(JsonWriter writer, SoccerMatch value) throws IOException {
        // A null match is written as a JSON null, and preSerialize is not called for it.
        if (null == value) {
            writer.nullValue();
            return;
        }

        // preSerialize runs before any field is read for output, so the JSON reflects the match's
        // state after that call.
        value.preSerialize();

        writer.beginObject();
        writer.name("date");
        writer.value(value.date);
        // The four home-team fields are written as a nested team_home object rather than at top
        // level, and read unpacks the same four keys back into the flat teamHome fields.
        writer.name("team_home");
        writer.beginObject();
        writer.name("name");
        writer.value(value.teamHomeName);
        writer.name("logo");
        writer.value(value.teamHomeLogo);
        writer.name("short_name");
        writer.value(value.teamHomeNameShort);
        writer.name("id");
        writer.value(value.teamHomeId);
        writer.endObject();
        writer.name("cards");
        // The anonymous TypeToken subclass keeps the element type SoccerCard at runtime, which
        // ArrayList.class alone cannot carry because of erasure, so Gson picks an adapter that
        // writes each element with the card type's adapter.
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerCard>>() {
        }).write(writer, value.cards);
        writer.name("motm_vote");
        // Nested model objects are handed to the adapter Gson returns for their class, so the JSON
        // shape of motm_vote is defined by that adapter, not here.
        GsonHelper.getInstance().getAdapter(TimelineItemSoccerMotm.class).write(writer, value.motmVote);
        writer.name("match_report_db_id");
        writer.value(value.matchReportDbId);
        writer.name("lineup_away");
        GsonHelper.getInstance().getAdapter(SoccerLineup.class).write(writer, value.lineupAway);
        writer.name("lineup_away_db_id");
        writer.value(value.lineupAwayDbId);
        writer.name("competition");
        GsonHelper.getInstance().getAdapter(SoccerCompetition.class).write(writer, value.competition);
        writer.name("is_favourite");
        writer.value(value.isFavourite);
        writer.name("referee");
        writer.value(value.referee);
        writer.name("lineup_home_db_id");
        writer.value(value.lineupHomeDbId);
        writer.name("score_home");
        writer.value(value.scoreHome);
        writer.name("substitutions_home");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerSubstitution>>() {
        }).write(writer, (ArrayList<SoccerSubstitution>) value.substitutionsHome);
        writer.name("formatted_minute");
        writer.value(value.formattedMinute);
        writer.name("match_report");
        GsonHelper.getInstance().getAdapter(Article.class).write(writer, value.matchReport);
        writer.name("lineup_home");
        GsonHelper.getInstance().getAdapter(SoccerLineup.class).write(writer, value.lineupHome);
        writer.name("substitutions");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerSubstitution>>() {
        }).write(writer, (ArrayList<SoccerSubstitution>) value.substitutions);
        writer.name("substitutions_away");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerSubstitution>>() {
        }).write(writer, (ArrayList<SoccerSubstitution>) value.substitutionsAway);
        // stream is two levels deep: it holds start and end, playlist, screen capture and rights,
        // and it nests a diva_settings object with four more fields. read mirrors this with two
        // nested loops.
        writer.name("stream");
        writer.beginObject();
        writer.name("stream_start");
        writer.value(value.streamStart);
        writer.name("stream_end");
        writer.value(value.streamEnd);
        writer.name("diva_settings");
        writer.beginObject();
        writer.name("configuration_enhanced");
        // The configuration_enhanced key is paired with the field diveEnhanced, and read assigns
        // that key back to the same field.
        writer.value(value.diveEnhanced);
        writer.name("video_id_enhanced");
        writer.value(value.divaVideoIdEnhanced);
        writer.name("configuration_default");
        writer.value(value.divaDefault);
        writer.name("video_id");
        writer.value(value.divaVideoId);
        writer.endObject();
        writer.name("playlist");
        writer.value(value.streamPlaylist);
        writer.name("screen_capture");
        writer.value(value.streamCapture);
        writer.name("stream_rights");
        // stream_rights is written through Gson's adapter for String arrays, so it appears as a
        // JSON array of strings.
        GsonHelper.getInstance().getAdapter(String[].class).write(writer, value.streamRights);
        writer.endObject();
        writer.name("scoreboard_match");
        writer.value(value.scoreboardMatch);
        writer.name("stadium");
        // stadium is an object with a single name key, which read unpacks into stadiumName.
        writer.beginObject();
        writer.name("name");
        writer.value(value.stadiumName);
        writer.endObject();
        writer.name("motm_result");
        GsonHelper.getInstance().getAdapter(TimelineItemSoccerMotm.class).write(writer, value.motmResult);
        writer.name("id");
        writer.value(value.id);
        writer.name("goals");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerGoal>>() {
        }).write(writer, value.goals);
        writer.name("summary_db_id");
        writer.value(value.summaryDbId);
        writer.name("summary");
        GsonHelper.getInstance().getAdapter(Article.class).write(writer, value.summary);
        writer.name("score_away");
        writer.value(value.scoreAway);
        writer.name("competition_db_id");
        writer.value(value.competitionDbId);
        writer.name("team_away");
        writer.beginObject();
        writer.name("name");
        writer.value(value.teamAwayName);
        writer.name("logo");
        writer.value(value.teamAwayLogo);
        writer.name("short_name");
        writer.value(value.teamAwayNameShort);
        writer.name("id");
        writer.value(value.teamAwayId);
        writer.endObject();
        writer.name("minute");
        writer.value(value.minute);
        writer.name("competition_name");
        writer.value(value.competitionName);
        writer.name("livestream_available");
        writer.value(value.livestreamAvailable);
        writer.name("round");
        writer.value(value.round);
        writer.name("competition_id");
        writer.value(value.competitionId);
        writer.name("scoreboard_featured");
        writer.value(value.scoreboardFeatured);
        writer.name("articles");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>() {
        }).write(writer, (ArrayList<Article>) value.articles);
        writer.name("statistics");
        GsonHelper.getInstance().getAdapter(SoccerMatchStatistics.class).write(writer, value.statistics);
        writer.name("status");
        GsonHelper.getInstance().getAdapter(SoccerMatchStatus.class).write(writer, value.status);
        // This closes the top-level object. Every beginObject above has a matching endObject, and
        // that balance must be kept when keys are moved or added.
        writer.endObject();
    }

    @Override
    public SoccerMatch read(JsonReader reader) throws IOException {
        // A JSON null yields null without building an instance, so postDeserialize is not called
        // in that case.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        SoccerMatch instance = new SoccerMatch();

        reader.beginObject();
        // Each pass must consume exactly one name and its whole value. That is why every branch
        // either reads the value and continues, or falls through to skipValue at the end.
        while (reader.peek() != JsonToken.END_OBJECT) {
            final String _name = reader.nextName();
            if ("date".equals(_name)) {
                // Scalar keys use the JsonReader call for the field's kind. A JSON null, or a
                // value that cannot be read as that kind, makes the call throw instead of being
                // skipped.
                instance.date = reader.nextLong();
                continue;
            }
            if ("team_home".equals(_name)) {
                // The inner loop fills the flat teamHome fields from the nested object and skips
                // unknown keys. endObject then closes the object before the outer loop reads its
                // next name.
                reader.beginObject();
                while (reader.peek() != JsonToken.END_OBJECT) {
                    final String team_home_name = reader.nextName();
                    if ("name".equals(team_home_name)) {
                        instance.teamHomeName = reader.nextString();
                        continue;
                    }
                    if ("logo".equals(team_home_name)) {
                        instance.teamHomeLogo = reader.nextString();
                        continue;
                    }
                    if ("short_name".equals(team_home_name)) {
                        instance.teamHomeNameShort = reader.nextString();
                        continue;
                    }
                    if ("id".equals(team_home_name)) {
                        // The team id is read with nextLong, so it must be a number or a numeric
                        // string.
                        instance.teamHomeId = reader.nextLong();
                        continue;
                    }
                    // skipValue consumes the whole unknown value, including any nested object or
                    // array, so the loop stays aligned on the next name.
                    reader.skipValue();
                }
                reader.endObject();
                continue;
            }
            if ("cards".equals(_name)) {
                // The TypeToken gives the list adapter the element type, so each element is parsed
                // by the card type's adapter and the whole array is consumed in one call.
                instance.cards = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerCard>>() {
                }).read(reader);
                continue;
            }
            if ("motm_vote".equals(_name)) {
                instance.motmVote = GsonHelper.getInstance().getAdapter(TimelineItemSoccerMotm.class).read(reader);
                continue;
            }
            if ("match_report_db_id".equals(_name)) {
                instance.matchReportDbId = reader.nextLong();
                continue;
            }
            if ("lineup_away".equals(_name)) {
                instance.lineupAway = GsonHelper.getInstance().getAdapter(SoccerLineup.class).read(reader);
                continue;
            }
            if ("lineup_away_db_id".equals(_name)) {
                instance.lineupAwayDbId = reader.nextLong();
                continue;
            }
            if ("competition".equals(_name)) {
                instance.competition = GsonHelper.getInstance().getAdapter(SoccerCompetition.class).read(reader);
                continue;
            }
            if ("is_favourite".equals(_name)) {
                instance.isFavourite = reader.nextBoolean();
                continue;
            }
            if ("referee".equals(_name)) {
                instance.referee = reader.nextString();
                continue;
            }
            if ("lineup_home_db_id".equals(_name)) {
                instance.lineupHomeDbId = reader.nextLong();
                continue;
            }
            if ("score_home".equals(_name)) {
                // Scores are read with nextInt, which throws on a number that has a fraction or
                // does not fit in an int.
                instance.scoreHome = reader.nextInt();
                continue;
            }
            if ("substitutions_home".equals(_name)) {
                instance.substitutionsHome = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerSubstitution>>() {
                }).read(reader);
                continue;
            }
            if ("formatted_minute".equals(_name)) {
                instance.formattedMinute = reader.nextString();
                continue;
            }
            if ("match_report".equals(_name)) {
                instance.matchReport = GsonHelper.getInstance().getAdapter(Article.class).read(reader);
                continue;
            }
            if ("lineup_home".equals(_name)) {
                instance.lineupHome = GsonHelper.getInstance().getAdapter(SoccerLineup.class).read(reader);
                continue;
            }
            if ("substitutions".equals(_name)) {
                instance.substitutions = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerSubstitution>>() {
                }).read(reader);
                continue;
            }
            if ("substitutions_away".equals(_name)) {
                instance.substitutionsAway = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerSubstitution>>() {
                }).read(reader);
                continue;
            }
            // stream is unpacked on two levels, its own keys and the diva_settings object inside
            // it. Each level has its own skip for unknown keys and its own endObject.
            if ("stream".equals(_name)) {
                reader.beginObject();
                while (reader.peek() != JsonToken.END_OBJECT) {
                    final String stream_name = reader.nextName();
                    if ("stream_start".equals(stream_name)) {
                        instance.streamStart = reader.nextLong();
                        continue;
                    }
                    if ("stream_end".equals(stream_name)) {
                        instance.streamEnd = reader.nextLong();
                        continue;
                    }
                    if ("diva_settings".equals(stream_name)) {
                        // Fills the four diva fields from the nested diva_settings object, with
                        // configuration_enhanced going into diveEnhanced as written.
                        reader.beginObject();
                        while (reader.peek() != JsonToken.END_OBJECT) {
                            final String diva_settings_name = reader.nextName();
                            if ("configuration_enhanced".equals(diva_settings_name)) {
                                instance.diveEnhanced = reader.nextString();
                                continue;
                            }
                            if ("video_id_enhanced".equals(diva_settings_name)) {
                                instance.divaVideoIdEnhanced = reader.nextString();
                                continue;
                            }
                            if ("configuration_default".equals(diva_settings_name)) {
                                instance.divaDefault = reader.nextString();
                                continue;
                            }
                            if ("video_id".equals(diva_settings_name)) {
                                instance.divaVideoId = reader.nextString();
                                continue;
                            }
                            // Unknown keys inside diva_settings are skipped here, so only the four
                            // known fields are taken from that object.
                            reader.skipValue();
                        }
                        reader.endObject();
                        continue;
                    }
                    if ("playlist".equals(stream_name)) {
                        instance.streamPlaylist = reader.nextString();
                        continue;
                    }
                    if ("screen_capture".equals(stream_name)) {
                        instance.streamCapture = reader.nextString();
                        continue;
                    }
                    if ("stream_rights".equals(stream_name)) {
                        // The String array adapter consumes the entire stream_rights array.
                        instance.streamRights = GsonHelper.getInstance().getAdapter(String[].class).read(reader);
                        continue;
                    }
                    // Unknown keys of stream are skipped without leaving the stream object.
                    reader.skipValue();
                }
                reader.endObject();
                continue;
            }
            if ("scoreboard_match".equals(_name)) {
                instance.scoreboardMatch = reader.nextBoolean();
                continue;
            }
            if ("stadium".equals(_name)) {
                reader.beginObject();
                while (reader.peek() != JsonToken.END_OBJECT) {
                    final String stadium_name = reader.nextName();
                    // Only name is taken from stadium, and any other key inside it is skipped.
                    if ("name".equals(stadium_name)) {
                        instance.stadiumName = reader.nextString();
                        continue;
                    }
                    reader.skipValue();
                }
                reader.endObject();
                continue;
            }
            if ("motm_result".equals(_name)) {
                instance.motmResult = GsonHelper.getInstance().getAdapter(TimelineItemSoccerMotm.class).read(reader);
                continue;
            }
            if ("id".equals(_name)) {
                instance.id = reader.nextLong();
                continue;
            }
            if ("goals".equals(_name)) {
                instance.goals = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerGoal>>() {
                }).read(reader);
                continue;
            }
            if ("summary_db_id".equals(_name)) {
                instance.summaryDbId = reader.nextLong();
                continue;
            }
            if ("summary".equals(_name)) {
                instance.summary = GsonHelper.getInstance().getAdapter(Article.class).read(reader);
                continue;
            }
            if ("score_away".equals(_name)) {
                instance.scoreAway = reader.nextInt();
                continue;
            }
            if ("competition_db_id".equals(_name)) {
                instance.competitionDbId = reader.nextLong();
                continue;
            }
            // team_away is read the same way as team_home, into the teamAway fields.
            if ("team_away".equals(_name)) {
                reader.beginObject();
                while (reader.peek() != JsonToken.END_OBJECT) {
                    final String team_away_name = reader.nextName();
                    if ("name".equals(team_away_name)) {
                        instance.teamAwayName = reader.nextString();
                        continue;
                    }
                    if ("logo".equals(team_away_name)) {
                        instance.teamAwayLogo = reader.nextString();
                        continue;
                    }
                    if ("short_name".equals(team_away_name)) {
                        instance.teamAwayNameShort = reader.nextString();
                        continue;
                    }
                    if ("id".equals(team_away_name)) {
                        instance.teamAwayId = reader.nextLong();
                        continue;
                    }
                    reader.skipValue();
                }
                reader.endObject();
                continue;
            }
            if ("minute".equals(_name)) {
                instance.minute = reader.nextInt();
                continue;
            }
            if ("competition_name".equals(_name)) {
                instance.competitionName = reader.nextString();
                continue;
            }
            if ("livestream_available".equals(_name)) {
                // livestream_available is read with nextInt, so it must be a number and not a JSON
                // boolean.
                instance.livestreamAvailable = reader.nextInt();
                continue;
            }
            if ("round".equals(_name)) {
                instance.round = reader.nextInt();
                continue;
            }
            if ("competition_id".equals(_name)) {
                instance.competitionId = reader.nextLong();
                continue;
            }
            if ("scoreboard_featured".equals(_name)) {
                // scoreboard_featured is read with nextBoolean, so it must be a JSON true or
                // false, not 0 or 1.
                instance.scoreboardFeatured = reader.nextBoolean();
                continue;
            }
            if ("articles".equals(_name)) {
                instance.articles = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>() {
                }).read(reader);
                continue;
            }
            if ("statistics".equals(_name)) {
                instance.statistics = GsonHelper.getInstance().getAdapter(SoccerMatchStatistics.class).read(reader);
                continue;
            }
            if ("status".equals(_name)) {
                // The status goes through the adapter Gson returns for SoccerMatchStatus, which
                // decides how its JSON value maps to a status.
                instance.status = GsonHelper.getInstance().getAdapter(SoccerMatchStatus.class).read(reader);
                continue;
            }
            // Unknown top-level keys are skipped, so extra keys in the JSON do not break parsing.
            reader.skipValue();
        }
        reader.endObject();
        // postDeserialize runs only after the closing brace, once every key present has been
        // assigned, so it sees the full parsed state.
        instance.postDeserialize();
        return instance;
    }
}
