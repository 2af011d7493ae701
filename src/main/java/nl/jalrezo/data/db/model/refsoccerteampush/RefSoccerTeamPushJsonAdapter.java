/*
 * Converts RefSoccerTeamPush objects to and from JSON objects with three keys:
 * soccer_competition_id, push_enabled and soccer_team_id. It uses Gson's streaming reader and
 * writer. Writing calls preSerialize before the fields are emitted, and reading calls
 * postDeserialize after the closing brace, so those hooks wrap each conversion. A null object is
 * written as JSON null, and a JSON null token reads back as null.
 */
package nl.jalrezo.data.db.model.refsoccerteampush;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * JSON type adapter for {@link nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush} instances.
 */
public class RefSoccerTeamPushJsonAdapter extends BaseTypeAdapter<nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush> {

    @Override
    public void write(JsonWriter out, nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();
            // Only these three fields are written; _id is not part of the JSON form.
            out.beginObject();
            out.name("soccer_competition_id");
            out.value(value.soccerCompetitionId);
            out.name("push_enabled");
            out.value(value.pushEnabled);
            out.name("soccer_team_id");
            out.value(value.soccerTeamId);
            out.endObject();
        }
    }

    @Override
    public nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush read(JsonReader in) throws IOException {
        nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush instance = null;
        if (in.peek() == JsonToken.NULL) {
            instance = null;
        } else {
            instance = new nl.jalrezo.data.db.model.refsoccerteampush.RefSoccerTeamPush();
            in.beginObject();
            // Keys may arrive in any order. Unknown keys are skipped with skipValue so the reader
            // lands on the next name, and fields absent from the input keep the values set by the
            // no-arg constructor.
            while (in.peek() != JsonToken.END_OBJECT) {
                final String _name = in.nextName();
                if ("soccer_competition_id".equals(_name)) {
                    instance.soccerCompetitionId = in.nextLong();
                } else if ("push_enabled".equals(_name)) {
                    instance.pushEnabled = in.nextBoolean();
                } else if ("soccer_team_id".equals(_name)) {
                    instance.soccerTeamId = in.nextLong();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            instance.postDeserialize();
        }
        return instance;
    }

}
