/*
 * Converts CallHistory objects to and from a flat JSON object with snake_case keys, using Gson's
 * streaming reader and writer. Writing calls preSerialize first and then emits all ten fields in a
 * fixed order. Reading accepts keys in any order, skips unknown ones, and calls postDeserialize
 * once the object closes; a JSON null maps to a Java null in both directions.
 */
package nl.fenralix.debug.skeleton;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class CallHistoryJsonAdapter extends BaseTypeAdapter<CallHistory> {
  @Override
  public void write(JsonWriter out, CallHistory value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    // Runs before any field is read, so whatever it changes on the item is what gets written.
    value.preSerialize();

    out.beginObject();
    out.name("headers");
    out.value(value.headers);
    out.name("network_error");
    out.value(value.networkError);
    out.name("response_code");
    out.value(value.responseCode);
    out.name("curl");
    out.value(value.curl);
    out.name("method");
    out.value(value.method);
    out.name("request_body");
    out.value(value.requestBody);
    out.name("success");
    out.value(value.success);
    out.name("body");
    out.value(value.body);
    out.name("url");
    out.value(value.url);
    out.name("timestamp");
    out.value(value.timestamp);
    out.endObject();
  }

  @Override
  public CallHistory read(JsonReader in) throws IOException {
    CallHistory instance = null;
    // A literal null still has to be consumed with nextNull so the reader moves past it.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      instance = null;
    } else {
      instance = new CallHistory();
      in.beginObject();
      // Loops until the closing brace, and a key missing from the input leaves that field as a new
      // CallHistory holds it.
      while (in.peek() != JsonToken.END_OBJECT) {
        String _name = in.nextName();
        if ("headers".equals(_name)) {
          instance.headers = nextStringOrNull(in);
        } else if ("network_error".equals(_name)) {
          instance.networkError = in.nextBoolean();
        } else if ("response_code".equals(_name)) {
          instance.responseCode = in.nextInt();
        } else if ("curl".equals(_name)) {
          instance.curl = nextStringOrNull(in);
        } else if ("method".equals(_name)) {
          instance.method = nextStringOrNull(in);
        } else if ("request_body".equals(_name)) {
          instance.requestBody = nextStringOrNull(in);
        } else if ("success".equals(_name)) {
          instance.success = in.nextBoolean();
        } else if ("body".equals(_name)) {
          instance.body = nextStringOrNull(in);
        } else if ("url".equals(_name)) {
          instance.url = nextStringOrNull(in);
        } else if ("timestamp".equals(_name)) {
          instance.timestamp = in.nextLong();
        } else {
          // Skips an unknown key's whole value, nested objects or arrays included, so extra fields
          // don't stop parsing.
          in.skipValue();
        }
      }
      in.endObject();

      // Runs only after the whole object has been consumed and every present field assigned.
      instance.postDeserialize();
    }
    return instance;
  }

  /**
   * Lets string fields take a JSON null: it consumes the null token and returns null, and
   * otherwise reads the string.
   */
  private static String nextStringOrNull(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return in.nextString();
  }
}
