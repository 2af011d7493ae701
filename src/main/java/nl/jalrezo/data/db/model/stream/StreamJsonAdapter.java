/*
 * Converts a Stream to and from a JSON object using Gson's streaming reader and writer. write
 * calls preSerialize first and emits the two timestamps. It then nests four configuration strings
 * under "diva_settings" and adds playlist, screencapture and the rights array. read mirrors that
 * layout, matching keys in any order, skipping unknown keys at both levels and calling
 * postDeserialize at the end. A null Stream is written as JSON null, and a JSON null token yields
 * a null result.
 */
package nl.jalrezo.data.db.model.stream;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class StreamJsonAdapter extends BaseTypeAdapter<Stream> {
    @Override
    public void write(JsonWriter out, Stream value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // preSerialize runs before any field is read, so whatever it prepares is what gets
            // written.
            value.preSerialize();
            out.beginObject();
            out.name("stream_start");
            out.value(value.streamStart);
            out.name("stream_end");
            out.value(value.streamEnd);
            out.name("diva_settings");
            // The four settings live in a nested object, and read looks for them only there, so
            // the same keys at top level are skipped.
            out.beginObject();
            out.name("configuration_enhanced");
            out.value(value.divaEnhanced);
            out.name("configuration_default");
            out.value(value.divaDefault);
            out.name("video_id_enhanced");
            out.value(value.divaVideoIdEnhanced);
            out.name("video_id");
            out.value(value.divaVideoId);
            out.endObject();
            out.name("playlist");
            out.value(value.playlist);
            out.name("screencapture");
            out.value(value.screencapture);
            out.name("stream_rights");
            // The shared Gson instance's String[] adapter writes the array, so element and null
            // handling follow that adapter.
            GsonHelper.getInstance().getAdapter(String[].class).write(out, value.streamRights);
            out.endObject();
        }
    }

    @Override
    public Stream read(JsonReader in) throws IOException {
        Stream instance;
        if (in.peek() == JsonToken.NULL) {
            instance = null;
        } else {
            instance = new Stream();
            in.beginObject();
            // Looping until END_OBJECT accepts keys in any order, and a missing key leaves that
            // field at the new Stream's default.
            while (in.peek() != JsonToken.END_OBJECT) {
                String name = in.nextName();
                if ("stream_start".equals(name)) {
                    // nextLong needs a number, or numeric text, that fits in a long, or it throws.
                    instance.streamStart = in.nextLong();
                } else if ("stream_end".equals(name)) {
                    instance.streamEnd = in.nextLong();
                } else if ("diva_settings".equals(name)) {
                    in.beginObject();
                    while (in.peek() != JsonToken.END_OBJECT) {
                        String diva_settings_name = in.nextName();
                        if ("configuration_enhanced".equals(diva_settings_name)) {
                            // nextString also accepts a JSON number and returns its text, but a
                            // JSON null here throws.
                            instance.divaEnhanced = in.nextString();
                        } else if ("configuration_default".equals(diva_settings_name)) {
                            instance.divaDefault = in.nextString();
                        } else if ("video_id_enhanced".equals(diva_settings_name)) {
                            instance.divaVideoIdEnhanced = in.nextString();
                        } else if ("video_id".equals(diva_settings_name)) {
                            instance.divaVideoId = in.nextString();
                        } else {
                            // Unrecognized nested keys are skipped whole, even objects or arrays,
                            // so parsing continues.
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("playlist".equals(name)) {
                    instance.playlist = in.nextString();
                } else if ("screencapture".equals(name)) {
                    instance.screencapture = in.nextString();
                } else if ("stream_rights".equals(name)) {
                    instance.streamRights = GsonHelper.getInstance().getAdapter(String[].class).read(in);
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            // postDeserialize runs only after the closing brace is consumed, so every field read
            // is already set.
            instance.postDeserialize();
        }
        return instance;
    }
}
