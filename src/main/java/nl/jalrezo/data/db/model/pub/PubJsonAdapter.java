/*
 * Converts Pub objects to and from JSON with Gson's streaming reader and writer, matching fields
 * by name. write emits each field under a fixed key, and read fills a new Pub from whichever known
 * keys appear, so key order in the input does not matter.
 */
package nl.jalrezo.data.db.model.pub;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class PubJsonAdapter extends BaseTypeAdapter<Pub> {

  @Override public void write(JsonWriter writer, Pub item) throws IOException {
    if (item == null) {
      writer.nullValue();
    } else {
      // preSerialize runs before any field is written, so changes it makes to the item appear in
      // the output.
      item.preSerialize();
      writer.beginObject();
      writer.name("zipcode");
      writer.value(item.zipcode);
      writer.name("website");
      writer.value(item.website);
      writer.name("address");
      writer.value(item.address);
      writer.name("phone");
      writer.value(item.phone);
      writer.name("city");
      writer.value(item.city);
      writer.name("latitude");
      writer.value(item.latitude);
      writer.name("icon");
      writer.value(item.icon);
      writer.name("name");
      writer.value(item.name);
      // location is part of the JSON form but is not one of the database columns listed in
      // PubColumns.
      writer.name("location");
      writer.value(item.location);
      writer.name("type");
      writer.value(item.type);
      writer.name("longitude");
      writer.value(item.longitude);
      writer.endObject();
    }
  }

  @Override public Pub read(JsonReader jsonReader) throws IOException {
    Pub item;

    if (jsonReader.peek() == JsonToken.NULL) {
      item = null;
    }
    else {
      item = new Pub();
      jsonReader.beginObject();
      String next = "";
      // Unknown keys are consumed with skipValue so that the reader stays positioned at the next
      // name; keys missing from the input leave the new Pub's field at its default.
      while (jsonReader.peek() != JsonToken.END_OBJECT) {
        next = jsonReader.nextName();
        if ("zipcode".equals(next)) {
          item.zipcode = jsonReader.nextString();
        } else if ("website".equals(next)) {
          item.website = jsonReader.nextString();
        } else if ("address".equals(next)) {
          item.address = jsonReader.nextString();
        } else if ("phone".equals(next)) {
          item.phone = jsonReader.nextString();
        } else if ("city".equals(next)) {
          item.city = jsonReader.nextString();
        } else if ("latitude".equals(next)) {
          item.latitude = jsonReader.nextDouble();
        } else if ("icon".equals(next)) {
          item.icon = jsonReader.nextString();
        } else if ("name".equals(next)) {
          item.name = jsonReader.nextString();
        } else if ("location".equals(next)) {
          item.location = jsonReader.nextString();
        } else if ("type".equals(next)) {
          item.type = jsonReader.nextInt();
        } else if ("longitude".equals(next)) {
          item.longitude = jsonReader.nextDouble();
        } else {
          jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      // postDeserialize runs only after the whole object has been read, so it sees every field set
      // from the input.
      item.postDeserialize();
    }
    return item;
  }

}
