/*
 * Converts a TennisCompetition to and from JSON using Gson's streaming writer and reader. The
 * object keeps its fields flat, but the JSON nests the stream fields under a "stream" object and
 * the diva fields one level deeper under "stream.diva_settings"; both write and read follow that
 * same nesting. Writing calls preSerialize on the competition before emitting anything, and
 * reading calls postDeserialize only after the whole object has been consumed. The string-array
 * and match-list fields are handed to adapters taken from the shared GsonHelper instance.
 */
package nl.jalrezo.data.db.model.tenniscompetition;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class TennisCompetitionJsonAdapter extends BaseTypeAdapter<TennisCompetition> {

    @Override
    public void write(JsonWriter out, TennisCompetition value) throws IOException {
        // A null competition becomes a JSON null, which read turns back into a null instance.
        if (value == null) {
            out.nullValue();
        } else {
            // Runs before any field is read, so whatever it prepares is what gets written.
            value.preSerialize();
            out.beginObject();
            out.name("end_date");
            out.value(value.endDate);
            out.name("stream_available");
            out.value(value.streamAvailable);
            // Opens the nested "stream" object, which holds stream_start, stream_end,
            // diva_settings, screen_capture and stream_rights; it is closed by the endObject after
            // stream_rights.
            out.name("stream");
            out.beginObject();
            out.name("stream_start");
            out.value(value.streamStart);
            out.name("stream_end");
            out.value(value.streamEnd);
            out.name("diva_settings");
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
            out.name("screen_capture");
            out.value(value.streamCapture);
            out.name("stream_rights");
            // The String[] adapter from the shared Gson instance writes the array, so its element
            // format comes from that configuration.
            GsonHelper.getInstance().getAdapter(String[].class).write(out, value.streamRights);
            out.endObject();
            out.name("name");
            out.value(value.name);
            out.name("icon");
            out.value(value.icon);
            out.name("location");
            out.value(value.location);
            out.name("is_menu_item");
            out.value(value.isMenuItem);
            out.name("id");
            out.value(value.id);
            out.name("matches");
            // The cast requires matches to be an ArrayList or null at runtime; any other List
            // implementation throws ClassCastException here.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisMatch>>(){}).write(out, (ArrayList<TennisMatch>) value.matches);
            out.name("start_date");
            out.value(value.startDate);
            out.endObject();
        }
    }

    @Override
    public TennisCompetition read(JsonReader in) throws IOException {
        TennisCompetition instance;
        // peek only looks at the next token, so nextNull is still needed to consume the null and
        // leave the reader positioned after it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance = null;
        } else {
            instance = new TennisCompetition();

            in.beginObject();
            // Keys may arrive in any order. Unknown keys are passed to skipValue so that extra
            // fields do not break parsing, and keys that are absent leave the field as the
            // constructor set it.
            while (in.peek() != JsonToken.END_OBJECT) {
                String _name = in.nextName();
                if ("end_date".equals(_name)) {
                    // nextLong and nextString throw IllegalStateException if the value is a JSON
                    // null, so each known key must carry a real value.
                    instance.endDate = in.nextLong();
                } else if ("stream_available".equals(_name)) {
                    instance.streamAvailable = in.nextBoolean();
                } else if ("stream".equals(_name)) {
                    // Each nested level runs its own loop and needs a matching endObject; skipping
                    // one would leave the reader inside the object and make the next nextName
                    // fail.
                    in.beginObject();
                    while (in.peek() != JsonToken.END_OBJECT) {
                        String stream_name = in.nextName();
                        if ("stream_start".equals(stream_name)) {
                            instance.streamStart = in.nextLong();
                        } else if ("stream_end".equals(stream_name)) {
                            instance.streamEnd = in.nextLong();
                        } else if ("diva_settings".equals(stream_name)) {
                            in.beginObject();
                            while (in.peek() != JsonToken.END_OBJECT) {
                                String diva_settings_name = in.nextName();
                                if ("configuration_enhanced".equals(diva_settings_name)) {
                                    instance.divaEnhanced = in.nextString();
                                } else if ("configuration_default".equals(diva_settings_name)) {
                                    instance.divaDefault = in.nextString();
                                } else if ("video_id_enhanced".equals(diva_settings_name)) {
                                    instance.divaVideoIdEnhanced = in.nextString();
                                } else if ("video_id".equals(diva_settings_name)) {
                                    instance.divaVideoId = in.nextString();
                                } else {
                                    in.skipValue();
                                }
                            }
                            in.endObject();
                        } else if ("screen_capture".equals(stream_name)) {
                            instance.streamCapture = in.nextString();
                        } else if ("stream_rights".equals(stream_name)) {
                            // Reads through the same String[] adapter used in write, so the round
                            // trip stays symmetric.
                            instance.streamRights = GsonHelper.getInstance().getAdapter(String[].class).read(in);
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else if ("name".equals(_name)) {
                    instance.name = in.nextString();
                } else if ("icon".equals(_name)) {
                    instance.icon = in.nextString();
                } else if ("location".equals(_name)) {
                    instance.location = in.nextString();
                } else if ("is_menu_item".equals(_name)) {
                    instance.isMenuItem = in.nextBoolean();
                } else if ("id".equals(_name)) {
                    instance.id = in.nextLong();
                } else if ("matches".equals(_name)) {
                    instance.matches = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisMatch>>(){}).read(in);
                } else if ("start_date".equals(_name)) {
                    instance.startDate = in.nextLong();
                } else {
                    in.skipValue();
                }
            }
            // Consumes the closing brace; postDeserialize then runs with every field that was
            // present already set.
            in.endObject();
            instance.postDeserialize();
        }
        return instance;
    }
}
