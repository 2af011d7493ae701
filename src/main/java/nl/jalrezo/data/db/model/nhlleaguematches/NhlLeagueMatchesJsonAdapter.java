/*
 * Converts an NhlLeagueMatches to and from a JSON object with the keys name, icon, id, matches and
 * divisions. The two list fields are handed to the ArrayList<NhlMatch> and ArrayList<NhlDivision>
 * adapters that GsonHelper supplies. write calls preSerialize before any field is written, and
 * read calls postDeserialize only after the whole object has been consumed. A JSON null becomes a
 * null instance when reading, and a null instance is written as a JSON null.
 */
package nl.jalrezo.data.db.model.nhlleaguematches;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhldivision.NhlDivision;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * JSON type adapter for {@link nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches}. Used to serialize/deserialize
 * models from JSON to object and vice-versa. Includes recursive properties.
 */
public class NhlLeagueMatchesJsonAdapter extends BaseTypeAdapter<NhlLeagueMatches> {
	@Override
	public void write(JsonWriter out, NhlLeagueMatches value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		value.preSerialize();

		out.beginObject();
		out.name("name");
		out.value(value.name);
		out.name("icon");
		out.value(value.icon);
		out.name("id");
		out.value(value.id);
		out.name("matches");
		// The raw ArrayList cast lets the list be passed to the ArrayList adapter; at runtime the
		// cast only succeeds when the object is an ArrayList or null.
		GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlMatch>>() {
		}).write(out, (ArrayList) value.matches);
		out.name("divisions");
		GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlDivision>>() {
		}).write(out, (ArrayList) value.divisions);
		out.endObject();
	}

	@Override
	public NhlLeagueMatches read(JsonReader in) throws IOException {
		NhlLeagueMatches instance = null;
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		instance = new NhlLeagueMatches();
		in.beginObject();
		// Keys are matched in whatever order they arrive, and a key that never appears leaves that
		// field at its default from the constructor.
		while (in.peek() != JsonToken.END_OBJECT) {
			String key = in.nextName();
			if ("name".equals(key)) {
				instance.name = in.nextString();
			} else if ("icon".equals(key)) {
				instance.icon = in.nextString();
			} else if ("id".equals(key)) {
				instance.id = in.nextLong();
			} else if ("matches".equals(key)) {
				instance.matches = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlMatch>>() {
				}).read(in);
			} else if ("divisions".equals(key)) {
				instance.divisions = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlDivision>>() {
				}).read(in);
			} else {
				// Unknown keys are skipped so that extra JSON fields do not break parsing.
				in.skipValue();
			}
		}
		in.endObject();
		instance.postDeserialize();
		return instance;
	}
}
