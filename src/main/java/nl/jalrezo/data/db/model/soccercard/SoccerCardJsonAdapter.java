/*
 * Converts SoccerCard objects to and from JSON objects with Gson's streaming reader and writer.
 * Nested match, card type and team side values go through adapters taken from the shared
 * GsonHelper instance. write calls preSerialize before emitting its fixed set of keys, and read
 * calls postDeserialize after filling a new instance, so these hooks bracket each conversion. read
 * skips unknown keys, and keys absent from the input leave fields at the defaults of a new
 * SoccerCard.
 */
package nl.jalrezo.data.db.model.soccercard;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.CardType;
import nl.jalrezo.data.type.TeamSide;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerCardJsonAdapter extends BaseTypeAdapter<SoccerCard> {

  @Override
  public void write(JsonWriter out, final SoccerCard value) throws IOException {
    // A null card becomes a JSON null rather than an empty object; read turns that null back into
    // null.
    if (value == null) {
      out.nullValue();
    } else {
      value.preSerialize();
      out.beginObject();
      

      out.name("formatted_minute");
      out.value(value.formattedMinute);

      out.name("player_id");
      out.value(value.playerId);

      out.name("match");
      // The nested match is written by the SoccerMatch adapter, alongside match_db_id below, so
      // both the link id and the object go into the JSON.
      GsonHelper.getInstance().getAdapter(SoccerMatch.class).write(out, value.match);

      out.name("id");
      out.value(value.id);

      out.name("player_name");
      out.value(value.playerName);

      out.name("match_db_id");
      out.value(value.matchDbId);

      out.name("card_type");
      GsonHelper.getInstance().getAdapter(CardType.class).write(out, value.cardType);

      out.name("minute");
      out.value(value.minute);

      out.name("team_side");
      GsonHelper.getInstance().getAdapter(TeamSide.class).write(out, value.teamSide);

      out.endObject();
    }
  }
  
  @Override
  public SoccerCard read(final JsonReader in) throws IOException {
    SoccerCard instance;
    // Checking for null before beginObject lets a top-level null return null without calling
    // postDeserialize.
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      instance = null;
    } else {
      instance = new SoccerCard();

      in.beginObject();
      // Each branch consumes exactly one value and continues, so keys may come in any order; a
      // repeated key overwrites the earlier value.
      while (in.peek() != JsonToken.END_OBJECT) {
        String _name = in.nextName();

        if ("formatted_minute".equals(_name)) {
          // Gson's nextString throws on a JSON null, so a null is consumed separately.
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance.formattedMinute = null;
          } else {
            instance.formattedMinute = in.nextString();
          }
          continue;
        }

        if ("player_id".equals(_name)) {
          // nextLong accepts a number or a numeric string; a JSON null here throws, because only
          // the string fields check for null.
          instance.playerId = in.nextLong();
          continue;
        }

        if ("match".equals(_name)) {
          instance.match = GsonHelper.getInstance().getAdapter(SoccerMatch.class).read(in);
          continue;
        }

        if ("id".equals(_name)) {
          instance.id = in.nextLong();
          continue;
        }

        if ("player_name".equals(_name)) {
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance.playerName = null;
          } else {
            instance.playerName = in.nextString();
          }
          continue;
        }

        if ("match_db_id".equals(_name)) {
          instance.matchDbId = in.nextLong();
          continue;
        }

        if ("card_type".equals(_name)) {
          instance.cardType = GsonHelper.getInstance().getAdapter(CardType.class).read(in);
          continue;
        }

        if ("minute".equals(_name)) {
          instance.minute = in.nextInt();
          continue;
        }

        if ("team_side".equals(_name)) {
          instance.teamSide = GsonHelper.getInstance().getAdapter(TeamSide.class).read(in);
          continue;
        }

        // skipValue consumes the whole value, nested objects included, so unknown keys leave the
        // reader positioned at the next name.
        in.skipValue();
      }
      in.endObject();
    // Runs only for non-null objects, after the closing brace has been consumed.
    instance.postDeserialize();
    }
    return instance;
  }
}
