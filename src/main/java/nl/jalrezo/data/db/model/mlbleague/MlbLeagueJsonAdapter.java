/*
 * Converts a league to and from JSON with Gson's streaming reader and writer. write emits the
 * scalar fields and passes standings to the ArrayList adapter from GsonHelper. read fills the
 * fields it recognises in any key order and skips the rest. preSerialize runs before writing and
 * postDeserialize after reading.
 */
package nl.jalrezo.data.db.model.mlbleague;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Gson adapter for leagues. It writes name, icon, id, scoreboard_featured and standings but never the local _id, so
 * JSON does not carry the database row id.
 */
public class MlbLeagueJsonAdapter extends BaseTypeAdapter<MlbLeague> {

    @Override
    public void write(JsonWriter out, MlbLeague value) throws IOException {

        if (value == null) {
            out.nullValue();
            return;
        }
        // Runs before any field is written, so values it sets appear in the output.
        value.preSerialize();

        out.beginObject();
        out.name(MlbLeagueColumns.NAME);
        out.value(value.name);
        out.name(MlbLeagueColumns.ICON);
        out.value(value.icon);
        out.name(MlbLeagueColumns.ID);
        out.value(value.id);
        out.name(MlbLeagueColumns.SCOREBOARD_FEATURED);
        out.value(value.scoreboardFeatured);
        out.name("standings");
        // The cast requires standings to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<MlbStandingGroup>>() {}).write(out, (ArrayList<MlbStandingGroup>) value.standings);
        out.endObject();
    }

    @Override
    public MlbLeague read(JsonReader in) throws IOException {

        // A JSON null gives a null league.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        MlbLeague value = new MlbLeague();

        in.beginObject();
        // Reads keys until the object closes, so their order does not matter.
        while (in.peek() != JsonToken.END_OBJECT) {
            String name = in.nextName();

            if (MlbLeagueColumns.NAME.equals(name)) {
                value.name = in.nextString();
            } else if (MlbLeagueColumns.ICON.equals(name)) {
                value.icon = in.nextString();
            } else if (MlbLeagueColumns.ID.equals(name)) {
                value.id = in.nextLong();
            } else if (MlbLeagueColumns.SCOREBOARD_FEATURED.equals(name)) {
                value.scoreboardFeatured = in.nextBoolean();
            } else if ("standings".equals(name)) {
                value.standings = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<MlbStandingGroup>>() {}).read(in);
            } else {
                // Unknown keys, including any row id, are skipped, so _id is not read from JSON.
                in.skipValue();
            }
        }
        in.endObject();
        // Runs only after every key has been read.
        value.postDeserialize();
        return value;
    }
}
