/*
 * Converts SoccerCompetition objects to and from a JSON object with Gson's streaming writer and
 * reader. write calls preSerialize and then emits twelve keys in a fixed order; read accepts those
 * same twelve keys in any order and calls postDeserialize at the end. The nested teams list is not
 * handled here but handed to the adapter that GsonHelper's shared instance supplies for
 * ArrayList<SoccerTeam>. The keys use the same names as the database columns.
 */
package nl.jalrezo.data.db.model.soccercompetition;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerteam.SoccerTeam;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerCompetitionJsonAdapter extends BaseTypeAdapter<SoccerCompetition> {

    @Override
    public void write(JsonWriter out, SoccerCompetition value) throws IOException {

        // A null object is written as JSON null, and preSerialize is not called for it.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Runs before any key is written, so whatever it changes on value shows up in the output.
        value.preSerialize();

        out.beginObject();
        out.name("background_image");
        out.value(value.background_image);
        out.name("country");
        out.value(value.country);
        out.name("push_enabled");
        out.value(value.pushEnabled);
        out.name("teams");
        // The adapter is fetched from GsonHelper on every call; the raw ArrayList cast lets
        // value.teams be passed to an adapter typed ArrayList<SoccerTeam>.
        TypeAdapter<ArrayList<SoccerTeam>> teamsAdapter = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerTeam>>(){});
        teamsAdapter.write(out, (ArrayList) value.teams);
        out.name("total_rounds");
        out.value(value.totalRounds);
        out.name("name");
        out.value(value.name);
        out.name("icon");
        out.value(value.icon);
        out.name("season_id");
        out.value(value.seasonId);
        out.name("id");
        out.value(value.id);
        out.name("current_round");
        out.value(value.currentRound);
        out.name("favourite");
        out.value(value.favourite);
        out.name("sort_order");
        out.value(value.sortOrder);
        out.endObject();

    }

    @Override
    public SoccerCompetition read(JsonReader in) throws IOException {
        // A JSON null yields a null object rather than an empty one.
        if (in.peek() == JsonToken.NULL) {
            return null;
        }

        // Keys absent from the JSON leave the values a new SoccerCompetition starts with.
        SoccerCompetition instance = new SoccerCompetition();

        in.beginObject();
        while (in.peek() != JsonToken.END_OBJECT) {
            // Each known key is read with the reader call for its type before the loop moves on; a
            // JSON null under a scalar key makes these calls throw IllegalStateException.
            String _name = in.nextName();
            if ("background_image".equals(_name)) {
            	instance.background_image = in.nextString();
            	continue;
            }
            if ("country".equals(_name)) {
            	instance.country = in.nextString();
            	continue;
            }
            if ("push_enabled".equals(_name)) {
            	instance.pushEnabled = in.nextBoolean();
            	continue;
            }
            if ("teams".equals(_name)) {
                TypeAdapter<ArrayList<SoccerTeam>> teamsAdapter = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerTeam>>(){});
                instance.teams = teamsAdapter.read(in);
                continue;
            }
            if ("total_rounds".equals(_name)) {
            	instance.totalRounds = in.nextInt();
            	continue;
            }
            if ("name".equals(_name)) {
            	instance.name = in.nextString();
            	continue;
            }
            if ("icon".equals(_name)) {
            	instance.icon = in.nextString();
            	continue;
            }
            if ("season_id".equals(_name)) {
            	instance.seasonId = in.nextLong();
            	continue;
            }
            if ("id".equals(_name)) {
            	instance.id = in.nextLong();
            	continue;
            }
            if ("current_round".equals(_name)) {
            	instance.currentRound = in.nextInt();
            	continue;
            }
            if ("favourite".equals(_name)) {
            	instance.favourite = in.nextBoolean();
            	continue;
            }
            if ("sort_order".equals(_name)) {
            	instance.sortOrder = in.nextInt();
            	continue;
            }
            // Any other key, _id included, is skipped together with its whole value, nested or
            // not, so extra keys do not stop parsing.
            in.skipValue();
        }
        in.endObject();

        // Runs only after the closing brace is consumed, once every key present has been applied.
        instance.postDeserialize();
        return instance;
    }
}
