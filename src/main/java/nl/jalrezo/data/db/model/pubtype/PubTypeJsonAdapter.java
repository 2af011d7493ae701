/*
 * Converts PubType to and from a JSON object keyed identifier, typeColor and typeName, calling the
 * model's preSerialize and postDeserialize hooks. The database _id is neither written nor read.
 */
package nl.jalrezo.data.db.model.pubtype;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class PubTypeJsonAdapter extends BaseTypeAdapter<PubType> {
    
	@Override
	public void write(JsonWriter out, PubType value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		// Runs before any field is written, so changes it makes appear in the output.
		value.preSerialize();
		
		out.beginObject();
		out.name("identifier");
		out.value(value.identifier);
		out.name("typeColor");
		out.value(value.typeColor);
		out.name("typeName");
		out.value(value.typeName);
		out.endObject();
	}

	@Override
	public PubType read(JsonReader in) throws IOException {
		PubType pubtype = null;
		if (in.peek() == JsonToken.NULL) {
			return pubtype;
		}
		pubtype = new PubType();
		in.beginObject();
		// Keys may arrive in any order, and unknown keys are skipped; for example
		// {"identifier":3,"extra":1} yields identifier 3.
		while (in.peek() != JsonToken.END_OBJECT) {
			String key = in.nextName();
			if ("identifier".equals(key)) {
				pubtype.identifier = in.nextInt();
			} else if ("typeColor".equals(key)) {
				pubtype.typeColor = in.nextString();
			} else if ("typeName".equals(key)) {
				pubtype.typeName = in.nextString();
			} else {
				in.skipValue();
			}
		}
		in.endObject();
		// Called only after every field has been read.
		pubtype.postDeserialize();
		return pubtype;
	
	}
}
