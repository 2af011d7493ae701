/*
 * Gson TypeAdapter that writes an `ArticleCategory` as a JSON object and reads one back. The keys
 * are the same strings as the column names: name, id, type and latest_articles. Writing calls
 * `preSerialize` first, and reading calls `postDeserialize` once the object is filled. A Java null
 * maps to JSON null and back. The latest-articles list is handed to Gson's own adapter for
 * `ArrayList<Article>`.
 */
package nl.jalrezo.data.db.model.articlecategory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.json.BaseTypeAdapter;

public class ArticleCategoryJsonAdapter extends BaseTypeAdapter<ArticleCategory> {

	@Override
	public void write(JsonWriter jsonWriter, ArticleCategory item) throws IOException {
		if (item == null) {
		jsonWriter.nullValue();
	} else {
		item.preSerialize();
		jsonWriter.beginObject();
		// Keys are written in a fixed order: name, id, type, then latest_articles.
		jsonWriter.name(ArticleCategoryColumns.NAME);
		jsonWriter.value(item.name);
		jsonWriter.name(ArticleCategoryColumns.ID);
		jsonWriter.value(item.id);
		jsonWriter.name(ArticleCategoryColumns.TYPE);
		jsonWriter.value(item.type);
	jsonWriter.name(ArticleCategoryColumns.LATEST_ARTICLES);
		GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>() {}).write(jsonWriter, (ArrayList) item.latestArticles);
		jsonWriter.endObject();
	}
		}


	@Override
	public ArticleCategory read(JsonReader jsonReader) throws IOException {
		ArticleCategory instance = null;
		if (jsonReader.peek() == JsonToken.NULL) {
			jsonReader.nextNull();
		} else {
		instance = new ArticleCategory();
		jsonReader.beginObject();
		// Keys may come in any order. A key that is not recognised has its value skipped, so extra
		// fields in the input are tolerated.
		while (jsonReader.peek() != JsonToken.END_OBJECT) {
				String _name = jsonReader.nextName();
				if (ArticleCategoryColumns.NAME.equals(_name)) {
					// A JSON null for name or type leaves the field null.
					if (jsonReader.peek() == JsonToken.NULL) {
						jsonReader.nextNull();
					} else {
						instance.name = jsonReader.nextString();
					}
				} else
				if (ArticleCategoryColumns.ID.equals(_name)) {
					// `id` has no null check, so the reader must find a number here; a JSON null
					// makes `nextLong` throw.
					instance.id = jsonReader.nextLong();
				} else
				if (ArticleCategoryColumns.TYPE.equals(_name)) {
					if (jsonReader.peek() == JsonToken.NULL) {
						jsonReader.nextNull();
					} else {
						instance.type = jsonReader.nextString();
					}
				} else
				if (ArticleCategoryColumns.LATEST_ARTICLES.equals(_name)) {
						// The whole list value is consumed here by the delegated adapter, leaving
						// the reader at the next key.
						instance.latestArticles = GsonHelper.getInstance().getAdapter(new TypeToken<ArrayList<Article>>() {}).read(jsonReader);
				} else
				{
					jsonReader.skipValue();
				}
		}
		jsonReader.endObject();
		instance.postDeserialize();
		}
		return instance;
	}
}
