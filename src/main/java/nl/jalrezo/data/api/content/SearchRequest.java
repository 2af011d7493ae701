/*
 * Runs a search against the remote API and replaces the local search-result table with the hits.
 * SearchResultConverter turns the JSON array of hits into SearchResult objects and picks the class
 * of each embedded object from its "type" field. The success callback of byTerm saves each
 * embedded object into its own table right away and copies its id into externalId. It then applies
 * one batch that deletes all old search results and inserts the new ones. Both calls are
 * asynchronous and report back through Retrofit callbacks.
 */
package nl.jalrezo.data.api.content;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import nl.jalrezo.data.Searchable;
import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.searchresult.SearchResult;
import nl.jalrezo.data.db.model.searchresult.SearchResultColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.jalrezo.data.type.SearchResultType;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class SearchRequest extends BaseRequest {

    public static void byTerm(@NonNull final Context context, String searchTerm, String optionalUser) {
        // Only this adapter is given SearchResultConverter, so only the byTerm body goes through
        // the type-based parsing; recent uses the adapter's default converter.
        final SearchService service = getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1", new SearchResultConverter()).create(SearchService.class);
        service.byTerm(searchTerm, optionalUser, new Callback<ArrayList<SearchResult>>() {
            @Override
            public void success(ArrayList<SearchResult> searchResults, Response response) {
                Log.e("TAG", "Search succes result " + searchResults);

                // Store results in SearchResult table
                ArrayList<ContentProviderOperation> contentOperations = new ArrayList<>();

                // A delete with no selection removes every stored search result. Because it is
                // first in the batch, each search replaces the whole table, even when it returns
                // no hits.
                contentOperations.add(ContentProviderOperation.newDelete(SearchResultColumns.CONTENT_URI).build());

                if (searchResults != null && searchResults.size() > 0) {
                    for (SearchResult r : searchResults) {
                        // Stays 0 for a result whose type the switch below does not handle.
                        long externalId = 0;

                        // Store embedded objects into their primary table, and store externalId on the SearchResult
                        switch (r.type) {
                            case article:
                                // The cast relies on the converter having parsed the object with
                                // the class that matches r.type; each case below does the same for
                                // its own type.
                                Article a = (Article) r.object;
                                externalId = a.id;
                                // save writes right away through the ContentResolver and is not
                                // part of the batch, so embedded rows stay stored even if the
                                // batch below fails.
                                a.save(context.getContentResolver());
                                break;
                            case channel:
                                Channel c = (Channel) r.object;
                                externalId = c.id;
                                c.save(context.getContentResolver());
                                break;
                            case soccermatch:
                                SoccerMatch sm = (SoccerMatch) r.object;
                                externalId = sm.id;
                                sm.save(context.getContentResolver());
                                break;
                            case tennismatch:
                                TennisMatch tm = (TennisMatch) r.object;
                                externalId = tm.id;
                                tm.save(context.getContentResolver());
                                break;
                            case nflmatch:
                                NflMatch nm = (NflMatch) r.object;
                                externalId = nm.id;
                                nm.save(context.getContentResolver());
                                break;
                            case mlbmatch:
                                MlbMatch mm = (MlbMatch) r.object;
                                externalId = mm.id;
                                mm.save(context.getContentResolver());
                                break;
                        }

                        r.externalId = externalId;

                        // Each SearchResult row is inserted with its sort order, type and
                        // externalId, which point to the row just saved.
                        contentOperations.add(ContentProviderOperation.newInsert(SearchResultColumns.CONTENT_URI)
                                .withValues(r.getContentValues().values())
                                .build());
                    }
                }

                try {
                    // Failures of the batch are printed and not passed on to any caller.
                    context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", contentOperations);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (OperationApplicationException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, no batch is built, so the previous search results stay in the table.
                Log.e("TAG", "failed: " + error);
            }
        });
    }

    public static void recent(@NonNull Context applicationContext, String optionalUser) {
        SearchService service = getAdapter(applicationContext, "http://mapi.sportsfeed.example/api/mobile/", "v1").create(SearchService.class);
        service.recent(optionalUser, new Callback<String[]>() {
            @Override
            public void success(String[] strings, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Each method returns void and takes a Callback, so Retrofit runs the request asynchronously
     * and reports through that callback.
     */
    interface SearchService {
        @GET("/search/{searchterm}/{user}")
        void byTerm(@Path("searchterm") String searchTerm, @Path("user") String optionalUser, Callback<ArrayList<SearchResult>> callback);

        @GET("/search/recent/{user}")
        void recent(@Path("user") String optionalUser, Callback<String[]> callback);
    }


    /**
     * Always produces an ArrayList of SearchResult, whatever Type is asked for, so it only suits
     * calls that expect that list.
     */
    public static class SearchResultConverter implements Converter {

        @Override
        public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
            // Separate Gson instance with underscore field naming

            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            ArrayList<SearchResult> searchResults = new ArrayList<>();

            try {
                // Read body of stream
                String json = IOUtils.toString(typedInput.in());

                // The top level must be a JSON array. Anything else throws a JSONException, which
                // the outer catch reports as a conversion failure.
                JSONArray result = new JSONArray(json);
                for (int i = 0; i < result.length(); i++) {
                    try {
                        SearchResult sr = new SearchResult();

                        // Add sortorder
                        JSONObject jsonObject = result.getJSONObject(i);
                        // getInt throws when "sort_order" is missing or not a number, so that hit
                        // is skipped by the inner catch.
                        sr.sortOrder = jsonObject.getInt("sort_order");

                        // Parse resultType
                        sr.type = SearchResultType.fromString(jsonObject.getString("type"));

                        // Map resultType to class for parsing
                        Class<? extends Searchable> searchableClass = Searchable.class;
                        if (sr.type != null) {
                            switch (sr.type) {
                                case article:
                                    searchableClass = Article.class;
                                    break;
                                case channel:
                                    searchableClass = Channel.class;
                                    break;
                                case soccermatch:
                                    searchableClass = SoccerMatch.class;
                                    break;
                                case tennismatch:
                                    searchableClass = TennisMatch.class;
                                    break;
                                case nflmatch:
                                    searchableClass = NflMatch.class;
                                    break;
                                case mlbmatch:
                                    searchableClass = MlbMatch.class;
                                    break;
                            }
                        }

                        // Parse json into intended object
                        sr.object = gson.fromJson(jsonObject.getString("object"), searchableClass);

                        searchResults.add(sr);
                    } catch (Exception e) {
                        // A result that does not parse is skipped; the others are kept
                    }
                }
            } catch (IOException e) {
                throw new ConversionException(e);
            } catch (Exception e) {
                // A body that is not a list of results is reported as a conversion failure
                throw new ConversionException(e);
            }

            return searchResults;
        }

        @Override
        public TypedOutput toBody(Object o) {
            // Outgoing bodies are written with the shared Gson instance from GsonHelper, not the
            // underscore-naming one used for parsing.
            return new GsonConverter(GsonHelper.getInstance()).toBody(o);
        }
    }

}
