/*
 * Converts a SoccerPlayer to and from a JSON object for Gson, using the same snake_case keys as
 * the table columns. write calls preSerialize before emitting fields, and read calls
 * postDeserialize after consuming the object, so SoccerPlayer's hooks run at both ends. The nested
 * home and away TimelineItemSoccerMotm lists and the PlayerType enum go through adapters from the
 * shared GsonHelper instance, while scalar fields are written and read directly.
 */
package nl.jalrezo.data.db.model.soccerplayer;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.type.PlayerType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerPlayerJsonAdapter extends BaseTypeAdapter<SoccerPlayer> {


    @Override
    public void write(JsonWriter out, SoccerPlayer value) throws IOException {
        if (value == null) {
            // A null player becomes a JSON null, and read turns a JSON null back into null.
            out.nullValue();
        } else {
            value.preSerialize();
            out.beginObject();
            out.name("country");
            out.value(value.country);
            out.name("image");
            out.value(value.image);
            out.name("birth_date");
            out.value(value.birthDate);
            out.name("last_name");
            out.value(value.lastName);
            out.name("id");
            out.value(value.id);
            out.name("fullname");
            out.value(value.fullname);
            out.name("jersey_number");
            out.value(value.jerseyNumber);
            out.name("home_players");
            // The anonymous TypeToken subclass keeps the generic ArrayList<TimelineItemSoccerMotm>
            // type at runtime, which a class literal would lose to erasure, so Gson supplies a
            // list adapter for that element type.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TimelineItemSoccerMotm>>(){}).write(out, value.homePlayers);
            out.name("type");
            GsonHelper.getInstance().getAdapter(PlayerType.class).write(out, value.type);
            out.name("first_name");
            out.value(value.firstName);
            out.name("away_players");
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TimelineItemSoccerMotm>>(){}).write(out, value.awayPlayers);
            out.endObject();
        }
    }

    @Override
    public SoccerPlayer read(JsonReader in) throws IOException {
        SoccerPlayer object;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            object = null;
        } else {
            String _name;
            object = new SoccerPlayer();
            in.beginObject();
            // Keys are matched by name, so their order in the input does not matter. Fields whose
            // keys are absent keep whatever a new SoccerPlayer starts with.
            while (in.peek() != JsonToken.END_OBJECT) {
                _name = in.nextName();
                if("country".equals(_name)) {
                    object.country = in.nextString();
                } else if("image".equals(_name)) {
                    object.image = in.nextString();
                } else if("birth_date".equals(_name)) {
                    object.birthDate = in.nextLong();
                } else if("last_name".equals(_name)) {
                    object.lastName = in.nextString();
                } else if("id".equals(_name)) {
                    object.id = in.nextLong();
                } else if("fullname".equals(_name)) {
                    object.fullname = in.nextString();
                } else if("jersey_number".equals(_name)) {
                    object.jerseyNumber = in.nextInt();
                } else if("home_players".equals(_name)) {
                    object.homePlayers = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TimelineItemSoccerMotm>>(){}).read(in);
                } else if("type".equals(_name)) {
                    object.type = GsonHelper.getInstance().getAdapter(PlayerType.class).read(in);
                } else if("first_name".equals(_name)) {
                    object.firstName = in.nextString();
                } else if("away_players".equals(_name)) {
                    object.awayPlayers = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TimelineItemSoccerMotm>>(){}).read(in);
                } else {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays, so extra fields do not break parsing.
                    in.skipValue();
                }
            }
            // endObject consumes the closing brace before postDeserialize runs on the filled
            // object.
            in.endObject();
            object.postDeserialize();
        }
        return object;
    }
}
