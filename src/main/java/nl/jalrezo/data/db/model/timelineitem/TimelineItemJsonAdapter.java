/*
 * Converts a TimelineItem to and from a JSON object with Gson's streaming reader and writer. The
 * write method calls preSerialize before emitting anything, and read calls postDeserialize only
 * after the whole object is consumed. The item_type and sort_order fields are handed to adapters
 * fetched from the GsonHelper singleton, while the other fields are plain JSON values. The key
 * strings in write and read must stay identical for a round trip to restore every field.
 */
package nl.jalrezo.data.db.model.timelineitem;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrder;
import nl.jalrezo.data.type.TimelineItemType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class TimelineItemJsonAdapter extends BaseTypeAdapter<TimelineItem> {
	@Override
	public void write(JsonWriter out, TimelineItem value) throws IOException {
		// A null item is written as a JSON null.
		if (value == null) {
			out.nullValue();
		} else {
			// Runs before any field is emitted, so whatever preSerialize sets on the item is
			// included in the output.
			value.preSerialize();
			out.beginObject();
			out.name("channel_name");
			out.value(value.channelName);
			out.name("channel_icon");
			out.value(value.channelIcon);
			out.name("show_in_timline");
			// The key keeps the spelling "show_in_timline", and read matches that same spelling.
			out.value(value.showInTimline);
			out.name("item_id");
			out.value(value.itemId);
			out.name("item_type");
			GsonHelper.getInstance().getAdapter(TimelineItemType.class).write(out, value.itemType);
			out.name("id");
			out.value(value.id);
			out.name("sort_order");
			GsonHelper.getInstance().getAdapter(TimelineItemSortOrder.class).write(out, value.sortOrder);
			out.name("channel_id");
			out.value(value.channelId);
			out.endObject();
		}
	}

	@Override
	public TimelineItem read(JsonReader in) throws IOException {
		TimelineItem instance;
		// A JSON null yields a null item.
		if (in.peek() == JsonToken.NULL) {
			instance = null;
		} else {
			instance = new TimelineItem();
			in.beginObject();
			// Keys are accepted in any order, and a key that is absent leaves the field at the
			// value the no-argument constructor gave it.
			while (in.peek() != JsonToken.END_OBJECT) {
				String name = in.nextName();
				if ("channel_name".equals(name)) {
					instance.channelName = in.nextString();
				} else if ("channel_icon".equals(name)) {
					instance.channelIcon = in.nextString();
				} else if ("show_in_timline".equals(name)) {
					instance.showInTimline = in.nextBoolean();
				} else if ("item_id".equals(name)) {
					instance.itemId = in.nextLong();
				} else if ("item_type".equals(name)) {
					instance.itemType = GsonHelper.getInstance().getAdapter(TimelineItemType.class).read(in);
				} else if ("id".equals(name)) {
					instance.id = in.nextLong();
				} else if ("sort_order".equals(name)) {
					instance.sortOrder = GsonHelper.getInstance().getAdapter(TimelineItemSortOrder.class).read(in);
				} else if ("channel_id".equals(name)) {
					instance.channelId = in.nextLong();
				} else {
					// Unknown keys are skipped, so extra fields in the JSON do not make parsing
					// fail.
					in.skipValue();
				}
			}
			in.endObject();
			// Runs only after every field has been assigned and the object has been closed.
			instance.postDeserialize();
		}
		return instance;
	}
}
