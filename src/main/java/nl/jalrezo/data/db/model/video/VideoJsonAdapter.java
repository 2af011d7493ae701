/*
 * Converts a Video to and from JSON with Gson's streaming writer and reader. write emits a fixed
 * nested shape: a top-level diva_settings object holds the default configuration and video id, and
 * a stream.diva_settings object holds the enhanced pair. read accepts that same shape. Video's
 * preSerialize hook runs before writing, and postDeserialize runs after a complete read.
 */
package nl.jalrezo.data.db.model.video;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class VideoJsonAdapter extends BaseTypeAdapter<Video> {
	@Override
	public void write(JsonWriter out, Video value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			value.preSerialize();
			out.beginObject();
			out.name("duration");
			out.value(value.duration);
			out.name("diva_settings");
			out.beginObject();
			out.name("configuration_default");
			out.value(value.divaDefault);
			out.name("video_id");
			out.value(value.divaVideoId);
			out.endObject();
			out.name("stream");
			out.beginObject();
			out.name("diva_settings");
			out.beginObject();
			out.name("configuration_enhanced");
			out.value(value.divaEnhanced);
			out.name("video_id_enhanced");
			out.value(value.divaVideoIdEnhanced);
			out.endObject();
			out.endObject();
			out.name("rights");
			GsonHelper.getInstance().getAdapter(String[].class).write(out, value.rights);
			out.name("id");
			out.value(value.id);
			out.name("views");
			out.value(value.views);
			out.endObject();
		}
	}

	@Override
	public Video read(JsonReader in) throws IOException {
		Video instance;
		JsonToken peek = in.peek();
		// A JSON null gives a null Video, and postDeserialize is not called.
		if (peek == JsonToken.NULL) {
			instance = null;
		} else {
			instance = new Video();
			in.beginObject();
			// Reads name/value pairs until the closing brace. Each recognised name consumes its
			// value and continues. Any other name falls through to skipValue, which passes over
			// unknown keys and their nested values and keeps the reader aligned.
			while (in.peek() != JsonToken.END_OBJECT) {
				String _name = in.nextName();
				if ("duration".equals(_name)) {
					instance.duration = in.nextInt();
					continue;
				}
				// The top-level diva_settings supplies only the default configuration and video
				// id; other keys inside it are skipped.
				if ("diva_settings".equals(_name)) {
					in.beginObject();
					while (in.peek() != JsonToken.END_OBJECT) {
						String diva_settings_name = in.nextName();
						if ("configuration_default".equals(diva_settings_name)) {
							instance.divaDefault = in.nextString();
							continue;
						}
						if ("video_id".equals(diva_settings_name)) {
							instance.divaVideoId = in.nextString();
							continue;
						}
						in.skipValue();
					}
					in.endObject();
					continue;
				}
				if ("stream".equals(_name)) {
					in.beginObject();
					while (in.peek() != JsonToken.END_OBJECT) {
						String stream_name = in.nextName();
						// Only stream.diva_settings supplies the enhanced fields. For example,
						// {"stream":{"diva_settings":{"video_id_enhanced":"x"}}} sets
						// divaVideoIdEnhanced to "x", while the same key under the top-level
						// diva_settings is skipped.
						if ("diva_settings".equals(stream_name)) {
							in.beginObject();
							while (in.peek() != JsonToken.END_OBJECT) {
								String diva_settings_name = in.nextName();
								if ("configuration_enhanced".equals(diva_settings_name)) {
									instance.divaEnhanced = in.nextString();
									continue;
								}
								if ("video_id_enhanced".equals(diva_settings_name)) {
									instance.divaVideoIdEnhanced = in.nextString();
									continue;
								}
								in.skipValue();
							}
							in.endObject();
							continue;
						}
						in.skipValue();
					}
					in.endObject();
					continue;
				}
				if ("rights".equals(_name)) {
					instance.rights = GsonHelper.getInstance().getAdapter(String[].class).read(in);
					continue;
				}
				if ("id".equals(_name)) {
					instance.id = in.nextLong();
					continue;
				}
				if ("views".equals(_name)) {
					instance.views = in.nextInt();
					continue;
				}
				in.skipValue();
			}
			in.endObject();
			instance.postDeserialize();
		}
		return instance;
	}
}
