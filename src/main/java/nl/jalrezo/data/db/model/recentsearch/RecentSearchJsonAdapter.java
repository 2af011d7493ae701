/*
 * Converts a RecentSearch to and from a JSON object holding only query and timestamp. The model's
 * preSerialize and postDeserialize hooks are called around the conversion.
 */
package nl.jalrezo.data.db.model.recentsearch;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class RecentSearchJsonAdapter extends BaseTypeAdapter<RecentSearch> {

	@Override
	public void write(JsonWriter writer, RecentSearch value) throws IOException {
		if (value == null) {
			writer.nullValue();
		} else {
			value.preSerialize();
			writer.beginObject();
				writer.name( "query" );
				writer.value( value.query );
				writer.name( "timestamp" );
				// The id is not written, so it does not survive a round trip.
				writer.value( value.timestamp );
			writer.endObject();
		}
	}

	@Override
    public RecentSearch read(JsonReader reader) throws IOException {
		RecentSearch result = null;
		if (reader.peek() == JsonToken.NULL) {
            result = null;
		} else {
            result = new RecentSearch();
			reader.beginObject();
			// Keys are read in any order and unknown keys are skipped, so extra fields do not
			// break reading.
			while (reader.peek() != JsonToken.END_OBJECT) {
				String name = reader.nextName();
				if ("query".equals( name )) {
					result.query = reader.nextString();
				} else if ("timestamp".equals( name )) {
					result.timestamp = reader.nextLong();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			result.postDeserialize();
		}
		return result;
	}

}
