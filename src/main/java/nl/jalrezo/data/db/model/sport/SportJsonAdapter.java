/*
 * Converts a Sport to and from a JSON object with the keys name, icon and id. The row _id is
 * neither written nor read, so a Sport read from JSON keeps its default _id. preSerialize runs
 * before writing, and postDeserialize runs after the whole object has been read.
 */
package nl.jalrezo.data.db.model.sport;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SportJsonAdapter extends BaseTypeAdapter<Sport> {

    @Override
    public void write(JsonWriter out, Sport value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();
            out.beginObject();
            out.name(SportColumns.NAME);
            // A null name or icon is written as a JSON null.
            out.value(value.name);
            out.name(SportColumns.ICON);
            out.value(value.icon);
            out.name(SportColumns.ID);
            out.value(value.id);

            out.endObject();
        }
    }

    @Override
    public Sport read(JsonReader in) throws IOException {
        Sport instance;

        if (in.peek() == JsonToken.NULL) {
            instance = null;
        } else {
            instance = new Sport();
            in.beginObject();
            // Reads keys until the end of the object and skips unknown keys with their values, so
            // extra fields are ignored. name and icon must hold strings or numbers, because
            // nextString throws on a JSON null.
            while (in.peek() != JsonToken.END_OBJECT) {
                String _name = in.nextName();
                if (SportColumns.NAME.equals(_name)) {
                    instance.name = in.nextString();
                } else if (SportColumns.ICON.equals(_name)) {
                    instance.icon = in.nextString();
                } else if (SportColumns.ID.equals(_name)) {
                    // nextLong accepts a JSON number or a numeric string, and throws if the value
                    // does not fit in a long.
                    instance.id = in.nextLong();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();


            instance.postDeserialize();
        }
        return instance;
    }
}
