/*
 * Converts NhlDivision objects to and from JSON with Gson's streaming API. Writing calls
 * preSerialize, then emits league, name, positions, id and league_db_id in that order, delegating
 * the league and the position list to adapters from the shared GsonHelper instance. Reading
 * accepts the fields in any order, skips unknown ones, and calls postDeserialize once the object
 * is complete.
 */
package nl.jalrezo.data.db.model.nhldivision;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.model.nhlstandingposition.NhlStandingPosition;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class NhlDivisionJsonAdapter extends BaseTypeAdapter<NhlDivision> {
    @Override
    public void write(JsonWriter jsonWriter, NhlDivision value) throws IOException {
        // A null division is written as JSON null, which the matching read turns back into null.
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }

        value.preSerialize();

        jsonWriter.beginObject();
        jsonWriter.name("league");

        GsonHelper.getInstance().getAdapter(NhlLeagueMatches.class).write(jsonWriter, value.league);

        jsonWriter.name("name");
        jsonWriter.value(value.name);
        jsonWriter.name("positions");

        // The TypeToken subclass keeps the ArrayList<NhlStandingPosition> element type at runtime
        // so Gson picks the element adapter; the raw cast makes the positions field fit the
        // adapter's parameter type.
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlStandingPosition>>() {}).write(jsonWriter, (ArrayList) value.positions);

        jsonWriter.name("id");
        jsonWriter.value(value.id);
        jsonWriter.name("league_db_id");
        jsonWriter.value(value.leagueDbId);
        jsonWriter.endObject();
    }

    @Override
    public NhlDivision read(JsonReader jsonReader) throws IOException {
        if(jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }

        NhlDivision instance = new NhlDivision();
        jsonReader.beginObject();
        String _name;
        // Loops until the closing brace. Each known name consumes its value and continues, so
        // reaching skipValue means an unrecognised name whose value must be discarded to keep the
        // reader aligned.
        while (jsonReader.peek() != JsonToken.END_OBJECT) {
            _name = jsonReader.nextName();
            if ("league".equals(_name)) {
                instance.league = GsonHelper.getInstance().getAdapter(NhlLeagueMatches.class).read(jsonReader);
                continue;
            }

            if ("name".equals(_name)) {
                // The name may be JSON null, which must be consumed with nextNull before moving
                // on.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    instance.name = null;
                } else {
                    instance.name = jsonReader.nextString();
                }
                continue;
            }

            if ("positions".equals(_name)) {
                instance.positions = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlStandingPosition>>() {}).read(jsonReader);
                continue;
            }

            if ("id".equals(_name)) {
                // Gson's nextLong also accepts a string token holding a number.
                instance.id = jsonReader.nextLong();
                continue;
            }

            if ("league_db_id".equals(_name)) {
                instance.leagueDbId = jsonReader.nextLong();
                continue;
            }

            jsonReader.skipValue();
        }
        jsonReader.endObject();
        instance.postDeserialize();
        return instance;
    }
}
