/*
 * Gson type adapter that writes and reads a SoccerLive as a JSON object holding only match_id; _id
 * is neither written nor read.
 */
package nl.jalrezo.data.db.model.soccerlive;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerLiveJsonAdapter extends BaseTypeAdapter<SoccerLive> {

	@Override
	public void write(JsonWriter out, SoccerLive value) throws IOException {
		if (value == null) {
			out.nullValue();
		}
		else {
			// Calls the preSerialize hook before any output, and read calls postDeserialize after
			// the object is filled.
			value.preSerialize();

			out.beginObject();

				out.name(SoccerLiveColumns.MATCH_ID);
				out.value(value.matchId);

			out.endObject();
		}
	}

	@Override
	public SoccerLive read(JsonReader in) throws IOException {
		SoccerLive _instance = null;

		if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        }
		else {
			_instance = new SoccerLive();
			in.beginObject();
			while (in.peek() != JsonToken.END_OBJECT) {
				String _name = in.nextName();

				if (SoccerLiveColumns.MATCH_ID.equals(_name)) {
					// match_id must be numeric; a JSON null there makes nextLong throw.
					_instance.matchId = in.nextLong();
				}
				else {
					// Unknown names are skipped, so extra fields do not stop parsing.
					in.skipValue();
				}
			}
			in.endObject();

			_instance.postDeserialize();
		}

		return _instance;
	}

}
