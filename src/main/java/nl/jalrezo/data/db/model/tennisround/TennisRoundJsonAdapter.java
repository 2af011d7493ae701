/*
 * Converts TennisRound objects to and from JSON objects keyed by the table's column names, as a
 * Gson type adapter. Writing calls the object's preSerialize hook before any field is emitted.
 * Reading calls postDeserialize only after the closing brace has been consumed. _id is neither
 * written nor read.
 */
package nl.jalrezo.data.db.model.tennisround;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * JSON adapter for the {@code tennis_round} table.
 */
public class TennisRoundJsonAdapter extends BaseTypeAdapter<TennisRound> {
    @Override
    public void write(JsonWriter out, TennisRound value) throws IOException {
        // A null object becomes a JSON null rather than an empty object, matching how read treats
        // a null token.
        if (value == null) {
            out.nullValue();
            return;
        }
        value.preSerialize();
        out.beginObject();
        out.name("tour_id");
        out.value(value.tourId);
        out.name("date_start");
        out.value(value.dateStart);
        out.name("ties");
        out.value(value.ties);
        out.name("name");
        out.value(value.name);
        out.name("groups");
        out.value(value.groups);
        out.name("date_end");
        out.value(value.dateEnd);
        out.name("season_id");
        out.value(value.seasonId);
        out.name("prize_money");
        out.value(value.prizeMoney);
        out.name("id");
        out.value(value.id);
        out.endObject();
    }

    @Override
    public TennisRound read(JsonReader in) throws IOException {
        TennisRound value = null;
        // The null token has to be consumed with nextNull; otherwise the reader would stay on it
        // for the caller's next read.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        value = new TennisRound();
        in.beginObject();
        // Loops until the closing brace, so keys may come in any order. A key seen twice keeps its
        // last value, and keys missing from the JSON leave the fields as a new TennisRound has
        // them.
        while (in.peek() != JsonToken.END_OBJECT) {
            String _name = in.nextName();
            if ("tour_id".equals(_name)) {
                value.tourId = in.nextLong();
            } else if ("date_start".equals(_name)) {
                value.dateStart = in.nextLong();
            } else if ("ties".equals(_name)) {
                value.ties = in.nextInt();
            } else if ("name".equals(_name)) {
                value.name = in.nextString();
            } else if ("groups".equals(_name)) {
                value.groups = in.nextInt();
            } else if ("date_end".equals(_name)) {
                value.dateEnd = in.nextLong();
            } else if ("season_id".equals(_name)) {
                value.seasonId = in.nextLong();
            } else if ("prize_money".equals(_name)) {
                value.prizeMoney = in.nextInt();
            } else if ("id".equals(_name)) {
                value.id = in.nextLong();
            } else {
                // Unknown keys, including _id, are skipped together with their whole value, nested
                // objects or arrays included.
                in.skipValue();
            }
        }
        in.endObject();
        value.postDeserialize();
        return value;
    }
}
