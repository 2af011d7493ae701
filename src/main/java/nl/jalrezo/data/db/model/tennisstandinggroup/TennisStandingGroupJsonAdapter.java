/*
 * Converts a TennisStandingGroup to and from a JSON object for Gson, calling the model's
 * preSerialize hook before writing and its postDeserialize hook after a complete read. The nested
 * positions list is handed to the adapter GsonHelper supplies for
 * ArrayList<TennisStandingPosition>, while the string and id fields are written and read directly.
 */
package nl.jalrezo.data.db.model.tennisstandinggroup;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.tennisstandingposition.TennisStandingPosition;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class TennisStandingGroupJsonAdapter extends BaseTypeAdapter<TennisStandingGroup> {
	@Override
	public void write(JsonWriter out, TennisStandingGroup value) throws IOException {
		if(value == null) {
			out.nullValue();
		} else {
			// Runs before any field is written, so whatever preSerialize adjusts is what ends up
			// in the output.
			value.preSerialize();

			out.beginObject();
			out.name("player_title"); 
			out.value(value.playerTitle); 
			out.name("name"); 
			out.value(value.name); 
			out.name("positions"); 
			GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisStandingPosition>>() {}).write(out, (ArrayList<TennisStandingPosition>) value.positions);
			out.name("id"); 
			out.value(value.id); 
			out.endObject();
		}
	}

	@Override
	public TennisStandingGroup read(JsonReader in) throws IOException {
		TennisStandingGroup instance;
		// A JSON null yields a null group, and postDeserialize is then never called.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			instance = null;
		} else {
			instance = new TennisStandingGroup();

			in.beginObject();
			// Keys may come in any order; the loop consumes pairs until the closing brace.
			while(in.peek() != JsonToken.END_OBJECT) {
				String _name = in.nextName();
				if("player_title".equals(_name)) {
					// A JSON null is consumed but leaves the field at whatever value the new
					// instance already holds.
					if(in.peek() == JsonToken.NULL) {
						in.nextNull();
					} else {
						instance.playerTitle = in.nextString(); 
					}
				} else if("name".equals(_name)) {
					if(in.peek() == JsonToken.NULL) {
						in.nextNull();
					} else {
						instance.name = in.nextString(); 
					}
				} else if("positions".equals(_name)) {
					instance.positions = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<TennisStandingPosition>>() {}).read(in); 
				} else if("id".equals(_name)) {
					// JsonReader.nextLong also accepts a quoted numeric string, such as "12".
					instance.id = in.nextLong(); 
				} else {
					// Unknown keys are skipped together with their whole value, including nested
					// objects or arrays.
					in.skipValue();
				}
			}
			in.endObject();

			instance.postDeserialize();
		}
		return instance;
	}
}
