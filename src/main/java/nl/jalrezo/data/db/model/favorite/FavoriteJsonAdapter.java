/*
 * Converts a Favorite to and from a JSON object keyed by the column names item_id and type. The
 * type is handled by the shared Gson adapter for MatchType. _id is neither written nor read.
 */
package nl.jalrezo.data.db.model.favorite;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.type.MatchType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * JSON adapter for the `favorite` table.
 */
public class FavoriteJsonAdapter extends BaseTypeAdapter<Favorite> {

    @Override
    public void write(JsonWriter out, Favorite value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // preSerialize runs before anything is written, and read calls postDeserialize only after
        // the whole object is parsed.
        value.preSerialize();
        out.beginObject();
        out.name(FavoriteColumns.ITEM_ID);
        out.value(value.itemId);
        out.name(FavoriteColumns.TYPE);
        GsonHelper.getInstance().getAdapter(MatchType.class).write(out, value.type);
        out.endObject();
    }

    @Override
    public Favorite read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Favorite result = new Favorite();
        in.beginObject();
        // Unknown keys are skipped, a repeated key overwrites the earlier value, and a missing key
        // leaves the field as new Favorite() set it.
        while (in.peek() != JsonToken.END_OBJECT) {
            String key = in.nextName();
            if (FavoriteColumns.ITEM_ID.equals(key)) {
                result.itemId = in.nextLong();
            } else if (FavoriteColumns.TYPE.equals(key)) {
                result.type = GsonHelper.getInstance().getAdapter(MatchType.class).read(in);
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        result.postDeserialize();
        return result;
    }
}
