/*
 * Converts EpgSlot objects to and from JSON with Gson's streaming API. write calls preSerialize
 * and then emits one object with fixed keys. read fills a new EpgSlot from those keys in any order
 * and then calls postDeserialize. Both delegate the nested channel to the EpgChannel adapter from
 * the shared GsonHelper instance. The field id travels under the key slot_id, and isFavorite and
 * channelDbId are carried in JSON although the table has no columns for them.
 */
package nl.jalrezo.data.db.model.epgslot;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class EpgSlotJsonAdapter extends BaseTypeAdapter<EpgSlot> {
    @Override
    public void write(JsonWriter out, EpgSlot value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Runs before any field is read, so any value it changes is the value that gets
            // written.
            value.preSerialize();

            out.beginObject();
            out.name("duration");
            out.value(value.duration);
            out.name("is_favorite");
            out.value(value.isFavorite);
            out.name("slot_id");
            out.value(value.id);
            out.name("channel_db_id");
            out.value(value.channelDbId);
            out.name("channel");
            // The channel is written inline through its own adapter next to channel_db_id, so a
            // reader gets both the raw key and the nested object.
            GsonHelper.getInstance().getAdapter(EpgChannel.class).write(out, value.channel);
            out.name("description");
            out.value(value.description);
            out.name("episode");
            out.value(value.episode);
            out.name("onairtime");
            out.value(value.onairtime);
            out.name("epg_date");
            out.value(value.epgDate);
            out.name("onairstop");
            out.value(value.onairstop);
            out.name("live");
            out.value(value.live);
            out.endObject();
        }
    }

    @Override
    public EpgSlot read(JsonReader in) throws IOException {
        EpgSlot result;
        if (in.peek() == JsonToken.NULL) {
            result = null;
        } else {
            result = new EpgSlot();
            in.beginObject();
            // Keys may come in any order, unknown keys are skipped with skipValue, and missing
            // keys keep the defaults of a fresh EpgSlot.
            while (in.peek() != JsonToken.END_OBJECT) {
                String nextName = in.nextName();
                if ("duration".equals(nextName)) {
                    result.duration = in.nextInt();
                } else if ("is_favorite".equals(nextName)) {
                    result.isFavorite = in.nextBoolean();
                } else if ("slot_id".equals(nextName)) {
                    result.id = in.nextLong();
                } else if ("channel_db_id".equals(nextName)) {
                    result.channelDbId = in.nextLong();
                } else if ("channel".equals(nextName)) {
                    result.channel = GsonHelper.getInstance().getAdapter(EpgChannel.class).read(in);
                } else if ("description".equals(nextName)) {
                    // description and episode must be JSON strings, because nextString throws
                    // IllegalStateException on a null token.
                    result.description = in.nextString();
                } else if ("episode".equals(nextName)) {
                    result.episode = in.nextString();
                } else if ("onairtime".equals(nextName)) {
                    result.onairtime = in.nextLong();
                } else if ("epg_date".equals(nextName)) {
                    result.epgDate = in.nextLong();
                } else if ("onairstop".equals(nextName)) {
                    result.onairstop = in.nextLong();
                } else if ("live".equals(nextName)) {
                    result.live = in.nextBoolean();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            // Runs only after the whole object has been consumed, so it sees every field read
            // above.
            result.postDeserialize();
        }

        return result;
    }
}
