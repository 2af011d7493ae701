/*
 * Gson adapter that writes and reads a tennis tour as a JSON object with id and name.
 */
package nl.jalrezo.data.db.model.tennistour;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Gson adapter for id and name. _id is never written or read.
 */
public class TennisTourJsonAdapter extends BaseTypeAdapter<TennisTour> {

    @Override
    public void write(JsonWriter out, TennisTour value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Runs before anything is written for this value.
            value.preSerialize();
            out.beginObject();
            out.name(TennisTourColumns.ID);
            out.value(value.id);
            out.name(TennisTourColumns.NAME);
            out.value(value.name);
            out.endObject();
        }
    }

    @Override
    public TennisTour read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        TennisTour instance = new TennisTour();
        in.beginObject();
        // Loops to the closing brace; unknown keys are skipped and missing keys leave the field at
        // its default.
        while (in.peek() != JsonToken.END_OBJECT) {
            String name = in.nextName();
            if (TennisTourColumns.ID.equals(name)) {
                // nextLong throws if the value is not a number, and nextString below throws on a
                // JSON null.
                instance.id = in.nextLong();
            } else if (TennisTourColumns.NAME.equals(name)) {
                instance.name = in.nextString();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        // Called only after every key has been read.
        instance.postDeserialize();
        return instance;
    }
}
