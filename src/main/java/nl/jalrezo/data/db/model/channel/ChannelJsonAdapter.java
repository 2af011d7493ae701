/*
 * Converts Channel objects to and from JSON objects with Gson's streaming API. write calls the
 * item's preSerialize hook, then emits each field under a snake_case name, handing type and group
 * to the adapters GsonHelper supplies. read accepts those names in any order, skips unknown ones,
 * and calls postDeserialize once the object is closed. Nested group objects therefore round-trip
 * through the ChannelGroup adapter, while a top-level JSON null maps to a null Channel.
 */
package nl.jalrezo.data.db.model.channel;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.type.ChannelType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * TypeAdapter for serialization and deserialization of Channel objects.
 */
public class ChannelJsonAdapter extends BaseTypeAdapter<Channel> {

    @Override
    public void write(JsonWriter out, Channel value) throws IOException {
        if(value == null) {
            out.nullValue();
        } else {
            // Runs before any field is written, so values prepared by the hook are the ones that
            // get serialized.
            value.preSerialize();

            out.beginObject();
            out.name("icon_url");
            out.value(value.iconUrl);
            out.name("content_id");
            out.value(value.contentId);
            out.name("name");
            out.value(value.name);
            out.name("id");
            out.value(value.id);
            out.name("is_favourite");
            out.value(value.isFavourite);
            out.name("type");
            GsonHelper.getInstance().getAdapter(ChannelType.class).write(out, value.type);
            out.name("locked");
            out.value(value.locked);
            out.name("sort_order");
            out.value(value.sortOrder);
            // The group is written twice, as the raw groupDbId and as the nested object, so a
            // reader still has the id when group is null.
            out.name("group_db_id");
            out.value(value.groupDbId);
            out.name("group");
            GsonHelper.getInstance().getAdapter(ChannelGroup.class).write(out, value.group);
            out.endObject();
        }
    }

    @Override
    public Channel read(JsonReader in) throws IOException {
        // Stays null when the next token is JSON null; nextNull consumes that token so the stream
        // moves past it.
        Channel _instance = null;
        if(in.peek() == JsonToken.NULL){
            in.nextNull();
        } else {
            _instance = new Channel();
            in.beginObject();
            // Loops by name until the closing brace, so field order in the input does not matter,
            // and a repeated name keeps its last value.
            while(in.peek() != JsonToken.END_OBJECT){
                String _name = in.nextName();

                if("icon_url".equals(_name)) {
                    _instance.iconUrl = in.nextString();
                    continue;
                }
                if("content_id".equals(_name)) {
                    _instance.contentId = in.nextLong();
                    continue;
                }
                if("name".equals(_name)) {
                    _instance.name = in.nextString();
                    continue;
                }
                if("id".equals(_name)) {
                    _instance.id = in.nextLong();
                    continue;
                }
                if("is_favourite".equals(_name)) {
                    _instance.isFavourite = in.nextBoolean();
                    continue;
                }
                if("type".equals(_name)) {
                    _instance.type = GsonHelper.getInstance().getAdapter(ChannelType.class).read(in);
                    continue;
                }
                if("locked".equals(_name)) {
                    _instance.locked = in.nextBoolean();
                    continue;
                }
                if("sort_order".equals(_name)) {
                    _instance.sortOrder = in.nextInt();
                    continue;
                }
                if("group_db_id".equals(_name)) {
                    _instance.groupDbId = in.nextLong();
                    continue;
                }
                if("group".equals(_name)) {
                    _instance.group = GsonHelper.getInstance().getAdapter(ChannelGroup.class).read(in);
                    continue;
                }

                // Consumes the value of any unrecognised name, including nested objects or arrays,
                // so the reader stays aligned on the next name.
                in.skipValue();
            }
            in.endObject();
            // Called only after the whole object has been read, so the hook sees every field that
            // was present.
            _instance.postDeserialize();
        }
        return _instance;
    }
}
