/*
 * Converts a SoccerLineup to and from a JSON object with Gson's streaming API, using the keys
 * reserve_players, players, match_id and formation. The two nested lists are handed to adapters
 * taken from the shared GsonHelper instance, so their elements are written and read by whatever
 * adapters that Gson instance has for SoccerPlayer and SoccerLineupPositions. preSerialize is
 * called before any field is written, and postDeserialize after the whole object has been read.
 */
package nl.jalrezo.data.db.model.soccerlineup;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * json adapter for SoccerLineup
 */
public class SoccerLineupJsonAdapter extends BaseTypeAdapter<SoccerLineup> {
    @Override
    public void write(JsonWriter out, SoccerLineup value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        value.preSerialize();

        out.beginObject();

        out.name("reserve_players");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerPlayer>>(){}).write(out, (ArrayList) value.reservePlayers);

        out.name("players");
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerLineupPositions>>(){}).write(out, (ArrayList) value.players);

        out.name("match_id");
        out.value(value.matchId);

        out.name("formation");
        out.value(value.formation);

        out.endObject();
    }

    @Override
    public SoccerLineup read(JsonReader in) throws IOException {
        // A JSON null is consumed and gives a null lineup rather than an empty SoccerLineup.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        SoccerLineup instance = new SoccerLineup();

        in.beginObject();
        // Keys are matched by name inside the loop, so they may arrive in any order, and a key
        // that never appears leaves its field at the default of a new SoccerLineup.
        while (in.peek() != JsonToken.END_OBJECT) {
            String _name = in.nextName();
            if ("reserve_players".equals(_name)) {
                instance.reservePlayers = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerPlayer>>(){}).read(in);
            } else if ("players".equals(_name)) {
                instance.players = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerLineupPositions>>(){}).read(in);
            } else if ("match_id".equals(_name)) {
                instance.matchId = in.nextLong();
            } else if ("formation".equals(_name)) {
                instance.formation = in.nextString();
            } else {
                // Unknown keys have their whole value skipped, nested content included, so extra
                // fields in the input do not stop parsing.
                in.skipValue();
            }
        }
        in.endObject();

        instance.postDeserialize();

        return instance;
    }
}
