/*
 * Converts an NflStandingPosition to and from a JSON object with Gson's streaming API. The team
 * name and icon sit nested under a "team" object, and the standing group is handled by the adapter
 * that GsonHelper supplies for NflStandingGroup. Every non-null write starts with preSerialize and
 * every non-null read ends with postDeserialize.
 */
package nl.jalrezo.data.db.model.nflstandingposition;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class NflStandingPositionJsonAdapter extends BaseTypeAdapter<NflStandingPosition> {
	@Override
	public void write(JsonWriter out, NflStandingPosition value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		value.preSerialize();
		out.beginObject();
		out.name("standing_group_db_id");
		out.value(value.standing_groupDbId);
		out.name("competition_name");
		out.value(value.competitionName);
		out.name("ties");
		out.value(value.ties);
		out.name("lost");
		out.value(value.lost);
		out.name("competition_id");
		out.value(value.competitionId);
		out.name("won");
		out.value(value.won);
		out.name("standing_group");
		// The nested group goes through the shared adapter, so how a missing group is written is
		// decided there.
		GsonHelper.getInstance().getAdapter(NflStandingGroup.class).write(out, value.standing_group);
		out.name("position");
		out.value(value.position);
		out.name("team");
		out.beginObject();
		out.name("name");
		out.value(value.teamName);
		out.name("icon");
		out.value(value.teamIcon);
		out.endObject();
		out.name("is_header");
		out.value(value.isHeader);
		out.endObject();
	}

	@Override
	public NflStandingPosition read(JsonReader in) throws IOException {
		NflStandingPosition value = null;
		// A JSON null yields a null result and no hooks run.
		if (in.peek() == JsonToken.NULL) {
			return value;
		}
		value = new NflStandingPosition();
		in.beginObject();
		// Keys may arrive in any order, and unknown keys are skipped by the last step of the loop.
		// A key that is absent leaves the field as the no-argument constructor set it.
		while (in.peek() != JsonToken.END_OBJECT) {
			String name = in.nextName();
			if ("standing_group_db_id".equals(name)) {
				value.standing_groupDbId = in.nextLong();
				continue;
			}
			if ("competition_name".equals(name)) {
				value.competitionName = in.nextString();
				continue;
			}
			if ("ties".equals(name)) {
				value.ties = in.nextInt();
				continue;
			}
			if ("lost".equals(name)) {
				value.lost = in.nextInt();
				continue;
			}
			if ("competition_id".equals(name)) {
				value.competitionId = in.nextLong();
				continue;
			}
			if ("won".equals(name)) {
				value.won = in.nextInt();
				continue;
			}
			if ("standing_group".equals(name)) {
				value.standing_group = GsonHelper.getInstance().getAdapter(NflStandingGroup.class).read(in);
				continue;
			}
			if ("position".equals(name)) {
				value.position = in.nextInt();
				continue;
			}
			if ("team".equals(name)) {
				// The team object is flattened into teamName and teamIcon. Sub-keys other than
				// name and icon are skipped so the reader stays aligned.
				in.beginObject();
				while (in.peek() != JsonToken.END_OBJECT) {
					String subname = in.nextName();
					if ("name".equals(subname)) {
						value.teamName = in.nextString();
						continue;
					}
					if ("icon".equals(subname)) {
						value.teamIcon = in.nextString();
						continue;
					}
					in.skipValue();
				}
				in.endObject();
				continue;
			}
			if ("is_header".equals(name)) {
				value.isHeader = in.nextBoolean();
				continue;
			}
			in.skipValue();
		}
		in.endObject();
		// The hook runs only after the closing brace is consumed, so it sees every field the JSON
		// supplied.
		value.postDeserialize();
		return value;
	}
}
