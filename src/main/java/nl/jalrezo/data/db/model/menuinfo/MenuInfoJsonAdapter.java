/*
 * Gson adapter that writes a MenuInfo as a JSON object of four fields and reads it back. It calls
 * the item's preSerialize hook before writing and its postDeserialize hook after reading.
 */
package nl.jalrezo.data.db.model.menuinfo;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class MenuInfoJsonAdapter extends BaseTypeAdapter<MenuInfo> {

    @Override
    public void write(JsonWriter out, MenuInfo value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();

            out.beginObject();

            // The JSON key differs from the column name live_match_count.
            out.name("nr_of_live_matches");
            out.value(value.liveMatchCount);

            out.name("single_column");
            out.value(value.singleColumn);

            out.name("home_image");
            out.value(value.homeImage);

            out.name("match_mapping");
            out.value(value.matchMapping);

            out.endObject();
        }
    }

    @Override
    public MenuInfo read(JsonReader in) throws IOException {
        MenuInfo value;
        if (in.peek() == JsonToken.NULL) {
            value = null;
        } else {
            value = new MenuInfo();

            in.beginObject();
            // Keys may come in any order. Unknown keys are skipped, and missing ones keep the
            // values of a new MenuInfo.
            while (in.peek() != JsonToken.END_OBJECT) {
                String nextName = in.nextName();
                if ("nr_of_live_matches".equals(nextName)) {
                    // Integer fields are read with nextInt, so a JSON null here throws instead of
                    // being read as null.
                    value.liveMatchCount = in.nextInt();
                } else if ("single_column".equals(nextName)) {
                    value.singleColumn = in.nextInt();
                } else if ("home_image".equals(nextName)) {
                    // Null string values are consumed and stored as null.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        value.homeImage = null;
                    } else {
                        value.homeImage = in.nextString();
                    }
                } else if ("match_mapping".equals(nextName)) {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        value.matchMapping = null;
                    } else {
                        value.matchMapping = in.nextString();
                    }
                } else {
                    in.skipValue();
                }
            }
            in.endObject();

            // Called once the whole object has been read.
            value.postDeserialize();
        }
        return value;
    }
}
