package nl.jalrezo.data.db.model.ccastvideo;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * This class is used as TypeAdapter for GSON.
 *
 * @generated
 */
public class CcastVideoJsonAdapter extends BaseTypeAdapter<CcastVideo> {

	@Override
	public void write(JsonWriter out, CcastVideo value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			value.preSerialize();
			out.beginObject();

			out.name("diva_settings");
			out.beginObject();

			out.name("configuration_default");
			out.value(value.divaDefault);

			out.name("video_id");
			out.value(value.divaVideoId);

			out.endObject(); // end diva_settings

			out.name("ccast_videos");
			GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>(){}).write(out, value.ccastVideos);

			out.name("stadium_plan_id");
			out.value(value.stadiumPlanId);

			out.name("camera_position");
			out.value(value.cameraPosition);

			out.name("stream");
			out.beginObject();

			out.name("diva_settings");
			out.beginObject();

			out.name("configuration_enhanced");
			out.value(value.divaEnhanced);

			out.name("video_id_enhanced");
			out.value(value.divaVideoIdEnhanced);

			out.endObject(); // end diva_settings

			out.endObject(); // end stream

			out.name("id");
			out.value(value.id);

			out.endObject();
		}
	}

	@Override
	public CcastVideo read(JsonReader in) throws IOException {
		CcastVideo instance = null;

		if (in.peek() == JsonToken.NULL) {
			// do nothing;
		} else {
			instance = new CcastVideo();
			in.beginObject();

			while (in.peek() != JsonToken.END_OBJECT) {
				String name = in.nextName();

				if ("diva_settings".equals(name)) {
					// It's a JSONObject
					in.beginObject();

					while (in.peek() != JsonToken.END_OBJECT) {
						String diva_settings_name = in.nextName();

						if ("configuration_default".equals(diva_settings_name)) {
							instance.divaDefault = in.nextString();
						} else if ("video_id".equals(diva_settings_name)) {
							instance.divaVideoId = in.nextString();
						} else {
							in.skipValue();
						}
					}

					in.endObject();
				} else if ("ccast_videos".equals(name)) {
					instance.ccastVideos = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>(){}).read(in);
				} else if ("stadium_plan_id".equals(name)) {
					instance.stadiumPlanId = in.nextInt();
				} else if ("camera_position".equals(name)) {
					instance.cameraPosition = in.nextInt();
				} else if ("stream".equals(name)) {
					// It's a JSONObject
					in.beginObject();

					while (in.peek() != JsonToken.END_OBJECT) {
						String stream_name = in.nextName();

						if ("diva_settings".equals(stream_name)) {
							// It's a JSONObject
							in.beginObject();

							while (in.peek() != JsonToken.END_OBJECT) {
								String diva_settings_name = in.nextName();

								if ("configuration_enhanced".equals(diva_settings_name)) {
									instance.divaEnhanced = in.nextString();
								} else if ("video_id_enhanced".equals(diva_settings_name)) {
									instance.divaVideoIdEnhanced = in.nextString();
								} else {
									in.skipValue();
								}
							}

							in.endObject();
						} else {
							in.skipValue();
						}
					}

					in.endObject();
				} else if ("id".equals(name)) {
					instance.id = in.nextLong();
				} else {
					in.skipValue();
				}
			}

			in.endObject();

			instance.postDeserialize();
		}

		return instance;
	}
}
