/*
 * Converts SoccerMatchStatistics objects to and from JSON as a Gson type adapter built on
 * BaseTypeAdapter. write calls preSerialize and then emits one JSON object. Most home/away
 * statistics become nested objects holding value_home and value_away, while the match, the two
 * topscorers and the two last-result lists are handed to adapters taken from GsonHelper's shared
 * instance. read mirrors that layout: it accepts the keys in any order, skips names it does not
 * know, and calls postDeserialize once the whole object is consumed. A round trip only restores a
 * field when the key string used for it is identical in both methods.
 */
package nl.jalrezo.data.db.model.soccermatchstatistics;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Keeps no state of its own. Every nested type is looked up through GsonHelper.getInstance() on
 * each call, so nested serialization follows whatever adapters that shared Gson instance holds.
 */
public class SoccerMatchStatisticsJsonAdapter extends BaseTypeAdapter<SoccerMatchStatistics> {
    @Override
    public void write(JsonWriter out, SoccerMatchStatistics value) throws IOException {
        // A null statistics object is written as the JSON null literal rather than an empty
        // object, and read turns that literal back into null.
        if (value == null) {
            out.nullValue();
        } else {
            // preSerialize runs before any field is read, so whatever it prepares on the instance
            // is what gets written; the null branch above never calls it.
            value.preSerialize();
            out.beginObject();
            out.name("last_results_home");
            // The list is written by the adapter for ArrayList<SoccerMatch>, which writes each
            // element with the SoccerMatch adapter of that Gson instance. The anonymous TypeToken
            // subclass carries the generic element type, which a plain class literal would lose.
            GsonHelper.getInstance()
                    .getAdapter(new TypeToken<ArrayList<SoccerMatch>>() {})
                    .write(out, (ArrayList) value.lastResultsHome);
            out.name("fouls");
            // Each home/away pair is wrapped in its own nested object. For example, 12 home fouls
            // and 9 away fouls give "fouls":{"value_home":12,"value_away":9}, and read unpacks
            // exactly these two inner keys.
            out.beginObject();
            out.name("value_home");
            out.value(value.foulsHome);
            out.name("value_away");
            out.value(value.foulsAway);
            out.endObject();
            out.name("current_standing");
            out.beginObject();
            out.name("value_home");
            out.value(value.currentStandingHome);
            out.name("value_away");
            out.value(value.currentStandingAway);
            out.endObject();
            out.name("topscorer_goals");
            out.beginObject();
            out.name("value_home");
            out.value(value.topscorerGoalsHome);
            out.name("value_away");
            out.value(value.topscorerGoalsAway);
            out.endObject();
            out.name("possession");
            out.beginObject();
            out.name("value_home");
            out.value(value.posessionHome);
            out.name("value_away");
            out.value(value.posessionAway);
            out.endObject();
            out.name("match");
            // The match is written by the SoccerMatch adapter from the shared Gson rather than
            // field by field here, so its JSON shape is decided there.
            GsonHelper.getInstance().getAdapter(SoccerMatch.class).write(out, value.match);
            out.name("yellow_cards");
            out.beginObject();
            out.name("value_home");
            out.value(value.yellowCardsHome);
            out.name("value_away");
            out.value(value.yellowCardsAway);
            out.endObject();
            out.name("red_cards");
            out.beginObject();
            out.name("value_home");
            out.value(value.redCardsHome);
            out.name("value_away");
            out.value(value.redCardsAway);
            out.endObject();
            out.name("successfull_passes");
            out.beginObject();
            out.name("value_home");
            out.value(value.successfulPassesHome);
            out.name("value_away");
            out.value(value.successfulPassesAway);
            out.endObject();
            out.name("topscorer_home");
            GsonHelper.getInstance().getAdapter(SoccerPlayer.class).write(out, value.topscorerHome);
            // The topscorer and match ids are written as flat values beside the nested objects,
            // and read takes them back with nextLong.
            out.name("topscorer_away_db_id");
            out.value(value.topscorerAwayDbId);
            out.name("last_results_away");
            GsonHelper.getInstance()
                    .getAdapter(new TypeToken<ArrayList<SoccerMatch>>() {})
                    .write(out, (ArrayList) value.lastResultsAway);
            out.name("corners");
            out.beginObject();
            out.name("value_home");
            out.value(value.cornersHome);
            out.name("value_away");
            out.value(value.cornersAway);
            out.endObject();
            out.name("topscorer_home_db_id");
            out.value(value.topscorerHomeDbId);
            out.name("offside");
            out.beginObject();
            out.name("value_home");
            out.value(value.offsideHome);
            out.name("value_away");
            out.value(value.offsideAway);
            out.endObject();
            out.name("passes");
            out.beginObject();
            out.name("value_home");
            out.value(value.passesHome);
            out.name("value_away");
            out.value(value.passesAway);
            out.endObject();
            out.name("h2h_won");
            out.beginObject();
            out.name("value_home");
            out.value(value.h2hWonHome);
            out.name("value_away");
            out.value(value.h2hWonAway);
            out.endObject();
            out.name("duels_won");
            out.beginObject();
            out.name("value_home");
            out.value(value.duelsWonHome);
            out.name("value_away");
            out.value(value.duelsWonAway);
            out.endObject();
            // h2h_draw is one bare value, not a home/away object, so its reading branch takes a
            // single nextInt with no inner object.
            out.name("h2h_draw");
            out.value(value.h2hDraw);
            out.name("shots_on_target");
            out.beginObject();
            out.name("value_home");
            out.value(value.shotsOnTargetHome);
            out.name("value_away");
            out.value(value.shotsOnTargetAway);
            out.endObject();
            out.name("topscorer_away");
            // The away topscorer goes through the same SoccerPlayer adapter as the home one, so
            // both serialize identically.
            GsonHelper.getInstance().getAdapter(SoccerPlayer.class).write(out, value.topscorerAway);
            out.name("match_db_id");
            out.value(value.matchDbId);
            out.name("shots");
            out.beginObject();
            out.name("value_home");
            out.value(value.shotsHome);
            out.name("value_away");
            out.value(value.shotsAway);
            out.endObject();
            // Closes the outer object. Keys are written in this fixed order, but read matches them
            // by name, so the order can change without breaking parsing.
            out.endObject();
        }
    }

    @Override
    public SoccerMatchStatistics read(JsonReader in) throws IOException {
        SoccerMatchStatistics instance;
        // A JSON null must be consumed with nextNull; only peeking would leave the reader
        // positioned on the null token for the caller.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance = null;
        } else {
            // Fields whose key is missing from the JSON keep whatever value the
            // SoccerMatchStatistics constructor gives them.
            instance = new SoccerMatchStatistics();
            in.beginObject();
            // Each pass consumes exactly one name and its complete value, so the next peek lands
            // on another name or the closing brace. If a key appears twice, the later value
            // overwrites the earlier one.
            while (in.peek() != JsonToken.END_OBJECT) {
                String name = in.nextName();
                if ("last_results_home".equals(name)) {
                    // Reads the list through the same TypeToken-based adapter that write uses, so
                    // element parsing is delegated to the SoccerMatch adapter.
                    instance.lastResultsHome = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerMatch>>() {}).read(in);
                } else if ("fouls".equals(name)) {
                    // Each pair expects a JSON object here. If the value is null, an array or a
                    // number, beginObject throws IllegalStateException and the whole read fails.
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String fouls_name = in.nextName();
                        if ("value_home".equals(fouls_name)) {
                            // Gson's nextInt accepts a number or a numeric string such as "7". It
                            // throws NumberFormatException for values like 2.5 or ones outside the
                            // int range.
                            instance.foulsHome = in.nextInt();
                        } else if ("value_away".equals(fouls_name)) {
                            instance.foulsAway = in.nextInt();
                        } else {
                            // Unknown names inside a pair object are skipped with their values, so
                            // extra inner fields do not stop parsing.
                            in.skipValue();
                        }
                    }
                    // Consumes the pair's closing brace so the outer loop's next peek sees the
                    // following name or the end of the outer object.
                    in.endObject();
                } else if ("current_standing".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String current_standing_name = in.nextName();
                        if ("value_home".equals(current_standing_name)) {
                            instance.currentStandingHome = in.nextInt();
                        } else if ("value_away".equals(current_standing_name)) {
                            instance.currentStandingAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("topscorer_goals".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String topscorer_goals_name = in.nextName();
                        if ("value_home".equals(topscorer_goals_name)) {
                            instance.topscorerGoalsHome = in.nextInt();
                        } else if ("value_away".equals(topscorer_goals_name)) {
                            instance.topscorerGoalsAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("possession".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String possession_name = in.nextName();
                        if ("value_home".equals(possession_name)) {
                            // The possession key fills the posessionHome and posessionAway fields;
                            // the spelling of the field and of the key are independent of each
                            // other.
                            instance.posessionHome = in.nextInt();
                        } else if ("value_away".equals(possession_name)) {
                            instance.posessionAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("match".equals(name)) {
                    // The nested match is parsed by the shared SoccerMatch adapter, which also
                    // decides how a null or malformed match value is handled.
                    instance.match = GsonHelper.getInstance().getAdapter(SoccerMatch.class).read(in);
                } else if ("yellow_cards".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String yellow_cards_name = in.nextName();
                        if ("value_home".equals(yellow_cards_name)) {
                            instance.yellowCardsHome = in.nextInt();
                        } else if ("value_away".equals(yellow_cards_name)) {
                            instance.yellowCardsAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("red_cards".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String red_cards_name = in.nextName();
                        if ("value_home".equals(red_cards_name)) {
                            instance.redCardsHome = in.nextInt();
                        } else if ("value_away".equals(red_cards_name)) {
                            instance.redCardsAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("successfull_passes".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String successfull_passes_name = in.nextName();
                        if ("value_home".equals(successfull_passes_name)) {
                            instance.successfulPassesHome = in.nextInt();
                        } else if ("value_away".equals(successfull_passes_name)) {
                            instance.successfulPassesAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("topscorer_home".equals(name)) {
                    // The topscorer objects are read by the SoccerPlayer adapter, while their ids
                    // arrive separately under the *_db_id keys handled below.
                    instance.topscorerHome = GsonHelper.getInstance().getAdapter(SoccerPlayer.class).read(in);
                } else if ("topscorer_away_db_id".equals(name)) {
                    // nextLong also accepts a numeric string, and it throws NumberFormatException
                    // for a fractional value or one outside the long range.
                    instance.topscorerAwayDbId = in.nextLong();
                } else if ("last_results_away".equals(name)) {
                    instance.lastResultsAway = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerMatch>>() {}).read(in);
                } else if ("corners".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String corners_name = in.nextName();
                        if ("value_home".equals(corners_name)) {
                            instance.cornersHome = in.nextInt();
                        } else if ("value_away".equals(corners_name)) {
                            instance.cornersAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("topscorer_home_db_id".equals(name)) {
                    instance.topscorerHomeDbId = in.nextLong();
                } else if ("offside".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String offside_name = in.nextName();
                        if ("value_home".equals(offside_name)) {
                            instance.offsideHome = in.nextInt();
                        } else if ("value_away".equals(offside_name)) {
                            instance.offsideAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("passes".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String passes_name = in.nextName();
                        if ("value_home".equals(passes_name)) {
                            instance.passesHome = in.nextInt();
                        } else if ("value_away".equals(passes_name)) {
                            instance.passesAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("h2h_won".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String h2h_won_name = in.nextName();
                        if ("value_home".equals(h2h_won_name)) {
                            instance.h2hWonHome = in.nextInt();
                        } else if ("value_away".equals(h2h_won_name)) {
                            instance.h2hWonAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("duels_won".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String duels_won_name = in.nextName();
                        if ("value_home".equals(duels_won_name)) {
                            instance.duelsWonHome = in.nextInt();
                        } else if ("value_away".equals(duels_won_name)) {
                            instance.duelsWonAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("h2h_draw".equals(name)) {
                    // A bare int is read here; an object in this position makes nextInt throw
                    // instead of being skipped.
                    instance.h2hDraw = in.nextInt();
                } else if ("shots_on_target".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String shots_on_target_name = in.nextName();
                        if ("value_home".equals(shots_on_target_name)) {
                            instance.shotsOnTargetHome = in.nextInt();
                        } else if ("value_away".equals(shots_on_target_name)) {
                            instance.shotsOnTargetAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("topscorer_away".equals(name)) {
                    instance.topscorerAway = GsonHelper.getInstance().getAdapter(SoccerPlayer.class).read(in);
                } else if ("match_db_id".equals(name)) {
                    // The match id is stored separately from the nested match object. No check is
                    // made here that the two agree.
                    instance.matchDbId = in.nextLong();
                } else if ("shots".equals(name)) {
                    in.beginObject();
                    while (true) {
                        if (in.peek() == JsonToken.END_OBJECT) {
                            break;
                        }
                        String shots_name = in.nextName();
                        if ("value_home".equals(shots_name)) {
                            instance.shotsHome = in.nextInt();
                        } else if ("value_away".equals(shots_name)) {
                            instance.shotsAway = in.nextInt();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else {
                    // Any unrecognised top-level key is skipped together with its whole value,
                    // including nested objects or arrays, so newer JSON with extra fields still
                    // parses.
                    in.skipValue();
                }
            }
            // Consumes the outer closing brace, leaving the reader just after this object for the
            // enclosing adapter or caller.
            in.endObject();
            // postDeserialize runs only after every key has been consumed, so it sees all fields
            // the JSON set; the null path never calls it.
            instance.postDeserialize();
        }
        // Returns either null for a JSON null or the populated instance after its postDeserialize
        // hook has run.
        return instance;
    }
}
