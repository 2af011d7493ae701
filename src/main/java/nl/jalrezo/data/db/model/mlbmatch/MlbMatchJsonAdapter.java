/*
 * Converts an MlbMatch to and from JSON with Gson's streaming reader and writer. The JSON nests
 * the team, stream and diva settings values in sub-objects, while MlbMatch holds them as flat
 * fields, so both directions walk the same nesting by hand. League, stream rights, innings and
 * status go through adapters fetched from the shared GsonHelper instance. write calls preSerialize
 * before reading any field, and read calls postDeserialize only after the whole object has been
 * consumed.
 */
package nl.jalrezo.data.db.model.mlbmatch;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.mlb.MlbMatchInning;
import nl.jalrezo.data.db.model.mlbleague.MlbLeague;
import nl.jalrezo.data.type.MlbMatchStatus;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * JSON to Java object
 */
public class MlbMatchJsonAdapter extends BaseTypeAdapter<MlbMatch> {

    /**
     * Writes a JSON null for a null match; otherwise writes every key, in this fixed order, inside
     * one object.
     */
    @Override
    public void write(JsonWriter out, MlbMatch value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Runs before any field is read, so whatever preSerialize sets on the match is what
            // gets written.
            value.preSerialize();
            out.beginObject();
            out.name("date");
            out.value(value.date);
            out.name("league");
            GsonHelper.getInstance().getAdapter(MlbLeague.class).write(out, value.league);
            out.name("errors_home");
            out.value(value.errorsHome);
            out.name("is_favourite");
            out.value(value.isFavourite);
            out.name("hits_away");
            out.value(value.hitsAway);
            out.name("away_team");
            // The away team's logo and name become a nested object with "icon" and "name" keys;
            // read unpacks the same shape back into teamAwayLogo and teamAwayName.
            out.beginObject();
            out.name("icon");
            out.value(value.teamAwayLogo);
            out.name("name");
            out.value(value.teamAwayName);
            out.endObject();
            out.name("runs_home");
            out.value(value.runsHome);
            out.name("runs_away");
            out.value(value.runsAway);
            out.name("livestream_available");
            out.value(value.livestreamAvailable);
            out.name("errors_away");
            out.value(value.errorsAway);
            out.name("stream");
            // "stream" holds the stream times, a nested "diva_settings" object, the screen capture
            // and the rights, so this object is three levels deep. The JSON keys differ from the
            // field names: for example, "configuration_enhanced" carries divaEnhanced.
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
            GsonHelper.getInstance().getAdapter(String[].class).write(out, value.streamRights);
            out.endObject();
            out.name("innings");
            // The anonymous TypeToken keeps the generic element type, so Gson returns an adapter
            // for a list of MlbMatchInning rather than a raw list. The raw ArrayList cast only
            // lets the call compile; it throws ClassCastException if innings holds another List
            // type.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<MlbMatchInning>>() {
            }).write(out, (ArrayList) value.innings);
            out.name("hits_home");
            out.value(value.hitsHome);
            out.name("id");
            out.value(value.id);
            out.name("home_team");
            out.beginObject();
            out.name("icon");
            out.value(value.teamHomeLogo);
            out.name("name");
            out.value(value.teamHomeName);
            out.endObject();
            out.name("league_db_id");
            out.value(value.leagueDbId);
            out.name("status");
            // The enum is written by whatever adapter GsonHelper registers for MlbMatchStatus, so
            // its JSON form is set there.
            GsonHelper.getInstance().getAdapter(MlbMatchStatus.class).write(out, value.status);
            out.endObject();
        }
    }

	/**
	 * Keys may come in any order. A key that is missing leaves the MlbMatch field at its default,
	 * and a key that appears twice keeps its last value.
	 */
	@Override
	public MlbMatch read(JsonReader in) throws IOException {
        MlbMatch instance = null;
		if (in.peek() == JsonToken.NULL) {
			 // Consumes the null token so the caller's reader moves past it; without this the
			 // reader would stay stuck on the null.
			 in.nextNull();
			 instance = null;
        } else {
            instance = new MlbMatch();
            in.beginObject();
            // Each pass must consume exactly one name and its value, including any nested object;
            // otherwise the next nextName call fails on an unexpected token.
            while (in.peek() != JsonToken.END_OBJECT) {
                String _name = in.nextName();
                if ("date".equals(_name)) {
                    // JsonReader.nextLong also accepts a numeric string such as "1500"; other text
                    // throws NumberFormatException.
                    instance.date = in.nextLong();
                } else if ("league".equals(_name)) {
                    instance.league = GsonHelper.getInstance().getAdapter(MlbLeague.class)
                            .read(in);
                } else if ("errors_home".equals(_name)) {
                    instance.errorsHome = in.nextInt();
                } else if ("is_favourite".equals(_name)) {
                    // Needs a JSON true or false; a 0 or 1 here throws IllegalStateException,
                    // unlike livestream_available, which is read as an int.
                    instance.isFavourite = in.nextBoolean();
                } else if ("hits_away".equals(_name)) {
                    instance.hitsAway = in.nextInt();
                } else if ("away_team".equals(_name)) {
                    // Unpacks the nested team object. Unknown inner keys are skipped, and
                    // endObject must close it before the outer loop resumes.
                    in.beginObject();
                    while (in.peek() != JsonToken.END_OBJECT) {
                        String away_team_name = in.nextName();
                        if ("icon".equals(away_team_name)) {
                            instance.teamAwayLogo = in.nextString();
                        } else if ("name".equals(away_team_name)) {
                            instance.teamAwayName = in.nextString();
                        } else {
                            in.skipValue();
                        }
			        }
				    in.endObject();
                } else if ("runs_home".equals(_name)) {
                    instance.runsHome = in.nextInt();
                } else if ("runs_away".equals(_name)) {
                    instance.runsAway = in.nextInt();
                } else if ("livestream_available".equals(_name)) {
                    instance.livestreamAvailable = in.nextInt();
                } else if ("errors_away".equals(_name)) {
                    instance.errorsAway = in.nextInt();
                } else if ("stream".equals(_name)) {
                    // Same pattern as the team objects, but one level deeper: diva_settings is
                    // itself a nested object inside stream.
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
                                    // nextString returns numbers as text, but a JSON null in any
                                    // string slot throws IllegalStateException.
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
                            instance.streamRights = GsonHelper.getInstance()
                                    .getAdapter(String[].class).read(in);
                        } else {
                            in.skipValue();
                        }
			        }
				    in.endObject();
                } else if ("innings".equals(_name)) {
                    // Replaces the innings list with the one decoded by the list adapter.
                    instance.innings = GsonHelper.getInstance().getAdapter(
                            new TypeToken<ArrayList<MlbMatchInning>>() {
                            }).read(in);
                } else if ("hits_home".equals(_name)) {
                    instance.hitsHome = in.nextInt();
                } else if ("id".equals(_name)) {
                    instance.id = in.nextLong();
                } else if ("home_team".equals(_name)) {
                    in.beginObject();
                    while (in.peek() != JsonToken.END_OBJECT) {
                        String home_team_name = in.nextName();
                        if ("icon".equals(home_team_name)) {
                            instance.teamHomeLogo = in.nextString();
                        } else if ("name".equals(home_team_name)) {
                            instance.teamHomeName = in.nextString();
                        } else {
                            in.skipValue();
                        }
			        }
				    in.endObject();
                } else if ("league_db_id".equals(_name)) {
                    instance.leagueDbId = in.nextLong();
                } else if ("status".equals(_name)) {
                    instance.status = GsonHelper.getInstance().getAdapter(MlbMatchStatus.class)
                            .read(in);
                } else {
                    // Skips unknown top-level keys together with their whole value, nested objects
                    // and arrays included, so extra keys from the server do not break parsing.
                    in.skipValue();
                }
            }
            in.endObject();
            // Called only after endObject, so postDeserialize sees every field that the JSON
            // supplied.
            instance.postDeserialize();
        }
		return instance;
	}
}
