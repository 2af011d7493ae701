/*
 * Converts EpgChannel objects to and from JSON objects with the keys slots, stream_name, stream,
 * stream_logo, stream_db_id, stream_capture and id. The EpgSlot list and the nested Stream are
 * handled by adapters fetched from the shared GsonHelper instance, so their JSON format is decided
 * there. Writing calls preSerialize on the channel before any key is written. Reading calls
 * postDeserialize once every field of a non-null object has been set.
 */
package nl.jalrezo.data.db.model.epgchannel;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.stream.Stream;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class EpgChannelJsonAdapter extends BaseTypeAdapter<EpgChannel> {

	@Override
	public void write(JsonWriter out, final EpgChannel value) throws IOException {
		// A null channel is written as a JSON null, and read answers a JSON null with a null
		// channel.
		if (value == null) {
			out.nullValue();
			return;
		}

		value.preSerialize();

		out.beginObject();
		out.name("slots");
		// The cast needs slots to hold an ArrayList at runtime, the same type the list adapter is
		// fetched for.
		GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<EpgSlot>>(){}).write(out, (ArrayList<EpgSlot>)value.slots);
		out.name("stream_name");
		out.value(value.streamName);
		out.name("stream");
		GsonHelper.getInstance().getAdapter(Stream.class).write(out, value.stream);
		out.name("stream_logo");
		out.value(value.streamLogo);
		out.name("stream_db_id");
		out.value(value.streamDbId);
		out.name("stream_capture");
		out.value(value.streamCapture);
		out.name("id");
		out.value(value.id);
		out.endObject();
	}

	@Override
	public EpgChannel read(JsonReader in) throws IOException {
		final EpgChannel ret;
		if (in.peek() == JsonToken.NULL) {
			ret = null;
		} else {
			ret = new EpgChannel();
			in.beginObject();
			// Keys may arrive in any order, and a key that appears twice keeps its last value.
			while (in.peek() != JsonToken.END_OBJECT) {
				final String name;
				name = in.nextName();
				if ("slots".equals(name)) {
					ret.slots = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<EpgSlot>>(){}).read(in);
					continue;
				}
				if ("stream_name".equals(name)) {
					ret.streamName = in.nextString();
					continue;
				}
				if ("stream".equals(name)) {
					ret.stream = GsonHelper.getInstance().getAdapter(Stream.class).read(in);
					continue;
				}
				if ("stream_logo".equals(name)) {
					ret.streamLogo = in.nextString();
					continue;
				}
				if ("stream_db_id".equals(name)) {
					ret.streamDbId = in.nextLong();
					continue;
				}
				if ("stream_capture".equals(name)) {
					ret.streamCapture = in.nextString();
					continue;
				}
				if ("id".equals(name)) {
					ret.id = in.nextLong();
					continue;
				}
				// Values of unrecognised keys are skipped, so extra fields in the input do not
				// stop the read.
				in.skipValue();
			}
			in.endObject();
			ret.postDeserialize();
		}
		return ret;
	}
}
