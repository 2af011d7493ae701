/*
 * Converts a ChannelGroup to and from a JSON object with the keys icon_url, channels, name, id and
 * sort_order. The channels list is passed to the ArrayList<Channel> adapter that the shared
 * GsonHelper instance provides. Writing calls preSerialize first, and reading calls
 * postDeserialize once every field is filled in.
 */
package nl.jalrezo.data.db.model.channelgroup;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class ChannelGroupJsonAdapter extends BaseTypeAdapter<ChannelGroup> {
    @Override
    public void write(JsonWriter out, ChannelGroup value) throws IOException {
        // A null group becomes JSON null and is not passed to preSerialize.
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();
            out.beginObject();
            out.name("icon_url");
            out.value(value.iconUrl);
            out.name("channels");
            // The cast lets the raw list go to the ArrayList<Channel> adapter.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Channel>>() {
            }).write(out, (ArrayList) value.channels);
            out.name("name");
            out.value(value.name);
            out.name("id");
            out.value(value.id);
            out.name("sort_order");
            out.value(value.sortOrder);
            out.endObject();
        }
    }

    @Override
    public ChannelGroup read(JsonReader in) throws IOException {
        ChannelGroup instance;
        // A JSON null is consumed and gives null, with no postDeserialize call.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance = null;
        } else {
            instance = new ChannelGroup();
            in.beginObject();
            // Keys may come in any order; a key that is missing leaves the field as the new
            // ChannelGroup has it.
            while (in.peek() != JsonToken.END_OBJECT) {
                String _name = in.nextName();
                if ("icon_url".equals(_name)) {
                    instance.iconUrl = in.nextString();
                } else if ("channels".equals(_name)) {
                    instance.channels = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Channel>>() {
                    }).read(in);
                } else if ("name".equals(_name)) {
                    instance.name = in.nextString();
                } else if ("id".equals(_name)) {
                    instance.id = in.nextLong();
                } else if ("sort_order".equals(_name)) {
                    instance.sortOrder = in.nextInt();
                } else {
                    // Unknown keys are skipped with their whole value, so extra or nested fields
                    // do not break parsing.
                    in.skipValue();
                }
            }
            in.endObject();
            // Runs only after endObject, so it sees every field that was read.
            instance.postDeserialize();
        }
        return instance;
    }
}
