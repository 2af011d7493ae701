/*
 * Converts a SoccerSubstitution to and from a flat JSON object for Gson. The keys are the table's
 * column names plus player_in_name, player_out_name, match_db_id and a nested match object. write
 * calls preSerialize before emitting any field, and read calls postDeserialize after the object
 * closes, so both hooks bracket every conversion of a non-null value. The nested match is
 * delegated to the SoccerMatch adapter obtained from GsonHelper, so its format is defined there.
 */
package nl.jalrezo.data.db.model.soccersubstitution;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * Soccer substitution
 */
public class SoccerSubstitutionJsonAdapter extends BaseTypeAdapter<SoccerSubstitution> {

    @Override
    public void write(JsonWriter out, SoccerSubstitution value) throws IOException {
        // A null substitution is written as JSON null instead of an object.
        if (value == null) {
            out.nullValue();
        } else {
            value.preSerialize();

            out.beginObject();
            out.name(SoccerSubstitutionColumns.FORMATTED_MINUTE);
            out.value(value.formattedMinute);
            out.name(SoccerSubstitutionColumns.PLAYER_IN_ID);
            out.value(value.playerInId);
            out.name(SoccerSubstitutionColumns.PLAYER_OUT_ID);
            out.value(value.playerOutId);

            // The player names are not table columns, so their keys are literal strings rather
            // than SoccerSubstitutionColumns constants.
            out.name("player_out_name");
            out.value(value.playerOutName);

            out.name("match");
            GsonHelper.getInstance().getAdapter(SoccerMatch.class).write(out, value.match);
            out.name(SoccerSubstitutionColumns.ID);
            out.value(value.id);
            out.name(SoccerSubstitutionColumns.TEAM_ID);
            out.value(value.teamId);
            // Both the nested match and the raw matchDbId are written, so a reader gets the
            // database link even when the nested object is absent.
            out.name("match_db_id");
            out.value(value.matchDbId);

            out.name("player_in_name");
            out.value(value.playerInName);
            out.name(SoccerSubstitutionColumns.MINUTE);
            out.value(value.minute);
            out.endObject();
        }
    }

    @Override
    public SoccerSubstitution read(JsonReader in) throws IOException {
        SoccerSubstitution result = null;

        // On a JSON null this returns null, and postDeserialize is not called.
        if (in.peek() == JsonToken.NULL) {
            return null;
        }
        result = new SoccerSubstitution();
        in.beginObject();

        // Keys may arrive in any order; each name is compared against the known keys until the
        // closing brace is reached.
        while (in.peek() != JsonToken.END_OBJECT) {
            String _name = in.nextName();
            if (SoccerSubstitutionColumns.FORMATTED_MINUTE.equals(_name)) {
                result.formattedMinute = in.nextString();
            } else if (SoccerSubstitutionColumns.PLAYER_IN_ID.equals(_name)) {
                result.playerInId = in.nextLong();
            } else if (SoccerSubstitutionColumns.PLAYER_OUT_ID.equals(_name)) {
                result.playerOutId = in.nextLong();
            } else if ("player_out_name".equals(_name)) {
                result.playerOutName = in.nextString();

            } else if ("match".equals(_name)) {
                result.match = GsonHelper.getInstance().getAdapter(SoccerMatch.class).read(in);
            } else if (SoccerSubstitutionColumns.ID.equals(_name)) {
                result.id = in.nextLong();
            } else if (SoccerSubstitutionColumns.TEAM_ID.equals(_name)) {
                result.teamId = in.nextLong();
            } else if ("match_db_id".equals(_name)) {
                result.matchDbId = in.nextLong();
            } else if ("player_in_name".equals(_name)) {
                result.playerInName = in.nextString();

            } else if (SoccerSubstitutionColumns.MINUTE.equals(_name)) {
                result.minute = in.nextInt();
            } else {
                // An unknown key is skipped together with its whole value, including any nested
                // object or array, so extra fields do not break parsing.
                in.skipValue();
            }
        }
        in.endObject();

        // Runs only after every field has been read, so it sees the fully populated object.
        result.postDeserialize();
        return result;
    }

}
