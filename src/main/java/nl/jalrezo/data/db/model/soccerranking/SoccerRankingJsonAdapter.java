/*
 * Converts SoccerRanking to and from JSON for Gson, field by field. Top-level keys use the column
 * names from SoccerRankingColumns, while the logo and the player name sit in nested team and
 * player objects. read accepts the same shape write produces and skips any other key.
 */
package nl.jalrezo.data.db.model.soccerranking;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class SoccerRankingJsonAdapter extends BaseTypeAdapter<SoccerRanking> {
    @Override
    public void write(JsonWriter out, SoccerRanking value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // Called before any field is written, so changes it makes appear in the output.
        value.preSerialize();

        out.beginObject();
        out.name(SoccerRankingColumns.AMOUNT);
        out.value(value.amount);
        out.name(SoccerRankingColumns.COMPETITION_ID);
        out.value(value.competitionId);
        out.name(SoccerRankingColumns.RANK);
        out.value(value.rank);
        out.name(SoccerRankingColumns.SEASON_ID);
        out.value(value.seasonId);
        // Written nested as {"team":{"logo":…},"player":{"fullname":…}}, not as the flat team_logo
        // and player_name columns.
        out.name("team");
        out.beginObject();
        out.name("logo");
        out.value(value.teamLogo);
        out.endObject();
        out.name("player");
        out.beginObject();
        out.name("fullname");
        out.value(value.playerName);
        out.endObject();
        out.endObject();
    }

    @Override
    public SoccerRanking read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            return null;
        }

        SoccerRanking value = new SoccerRanking();
        in.beginObject();
        // Keys may come in any order, and an unknown key's whole value is skipped. For example,
        // {"rank":2,"extra":{}} sets only rank to 2 and leaves the other fields at their defaults.
        while (in.peek() != JsonToken.END_OBJECT) {
            String nextName = in.nextName();
            if (SoccerRankingColumns.AMOUNT.equals(nextName)) {
                value.amount = in.nextInt();
            } else if (SoccerRankingColumns.COMPETITION_ID.equals(nextName)) {
                value.competitionId = in.nextLong();
            } else if (SoccerRankingColumns.RANK.equals(nextName)) {
                value.rank = in.nextInt();
            } else if (SoccerRankingColumns.SEASON_ID.equals(nextName)) {
                value.seasonId = in.nextLong();
            } else if ("team".equals(nextName)) {
                in.beginObject();
                // Only logo is taken from the team object; its other keys are skipped.
                while (in.peek() != JsonToken.END_OBJECT) {
                    String teamNextName = in.nextName();
                    if ("logo".equals(teamNextName)) {
                        value.teamLogo = in.nextString();
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
            } else if ("player".equals(nextName)) {
                in.beginObject();
                // Only fullname is taken from the player object; its other keys are skipped.
                while (in.peek() != JsonToken.END_OBJECT) {
                    String playerNextName = in.nextName();
                    if ("fullname".equals(playerNextName)) {
                        value.playerName = in.nextString();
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
        // Runs after every key has been consumed and the object closed.
        value.postDeserialize();

        return value;
    }
}
