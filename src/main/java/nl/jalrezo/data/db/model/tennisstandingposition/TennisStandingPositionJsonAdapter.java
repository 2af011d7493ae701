/*
 * Converts a TennisStandingPosition to and from a JSON object with Gson's streaming reader and
 * writer. Scalar fields map to fixed keys, while the nested group and player are handled by the
 * adapters GsonHelper returns for their classes. write calls preSerialize before emitting
 * anything, and read calls postDeserialize after consuming the object, giving the model a hook on
 * both sides.
 */
package nl.jalrezo.data.db.model.tennisstandingposition;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tennisplayer.TennisPlayer;
import nl.jalrezo.data.db.model.tennisstandinggroup.TennisStandingGroup;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class TennisStandingPositionJsonAdapter extends BaseTypeAdapter<TennisStandingPosition> {
	public void write(JsonWriter out, TennisStandingPosition value) throws IOException {
		// A null item becomes JSON null, which read turns back into null.
		if(value == null) {
			out.nullValue();
		} else {
		    value.preSerialize();
			out.beginObject();

			out.name("player_db_id");
			out.value(value.playerDbId);
				
			out.name("id");
			out.value(value.id);
				
			out.name("position");
			out.value(value.position);
				
			out.name("played");
			out.value(value.played);
			
			out.name("group_db_id");
			out.value(value.groupDbId);
			out.name("group");
			// The embedded group is written next to group_db_id, so the output carries both the
			// key and the nested object.
			GsonHelper.getInstance().getAdapter(TennisStandingGroup.class).write(out, value.group);

			out.name("player");
			GsonHelper.getInstance().getAdapter(TennisPlayer.class).write(out, value.player);

			out.name("points");
			out.value(value.points);

			out.endObject();
		}
	}

	public TennisStandingPosition read(JsonReader in) throws IOException {
		TennisStandingPosition instance = null;
		if(in.peek() == JsonToken.NULL) {
			in.nextNull();
			instance = null;
		} else {
			instance = new TennisStandingPosition();
			
			in.beginObject();
			// Keys may arrive in any order. Each known key sets one field and any other key is
			// passed over with skipValue, so extra keys in the input do not break parsing. Fields
			// whose keys are absent keep the values a new TennisStandingPosition starts with.
			while(in.peek() != JsonToken.END_OBJECT) {
				final String name = in.nextName();
				
				if("player_db_id".equals(name)) {
					instance.playerDbId = in.nextLong();

				} else if("id".equals(name)) {
					instance.id = in.nextLong();

				} else if("position".equals(name)) {
					instance.position = in.nextInt();

				} else if("played".equals(name)) {
					instance.played = in.nextInt();
				
				} else if("group_db_id".equals(name)) {
					instance.groupDbId = in.nextLong();
				} else if("group".equals(name)) {
					instance.group = GsonHelper.getInstance().getAdapter(TennisStandingGroup.class).read(in);
				} else if("player".equals(name)) {
					instance.player = GsonHelper.getInstance().getAdapter(TennisPlayer.class).read(in);

				} else if("points".equals(name)) {
					instance.points = in.nextInt();

				} else {
					in.skipValue();
				}
			}
			in.endObject();
			// Runs only after endObject, so the hook sees every field read from this object.
			instance.postDeserialize();
		}
		return instance;
	}
}
