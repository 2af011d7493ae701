/*
 * Converts SoccerStadium to and from a flat JSON object with the keys country, city, name and id,
 * using Gson's streaming reader and writer. Writing calls preSerialize before any output and
 * reading calls postDeserialize after the object is filled, so the model can adjust itself on both
 * sides.
 */
package nl.jalrezo.data.db.model.soccerstadium;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerStadiumJsonAdapter extends BaseTypeAdapter<SoccerStadium> {
    @Override
    public void write(JsonWriter out, SoccerStadium value) throws IOException {
        // A null stadium is written as JSON null, which read turns back into null.
        if (value == null) {
            out.nullValue();
            return;
        }

        value.preSerialize();

        out.beginObject();
        String varName = "country";
        out.name(varName);
        out.value(value.country);
        varName = "city";
        out.name(varName);
        out.value(value.city);
        varName = "name";
        out.name(varName);
        out.value(value.name);
        varName = "id";
        out.name(varName);
        out.value(value.id);
        out.endObject();
    }

    @Override
    public SoccerStadium read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            return null;
        }

        SoccerStadium value = new SoccerStadium();

        in.beginObject();
        // Keys may come in any order; unknown keys are skipped together with their values, and
        // absent keys leave the field as a new SoccerStadium has it.
        while (in.peek() != JsonToken.END_OBJECT) {
            String varName = in.nextName();
            if ("country".equals(varName)) {
                value.country = in.nextString();
            } else if ("city".equals(varName)) {
                value.city = in.nextString();
            } else if ("name".equals(varName)) {
                value.name = in.nextString();
            } else if ("id".equals(varName)) {
                value.id = in.nextLong();
            } else {
                in.skipValue();
            }
        }
        in.endObject();

        value.postDeserialize();

        return value;
    }
}
