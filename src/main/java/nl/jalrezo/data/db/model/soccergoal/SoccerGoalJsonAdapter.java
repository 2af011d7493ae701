/*
 * Converts SoccerGoal objects to and from JSON objects using Gson's streaming reader and writer,
 * with snake_case keys. write calls preSerialize before emitting any field, and read calls
 * postDeserialize after filling a fresh instance, so those two hooks bracket every non-null
 * conversion. The nested match is handed to the adapter that GsonHelper's shared instance returns
 * for SoccerMatch, so its JSON shape is decided there rather than here.
 */
package nl.jalrezo.data.db.model.soccergoal;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerGoalJsonAdapter extends BaseTypeAdapter<SoccerGoal> {
    @Override
    public void write(JsonWriter out, SoccerGoal value) throws IOException {
        // A null goal is written as JSON null rather than an empty object, and read turns that
        // null back into a null goal.
        if (value == null) {
            out.nullValue();
        } else {

            // preSerialize runs before any field is read, so whatever it sets is what gets
            // written.
            value.preSerialize();

            out.beginObject();
            out.name("formatted_minute");
            out.value(value.formattedMinute);

            out.name("player_id");
            out.value(value.playerId);

            out.name("match");
            // The name has already been written, so the match adapter must emit exactly one value
            // here, either an object or null.
            GsonHelper.getInstance().getAdapter(SoccerMatch.class).write(out, value.match);

            out.name("id");
            out.value(value.id);

            out.name("team_id");
            out.value(value.teamId);

            out.name("player_name");
            out.value(value.playerName);

            out.name("match_db_id");
            out.value(value.matchDbId);

            out.name("minute");
            out.value(value.minute);

            out.endObject();
        }
    }

    @Override
    public SoccerGoal read(JsonReader in) throws IOException {
        SoccerGoal item;
        if (in.peek() == JsonToken.NULL) {
            item = null;
        } else {
            item = new SoccerGoal();
            in.beginObject();
            // Keys may come in any order; each matching branch consumes its value and continues,
            // and any other key falls through to skipValue, so extra keys are ignored. A key
            // absent from the input leaves that field as the SoccerGoal constructor set it.
            while (in.peek() != JsonToken.END_OBJECT) {
                final String name = in.nextName();
                if ("formatted_minute".equals(name)) {
                    item.formattedMinute = in.nextString();
                    continue;
                }
                if ("player_id".equals(name)) {
                    // Gson's nextLong throws on a JSON null, so these numeric keys must carry a
                    // number (a numeric string is also accepted).
                    item.playerId = in.nextLong();
                    continue;
                }
                if ("match".equals(name)) {
                    item.match = GsonHelper.getInstance().getAdapter(SoccerMatch.class).read(in);
                    continue;
                }
                if ("id".equals(name)) {
                    item.id = in.nextLong();
                    continue;
                }
                if ("team_id".equals(name)) {
                    item.teamId = in.nextLong();
                    continue;
                }
                if ("player_name".equals(name)) {
                    item.playerName = in.nextString();
                    continue;
                }
                if ("match_db_id".equals(name)) {
                    item.matchDbId = in.nextLong();
                    continue;
                }
                if ("minute".equals(name)) {
                    // nextInt throws NumberFormatException for a value with a fraction or outside
                    // int range, for example 45.5.
                    item.minute = in.nextInt();
                    continue;
                }
                in.skipValue();
            }
            in.endObject();

            // Called only after the closing brace is consumed, so it sees every field that was
            // read.
            item.postDeserialize();
        }
        return item;
    }
}
