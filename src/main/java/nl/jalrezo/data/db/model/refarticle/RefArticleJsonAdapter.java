/*
 * Converts RefArticle to and from a JSON object with Gson's streaming JsonWriter and JsonReader.
 * Writing calls preSerialize first, then emits each field under a snake_case key in a fixed order.
 * Reading accepts the keys in any order and calls postDeserialize once the object is closed. The
 * nested article and the VideoType and SportType values go through adapters fetched from the
 * shared GsonHelper instance, so their JSON form is decided there. The article id travels under
 * the key article_db_id, which differs from the article__id database column.
 */
package nl.jalrezo.data.db.model.refarticle;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.data.type.VideoType;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class RefArticleJsonAdapter extends BaseTypeAdapter<RefArticle> {
    @Override
    public void write(JsonWriter out, RefArticle value) throws IOException {
        // A null entity is written as JSON null, which read turns back into null.
        if (value == null) {
            out.nullValue();
        } else {
            // Runs before any field is written, so values it sets are included in the output.
            value.preSerialize();
            out.beginObject();
            out.name("news_featured_sort_order");
            out.value(value.newsFeaturedSortOrder);
            out.name("category_id");
            out.value(value.categoryId);
            out.name("video_sort_order");
            out.value(value.videoSortOrder);
            out.name("news_sort_order");
            out.value(value.newsSortOrder);
            out.name("is_sport_news_featured");
            out.value(value.isSportNewsFeatured);
            // Named article_db_id here rather than article__id, and read must use this same key.
            out.name("article_db_id");
            out.value(value.articleDbId);
            out.name("video_competition_id");
            out.value(value.videoCompetitionId);
            out.name("article");
            // Delegated to the Article adapter, which writes the whole nested object under this
            // key.
            GsonHelper.getInstance().getAdapter(Article.class).write(out, value.article);
            out.name("sport_sort_order");
            out.value(value.sportSortOrder);
            out.name("video_type");
            GsonHelper.getInstance().getAdapter(VideoType.class).write(out, value.videoType);
            out.name("sport_type");
            GsonHelper.getInstance().getAdapter(SportType.class).write(out, value.sportType);
            out.endObject();
        }
    }

    @Override
    public RefArticle read(JsonReader in) throws IOException {
        RefArticle instance;
        // The null token is consumed with nextNull so the reader moves past it before null is
        // returned.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            instance = null;
        } else {
            // Keys absent from the JSON leave the defaults of a new RefArticle.
            instance = new RefArticle();
            in.beginObject();
            // Loops until the closing brace, so keys may come in any order; a repeated key
            // overwrites the earlier value.
            while (in.peek() != JsonToken.END_OBJECT) {
                final String _name = in.nextName();
                if ("news_featured_sort_order".equals(_name)) {
                    // nextInt throws if the value is not a number that fits an int, for example
                    // 3.5 or a JSON null.
                    instance.newsFeaturedSortOrder = in.nextInt();
                } else  if ("category_id".equals(_name)) {
                    instance.categoryId = in.nextLong();
                } else  if ("video_sort_order".equals(_name)) {
                    instance.videoSortOrder = in.nextLong();
                } else  if ("news_sort_order".equals(_name)) {
                    instance.newsSortOrder = in.nextInt();
                } else  if ("is_sport_news_featured".equals(_name)) {
                    instance.isSportNewsFeatured = in.nextBoolean();
                } else  if ("article_db_id".equals(_name)) {
                    instance.articleDbId = in.nextLong();
                } else  if ("video_competition_id".equals(_name)) {
                    instance.videoCompetitionId = in.nextLong();
                } else  if ("article".equals(_name)) {
                    instance.article = GsonHelper.getInstance().getAdapter(Article.class).read(in);
                } else  if ("sport_sort_order".equals(_name)) {
                    instance.sportSortOrder = in.nextInt();
                } else  if ("video_type".equals(_name)) {
                    instance.videoType = GsonHelper.getInstance().getAdapter(VideoType.class).read(in);
                } else  if ("sport_type".equals(_name)) {
                    instance.sportType = GsonHelper.getInstance().getAdapter(SportType.class).read(in);
                } else  {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields do not break reading.
                    in.skipValue();
                }
            }
            in.endObject();
            // Called only after endObject, once every field present in the JSON has been set.
            instance.postDeserialize();
        }
        return instance;
    }
}
