/*
 * Gson type adapter that converts a SoccerTeam to and from a flat JSON object with six keys. write
 * calls preSerialize before reading any field, and read calls postDeserialize once all keys are
 * consumed. push_enabled and competition_id travel in JSON but are not among the table's columns.
 */
package nl.jalrezo.data.db.model.soccerteam;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerTeamJsonAdapter extends BaseTypeAdapter<SoccerTeam> {
    @Override
    public void write(JsonWriter out, SoccerTeam value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        value.preSerialize();
        out.beginObject();
        out.name("push_enabled");
        out.value(value.pushEnabled);
        out.name("competition_id");
        out.value(value.competitionId);
        out.name("name");
        out.value(value.name);
        out.name("logo");
        out.value(value.logo);
        out.name("short_name");
        out.value(value.shortName);
        out.name("id");
        out.value(value.id);
        out.endObject();
    }

    @Override
    public SoccerTeam read(JsonReader in) throws IOException {
        SoccerTeam instance = null;
        if (in.peek() == JsonToken.NULL) {
            return null;
        } else {
            instance = new SoccerTeam();
        }
        in.beginObject();
        // Unknown keys are skipped, and absent keys leave the field at its constructor default. A
        // JSON null for name, logo or short_name leaves that field null.
        while (in.peek() != JsonToken.END_OBJECT) {
            String _name = in.nextName();
            if ("push_enabled".equals(_name)) {
                // nextBoolean and nextLong throw when the value is a JSON null or has the wrong
                // type, so only the three string keys accept null.
                instance.pushEnabled = in.nextBoolean();
            } else if ("competition_id".equals(_name)) {
                instance.competitionId = in.nextLong();
            } else if ("name".equals(_name)) {
                instance.name = readNullableString(in);
            } else if ("logo".equals(_name)) {
                instance.logo = readNullableString(in);
            } else if ("short_name".equals(_name)) {
                instance.shortName = readNullableString(in);
            } else if ("id".equals(_name)) {
                instance.id = in.nextLong();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        instance.postDeserialize();
        return instance;
    }

    /**
     * Peeking first is needed because nextString throws on a NULL token. nextNull consumes that
     * token, so the loop goes on to the next name.
     */
    private static String readNullableString(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextString();
    }
}
