/*
 * Converts a SoccerStandingGroup to and from a JSON object with the keys competition_id, name,
 * season_id, type, sort_order and standings. Scalar fields are written and read directly on the
 * stream. The type enum and the standings list are handed to adapters taken from the shared
 * GsonHelper instance, so their JSON shape is decided there. For a non-null value the model's
 * preSerialize hook runs before any output, and on reading, postDeserialize runs after the closing
 * brace has been consumed.
 */
package nl.jalrezo.data.db.model.soccerstandinggroup;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccerstanding.SoccerStanding;
import nl.jalrezo.data.type.StandingType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerStandingGroupJsonAdapter
        extends BaseTypeAdapter<SoccerStandingGroup>
{
    @Override
    public void write(
            JsonWriter out,
            SoccerStandingGroup value)
            throws IOException
    {
        if (value == null) {
            out.nullValue();
            return;
        }

        // Runs before the first token is written, so any field the hook prepares is already in
        // place when it is read below.
        value.preSerialize();
        out.beginObject();
        out.name("competition_id");
        out.value(value.competitionId);

        out.name("name");
        out.value(value.name);

        out.name("season_id");
        out.value(value.seasonId);

        out.name("type");
        TypeAdapter<StandingType> type_adapter = GsonHelper.getInstance()
                .getAdapter(StandingType.class);
        type_adapter.write(out, value.type);

        out.name("sort_order");
        out.value(value.sortOrder);

        out.name("standings");
        TypeAdapter<ArrayList<SoccerStanding>> standings_adapter = GsonHelper.getInstance()
                .getAdapter(new TypeToken<ArrayList<SoccerStanding>>() {});
        // The cast requires standings to hold an ArrayList or null at run time; any other List
        // implementation throws ClassCastException here.
        standings_adapter.write(out, (ArrayList<SoccerStanding>)value.standings);

        out.endObject();
    }

    @Override
    public SoccerStandingGroup read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            return null;
        }

        SoccerStandingGroup instance = new SoccerStandingGroup();
        in.beginObject();
        // Keys may arrive in any order, and a key missing from the input leaves that field as the
        // no-argument constructor set it.
        while (in.peek() != JsonToken.END_OBJECT) {
            String name = in.nextName();

            if ("competition_id".equals(name)) {
                instance.competitionId = in.nextLong();
                continue;
            }

            if ("name".equals(name)) {
                // Only name accepts an explicit JSON null; the numeric keys are read with nextLong
                // or nextInt, which expect a number token.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    instance.name = null;
                } else {
                    instance.name = in.nextString();
                }
                continue;
            }

            if ("season_id".equals(name)) {
                instance.seasonId = in.nextLong();
                continue;
            }

            if ("type".equals(name)) {
                TypeAdapter<StandingType> type_adapter = GsonHelper.getInstance()
                        .getAdapter(StandingType.class);
                instance.type = type_adapter.read(in);
                continue;
            }

            if ("sort_order".equals(name)) {
                instance.sortOrder = in.nextInt();
                continue;
            }

            if ("standings".equals(name)) {
                TypeAdapter<ArrayList<SoccerStanding>> standings_adapter = GsonHelper.getInstance()
                        .getAdapter(new TypeToken<ArrayList<SoccerStanding>>() {});
                instance.standings = standings_adapter.read(in);
                continue;
            }

            // Unknown keys are consumed whole, nested objects or arrays included, so the loop
            // stays on the next name.
            in.skipValue();
        }

        in.endObject();
        instance.postDeserialize();
        return instance;
    }
}
