/*
 * Converts SoccerLineupPositions to and from JSON objects for Gson streams. Writing emits
 * lineup_db_id, grid_index and player_db_id, then the nested lineup and player through the
 * adapters GsonHelper supplies; the last name, jersey number and _id are not written. Reading
 * accepts keys in any order, ignores unknown ones, and calls postDeserialize on the result, just
 * as write calls preSerialize first.
 */
package nl.jalrezo.data.db.model.soccerlineuppositions;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerLineupPositionsJsonAdapter extends BaseTypeAdapter<SoccerLineupPositions> {

    @Override
    public void write(final JsonWriter out, final SoccerLineupPositions value) throws IOException {

        if (value == null) {
            out.nullValue();
            return;
        }

        // Runs before any field is read, so anything preSerialize sets on the object is what gets
        // written.
        value.preSerialize();

        out.beginObject();
        out.name("lineup_db_id");
        out.value(value.lineupDbId);
        out.name("grid_index");
        out.value(value.gridIndex);
        out.name("player_db_id");
        out.value(value.playerDbId);
        out.name("lineup");
        // The nested object's JSON shape, including how a null is written, is decided by the
        // adapter GsonHelper returns for the class.
        GsonHelper.getInstance().getAdapter(SoccerLineup.class).write(out, value.lineup);
        out.name("player");
        GsonHelper.getInstance().getAdapter(SoccerPlayer.class).write(out, value.player);
        out.endObject();
    }

    @Override
    public SoccerLineupPositions read(final JsonReader in) throws IOException {

        if (in.peek() == JsonToken.NULL) {
            return null;
        }

        // Fields missing from the JSON keep whatever a new SoccerLineupPositions holds.
        SoccerLineupPositions instance = new SoccerLineupPositions();

        in.beginObject();

        // Every branch consumes exactly one value, including skipValue for unknown keys, which
        // keeps the reader aligned. For example, {"foo":[1,2],"grid_index":3} skips the array and
        // sets gridIndex to 3.
        while (in.peek() != JsonToken.END_OBJECT) {

            final String _name = in.nextName();

            if ("lineup_db_id".equals(_name)) {
                // JsonReader.nextLong also accepts a string that parses as a long, but throws on a
                // JSON null.
                instance.lineupDbId = in.nextLong();
            } else if ("grid_index".equals(_name)) {
                instance.gridIndex = in.nextInt();
            } else if ("player_db_id".equals(_name)) {
                instance.playerDbId = in.nextLong();
            } else if ("lineup".equals(_name)) {
                instance.lineup = GsonHelper.getInstance().getAdapter(SoccerLineup.class).read(in);
            } else if ("player".equals(_name)) {
                instance.player = GsonHelper.getInstance().getAdapter(SoccerPlayer.class).read(in);
            } else {
                in.skipValue();
            }
        }

        in.endObject();
        instance.postDeserialize();

        return instance;
    }
}
