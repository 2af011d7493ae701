/*
 * Gives Gson type adapters helpers that skip the remaining names and values of the current object
 * or array, stopping just before its closing token so the caller still consumes it.
 */
package nl.fenralix.datalayerlib.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public abstract class BaseTypeAdapter<T> extends TypeAdapter<T>  {

	protected void skipAllChildren(JsonReader in) throws IOException {
		while (in.peek() != JsonToken.END_OBJECT) {
			in.nextName();
			in.skipValue();
		}
	}

	protected void skipAllItems(JsonReader in) throws IOException {
		while (in.peek() != JsonToken.END_ARRAY) {
			in.skipValue();
		}
	}


}
