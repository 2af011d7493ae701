/*
 * Converts Article objects to and from JSON for Gson, one field at a time. write calls the
 * article's preSerialize hook and then emits one named property per field. It writes strings and
 * numbers directly and hands the enum, nested objects and lists to adapters taken from the shared
 * GsonHelper instance. read is the mirror: it walks the object's properties in whatever order they
 * arrive, fills a new Article, and calls postDeserialize at the end. Key names match on both
 * sides, including social_link for the sociallink field.
 */
package nl.jalrezo.data.db.model.article;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideo;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.poll.Poll;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.data.type.ArticleType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class ArticleJsonAdapter extends BaseTypeAdapter<Article> {

    @Override
    public void write(JsonWriter writer, Article value) throws IOException {
        // A null article is written as JSON null, and read turns a JSON null back into a null
        // article.
        if (value == null) {
            writer.nullValue();
        } else {
            // Runs before any output, so whatever it sets up on the article shows in the written
            // fields.
            value.preSerialize();

            writer.beginObject();
            writer.name("date");
            writer.value(value.date);
            writer.name("summary");
            writer.value(value.summary);
            writer.name("image");
            writer.value(value.image);
            writer.name("match_home_short_name");
            writer.value(value.matchHomeShortName);
            writer.name("match_away_score");
            writer.value(value.matchAwayScore);
            writer.name("article_type");
            // The enum, the nested objects and the lists are written by the adapter Gson holds for
            // each type, so they keep the format Gson gives those types elsewhere.
            GsonHelper.getInstance().getAdapter(ArticleType.class).write(writer, value.articleType);
            writer.name("match_away_short_name");
            writer.value(value.matchAwayShortName);
            writer.name("related_articles_order");
            // The list fields are cast to ArrayList to match the TypeToken, so each one must hold
            // an ArrayList or be null when it is written.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Long>>() {}).write(writer, (ArrayList<Long>) value.relatedArticlesOrder);
            writer.name("match_home_score");
            writer.value(value.matchHomeScore);
            writer.name("match_id");
            writer.value(value.matchId);
            writer.name("match");
            GsonHelper.getInstance().getAdapter(SoccerMatch.class).write(writer, value.match);
            writer.name("related_channels");
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Channel>>() {}).write(writer, (ArrayList<Channel>) value.relatedChannels);
            writer.name("video");
            GsonHelper.getInstance().getAdapter(Video.class).write(writer, value.video);
            writer.name("poll");
            GsonHelper.getInstance().getAdapter(Poll.class).write(writer, value.poll);
            writer.name("title");
            writer.value(value.title);
            writer.name("body");
            writer.value(value.body);
            writer.name("match_away_logo");
            writer.value(value.matchAwayLogo);
            writer.name("match_date");
            writer.value(value.matchDate);
            writer.name("ccast_videos");
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<CcastVideo>>() {}).write(writer, (ArrayList<CcastVideo>) value.ccastVideos);
            writer.name("social_link");
            writer.value(value.sociallink);
            writer.name("related_articles");
            // Each related article is written by whatever adapter Gson resolves for Article inside
            // the ArrayList adapter.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>() {}).write(writer, (ArrayList<Article>) value.relatedArticles);
            writer.name("id");
            writer.value(value.id);
            writer.name("articles");
            // The key articles carries soccer matches; the cursor fills this field from its soccer
            // match query.
            GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerMatch>>() {}).write(writer, value.articles);
            writer.name("match_home_logo");
            writer.value(value.matchHomeLogo);

            writer.endObject();
        }
    }

    @Override
    public Article read(JsonReader reader) throws IOException {
        Article res;
        if (reader.peek() == JsonToken.NULL) {
            res = null;
        } else {
            // Properties missing from the JSON keep whatever value the Article constructor leaves.
            res = new Article();

            reader.beginObject();
            // Each pass consumes one name and its value. The continue after every match goes back
            // to the END_OBJECT check, so a name is tested only until its first match.
            while (reader.peek() != JsonToken.END_OBJECT) {
                String _name = reader.nextName();
                if ("date".equals(_name)) {
                    // JsonReader's nextLong and nextInt also accept a quoted number. They throw if
                    // the value is JSON null or not a whole number that fits the type.
                    res.date = reader.nextLong();
                    continue;
                }
                if ("summary".equals(_name)) {
                    // nextString returns numbers as their text; it throws IllegalStateException on
                    // JSON null, an object or an array.
                    res.summary = reader.nextString();
                    continue;
                }
                if ("image".equals(_name)) {
                    res.image = reader.nextString();
                    continue;
                }
                if ("match_home_short_name".equals(_name)) {
                    res.matchHomeShortName = reader.nextString();
                    continue;
                }
                if ("match_away_score".equals(_name)) {
                    res.matchAwayScore = reader.nextInt();
                    continue;
                }
                if ("article_type".equals(_name)) {
                    // Typed values are read by the same Gson adapters that write used, so the two
                    // sides agree on format.
                    res.articleType = GsonHelper.getInstance().getAdapter(ArticleType.class).read(reader);
                    continue;
                }
                if ("match_away_short_name".equals(_name)) {
                    res.matchAwayShortName = reader.nextString();
                    continue;
                }
                if ("related_articles_order".equals(_name)) {
                    res.relatedArticlesOrder = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Long>>() {}).read(reader);
                    continue;
                }
                if ("match_home_score".equals(_name)) {
                    res.matchHomeScore = reader.nextInt();
                    continue;
                }
                if ("match_id".equals(_name)) {
                    res.matchId = reader.nextLong();
                    continue;
                }
                if ("match".equals(_name)) {
                    res.match = GsonHelper.getInstance().getAdapter(SoccerMatch.class).read(reader);
                    continue;
                }
                if ("related_channels".equals(_name)) {
                    res.relatedChannels = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Channel>>() {}).read(reader);
                    continue;
                }
                if ("video".equals(_name)) {
                    res.video = GsonHelper.getInstance().getAdapter(Video.class).read(reader);
                    continue;
                }
                if ("poll".equals(_name)) {
                    res.poll = GsonHelper.getInstance().getAdapter(Poll.class).read(reader);
                    continue;
                }
                if ("title".equals(_name)) {
                    res.title = reader.nextString();
                    continue;
                }
                if ("body".equals(_name)) {
                    res.body = reader.nextString();
                    continue;
                }
                if ("match_away_logo".equals(_name)) {
                    res.matchAwayLogo = reader.nextString();
                    continue;
                }
                if ("match_date".equals(_name)) {
                    res.matchDate = reader.nextLong();
                    continue;
                }
                if ("ccast_videos".equals(_name)) {
                    res.ccastVideos = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<CcastVideo>>() {}).read(reader);
                    continue;
                }
                // The JSON key is social_link, while the field and the database column are
                // sociallink.
                if ("social_link".equals(_name)) {
                    res.sociallink = reader.nextString();
                    continue;
                }
                if ("related_articles".equals(_name)) {
                    res.relatedArticles = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>() {}).read(reader);
                    continue;
                }
                if ("id".equals(_name)) {
                    res.id = reader.nextLong();
                    continue;
                }
                if ("articles".equals(_name)) {
                    res.articles = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<SoccerMatch>>() {}).read(reader);
                    continue;
                }
                if ("match_home_logo".equals(_name)) {
                    res.matchHomeLogo = reader.nextString();
                    continue;
                }
                // Unknown properties are skipped whole, including any nested objects or arrays, so
                // added fields in the input do not stop parsing.
                reader.skipValue();
            }
            reader.endObject();

            // Runs only after endObject, so the hook sees every field the JSON supplied.
            res.postDeserialize();
        }
        return res;
    }

}
