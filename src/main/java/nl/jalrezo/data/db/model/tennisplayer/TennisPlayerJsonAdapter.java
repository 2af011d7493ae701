/*
 * Converts TennisPlayer objects to and from a flat JSON object with snake_case keys, using Gson's
 * streaming reader and writer. For a non-null player, write calls preSerialize before emitting the
 * ten fields, and read fills a new instance key by key and calls postDeserialize only after the
 * closing brace. A JSON null maps to a Java null in both directions.
 */
package nl.jalrezo.data.db.model.tennisplayer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class TennisPlayerJsonAdapter extends BaseTypeAdapter<TennisPlayer> {

   @Override
   public void write(JsonWriter out, TennisPlayer value) throws IOException {
      if (value == null) {
         out.nullValue();
      } else {
         // Called before any field is written, so changes it makes to the fields appear in the
         // output.
         value.preSerialize();
         out.beginObject();
         out.name("dateof_birth");
         out.value(value.dateofBirth);
         out.name("flag");
         out.value(value.flag);
         out.name("nationality");
         out.value(value.nationality);
         out.name("gender");
         out.value(value.gender);
         out.name("name");
         out.value(value.name);
         out.name("country_of_birth");
         out.value(value.countryOfBirth);
         out.name("last_name");
         out.value(value.lastName);
         out.name("id");
         out.value(value.id);
         out.name("first_name");
         out.value(value.firstName);
         out.name("match_name");
         out.value(value.matchName);
         out.endObject();
      }
   }

   @Override
   public TennisPlayer read(JsonReader in) throws IOException {
      TennisPlayer instance;
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         instance = null;
      } else {
         instance = new TennisPlayer();
         in.beginObject();
         // Keys are matched by name as they arrive, so their order in the JSON does not matter.
         while (in.peek() != JsonToken.END_OBJECT) {
            String name = in.nextName();
            if ("dateof_birth".equals(name)) {
               // Gson's nextLong also parses a quoted number such as "42"; a value that cannot be
               // read as a long makes it throw.
               instance.dateofBirth = in.nextLong();
            } else if ("flag".equals(name)) {
               instance.flag = in.nextString();
            } else if ("nationality".equals(name)) {
               instance.nationality = in.nextString();
            } else if ("gender".equals(name)) {
               instance.gender = in.nextString();
            } else if ("name".equals(name)) {
               instance.name = in.nextString();
            } else if ("country_of_birth".equals(name)) {
               instance.countryOfBirth = in.nextString();
            } else if ("last_name".equals(name)) {
               instance.lastName = in.nextString();
            } else if ("id".equals(name)) {
               instance.id = in.nextLong();
            } else if ("first_name".equals(name)) {
               instance.firstName = in.nextString();
            } else if ("match_name".equals(name)) {
               instance.matchName = in.nextString();
            } else {
               // An unknown key is skipped together with its whole value, nested objects included,
               // so extra fields in the input do not fail the read.
               in.skipValue();
            }
         }
         in.endObject();
         // Runs only once every key is consumed, so it sees all fields that were present; fields
         // missing from the JSON keep their default values.
         instance.postDeserialize();
      }
      return instance;
   }
}
