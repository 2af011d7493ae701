/*
 * Converts SearchResult items to and from JSON objects for Gson. Writing calls the item's
 * preSerialize hook and emits external_id, type, sort_order and object. Reading fills a new item
 * from those keys in any order and calls postDeserialize at the end. The type and the nested
 * Searchable object are handled by the adapters that the shared GsonHelper instance returns.
 */
package nl.jalrezo.data.db.model.searchresult;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.type.SearchResultType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SearchResultJsonAdapter extends BaseTypeAdapter<SearchResult> {
    @Override
    public void write(JsonWriter writer, SearchResult item) throws IOException {
        // A null item is written as JSON null, matching read, which returns null when it sees a
        // null token.
        if (item == null) {
            writer.nullValue();
            return;
        }
        item.preSerialize();

        writer.beginObject();
        {
            // The database _id is not written, so it does not survive a round trip through JSON.
            writer.name("external_id");
            writer.value(item.externalId);
        }
        {
            writer.name("type");
            GsonHelper.getInstance().getAdapter(SearchResultType.class).write(writer, item.type);
        }
        {
            writer.name("sort_order");
            writer.value(item.sortOrder);
        }
        {
            writer.name("object");
            GsonHelper.getInstance().getAdapter(Searchable.class).write(writer, item.object);
        }
        writer.endObject();
    }

    @Override
    public SearchResult read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            return null;
        }

        SearchResult instance = new SearchResult();
        reader.beginObject();
        while (reader.peek() != JsonToken.END_OBJECT) {
            String _name = reader.nextName();
            if ("external_id".equals(_name)) {
                instance.externalId = reader.nextLong();
                continue;
            }
            if ("type".equals(_name)) {
                instance.type = GsonHelper.getInstance().getAdapter(SearchResultType.class).read(reader);
                continue;
            }
            if ("sort_order".equals(_name)) {
                instance.sortOrder = reader.nextInt();
                continue;
            }
            if ("object".equals(_name)) {
                instance.object = GsonHelper.getInstance().getAdapter(Searchable.class).read(reader);
                continue;
            }
            // Unknown keys are skipped. Missing keys leave the new item's fields as SearchResult's
            // constructor set them.
            reader.skipValue();
        }
        reader.endObject();
        instance.postDeserialize();
        return instance;
    }
}
