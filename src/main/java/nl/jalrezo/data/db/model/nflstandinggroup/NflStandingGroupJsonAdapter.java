/*
 * Serializes NflStandingGroup to and from JSON with Gson's streaming API. It writes the keys
 * league, name, positions, id and league_db_id, and reads them back by name in any order. Nested
 * league and positions values are handed to adapters from the shared GsonHelper instance.
 * preSerialize is called before an object is written and postDeserialize after one is fully read.
 * _id is not among the written keys.
 */
package nl.jalrezo.data.db.model.nflstandinggroup;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class NflStandingGroupJsonAdapter extends BaseTypeAdapter<NflStandingGroup> {

    @Override
    public void write(JsonWriter out, NflStandingGroup value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Runs only for a non-null value and before any output for the object.
            value.preSerialize();
            out.beginObject();
                                                out.name("league");
                    GsonHelper.getInstance().getAdapter(NflLeague.class).write(out, value.league);
                                    out.name("name");
                    out.value(value.name);
                                    out.name("positions");
                    // The TypeToken fixes the element type for the list adapter, so the positions
                    // field is cast to ArrayList to match it.
                    GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NflStandingPosition>>(){}).write(out, (ArrayList<NflStandingPosition>) value.positions);
                                    out.name("id");
                    out.value(value.id);
                                    out.name("league_db_id");
                    out.value(value.leagueDbId);
                                out.endObject();
        }
    }

    @Override
    public NflStandingGroup read(JsonReader in) throws IOException {
        NflStandingGroup value = null;
        // The null token is consumed so the reader stays aligned for whatever follows.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            value = null;
        } else {
            value = new NflStandingGroup();
            in.beginObject();
            // Keys are handled in whatever order they arrive until the object ends.
            while (in.peek() != JsonToken.END_OBJECT) {
                String name = in.nextName();
                                    if ("league".equals(name)) {
                                    value.league = GsonHelper.getInstance().getAdapter(NflLeague.class).read(in);
                                } else if ("name".equals(name)) {
                                    // A JSON null is read back as a null name.
                                    if (in.peek() == JsonToken.NULL) {
                                        in.nextNull();
                                        value.name = null;
                                    } else {
                                        value.name = in.nextString();
                                    }
                                } else if ("positions".equals(name)) {
                                    value.positions = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NflStandingPosition>>(){}).read(in);
                                } else if ("id".equals(name)) {
                                    // Unlike name, id and league_db_id have no null check, so
                                    // nextLong throws on a JSON null here.
                                    value.id = in.nextLong();
                                } else if ("league_db_id".equals(name)) {
                                    value.leagueDbId = in.nextLong();
                                } else {
                    // Unknown keys, including any _id, are skipped, so extra fields do not break
                    // reading.
                    in.skipValue();
                }
            }
            in.endObject();
            // Called only after the whole object has been consumed, so every field present has
            // been set.
            value.postDeserialize();
        }
        return value;
    }
}
