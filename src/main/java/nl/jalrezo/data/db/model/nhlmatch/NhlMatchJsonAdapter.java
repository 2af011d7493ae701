/*
 * Converts an NhlMatch to and from JSON with Gson's streaming API. The JSON is nested where the
 * object is flat. Team names and logos sit in team_home and team_away objects, and stream times,
 * screen capture, rights and the four diva values sit in a stream object with an inner
 * diva_settings object. write uses the same key names that read recognises, and the league, stream
 * rights and periods are handed to adapters fetched from the shared GsonHelper instance.
 * preSerialize runs before writing and postDeserialize after a complete read.
 */
package nl.jalrezo.data.db.model.nhlmatch;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.nhl.NhlMatchPeriod;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class NhlMatchJsonAdapter extends BaseTypeAdapter<NhlMatch> {

	@Override
    public void write(JsonWriter out, NhlMatch value) throws IOException {
    	// A null match is written as JSON null, which read turns back into null.
    	if (value == null) {
            out.nullValue();
            return;
        }
    	// Called before any field is read for output, so whatever it changes on the match is what
    	// gets written.
    	value.preSerialize();

        out.beginObject();
        	// The logo goes under key "icon" and the name under "name"; read maps them back the
        	// same way.
        	out.name("team_home"); out.beginObject(); out.name("icon"); out.value(value.teamHomeLogo); out.name("name"); out.value(value.teamHomeName); out.endObject();
        	out.name("date"); out.value(value.date);
        	out.name("total_away"); out.value(value.total_away);
        	// The league is delegated to the NhlLeagueMatches adapter, so its own format is reused
        	// inside this object.
        	out.name("league"); GsonHelper.getInstance().getAdapter(NhlLeagueMatches.class).write(out, value.league);
        	out.name("league_name"); out.value(value.leagueName);
        	out.name("is_favourite"); out.value(value.isFavourite);
        	out.name("team_away"); out.beginObject(); out.name("icon"); out.value(value.teamAwayLogo); out.name("name"); out.value(value.teamAwayName); out.endObject();
        	out.name("stream_available"); out.value(value.streamAvailable);
        	out.name("total_home"); out.value(value.total_home);
        	// streamCapture is written under "screen_capture", and the diva fields go under the
        	// configuration_* and video_id* keys inside diva_settings.
        	out.name("stream"); out.beginObject(); out.name("stream_start"); out.value(value.streamStart); out.name("stream_end"); out.value(value.streamEnd); out.name("diva_settings"); out.beginObject(); out.name("configuration_enhanced"); out.value(value.divaEnhanced); out.name("video_id_enhanced"); out.value(value.divaVideoIdEnhanced); out.name("configuration_default"); out.value(value.divaDefault); out.name("video_id"); out.value(value.divaVideoId); out.endObject(); out.name("screen_capture"); out.value(value.streamCapture); out.name("stream_rights"); GsonHelper.getInstance().getAdapter(String[].class).write(out, value.streamRights); out.endObject();
			// The cast requires periods to be an ArrayList or null; the list this adapter's read
			// produces is one.
			out.name("periods"); GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlMatchPeriod>>(){}).write(out, (ArrayList<NhlMatchPeriod>) value.periods);
    		out.name("id"); out.value(value.id);
    		out.name("league_db_id"); out.value(value.leagueDbId);
        out.endObject();
        
    }

    @Override
    public NhlMatch read(JsonReader in) throws IOException {
    	NhlMatch resultNhlMatch = null;
        // A JSON null is consumed with nextNull so the reader stays in step with its caller, and
        // null is returned.
        if (in.peek() == JsonToken.NULL) {
        	in.nextNull();
        	resultNhlMatch = null;
        } else {
        	
	    		resultNhlMatch = new NhlMatch();
	    	
        	in.beginObject();
		    	// Keys are handled in whatever order they arrive. Any key not listed is consumed
		    	// with skipValue, so extra fields do not break parsing, and fields absent from the
		    	// input keep the values a new NhlMatch gives them.
		    	while (in.peek() != JsonToken.END_OBJECT) {
		        	String name = in.nextName();
		        		
		        		if ( "team_home".equals(name) ) {
		            		in.beginObject();
		            		
					    	// Inner objects follow the same pattern: names are read until
					    	// END_OBJECT, unknown keys are skipped, and endObject then consumes
					    	// the closing brace before the outer loop reads the next name.
					    	while (in.peek() != JsonToken.END_OBJECT) {

					        	String teamHomeKey = in.nextName();
					        	
					        			if ( "icon".equals(teamHomeKey) ) {
					            			resultNhlMatch.teamHomeLogo = in.nextString();
					        			} else if ( "name".equals(teamHomeKey) ) {
					            			resultNhlMatch.teamHomeName = in.nextString();
					        			} else {
					        				in.skipValue();
					        			}
					        }
					       in.endObject();
		            	} else if ( "date".equals(name) ) {
		            			// nextLong and nextInt accept a JSON number or a numeric string; a
		            			// null or non-numeric value makes them throw and the read fails.
		            			resultNhlMatch.date = in.nextLong();
		        		} else if ( "total_away".equals(name) ) {
		            			resultNhlMatch.total_away = in.nextInt();
		        		} else if ( "league".equals(name) ) {
		            			resultNhlMatch.league = GsonHelper.getInstance().getAdapter(NhlLeagueMatches.class).read(in);
		        		} else if ( "league_name".equals(name) ) {
		            			// nextString also accepts a number and returns its text, but
		            			// throws on a JSON null.
		            			resultNhlMatch.leagueName = in.nextString();
		        		} else if ( "is_favourite".equals(name) ) {
		            			resultNhlMatch.isFavourite = in.nextBoolean();
		        		} else if ( "team_away".equals(name) ) {
		            		in.beginObject();
		            		
					    	while (in.peek() != JsonToken.END_OBJECT) {

					        	String teamAwayKey = in.nextName();
					        	
					        			if ( "icon".equals(teamAwayKey) ) {
					            			resultNhlMatch.teamAwayLogo = in.nextString();
					        			} else if ( "name".equals(teamAwayKey) ) {
					            			resultNhlMatch.teamAwayName = in.nextString();
					        			} else {
					        				in.skipValue();
					        			}
					        }
					       in.endObject();
		            	} else if ( "stream_available".equals(name) ) {
		            			resultNhlMatch.streamAvailable = in.nextBoolean();
		        		} else if ( "total_home".equals(name) ) {
		            			resultNhlMatch.total_home = in.nextInt();
		        		} else if ( "stream".equals(name) ) {
		            		in.beginObject();
		            		
					    	while (in.peek() != JsonToken.END_OBJECT) {

					        	String streamKey = in.nextName();
					        	
					        			if ( "stream_start".equals(streamKey) ) {
					            			resultNhlMatch.streamStart = in.nextLong();
					        			} else if ( "stream_end".equals(streamKey) ) {
					            			resultNhlMatch.streamEnd = in.nextLong();
					        			} else if ( "diva_settings".equals(streamKey) ) {
					            		in.beginObject();
					            		
								    	// diva_settings is nested one level deeper, inside stream,
								    	// and fills the four diva fields.
								    	while (in.peek() != JsonToken.END_OBJECT) {

								        	String divaSettingsKey = in.nextName();
								        	
								        			if ( "configuration_enhanced".equals(divaSettingsKey) ) {
								            			resultNhlMatch.divaEnhanced = in.nextString();
								        			} else if ( "video_id_enhanced".equals(divaSettingsKey) ) {
								            			resultNhlMatch.divaVideoIdEnhanced = in.nextString();
								        			} else if ( "configuration_default".equals(divaSettingsKey) ) {
								            			resultNhlMatch.divaDefault = in.nextString();
								        			} else if ( "video_id".equals(divaSettingsKey) ) {
								            			resultNhlMatch.divaVideoId = in.nextString();
								        			} else {
								        				in.skipValue();
								        			}
								        }
								       in.endObject();
					            	} else if ( "screen_capture".equals(streamKey) ) {
					            			resultNhlMatch.streamCapture = in.nextString();
					        			} else if ( "stream_rights".equals(streamKey) ) {
					            			// The String array adapter reads the stream_rights
					            			// JSON array; for example ["a","b"] gives a
					            			// two-element array.
					            			resultNhlMatch.streamRights = GsonHelper.getInstance().getAdapter(String[].class).read(in);
					        			} else {
					        				in.skipValue();
					        			}
					        }
					       in.endObject();
		            	} else if ( "periods".equals(name) ) {
								// The token gives the list adapter its element type, so each
								// period becomes an NhlMatchPeriod.
								resultNhlMatch.periods = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<NhlMatchPeriod>>(){}).read(in);
		        		} else if ( "id".equals(name) ) {
		            			resultNhlMatch.id = in.nextLong();
		        		} else if ( "league_db_id".equals(name) ) {
		            			resultNhlMatch.leagueDbId = in.nextLong();
		        		} else {
		        			in.skipValue();
		        		}
		        }
		       // Consumes the match's closing brace; postDeserialize then runs only on a fully
		       // read object, never on the null path.
		       in.endObject();
        
			        	resultNhlMatch.postDeserialize();
	
    	}
        return resultNhlMatch;
    }

}
