/*
 * Converts a SoccerMotmResult to and from a flat JSON object whose keys match the table's column
 * names. write calls the object's preSerialize hook before emitting the twelve fields, and read
 * calls postDeserialize only after the whole object has been consumed, so both hooks see a
 * complete object. A JSON null maps to a null result in both directions, and keys that read does
 * not recognise are skipped.
 */
package nl.jalrezo.data.db.model.soccermotmresult;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

/**
 * JSON type adapter for SoccerMotmResult.
 */
public class SoccerMotmResultJsonAdapter extends BaseTypeAdapter<SoccerMotmResult> {

    @Override public void write(JsonWriter wb, SoccerMotmResult object) throws IOException {
      if (object == null) {
        wb.nullValue();
      } else {
        object.preSerialize();
        wb.beginObject();
        {


            
            // Keys are written in this fixed order, but read matches them by name, so the order
            // carries no meaning for round trips.
            wb.name("top_player_id");
            wb.value(object.topPlayerId);

            wb.name("selected_player_team_icon");
            wb.value(object.selectedPlayerTeamIcon);
            
            wb.name("motm_result_id");
            wb.value(object.motmResultId);

            wb.name("selected_player_id");
            wb.value(object.selectedPlayerId);

            wb.name("match_id");
            wb.value(object.matchId);

            wb.name("top_player_name");
            wb.value(object.topPlayerName);

            wb.name("top_player_icon");
            wb.value(object.topPlayerIcon);

            wb.name("motm_item_id");
            wb.value(object.motmItemId);

            wb.name("selected_player_name");
            wb.value(object.selectedPlayerName);

            wb.name("top_percent_votes");
            wb.value(object.topPercentVotes);

            wb.name("top_player_team_icon");
            wb.value(object.topPlayerTeamIcon);

            wb.name("selected_player_icon");
            wb.value(object.selectedPlayerIcon);

        
        }
        wb.endObject();
      }
    }

    @Override public SoccerMotmResult read(JsonReader reader) throws IOException {
      SoccerMotmResult instance = null;
      // The null token is consumed so the reader is left positioned after it for the caller.
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        instance = null;
      } else {
        // Fields whose keys are absent keep the values a fresh SoccerMotmResult starts with; a
        // repeated key overwrites the earlier value.
        instance = new SoccerMotmResult();

        reader.beginObject();
        while (reader.peek() != JsonToken.END_OBJECT) {
          String _name = reader.nextName();


          if ("top_player_id".equals(_name)) {

                    // Gson's nextLong also accepts a quoted number such as "42", but it throws
                    // when the value is a JSON null; the nextString calls below throw on null in
                    // the same way.
                    instance.topPlayerId = reader.nextLong();
            
          } else if ("selected_player_team_icon".equals(_name)) {

                    instance.selectedPlayerTeamIcon = reader.nextString();
            
          }
          else if ("motm_result_id".equals(_name)) {

                    instance.motmResultId = reader.nextLong();
            
          } else if ("selected_player_id".equals(_name)) {

                    instance.selectedPlayerId = reader.nextLong();
            
          } else if ("match_id".equals(_name)) {

                    instance.matchId = reader.nextLong();
            
          } else if ("top_player_name".equals(_name)) {

               instance.topPlayerName = reader.nextString();

          } else if ("top_player_icon".equals(_name)) {

               instance.topPlayerIcon = reader.nextString();

          } else if ("motm_item_id".equals(_name)) {

                    instance.motmItemId = reader.nextLong();
            
          } else if ("selected_player_name".equals(_name)) {

               instance.selectedPlayerName = reader.nextString();

          } else if ("top_percent_votes".equals(_name)) {

               instance.topPercentVotes = reader.nextString();

          }
          else if ("top_player_team_icon".equals(_name)) {
                    instance.topPlayerTeamIcon = reader.nextString();
          } else if ("selected_player_icon".equals(_name)) {
              instance.selectedPlayerIcon = reader.nextString();
          }
          else {
            // An unknown key has its whole value skipped, including nested objects or arrays, so
            // extra fields do not break reading.
            reader.skipValue();
          }
        }
        reader.endObject();

        // Runs once, after endObject, so the hook sees every field that was read.
        instance.postDeserialize();
      }
      return instance;
    }

}
