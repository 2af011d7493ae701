/*
 * Converts an MlbStandingGroup to and from a JSON object with the keys league, name, positions, id
 * and league_db_id. The nested league and positions list are handed to the adapters of the shared
 * GsonHelper instance. Writing calls preSerialize on the group before any field is emitted, and
 * reading calls postDeserialize only after the whole object has been consumed. Keys the reader
 * does not know are skipped, so extra fields in the input do no harm.
 */
package nl.jalrezo.data.db.model.mlbstandinggroup;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.db.model.mlbstandingposition.MlbStandingPosition;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class MlbStandingGroupJsonAdapter extends BaseTypeAdapter<MlbStandingGroup> {

    @Override
    public void write(JsonWriter out, MlbStandingGroup value) throws IOException {
        // A null group is written as a JSON null token, which read turns back into null.
        if (value == null) {
            out.nullValue();
            return;
        }

        value.preSerialize();
        out.beginObject();
        out.name("league");
        GsonHelper.getInstance().getAdapter(MlbLeague.class).write(out, value.league);
        out.name("name");
        out.value(value.name);
        out.name("positions");
        // The adapter is fetched for ArrayList<MlbStandingPosition>, so positions must hold an
        // ArrayList at this point or the cast throws ClassCastException.
        GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<MlbStandingPosition>>() {}).write(out, (ArrayList<MlbStandingPosition>) value.positions);
        out.name("id");
        out.value(value.id);
        out.name("league_db_id");
        out.value(value.leagueDbId);
        out.endObject();
    }

    @Override
    public MlbStandingGroup read(JsonReader in) throws IOException {
        MlbStandingGroup elem = null;
        // When the next token is a JSON null, no group is built and null is returned.
        if (in.peek() != JsonToken.NULL) {
            elem = new MlbStandingGroup();
            in.beginObject();
            while (in.peek() != JsonToken.END_OBJECT) {
                String next = in.nextName();
                if ("league".equals(next)) {
                    elem.league = GsonHelper.getInstance().getAdapter(MlbLeague.class).read(in);
                } else if ("name".equals(next)) {
                    // nextString cannot read a null token, so a null name is consumed explicitly
                    // and stored as null.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        elem.name = null;
                    } else {
                        elem.name = in.nextString();
                    }
                } else if ("positions".equals(next)) {
                    elem.positions = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<MlbStandingPosition>>() {}).read(in);
                } else if ("id".equals(next)) {
                    // nextLong needs a number, or a string holding one, for id and for
                    // league_db_id; a null token here throws.
                    elem.id = in.nextLong();
                } else if ("league_db_id".equals(next)) {
                    elem.leagueDbId = in.nextLong();
                } else {
                    // Unknown keys are skipped along with their whole value, including nested
                    // objects and arrays.
                    in.skipValue();
                }
            }
            in.endObject();
            elem.postDeserialize();
        }
        return elem;
    }
}
