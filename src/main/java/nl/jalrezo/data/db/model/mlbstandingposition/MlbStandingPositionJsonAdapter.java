/*
 * Converts MlbStandingPosition to and from JSON with Gson's streaming reader and writer. write
 * runs preSerialize before emitting anything, and read runs postDeserialize after the whole object
 * is consumed. The linked group is nested under "standing_group" and handled by the
 * MlbStandingGroup adapter from GsonHelper, while team name and icon sit inside a nested "team"
 * object. The _id field is neither written nor read.
 */
package nl.jalrezo.data.db.model.mlbstandingposition;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.mlbstandinggroup.MlbStandingGroup;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class MlbStandingPositionJsonAdapter extends BaseTypeAdapter<MlbStandingPosition> {
    @Override
    public void write(JsonWriter writer, MlbStandingPosition value) throws IOException {
        // A null value becomes JSON null, and read turns JSON null back into null.
        if (value == null) {
            writer.nullValue();
            return;
        }

        value.preSerialize();

        writer.beginObject();
        writer.name("standing_group_db_id").value(value.standing_groupDbId);
        writer.name("lost").value(value.lost);
        writer.name("won").value(value.won);
        writer.name("standing_group");
        // standing_group may be null here; it is handed to the group adapter as it is.
        GsonHelper.getInstance().getAdapter(MlbStandingGroup.class).write(writer, value.standing_group);

        // Team fields are nested, e.g. "team": {"name": ..., "icon": ...}, not stored as flat
        // keys.
        writer.name("team");
        writer.beginObject();
        writer.name("name").value(value.teamName);
        writer.name("icon").value(value.teamIcon);
        writer.endObject();

        writer.name("is_header").value(value.isHeader);

        writer.endObject();
    }

    @Override
    public MlbStandingPosition read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();
        if (peek == JsonToken.NULL) {
            return null;
        }

        MlbStandingPosition value = new MlbStandingPosition();

        reader.beginObject();
        // Fields may come in any order; unknown names are skipped, and absent ones keep the
        // defaults of a new MlbStandingPosition.
        while (reader.peek() != JsonToken.END_OBJECT) {
            String name = reader.nextName();
            if ("standing_group_db_id".equals(name)) {
                value.standing_groupDbId = reader.nextLong();
            } else if ("lost".equals(name)) {
                value.lost = reader.nextInt();
            } else if ("won".equals(name)) {
                value.won = reader.nextInt();
            } else if ("standing_group".equals(name)) {
                value.standing_group = GsonHelper.getInstance().getAdapter(MlbStandingGroup.class).read(reader);
            } else if ("team".equals(name)) {
                // The team object gets its own loop, and unknown keys inside it are skipped as
                // well.
                reader.beginObject();
                while (reader.peek() != JsonToken.END_OBJECT) {
                    String nestedName = reader.nextName();
                    // nextString throws IllegalStateException on a JSON null, so name and icon
                    // must be strings when they are present.
                    if ("name".equals(nestedName)){
                        value.teamName = reader.nextString();
                    } else if ("icon".equals(nestedName)){
                        value.teamIcon = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else if ("is_header".equals(name)) {
                value.isHeader = reader.nextBoolean();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        value.postDeserialize();

        return value;
    }
}
