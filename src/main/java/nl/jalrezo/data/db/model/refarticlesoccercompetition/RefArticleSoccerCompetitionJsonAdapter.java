/*
 * Converts a RefArticleSoccerCompetition to and from a flat JSON object with snake_case keys. The
 * nested article goes through the Article adapter from GsonHelper. write calls preSerialize before
 * emitting any field, and read calls postDeserialize after every field is filled, so the model can
 * prepare and finish its own state around the conversion.
 */
package nl.jalrezo.data.db.model.refarticlesoccercompetition;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class RefArticleSoccerCompetitionJsonAdapter extends BaseTypeAdapter<RefArticleSoccerCompetition> {

    public void write(JsonWriter out, RefArticleSoccerCompetition value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Runs before any field is read, so values it adjusts are the ones written out.
        value.preSerialize();
        out.beginObject();
        out.name("soccer_competition_id");
        out.value(value.soccerCompetitionId);
        out.name("featured");
        out.value(value.featured);
        out.name("tennis_competition_id");
        out.value(value.tennisCompetitionId);
        out.name("season_id");
        out.value(value.seasonId);
        out.name("article_db_id");
        out.value(value.articleDbId);
        out.name("sort_order");
        out.value(value.sortOrder);
        out.name("article");
        // The shared Article adapter writes this value, so the nested format matches what the
        // article branch of read parses back.
        GsonHelper.getInstance().getAdapter(Article.class).write(out, value.article);
        out.endObject();
    }

    public RefArticleSoccerCompetition read(JsonReader in) throws IOException {
        RefArticleSoccerCompetition refArticleSoccerCompetition;
        // A JSON null is consumed and returned as null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            refArticleSoccerCompetition = null;
            return refArticleSoccerCompetition;
        }
        refArticleSoccerCompetition = new RefArticleSoccerCompetition();
        in.beginObject();
        // Keys may arrive in any order, and absent keys keep the values of the freshly built
        // instance.
        while (in.peek() != JsonToken.END_OBJECT) {
            String _name = in.nextName();
            if ("soccer_competition_id".equals(_name)) {
                // nextLong and the other typed reads throw if the JSON value is null or of another
                // type.
                refArticleSoccerCompetition.soccerCompetitionId = in.nextLong();
            } else if ("featured".equals(_name)) {
                refArticleSoccerCompetition.featured = in.nextBoolean();
            } else if ("tennis_competition_id".equals(_name)) {
                refArticleSoccerCompetition.tennisCompetitionId = in.nextLong();
            } else if ("season_id".equals(_name)) {
                refArticleSoccerCompetition.seasonId = in.nextLong();
            } else if ("article_db_id".equals(_name)) {
                refArticleSoccerCompetition.articleDbId = in.nextLong();
            } else if ("sort_order".equals(_name)) {
                refArticleSoccerCompetition.sortOrder = in.nextInt();
            } else if ("article".equals(_name)) {
                refArticleSoccerCompetition.article = GsonHelper.getInstance().getAdapter(Article.class).read(in);
            } else {
                // Consumes the whole value of an unknown key, nested objects included, so the loop
                // resumes at the next name.
                in.skipValue();
            }
        }
        in.endObject();
        // Runs only after endObject, once every present field has been set.
        refArticleSoccerCompetition.postDeserialize();
        return refArticleSoccerCompetition;
    }
}
