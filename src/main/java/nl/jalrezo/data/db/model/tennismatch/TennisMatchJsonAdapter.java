/*
 * Converts a TennisMatch to and from JSON with Gson's streaming JsonWriter and JsonReader, and
 * remaps the model's flat fields into nested JSON objects. For example, tourName and tourId become
 * the "tour" object, and roundName, scoringSystem and roundId become the "round" object. Lists,
 * the competition and the enum fields are handed to adapters from the shared GsonHelper instance.
 * write calls preSerialize before emitting anything, and read calls postDeserialize only after the
 * whole object has been consumed, so those hooks bracket the field mapping in both directions.
 */
package nl.jalrezo.data.db.model.tennismatch;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisset.TennisSet;
import nl.jalrezo.data.db.tennis.TennisMatchSkeleton;
import nl.jalrezo.data.type.TennisMatchStatus;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Needed for the casts of the player and set lists to ArrayList, which the list adapters' generic
 * type requires.
 */
@SuppressWarnings("unchecked")
public class TennisMatchJsonAdapter extends BaseTypeAdapter<TennisMatch> {

    @Override
    public void write(JsonWriter out, TennisMatch value) throws IOException {
        // A null match becomes a JSON null literal, which read turns back into null.
        if (value == null) {
            out.nullValue();
            return;
        }
        // Runs before any field is written, so the output reflects whatever state preSerialize
        // leaves.
        value.preSerialize();
        out.beginObject();            out.name("official_start_date");
            out.value(value.officialStartDate);
            // The "away" object carries only the away players; the away score is written at top
            // level as "score_away".
            out.name("away");
                out.beginObject();
                    out.name("players");
                    // The anonymous TypeToken subclass keeps the element type TennisPlayer so the
                    // correct list adapter is chosen. The cast means awayPlayers must be an
                    // ArrayList or null when written.
                    GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisPlayer>>() {})
                        .write(out, (ArrayList<TennisPlayer>) value.awayPlayers);
                out.endObject();
            out.name("sets");
                GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisSet>>() {})
                        .write(out, (ArrayList<TennisSet>) value.sets);
            out.name("score_away");
            out.value(value.scoreAway);
            out.name("actual_start_date");
            out.value(value.actualStartDate);
            out.name("competition_db_id");
            out.value(value.competitionDbId);
            out.name("competition");
                GsonHelper.getInstance().getAdapter(TennisCompetition.class)
                        .write(out, value.competition);
            out.name("is_favourite");
            out.value(value.isFavourite);
            // The top-level "type" holds the gender type. It is separate from the "type" nested
            // inside "home", which holds the game type.
            out.name("type");
                GsonHelper.getInstance().getAdapter(TennisMatchSkeleton.GenderType.class)
                        .write(out, value.type);
            // tourName and tourId are grouped into one nested object. read maps them back by the
            // inner keys "name" and "id".
            out.name("tour");
                out.beginObject();
                    out.name("name");
                    out.value(value.tourName);
                    out.name("id");
                    out.value(value.tourId);
                out.endObject();
            out.name("score_home");
            out.value(value.scoreHome);
            out.name("home");
                out.beginObject();
                    out.name("players");
                    GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisPlayer>>() {})
                        .write(out, (ArrayList<TennisPlayer>) value.homePlayers);
                    // gameType is nested under "home" rather than at top level, and read looks for
                    // it only there. Moving it would break round trips.
                    out.name("type");
                    GsonHelper.getInstance().getAdapter(TennisMatchSkeleton.GameType.class)
                        .write(out, value.gameType);
                out.endObject();
            out.name("round");
                // The three round fields are regrouped here. read unpacks them in any order.
                out.beginObject();
                    out.name("name");
                    out.value(value.roundName);
                    out.name("scoring_system");
                    out.value(value.scoringSystem);
                    out.name("id");
                    out.value(value.roundId);
                out.endObject();
            out.name("scoreboard_featured");
            out.value(value.scoreboardFeatured);
            out.name("id");
            out.value(value.id);
            out.name("drawposition");
            out.value(value.drawposition);
            out.name("status");
                GsonHelper.getInstance().getAdapter(TennisMatchStatus.class)
                    .write(out, value.status);
        out.endObject();
    }

    @Override
    public TennisMatch read(JsonReader in) throws IOException {
        // A JSON null is consumed so the reader stays positioned correctly, and it yields no
        // instance.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Keys that are absent from the input leave this instance's default values in place.
        TennisMatch instance = new TennisMatch();
        in.beginObject();
        // Keys are matched by name rather than by position, so input in any key order reads the
        // same as write's fixed order.
        while (in.peek() != JsonToken.END_OBJECT) {
            final String name = in.nextName();
            if ("official_start_date".equals(name)) {
                // nextLong throws on a JSON null here, so a null date aborts the whole read
                // instead of being left unset.
                instance.officialStartDate = in.nextLong();
                continue;
            }
            if ("away".equals(name)) {
                // Assumes "away" is an object; any other token makes beginObject throw. Inner keys
                // other than "players" are skipped.
                in.beginObject();
                while (in.peek() != JsonToken.END_OBJECT) {
                    final String away_name = in.nextName();
                    if ("players".equals(away_name)) {
                        instance.awayPlayers = GsonHelper.getInstance()
                                .getAdapter(new TypeToken<ArrayList<TennisPlayer>>() {}).read(in);
                        continue;
                    }
                    // Unrecognised inner keys are consumed whole, including nested arrays or
                    // objects, so the loop keeps going.
                    in.skipValue();
                }
                in.endObject();
                continue;
            }
            if ("sets".equals(name)) {
                instance.sets = GsonHelper.getInstance()
                        .getAdapter(new TypeToken<ArrayList<TennisSet>>() {}).read(in);
                continue;
            }
            if ("score_away".equals(name)) {
                instance.scoreAway = in.nextInt();
                continue;
            }
            if ("actual_start_date".equals(name)) {
                instance.actualStartDate = in.nextLong();
                continue;
            }
            if ("competition_db_id".equals(name)) {
                instance.competitionDbId = in.nextLong();
                continue;
            }
            if ("competition".equals(name)) {
                instance.competition = GsonHelper.getInstance()
                        .getAdapter(TennisCompetition.class).read(in);
                continue;
            }
            if ("is_favourite".equals(name)) {
                instance.isFavourite = in.nextBoolean();
                continue;
            }
            if ("type".equals(name)) {
                // Top-level "type" maps to the gender type, mirroring write.
                instance.type = GsonHelper.getInstance()
                        .getAdapter(TennisMatchSkeleton.GenderType.class).read(in);
                continue;
            }
            if ("tour".equals(name)) {
                in.beginObject();
                while (in.peek() != JsonToken.END_OBJECT) {
                    // This inner loop is the only place these "name" and "id" keys are read, so
                    // they never clash with the match's top-level "id".
                    final String tour_name = in.nextName();
                    if ("name".equals(tour_name)) {
                        instance.tourName = in.nextString();
                        continue;
                    }
                    if ("id".equals(tour_name)) {
                        instance.tourId = in.nextLong();
                        continue;
                    }
                    in.skipValue();
                }
                in.endObject();
                continue;
            }
            if ("score_home".equals(name)) {
                instance.scoreHome = in.nextInt();
                continue;
            }
            if ("home".equals(name)) {
                in.beginObject();
                while (in.peek() != JsonToken.END_OBJECT) {
                    final String home_name = in.nextName();
                    if ("players".equals(home_name)) {
                        instance.homePlayers = GsonHelper.getInstance()
                                .getAdapter(new TypeToken<ArrayList<TennisPlayer>>() {}).read(in);
                        continue;
                    }
                    if ("type".equals(home_name)) {
                        // A "type" found inside "home" fills gameType, not the gender type read at
                        // top level.
                        instance.gameType = GsonHelper.getInstance()
                                .getAdapter(TennisMatchSkeleton.GameType.class).read(in);
                        continue;
                    }
                    in.skipValue();
                }
                in.endObject();
                continue;
            }
            if ("round".equals(name)) {
                in.beginObject();
                while (in.peek() != JsonToken.END_OBJECT) {
                    final String round_name = in.nextName();
                    if ("name".equals(round_name)) {
                        instance.roundName = in.nextString();
                        continue;
                    }
                    if ("scoring_system".equals(round_name)) {
                        instance.scoringSystem = in.nextString();
                        continue;
                    }
                    if ("id".equals(round_name)) {
                        instance.roundId = in.nextLong();
                        continue;
                    }
                    in.skipValue();
                }
                in.endObject();
                continue;
            }
            if ("scoreboard_featured".equals(name)) {
                instance.scoreboardFeatured = in.nextBoolean();
                continue;
            }
            if ("id".equals(name)) {
                // Only the top-level "id" reaches here; the tour and round ids are read in their
                // own inner loops.
                instance.id = in.nextLong();
                continue;
            }
            if ("drawposition".equals(name)) {
                instance.drawposition = in.nextInt();
                continue;
            }
            if ("status".equals(name)) {
                instance.status = GsonHelper.getInstance()
                        .getAdapter(TennisMatchStatus.class).read(in);
                continue;
            }
            // Unknown top-level keys are skipped, so extra fields in the JSON do not stop parsing.
            in.skipValue();
        }
        in.endObject();

        // Called only after endObject succeeds. A parse failure partway through throws before this
        // hook runs, and no instance is returned.
        instance.postDeserialize();
        return instance;
    }

}
