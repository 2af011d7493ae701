/*
 * Converts TimelineItemSoccerMotm to and from JSON with the Gson streaming API. write emits a
 * fixed set of keys and hands the nested match, player and player lists to adapters taken from
 * GsonHelper's shared instance. read takes keys in any order and skips unknown ones. preSerialize
 * runs before writing and postDeserialize after reading, giving the entity hooks around both
 * directions. Fields without a key here, such as _id, are neither written nor read, so they do not
 * survive a round trip.
 */
package nl.jalrezo.data.db.model.timelineitemsoccermotm;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * SoccerMatch motm
 */
public class TimelineItemSoccerMotmJsonAdapter extends BaseTypeAdapter<TimelineItemSoccerMotm> {
    @Override
    public void write(JsonWriter out, TimelineItemSoccerMotm value) throws IOException {
        // A null entity becomes JSON null rather than an empty object, and read turns a null token
        // back into null.
        if (value == null) {
            out.nullValue();
        } else {
            // Runs before any key is emitted, so field changes it makes appear in the output.
            value.preSerialize();
            out.beginObject();
            out.name("is_result");
            out.value(value.isResult);
            out.name("player_team_logo");
            out.value(value.playerTeamLogo);
            out.name("percentage");
            out.value(value.percentage);
            out.name("match");
            // The nested SoccerMatch adapter writes the whole match object inline under "match",
            // next to the separate "match_db_id" key.
            GsonHelper.getInstance().getAdapter(nl.jalrezo.data.db.model.soccermatch.SoccerMatch.class).write(out, value.match);
            out.name("id");
            out.value(value.id);
            out.name("match_db_id");
            out.value(value.matchDbId);
            out.name("home_players");
            // Both player lists go through the ArrayList<SoccerPlayer> adapter, and a null list is
            // passed to that adapter unchanged.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer>>(){}).write(out, (ArrayList)value.homePlayers);
            out.name("away_players");
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer>>(){}).write(out, (ArrayList)value.awayPlayers);
            out.name("player");
            GsonHelper.getInstance().getAdapter(nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer.class).write(out, value.player);
            out.endObject();
        }
    }

    @Override
    public nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm read(JsonReader in) throws IOException {
        nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm instance;
        // Only peeks at the token, so the null case creates no instance and skips the object
        // parsing below.
        if (in.peek() == JsonToken.NULL) {
            instance = null;
        } else {
            instance = new nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm();
            in.beginObject();
            // Loops until the closing brace, so key order does not matter. A repeated key
            // overwrites the earlier value.
            while (in.peek() != JsonToken.END_OBJECT) {
                String _name = in.nextName();
                if ("is_result".equals(_name)) {
                    // nextBoolean needs a JSON boolean token, and a quoted "true" makes it throw.
                    instance.isResult = in.nextBoolean();
                    continue;
                }
                if ("player_team_logo".equals(_name)) {
                    instance.playerTeamLogo = in.nextString();
                    continue;
                }
                if ("percentage".equals(_name)) {
                    // nextString also accepts a JSON number and returns its text, so 42 is read as
                    // "42".
                    instance.percentage = in.nextString();
                    continue;
                }
                if ("match".equals(_name)) {
                    instance.match = GsonHelper.getInstance().getAdapter(nl.jalrezo.data.db.model.soccermatch.SoccerMatch.class).read(in);
                    continue;
                }
                if ("id".equals(_name)) {
                    instance.id = in.nextLong();
                    continue;
                }
                if ("match_db_id".equals(_name)) {
                    instance.matchDbId = in.nextLong();
                    continue;
                }
                if ("home_players".equals(_name)) {
                    instance.homePlayers = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer>>(){}).read(in);
                    continue;
                }
                if ("away_players".equals(_name)) {
                    instance.awayPlayers = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer>>(){}).read(in);
                    continue;
                }
                if ("player".equals(_name)) {
                    instance.player = GsonHelper.getInstance().getAdapter(nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer.class).read(in);
                    continue;
                }
                // An unknown key is skipped together with its whole value, including nested
                // objects or arrays, which keeps the reader aligned on the next name.
                in.skipValue();
            }
            in.endObject();
            // Runs only after every key has been consumed, so it sees the complete set of parsed
            // fields.
            instance.postDeserialize();
        }
        return instance;
    }
}
