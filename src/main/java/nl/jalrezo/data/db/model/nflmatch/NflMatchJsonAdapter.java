/*
 * Converts an NflMatch to and from a nested JSON shape, where the flat fields are grouped under
 * team_home, stream (with a diva_settings object inside it) and team_away. write calls
 * preSerialize before emitting anything, and read calls postDeserialize after the closing brace,
 * so both hooks run around every non-null conversion. The local _id key is neither written nor
 * read. List and array fields are handed to adapters from the shared GsonHelper instance.
 */
package nl.jalrezo.data.db.model.nflmatch;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.nfl.NflMatchQuarter;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class NflMatchJsonAdapter extends BaseTypeAdapter<NflMatch> {

	@Override
	public void write(JsonWriter out, NflMatch value) throws IOException {
		// A null match becomes a JSON null instead of an object.
		if (value == null) {
			out.nullValue();
		} else {
			value.preSerialize();

			out.beginObject();

			// The flat logo and name fields are nested here as team_home {icon, name}; team_away
			// below uses the same layout, and read expects it.
			out.name("team_home");
			out.beginObject();
			out.name("icon");
			out.value(value.teamHomeLogo);
			out.name("name");
			out.value(value.teamHomeName);
			out.endObject();

			out.name("date");
			out.value(value.date);

			out.name("stream_available");
			out.value(value.streamAvailable);

			out.name("stream");
			out.beginObject();
				out.name("stream_start");
				out.value(value.streamStart);

				out.name("stream_end");
				out.value(value.streamEnd);

				out.name("diva_settings");
				out.beginObject();
					out.name("configuration_enhanced");
					out.value(value.divaEnhanced);

					out.name("video_id_enhanced");
					out.value(value.divaVideoIdEnhanced);

					out.name("configuration_default");
					out.value(value.divaDefault);

					out.name("video_id");
					out.value(value.divaVideoId);
				out.endObject();

				out.name("screen_capture");
				out.value(value.streamCapture);

				out.name("stream_rights");
				// The String[] adapter writes a JSON array, or null when streamRights is null.
				GsonHelper.getInstance().getAdapter(String[].class).write(out, value.streamRights);
			out.endObject();

			out.name("quarters");
			// quarters goes through the ArrayList<NflMatchQuarter> adapter, so each quarter is
			// written with that type's own serialization.
			GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NflMatchQuarter>>(){}).write(out, (ArrayList<NflMatchQuarter>) value.quarters);

			out.name("scoreboard_featured");
			out.value(value.scoreboardFeatured);

			out.name("id");
			out.value(value.id);

			out.name("is_favourite");
			out.value(value.isFavourite);

			out.name("team_away");
			out.beginObject();
				out.name("icon");
				out.value(value.teamAwayLogo);
				out.name("name");
				out.value(value.teamAwayName);
			out.endObject();

			out.endObject();
		}
	}

	@Override
	public NflMatch read(JsonReader in) throws IOException {
		NflMatch instance = null;

		// A JSON null yields a null match and no postDeserialize call.
		if (in.peek() == JsonToken.NULL) {
			return null;
		} else {
			instance = new NflMatch();

			in.beginObject();

			// Fields are matched by name, so their order in the input does not matter, and a field
			// absent from the input keeps NflMatch's default value. Unknown names are skipped with
			// skipValue, nested values included.
			while (in.peek() != JsonToken.END_OBJECT) {
				String _name = in.nextName();

				// For example, {"team_home":{"icon":"a","name":"b","x":1}} sets teamHomeLogo to a
				// and teamHomeName to b, and x is skipped.
				if ("team_home".equals(_name)) {
					in.beginObject();

					while (in.peek() != JsonToken.END_OBJECT) {
						String team_home_name = in.nextName();

						if ("icon".equals(team_home_name)) {
							instance.teamHomeLogo = in.nextString();
						} else if ("name".equals(team_home_name)) {
							instance.teamHomeName = in.nextString();
						} else {
							in.skipValue();
						}
					}

					in.endObject();
				} else if ("date".equals(_name)) {
					instance.date = in.nextLong();
				} else if ("stream_available".equals(_name)) {
					instance.streamAvailable = in.nextInt();
				} else if ("stream".equals(_name)) {
					in.beginObject();

					while (in.peek() != JsonToken.END_OBJECT) {
						String stream_name = in.nextName();

						if ("stream_start".equals(stream_name)) {
							instance.streamStart = in.nextLong();
						} else if ("stream_end".equals(stream_name)) {
							instance.streamEnd = in.nextLong();
						} else if ("diva_settings".equals(stream_name)) {
							in.beginObject();

							while (in.peek() != JsonToken.END_OBJECT) {
								String diva_settings_name = in.nextName();

								if ("configuration_enhanced".equals(diva_settings_name)) {
									instance.divaEnhanced = in.nextString();
								} else if ("video_id_enhanced".equals(diva_settings_name)) {
									instance.divaVideoIdEnhanced = in.nextString();
								} else if ("configuration_default".equals(diva_settings_name)) {
									instance.divaDefault = in.nextString();
								} else if ("video_id".equals(diva_settings_name)) {
									instance.divaVideoId = in.nextString();
								} else {
									in.skipValue();
								}
							}

							in.endObject();
						} else if ("screen_capture".equals(stream_name)) {
							instance.streamCapture = in.nextString();
						} else if ("stream_rights".equals(stream_name)) {
							instance.streamRights = GsonHelper.getInstance().getAdapter(String[].class).read(in);
						} else {
							in.skipValue();
						}
					}

					in.endObject();
				} else if ("quarters".equals(_name)) {
					instance.quarters = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NflMatchQuarter>>(){}).read(in);
				} else if ("scoreboard_featured".equals(_name)) {
					instance.scoreboardFeatured = in.nextBoolean();
				} else if ("id".equals(_name)) {
					instance.id = in.nextLong();
				} else if ("is_favourite".equals(_name)) {
					instance.isFavourite = in.nextBoolean();
				} else if ("team_away".equals(_name)) {
					in.beginObject();

					while (in.peek() != JsonToken.END_OBJECT) {
						String team_away_name = in.nextName();

						if ("icon".equals(team_away_name)) {
							instance.teamAwayLogo = in.nextString();
						} else if ("name".equals(team_away_name)) {
							instance.teamAwayName = in.nextString();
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

			// Runs only after the whole object, nested parts included, has been consumed.
			instance.postDeserialize();
		}

		return instance;
	}
}
