/*
 * Gson type adapter that writes a TimelineItemSortOrder as a JSON object with snake_case keys and
 * reads it back, handing the nested timeline item to Gson's adapter for TimelineItem. _id and the
 * save columns are neither written nor read, so a round trip drops the row id. preSerialize runs
 * before writing and postDeserialize after reading, in both cases only for non-null values.
 */
package nl.jalrezo.data.db.model.timelineitemsortorder;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class TimelineItemSortOrderJsonAdapter extends BaseTypeAdapter<TimelineItemSortOrder> {

   @Override
   public void write(JsonWriter out, TimelineItemSortOrder value) throws IOException {
        // A null model becomes JSON null, which read turns back into null.
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();
            out.beginObject();

            out.name("timeline_item_db_id"); out.value(value.timelineItemDbId);
            out.name("timeline_item"); GsonHelper.getInstance().getAdapter(TimelineItem.class).write(out, value.timelineItem);
            out.name("sort_order"); out.value(value.sortOrder);
            out.name("channel_id"); out.value(value.channelId);
            out.endObject();
        }
    }

   @Override
    public TimelineItemSortOrder read(JsonReader in) throws IOException {
        TimelineItemSortOrder value;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            value = null;
        } else {
            value = new TimelineItemSortOrder();
            in.beginObject();

            // Keys may come in any order. Unknown keys are skipped with skipValue, and missing
            // keys leave the fields at their defaults.
            while (in.peek() != JsonToken.END_OBJECT) {
                String name = in.nextName();
                if("timeline_item_db_id".equals(name)) { value.timelineItemDbId = in.nextLong(); continue; }
                if("timeline_item".equals(name)) { value.timelineItem = GsonHelper.getInstance().getAdapter(TimelineItem.class).read(in); continue; }
                if("sort_order".equals(name)) { value.sortOrder = in.nextInt(); continue; }
                if("channel_id".equals(name)) { value.channelId = in.nextLong(); continue; }
                in.skipValue();
            }
            in.endObject();
            // Runs only after every key of the object has been consumed.
            value.postDeserialize();
        }
        return value;
    }
}
